package com.finance.toolkit;

import java.io.Serializable;

/**
 * 描述: 常量定义类
 */
public class ConstantUtil implements Serializable {
    /**
     * uid
     */
    private static final long serialVersionUID = -7583030697689532345L;
    /**
     * SERVICE_BANK : service bank
     */
    public static final String SERVICE_BANK = "9102";

    /**
     * SYSTEM_SINGLE : lead system is single
     */
    public static final Boolean SYSTEM_SINGLE = true;

    /**
     * MANAGER_CORP_USED : manager manager corp
     */
    public static final Boolean MANAGER_CORP_USED = true;

    /**
     * TAG_TRUE : tag is true
     */
    public static final String TAG_TRUE = "true";
    /**
     * TAG_FALSE : tag is false
     */
    public static final String TAG_FALSE = "false";
    /******************************** 登录信息 META ********************************/
    /**
     * 登录用户的综合信息
     */
    public static final String LOGIN_USER = "LoginUserInfo";
    /**
     * 登录用户的目录权限
     */
    public static final String LOGIN_MENU = "MenuInfoList";
    /**
     * 登录用户的菜单权限
     */
    public static final String LOGIN_AUTH = "UserAuthInfo";
    /******************************** 用户属性 META ********************************/
    /**
     * USER_PLATFORM : 用户类型-平台
     */
    public static final String USER_PLATFORM = "platform";
    /**
     * USER_MANAGER : 用户类型-管理员
     */
    public static final String USER_MANAGER = "manager";
    /******************************** 区域分组 META ********************************/
    /**
     * LOCATION_HEAD : 总公司所在地
     */
    public static final String LOCATION_HEAD = "head";
    /**
     * REGION_NORTH : 北部区域
     */
    public static final String REGION_NORTH = "north";
    /**
     * REGION_CENTER : 中部区域
     */
    public static final String REGION_CENTER = "center";
    /**
     * REGION_SOUTH : 南部区域
     */
    public static final String REGION_SOUTH = "south";
    /******************************** 业务定制 META ********************************/
    /**
     * SYS_LEAD_INDEX : manager lead index
     */
    public static final String SYS_LEAD_INDEX = "system_lead_index";
    /**
     * DEFINE_COLLECT : customer collect bank type
     */
    public static final String DEFINE_COLLECT = "collect_bank_type";
    /**
     * DEFINE_CERT : customer enable loginCert
     */
    public static final String DEFINE_CERT = "enable_cert";
    /**
     * DEFINE_AUDIT_CERT : customer audit enable loginCert
     */
    public static final String DEFINE_AUDIT_CERT = "audit_enable_cert";
    /******************************** 状态值META ********************************/
    /**
     * QUERY_BEAN : query bean
     */
    public static final String QUERY_BEAN = "queryBean";
    /**
     * RECORD_LIST : record list
     */
    public static final String RECORD_LIST = "recordList";
    /**
     * ENTITY_INFO : entity info
     */
    public static final String ENTITY_INFO = "entityInfo";
    /******************************** 常量META ********************************/
    /**
     * CURRENCY_CNY : 货币-人民币
     */
    public static final String CURRENCY_CNY = "CNY";
    /**
     * STATUS_USAGE : usage
     */
    public static final int STATUS_USAGE = 1;
    /**
     * STATUS_LIMIT : limit
     */
    public static final int STATUS_LIMIT = 0;
    /**
     * STATUS_DELETE : virtual delete
     */
    public static final int STATUS_DELETE = -1;
    /******************************** 功能操作 META ********************************/
    /**
     * OPERATE_CREATE : operate create
     */
    public static final String OPERATE_CREATE = "create";
    /**
     * OPERATE_MODIFY : operate modify
     */
    public static final String OPERATE_MODIFY = "modify";
    /**
     * OPERATE_DELETE : operate remove
     */
    public static final String OPERATE_DELETE = "delete";
    /**
     * OPERATE_LIMIT : operate limit
     */
    public static final String OPERATE_LIMIT = "limit";
    /**
     * OPERATE_USAGE : operate usage
     */
    public static final String OPERATE_USAGE = "usage";
    /**
     * OPERATE_CHANGE : operate change
     */
    public static final String OPERATE_CHANGE = "change";
    /**
     * OPERATE_CANCEL : operate cancel
     */
    public static final String OPERATE_CANCEL = "cancel";
    /**
     * OPERATE_RESEND : operate resend
     */
    public static final String OPERATE_RESEND = "resend";
    /**
     * OPERATE_SUCCESS : retry status success
     */
    public static final String OPERATE_SUCCESS = "success";
    /**
     * OPERATE_FAILURE : retry status failure
     */
    public static final String OPERATE_FAILURE = "failure";
    /**
     * OPERATE_LOCK : operate lock
     */
    public static final String OPERATE_LOCK = "lock";
    /******************************** 单据类型 META ********************************/
    /**
     * UNUSUAL_SEARCH : 搜索
     */
    public static final int UNUSUAL_SEARCH = 0;
    /**
     * UNUSUAL_PAYMENT : 驳回
     */
    public static final int UNUSUAL_PAYMENT = 1;
    /**
     * UNUSUAL_SUCCESS : 成功撤销
     */
    public static final int UNUSUAL_SUCCESS = 2;
    /**
     * UNUSUAL_FAILURE : 异常编辑
     */
    public static final int UNUSUAL_FAILURE = 3;
    /**
     * UNUSUAL_DELETE : 删除
     */
    public static final int UNUSUAL_DELETE = 4;
    /******************************** 页面定制 META ********************************/
    /**
     * CORP_UUID : corpUUID
     */
    public static final String CORP_UUID = "corpUUID";
    /**
     * PAGE_TYPE : pageType
     */
    public static final String PAGE_TYPE = "pageType";
    /**
     * PAGE_VIEW : view
     */
    public static final String PAGE_VIEW = "view";
    /**
     * PAGE_EDIT : edit
     */
    public static final String PAGE_EDIT = "edit";
    /**
     * PAGE_LOAD : load
     */
    public static final String PAGE_LOAD = "load";
    /**
     * PAGE_SUBMIT : submit
     */
    public static final String PAGE_SUBMIT = "submit";
    /******************************** 单据状态 META ********************************/
    /**
     * BILL_SAVE : 单据状态 暂存
     */
    public static final int BILL_SAVE = 0;
    /**
     * BILL_WAIT : 单据状态 待审
     */
    public static final int BILL_WAIT = 10;
    /**
     * BILL_CONFIRM : 单据状态 覆核
     */
    public static final int BILL_CONFIRM = 11;
    /**
     * BILL_BACK : 单据状态 驳回
     */
    public static final int BILL_BACK = 20;
    /**
     * BILL_COLLECT_BACK : 单据状态 归集驳回
     */
    public static final int BILL_COLLECT_BACK = 21;
    /**
     * BILL_UNTREAD : 单据状态 归集撤销
     */
    public static final int BILL_UNTREAD = 22;
    /**
     * BILL_CANCEL : 单据状态 撤销
     */
    public static final int BILL_CANCEL = 30;
    /**
     * BILL_DELETE : 单据状态 删除
     */
    public static final int BILL_DELETE = 40;
    /**
     * BILL_PASS : 单据状态 归集 审批完成待确认
     */
    public static final int BILL_PASS = 50;
    /**
     * BILL_CERT_VERIFY : 单据状态  cert verify
     */
    public static final int BILL_CERT_VERIFY = 55;
    /**
     * BILL_SEND : 单据状态 发送
     */
    public static final int BILL_SEND = 60;
    /**
     * BILL_QUERY : 单据状态 查询
     */
    public static final int BILL_QUERY = 70;
    /**
     * BILL_WRONG : 单据状态 异常
     */
    public static final int BILL_WRONG = 80;
    /**
     * BILL_FAILURE : 单据状态 失败
     */
    public static final int BILL_FAILURE = 90;
    /**
     * BILL_UNUSUAL : 单据状态 待处理
     */
    public static final int BILL_UNUSUAL = 95;
    /**
     * BILL_HALF_SUCCESS : 单据状态 部分成功
     */
    public static final int BILL_HALF_SUCCESS = 99;
    /**
     * BILL_SUCCESS : 单据状态 成功
     */
    public static final int BILL_SUCCESS = 100;
    /******************************** 凭证类型 META ********************************/
    /**
     * VOUCHER_TYPE_PAYMENT : 凭证类型-支付
     */
    public static final int VOUCHER_TYPE_PAYMENT = 1;
    /**
     * VOUCHER_TYPE_SUMMARY : 凭证类型-收款
     */
    public static final int VOUCHER_TYPE_SUMMARY = 2;
    /**
     * VOUCHER_TYPE_SALARY : 凭证类型-工资
     */
    public static final int VOUCHER_TYPE_SALARY = 3;
    /**
     * VOUCHER_TYPE_GATHER : 凭证类型-归集
     */
    public static final int VOUCHER_TYPE_GATHER = 4;
    /**
     * VOUCHER_TYPE_DOWN : 凭证类型-下拨
     */
    public static final int VOUCHER_TYPE_DOWN = 5;
    /**
     * VOUCHER_TYPE_FIRST : 凭证类型-头寸
     */
    public static final int VOUCHER_TYPE_FIRST = 6;
    /**
     * VOUCHER_TYPE_BUDGET : 凭证类型-预算
     */
    public static final int VOUCHER_TYPE_BUDGET = 7;
    /******************************** 交易名称 META ********************************/
    /**
     * TRADE_NAME_QUERYCURBAL : 当前余额
     */
    public static final String TRADE_NAME_QUERYCURBAL = "QueryCurBal";
    /**
     * TRADE_NAME_QUERYCURDTL : 当前明细
     */
    public static final String TRADE_NAME_QUERYCURDTL = "QueryCurDtl";
    /**
     * TRADE_NAME_QUERYHISBAL : 历史余额
     */
    public static final String TRADE_NAME_QUERYHISBAL = "QueryHisBal";
    /**
     * TRADE_NAME_QUERYHISDTL : 历史明细
     */
    public static final String TRADE_NAME_QUERYHISDTL = "QueryHisDtl";
    /**
     * TRADE_NAME_TRANSFER : 银行间头寸调拨
     */
    public static final String TRADE_NAME_TRANSFER = "Transfer";
    /**
     * TRADE_NAME_QUERYTRANSFER : 银行间头寸调拨查询
     */
    public static final String TRADE_NAME_QUERYTRANSFER = "QueryTransfer";
    /**
     * TRADE_NAME_BATCHPAYOFF : 资金直接下拨
     */
    public static final String TRADE_NAME_BATCHPAYOFF = "BatchPayOff";
    /**
     * TRADE_NAME_QUERYBATCHPAYOFF : 资金直接下拨查询
     */
    public static final String TRADE_NAME_QUERYBATCHPAYOFF = "QueryBatchPayOff";
    /**
     * TRADE_NAME_GATHER : 资金归集
     */
    public static final String TRADE_NAME_GATHER = "Gather";
    /**
     * TRADE_NAME_QUERYGATHER : 资金归集查询
     */
    public static final String TRADE_NAME_QUERYGATHER = "QueryGather";
    /**
     * TRADE_NAME_APPROPRIVATE : 资金上拨
     */
    public static final String TRADE_NAME_APPROPRIVATE = "Approprivate";
    /**
     * TRADE_NAME_QUERYAPPROPRIVATE : 资金上拨查询
     */
    public static final String TRADE_NAME_QUERYAPPROPRIVATE = "QueryApproprivate";
    /**
     * TRADE_NAME_ALLOCATE : 资金调拨
     */
    public static final String TRADE_NAME_ALLOCATE = "Allocate";
    /**
     * TRADE_NAME_CUSTOMER : 客户信息维护
     */
    public static final String TRADE_NAME_CUSTOMER = "Customer";
    /**
     * TRADE_NAME_EMPLOYEE : 员工信息维护
     */
    public static final String TRADE_NAME_EMPLOYEE = "Employee";
    /**
     * TRADE_NAME_QUERYBALANCE Query Balance
     */
    public static final String TRADE_NAME_QUERYBALANCE = "QueryBalance";
    /**
     * TRADE_NAME_QUERYDETAIL Query Detail
     */
    public static final String TRADE_NAME_QUERYDETAIL = "QueryDetail";
    /**
     * TRADE_NAME_SINGLEPAYMENT Single Payment
     */
    public static final String TRADE_NAME_SINGLEPAYMENT = "SinglePayment";
    /**
     * TRADE_NAME_QUERYSINGLEPAYMENT Query Single Payment
     */
    public static final String TRADE_NAME_QUERYSINGLEPAYMENT = "QuerySinglePayment";
    /**
     * TRADE_NAME_BATCHPAYMENT Batch Payment
     */
    public static final String TRADE_NAME_BATCHPAYMENT = "BatchPayment";
    /**
     * TRADE_NAME_QUERYBATCHPAYMENT Query Batch Payment
     */
    public static final String TRADE_NAME_QUERYBATCHPAYMENT = "QueryBatchPayment";
    /**
     * TRADE_NAME_NOTICEDEPOSIT : 通知存款
     */
    public static final String TRADE_NAME_NOTICEDEPOSIT = "NoticeDeposit";
    /**
     * TRADE_NAME_NOTICEDEPOSITOUT : 通知存款支取
     */
    public static final String TRADE_NAME_NOTICEDEPOSITOUT = "NoticeDepositOut";
    /******************************** 报文状态 META ********************************/
    /**
     * VOUCHER_STAT_SUCCESS : 凭证状态 成功
     */
    public static final String VOUCHER_STAT_SUCCESS = "0";

    /**
     * VOUCHER_STAT_UNKNOWN : 凭证状态 未知状态
     */
    public static final String VOUCHER_STAT_UNKNOWN = "1";
    /**
     * VOUCHER_STAT_FAILURE : 凭证状态 发送失败
     */
    public static final String VOUCHER_STAT_FAILURE = "2";
    /**
     * VOUCHER_STAT_EXCEPTION : 凭证状态 发送异常
     */
    public static final String VOUCHER_STAT_EXCEPTION = "9";
    /**
     * VOUCHER_STAT_WAIT_SEND : 凭证状态 等待发送
     */
    public static final String VOUCHER_STAT_WAIT_SEND = "3";
    /**
     * VOUCHER_STAT_SEND_QUEUE : 凭证状态 已加入发送队列
     */
    public static final String VOUCHER_STAT_SEND_QUEUE = "4";
    /**
     * VOUCHER_STAT_SEND_CLIENT : 凭证状态 已发送柜面
     */
    public static final String VOUCHER_STAT_SEND_CLIENT = "5";
    /**
     * VOUCHER_STAT_SEND_BANK : 凭证状态 已发送银行
     */
    public static final String VOUCHER_STAT_SEND_BANK = "6";
    /**
     * VOUCHER_STAT_DEAL_ERROR : 凭证状态 系统处理异常
     */
    public static final String VOUCHER_STAT_DEAL_ERROR = "7";
    /**
     * VOUCHER_STAT_BANK_ERROR : 凭证状态 银行返回异常
     */
    public static final String VOUCHER_STAT_BANK_ERROR = "8";
    /******************************** 表单状态 META ********************************/
    /**
     * FLOW_STATUS_SAVE : 流程状态 暂存
     */
    public static final int FLOW_STATUS_SAVE = 0;
    /**
     * FLOW_STATUS_WAIT : 流程状态 待审批
     */
    public static final int FLOW_STATUS_WAIT = 10;
    /**
     * FLOW_STATUS_BACK : 流程状态 驳回
     */
    public static final int FLOW_STATUS_BACK = 20;
    /**
     * FLOW_STATUS_CANCEL : 流程状态 撤销
     */
    public static final int FLOW_STATUS_CANCEL = 30;
    /**
     * FLOW_STATUS_DELETE : 流程状态 删除
     */
    public static final int FLOW_STATUS_DELETE = 40;
    /**
     * FLOW_STATUS_PASS : 流程状态 审批完成
     */
    public static final int FLOW_STATUS_PASS = 50;
    /******************************** 单据类型 META ********************************/
    /**
     * BILL_TYPE_PAYMENT : 单据类型 支付
     */
    public static final int BILL_TYPE_PAYMENT = 1;
    /**
     * BILL_TYPE_SALARY : 单据类型 工资
     */
    public static final int BILL_TYPE_SALARY = 2;
    /**
     * BILL_TYPE_SUMMARY : 单据类型 汇总
     */
    public static final int BILL_TYPE_SUMMARY = 3;
    /**
     * BILL_TYPE_ALLOCATE : 单据类型 资金调拨
     */
    public static final int BILL_TYPE_ALLOCATE = 4;
    /**
     * BILL_TYPE_GATHER : 单据类型 资金归集
     */
    public static final int BILL_TYPE_GATHER = 5;
    /**
     * BILL_TYPE_DOWN : 单据类型 资金下拨
     */
    public static final int BILL_TYPE_DOWN = 6;
    /**
     * BILL_TYPE_FIRST : 单据类型 头寸调拨
     */
    public static final int BILL_TYPE_FIRST = 7;
    /**
     * BILL_TYPE_SUMREPORT : 单据类型 收款报告
     */
    public static final int BILL_TYPE_SUMREPORT = 8;
    /**
     * BILL_TYPE_RECEIVE : bill type receive
     */
    public static final int BILL_TYPE_RECEIVE = 140;
    /**
     * BILL_TYPE_TICKET : 单据类型 票据
     */
    public static final int BILL_TYPE_TICKET = 10;
    /**
     * BILL_TYPE_BUDGET : 单据类型 预算
     */
    public static final int BILL_TYPE_BUDGET = 90;
    /**
     * BILL_TYPE_BALANCE : bill type balance
     */
    public static final int BILL_TYPE_BALANCE = 99;
    /**
     * BILL_TYPE_CORP : 单据类型 集团
     */
    public static final int BILL_TYPE_CORP = 100;
    /**
     * BILL_TEMPLATE_TABLE : bill template table
     */
    public static final int BILL_TEMPLATE_TABLE = 110;
    /**
     * BILL_TYPE_CORPADD : bill type corp receive
     */
    public static final int BILL_TYPE_CORPADD = 141;
    /**
     * BILL_TYPE_POLICY : bill type policy
     */
    public static final int BILL_TYPE_POLICY = 115;
    /******************************** TSS业务类型 META ********************************/
    /**
     * BUSI_PAYMENT : 业务类型 付款
     */
    public static final String BUSI_PAYMENT = "1";
    /**
     * BUSI_SALARY : 业务类型 工资
     */
    public static final String BUSI_SALARY = "2";
    /**
     * BUSI_SUMMARY : 业务类型 汇总
     */
    public static final String BUSI_SUMMARY = "3";
    /**
     * BUSI_ALLOCATE : 业务类型 调拨
     */
    public static final String BUSI_ALLOCATE = "4";
    /**
     * BUSI_GATHER : 业务类型 归集
     */
    public static final String BUSI_GATHER = "5";
    /**
     * BUSI_DOWN : 业务类型 下拨
     */
    public static final String BUSI_DOWN = "6";
    /**
     * BUSI_FIRST : 业务类型 头寸
     */
    public static final String BUSI_FIRST = "7";
    /**
     * BUSI_UNUSUAL : 业务类型 异常个例
     */
    public static final String BUSI_UNUSUAL = "8";
    /**
     * BUSI_AGAIN : 业务类型 个例重发
     */
    public static final String BUSI_AGAIN = "8";
    /**
     * BUSI_PASS : 业务类型 直接挂账
     */
    public static final String BUSI_PASS = "8";
    /**
     * BUSI_FAILURE : 业务类型 失败作废
     */
    public static final String BUSI_FAILURE = "8";
    /**
     * BUSI_DUE_BILL : 业务类型 贴现确认
     */
    public static final String BUSI_DUE_BILL = "11";
    /**
     * BUSI_BILL_APPLY : 业务类型 领用申请
     */
    public static final String BUSI_BILL_APPLY = "13";
    /**
     * BUSI_BILL_REVOKE : 业务类型 领用撤销
     */
    public static final String BUSI_BILL_REVOKE = "14";
    /**
     * BUSI_BILL_PAYOFF : 业务类型 票据出库
     */
    public static final String BUSI_BILL_PAYOFF = "15";
    /**
     * BUSI_BILL_MAKEUP : 业务类型 汇票补登
     */
    public static final String BUSI_BILL_MAKEUP = "16";
    /**
     * BUSI_BILL_HANDLING : 业务类型 结果处理
     */
    public static final String BUSI_BILL_HANDLING = "17";
    /**
     * BUSI_BILL_STORAGE : 业务类型 票据录入
     */
    public static final String BUSI_BILL_STORAGE = "20";
    /**
     * BUSI_BILL_DEPOSIT : 业务类型 票据入库
     */
    public static final String BUSI_BILL_DEPOSIT = "21";
    /**
     * BUSI_BILL_RETRIEVE : 业务类型 回佣
     */
    public static final String BUSI_BILL_RETRIEVE = "22";
    /**
     * BUSI_BILL_EXTRACT : 业务类型 入账
     */
    public static final String BUSI_BILL_EXTRACT = "23";
    /**
     * BUSI_BILL_DEPOSIT_COMFIRM : 业务类型 纸票小额入账确认
     */
    public static final String BUSI_BILL_DEPOSIT_COMFIRM = "24";
    /**
     * BUSI_DEPUTE : 业务类型 托入
     */
    public static final String BUSI_DEPUTE = "30";
    /**
     * BUSI_DEPUTE_DEAL : 业务类型 托入处理
     */
    public static final String BUSI_DEPUTE_DEAL = "31";
    /**
     * BUSI_DEPUTE_ARRIVE : 业务类型 托入返回
     */
    public static final String BUSI_DEPUTE_ARRIVE = "32";
    /**
     * BUSI_ENDORSE : 业务类型 托出
     */
    public static final String BUSI_ENDORSE = "40";
    /**
     * BUSI_ENDORSE_DEAL : 业务类型 托出处理
     */
    public static final String BUSI_ENDORSE_DEAL = "41";
    /**
     * BUSI_DISCOUNT : 业务类型 贴现
     */
    public static final String BUSI_DISCOUNT = "50";
    /**
     * BUSI_DISCOUNT_DEAL : 业务类型 贴现处理
     */
    public static final String BUSI_DISCOUNT_DEAL = "51";
    /**
     * BUSI_DISCOUNT_ARRIVE : 业务类型 返回
     */
    public static final String BUSI_DISCOUNT_ARRIVE = "52";
    /**
     * BUSI_BUYBACK : 业务类型 回购
     */
    public static final String BUSI_BUYBACK = "53";
    /**
     * BUSI_BUYBACK_DEAL : 业务类型 回购处理
     */
    public static final String BUSI_BUYBACK_DEAL = "54";
    /**
     * BUSI_PLEDGE : 业务类型 质押
     */
    public static final String BUSI_PLEDGE = "60";
    /**
     * BUSI_PLEDGE_DEAL : 业务类型 质押处理
     */
    public static final String BUSI_PLEDGE_DEAL = "61";
    /**
     * BUSI_PLEDGE_ARRIVE : 业务类型 入账
     */
    public static final String BUSI_PLEDGE_ARRIVE = "62";
    /**
     * BUSI_PLEDGE_RELIEVE : 业务类型 解除质押
     */
    public static final String BUSI_PLEDGE_RELIEVE = "63";
    /**
     * BUSI_DISPLACE : 业务类型 置换
     */
    public static final String BUSI_DISPLACE = "70";
    /**
     * BUSI_DISPLACE_DEAL : 业务类型 置换处理
     */
    public static final String BUSI_DISPLACE_DEAL = "71";
    /**
     * BUSI_POOL_APPLY_IN : 业务类型 转入申请
     */
    public static final String BUSI_POOL_APPLY_IN = "80";
    /**
     * BUSI_POOL_CONFIRM_IN : 业务类型 转入确认
     */
    public static final String BUSI_POOL_CONFIRM_IN = "81";
    /**
     * BUSI_POOL_APPLY_OUT : 业务类型 转出申请
     */
    public static final String BUSI_POOL_APPLY_OUT = "82";
    /**
     * BUSI_POOL_CONFIRM_OUT : 业务类型 转出确认
     */
    public static final String BUSI_POOL_CONFIRM_OUT = "83";
    /**
     * BUSI_BUDGET : 业务类型 预算
     */
    public static final String BUSI_BUDGET = "90";
    /**
     * BUSI_BUDGET_REPORT : 业务类型 预算录入
     */
    public static final String BUSI_BUDGET_REPORT = "91";
    /**
     * BUSI_BUDGET_ADDITION : 业务类型 额外费用
     */
    public static final String BUSI_BUDGET_ADDITION = "92";
    /**
     * BUSI_BUDGET_COLLECT : 业务类型 预算汇总
     */
    public static final String BUSI_BUDGET_COLLECT = "93";
    /**
     * BUSI_BUDGET_ALLOCATE : 业务类型 预算分配
     */
    public static final String BUSI_BUDGET_ALLOCATE = "95";
    /**
     * BUSI_POOL_BALANCE : business type pool balance
     */
    public static final String BUSI_POOL_BALANCE = "99";
    /**
     * BUSI_CORP : 业务类型 集团
     */
    public static final String BUSI_CORP = "100";
    /**
     * BUSI_TEMPLATE : 业务类型 模板
     */
    public static final String BUSI_TEMPLATE = "110";
    /**
     * BUSI_TEMPLATE_CREATE : 业务类型 模板创建
     */
    public static final String BUSI_TEMPLATE_CREATE = "111";
    /**
     * BUSI_TEMPLATE_ORDER : 业务类型 模板单据
     */
    public static final String BUSI_TEMPLATE_ORDER = "112";
    /**
     * IMG_QR_NAME : img qr name
     */
    public static final String IMG_QR_NAME = "phoneQr.png";
    /**
     * BUSI_POLICY : business type policy
     */
    public static final String BUSI_POLICY = "115";
    /**
     * BUSI_CORPADD : business type corp receive
     */
    public static final String BUSI_CORPADD = "141";
    /******************************** 参数定义 META ********************************/
    /**
     * ATTACH_TYPE_SUM : 初始化附加值 收款
     */
    public static final String ATTACH_TYPE_SUM = "summary";
    /**
     * ATTACH_TYPE_PAY : 初始化附加值 付款
     */
    public static final String ATTACH_TYPE_PAY = "payment";
    /**
     * ATTACH_TYPE_SAL : 初始化附加值 工资
     */
    public static final String ATTACH_TYPE_SAL = "salary";
    /**
     * ATTACH_TYPE_CORP : 初始化附加值 集团
     */
    public static final String ATTACH_TYPE_CORP = "corpInfo";
    /**
     * ATTACH_TYPE_BUSALL : 初始化附加值 allocate
     */
    public static final String ATTACH_TYPE_BUSALL = "busAllocateOrder";
    /**
     * ATTACH_TYPE_DELIVER_CREATE : type deliver create
     */
    public static final String ATTACH_TYPE_DELIVER_CREATE = "ticketDeliverCreate";
    /**
     * ATTACH_TYPE_RECEIVE_CREATE : type receive create
     */
    public static final String ATTACH_TYPE_RECEIVE_CREATE = "ticketReceiveCreate";
    /**
     * ATTACH_TYPE_TICKET_MAKEUP : type ticket make up
     */
    public static final String ATTACH_TYPE_TICKET_MAKEUP = "ticketTicketMakeUp";
    /******************************** 通道定制 META ********************************/
    /**
     * CANAL_BC : 通道定制 中行
     */
    public static final String CANAL_BC = "boc";
    /**
     * CANAL_COMM : 通道定制 交行
     */
    public static final String CANAL_COMM = "commb";
    /******************************** 账户预警 META ********************************/
    /**
     * WARN_RECEIVE : WARN_RECEIVE
     */
    public static final String WARN_RECEIVE = "warn_receive";
    /**
     * WARN_DELIVER : WARN_DELIVER
     */
    public static final String WARN_DELIVER = "warn_deliver";
    /**
     * WARN_DEPUTE : WARN_DEPUTE
     */
    public static final String WARN_DEPUTE = "warn_depute";
    /**
     * WARN_DISCOUNT : WARN_DISCOUNT
     */
    public static final String WARN_DISCOUNT = "warn_discount";
    /**
     * WARN_PLEDGE : WARN_PLEDGE
     */
    public static final String WARN_PLEDGE = "warn_pledge";
    /******************************** 单据定制 META ********************************/
    /**
     * PAYMENT_REPEAT_VALIDITY : PAYMENT_REPEAT_VALIDITY
     */
    public static final String PAYMENT_REPEAT_VALIDITY = "payment_repeat_validity";
    /**
     * DOUBLE_AUDIT : DOUBLE_AUDIT
     */
    public static final String DOUBLE_AUDIT = "double_audit";

    /******************************** 用户权限 META ********************************/
    /**
     * USER_MENU : USER_MENU
     */
    public static final String USER_MENU = "userMenu";
    /**
     * USER_UNIT : USER_UNIT
     */
    public static final String USER_UNIT = "userUnit";
    /**
     * USER_ROLE : USER_ROLE
     */
    public static final String USER_ROLE = "userRole";
    /**
     * ROLE_USER : ROLE_USER
     */
    public static final String ROLE_USER = "roleUser";
    /**
     * ROLE_MENU : ROLE_MENU
     */
    public static final String ROLE_MENU = "roleMenu";
    
    /******************************** 微信登录信息 META ********************************/
    /**
     * 微信端登录用户的综合信息
     */
    public static final String WX_LOGIN_USER = "WxLoginUserInfo";
    /**
     * 微信端登录用户的目录权限
     */
    public static final String WX_LOGIN_MENU = "WxMenuInfoList";
    /**
     * 微信端登录用户的菜单权限
     */
    public static final String WX_LOGIN_AUTH = "WxUserAuthInfo";

}
