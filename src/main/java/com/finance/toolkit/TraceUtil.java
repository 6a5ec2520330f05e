/*
 * Holds shared constants only: Integer codes for operation kinds and String keys made of lowercase
 * words joined by underscores. Most keys end in index, create, manage or a similar action word. No
 * two Integer codes and no two String keys share a value, so any one of them identifies its entry
 * on its own. Implementing Serializable adds nothing here, since static fields are never
 * serialized.
 */
package com.finance.toolkit;

import java.io.Serializable;

/**
 * 业务跟踪工具类
 * 
 */
public class TraceUtil implements Serializable{
	
    //登入登出
    public static final Integer LOGIN           = 1;
	/**
	 * The session codes use 1 and 2, leaving a gap before the operation block that starts at 10.
	 */
	public static final Integer LOGOUT          = 2;
	
	//基本操作
	public static final Integer VIEW            = 10;
	/**
	 * These are boxed Integer fields, not constant expressions, so they cannot serve as switch
	 * case labels; compare them with equals or after unboxing.
	 */
	public static final Integer CREATE          = 11;
	public static final Integer MODIFY          = 12;
	public static final Integer DELETE          = 13;
	
	//特别操作
	public static final Integer USAGE           = 14;
	/**
	 * The special operations continue without gaps from 14 to 24, right after DELETE at 13.
	 */
	public static final Integer LIMIT           = 15;
	public static final Integer AUDIT           = 16;
	public static final Integer PAY             = 17;
	public static final Integer REPAY           = 18;
	public static final Integer CANCEL          = 19;
	public static final Integer DISCARD         = 20;
	public static final Integer STATE           = 21;
	public static final Integer UNLOCK          = 22;
	/**
	 * All Integer values lie within -128 to 127, so autoboxing an equal int yields the very same
	 * cached instance.
	 */
	public static final Integer STORAGE         = 23;
	public static final Integer EXPORT          = 24;
	
    //系统维护
    public static final String  SYSTEM_UNIT     = "system_unit_index";
    /**
     * The system maintenance keys all take the form system_, then an object word, then _index.
     */
    public static final String  SYSTEM_ROLE     = "system_role_index";
    public static final String  SYSTEM_USER     = "system_user_index";
    public static final String  SYSTEM_FLOW     = "system_flow_index";

    //平台管理
    public static final String  PLATFORM_UNIT   = "platform_unit_index";
    /**
     * The platform unit, role and user keys mirror the system ones above and differ only in
     * prefix.
     */
    public static final String  PLATFORM_ROLE   = "platform_role_index";
    public static final String  PLATFORM_USER   = "platform_user_index";
    public static final String  PLATFORM_CORP   = "platform_corp_index";
    public static final String  PLATFORM_BANK   = "platform_bank_index";
    public static final String  PLATFORM_TRADE  = "platform_trade_index";
    /**
     * These two keys sit in the platform group yet carry the system_ prefix, so grouping by prefix
     * does not match the grouping here.
     */
    public static final String  SYSTEM_BUSI     = "system_busi_index";
    public static final String  SYSTEM_USAGE    = "system_usage_index";
    
    //基础资料
    public static final String  SYSTEM_AREA     = "system_area_index";
    public static final String  SYSTEM_BANK     = "system_bank_index";
    public static final String  SYSTEM_MENU     = "system_menu_index";
    public static final String  SYSTEM_DEFINE   = "system_define_index";
    public static final String  SYSTEM_CURRENCY = "system_currency_index";
    public static final String  SYSTEM_CATEGORY = "system_category_index";
    public static final String  SYSTEM_UNITTYPE = "system_unittype_index";
    /**
     * The value says logo where the name reads MAMAGERLOGO; lookups go by the value string.
     */
    public static final String  SYSTEM_MAMAGERLOGO = "system_logo_index";
    /**
     * The two task keys end in pass and back rather than index.
     */
    public static final String  SYSTEM_TASK_PASS= "system_task_pass";
    public static final String  SYSTEM_TASK_BACK= "system_task_back";
    
    //账户管理
    public static final String  ACCOUNT_CREATE  = "system_account_create";
    /**
     * The account create and index keys use the system_ prefix, while the balance, detail, history
     * and confirm keys use account_.
     */
    public static final String  ACCOUNT_INDEX   = "system_account_index";
    public static final String  BALANCE_INDEX   = "account_balance_index";
    public static final String  DETAIL_INDEX    = "account_detail_index";
    public static final String  HISTORY_INDEX   = "account_history_index";
    public static final String  CONFIRM_INDEX   = "account_confirm_index";
    
    //账户调拨
    public static final String  INTERNAL_CREATE  = "system_internal_create";
    /**
     * This group follows the same split as accounts: create and index under system_, balance and
     * rate under internal_.
     */
    public static final String  INTERNAL_INDEX   = "system_internal_index";
    public static final String  INTERNAL_BALANCE_INDEX   = "internal_balance_index";
    public static final String  RATE_INDEX       = "internal_rate_index";
    
    //协同管理
    public static final String  NOTICE_CREATE   = "system_notice_create";
    public static final String  NOTICE_INDEX    = "system_notice_index";
    
	//要素管理
    public static final String  PAYMENT_CREATE  = "business_payment_create";
    /**
     * The payment, salary and summary groups each pair a create key and an index key with a
     * storage key.
     */
    public static final String  PAYMENT_INDEX   = "business_payment_index";
    public static final String  PAYMENT_STORAGE = "business_payment_storage";
    
    //薪酬管理
    public static final String  SALARY_CREATE   = "business_salary_create";
    public static final String  SALARY_INDEX    = "business_salary_index";
    public static final String  SALARY_STORAGE  = "business_salary_storage";
    
    //汇总管理
    public static final String  SUMMARY_CREATE  = "business_summary_create";
    public static final String  SUMMARY_INDEX   = "business_summary_index";
    public static final String  SUMMARY_STORAGE = "business_summary_storage";
    /**
     * Unlike the rest of its group, this key is prefixed sumreport_ rather than business_.
     */
    public static final String  SUMMARY_REPORT_SUB = "sumreport_manager_summary";
    
    //资金管理
    public static final String  COLLECT_INDEX   = "allocate_collect_index";    
    /**
     * The fund management keys all share the allocate_ prefix, COLLECT_INDEX included.
     */
    public static final String  ALLOCATE_INDEX  = "allocate_allocate_index";
    public static final String  POSITION_INDEX  = "allocate_position_index";
    public static final String  ALLOCATE_RELATION_INDEX  = "allocate_relation_index";
    public static final String  ALLOCATE_POLICY_INDEX  = "allocate_policy_index";
    
    //费用管理
    public static final String  EXPENSE_CREATE = "business_expense_create";
    /**
     * The expense, worker and customer groups each hold just a create key and an index key under
     * business_.
     */
    public static final String  EXPENSE_INDEX  = "business_expense_index";
    
    //人员信息
    public static final String  WORKER_CREATE   = "business_worker_create";
    public static final String  WORKER_INDEX    = "business_worker_index";
    
    //客户档案
    public static final String  CUSTOMER_CREATE = "business_customer_create";
    public static final String  CUSTOMER_INDEX  = "business_customer_index";
    
    //委托业务
    public static final String  TICKET_DEPUTE_CREATE  = "ticket_depute_create";
    /**
     * Ticket keys use ticket_, then a business word, then an action, and replace the index suffix
     * with actions such as manage and arrive.
     */
    public static final String  TICKET_DEPUTE_MANAGE  = "ticket_depute_manage";
    public static final String  TICKET_DEPUTE_ARRIVE  = "ticket_depute_arrive";
    
    //背书业务
    public static final String  TICKET_ENDORSE_CREATE   = "ticket_endorse_create";
    public static final String  TICKET_ENDORSE_MANAGE   = "ticket_endorse_manage";
    
    //贴现
    public static final String  TICKET_DISCOUNT_CREATE   = "ticket_discount_create";
    /**
     * The discount and pledge groups both end in a transact key; only pledge adds relieve and
     * displace.
     */
    public static final String  TICKET_DISCOUNT_MANAGE   = "ticket_discount_manage";
    public static final String  TICKET_DISCOUNT_ARRIVE   = "ticket_discount_arrive";
    public static final String  TICKET_DISCOUNT_BUYBACK  = "ticket_discount_buyback";
    public static final String  TICKET_DISCOUNT_TRANSACT = "ticket_discount_transact";
    
    //质押
    public static final String  TICKET_PLEDGE_CREATE   = "ticket_pledge_create";
    public static final String  TICKET_PLEDGE_MANAGE   = "ticket_pledge_manage";
    public static final String  TICKET_PLEDGE_ARRIVE   = "ticket_pledge_arrive";
    public static final String  TICKET_PLEDGE_RELIEVE   = "ticket_pledge_relieve";
    public static final String  TICKET_PLEDGE_DISPLACE   = "ticket_pledge_displace";
    public static final String  TICKET_PLEDGE_TRANSACT   = "ticket_pledge_transact";
    
    //票据池
    public static final String  TICKET_POOL_APPLY_IN   = "ticket_pool_apply_in";
    /**
     * The pool keys carry a direction suffix, in or out, after the apply and confirm actions.
     */
    public static final String  TICKET_POOL_CONFIRM_IN   = "ticket_pool_confirm_in";
    public static final String  TICKET_POOL_APPLY_OUT   = "ticket_pool_apply_out";
    public static final String  TICKET_POOL_CONFIRM_OUT   = "ticket_pool_confirm_out";
    public static final String  TICKET_POOL_BALANCE_MANAGE   = "ticket_pool_balance_manage";
    
    //出票管理
    public static final String  TICKET_DELIVER_CREATE  = "ticket_deliver_create";
    /**
     * The deliver group has six actions, the same count as the pledge group.
     */
    public static final String  TICKET_DELIVER_MANAGE  = "ticket_deliver_manage";
    public static final String  TICKET_DELIVER_APPLY   = "ticket_deliver_apply";
    public static final String  TICKET_DELIVER_MAKEUP  = "ticket_deliver_makeup";
    public static final String  TICKET_DELIVER_REVOKE  = "ticket_deliver_revoke";
    public static final String  TICKET_DELIVER_PAYOFF  = "ticket_deliver_payoff";
    
    //收票管理
    public static final String  TICKET_RECEIVE_CREATE   = "ticket_receive_create";
    public static final String  TICKET_RECEIVE_DEPOSIT  = "ticket_receive_deposit";
    /**
     * The value ends in receive_receive, not retrieve, so the name and the key differ.
     */
    public static final String  TICKET_RECEIVE_RETRIEVE = "ticket_receive_receive";
    public static final String  TICKET_RECEIVE_EXTRACT  = "ticket_receive_extract";
    
    //票据
    public static final String  TICKET_TICKET_MAKEUP  = "ticket_ticket_makeup";
    public static final String  TICKET_TICKET_LOCK    = "ticket_ticket_lock";
	
    //预算统计
    public static final String  BUDGET_CYCLE_INDEX    = "budget_cycle_index";
    /**
     * Most budget keys use budget_, but ACCOUNT_BUDGET_INDEX starts with account_, and
     * BUDGET_ALLOCATE_CREATE is the only create key in the group.
     */
    public static final String  BUDGET_REPORT_INDEX   = "budget_report_index";
    public static final String  BUDGET_ADDITION_INDEX = "budget_addition_index";
    public static final String  BUDGET_COLLECT_INDEX  = "budget_collect_index";
    public static final String  BUDGET_ALLOCATE_CREATE= "budget_allocate_create";
    public static final String  BUDGET_SUBJECT_INDEX  = "budget_subject_index";
    public static final String  BUDGET_UNIT_INDEX     = "budget_unit_index";
    public static final String  ACCOUNT_BUDGET_INDEX  = "account_budget_index";
    public static final String  BUDGET_EXECUTE_INDEX  = "budget_execute_index";
    
    //报表统计
    public static final String  TREND_INDEX           = "report_trend_index";
    /**
     * The report keys share report_; the budget report and execute keys in this group are distinct
     * from budget_report_index and budget_execute_index above.
     */
    public static final String  CASHFLOW_INDEX        = "report_cashflow_index";
    public static final String  CASHTREND_INDEX       = "report_cashtrend_index";
    public static final String  CASHSCALE_INDEX       = "report_cashscale_index";
    public static final String  REPORT_ALLOCATE_INDEX = "report_allocate_index";
    public static final String  TICKET_STATISTIC      = "report_ticket_statistic";
    /**
     * The ticket statistic and account keys end in their own words instead of index.
     */
    public static final String  TICKET_ACCOUNT        = "report_ticket_account";
    public static final String  BUDGET_REPORT         = "report_budget_report";
    public static final String  BUDGET_EXECUTE        = "report_budget_execute";
    
    //模板管理
    public static final String  TEMPLATE_TABLE_CREATE = "template_table_create";
    /**
     * The template keys form the last group, and both are create keys.
     */
    public static final String  TEMPLATE_ORDER_CREATE = "template_order_create";
}
