/*
 * Builds the records behind a ticket (bill) operation and the query filters used to find tickets
 * for each operation. createTicketInvite starts an application (invite) from the current user and
 * action fields. createInviteDetail ties that invite to one TicketInfo. createTicketDaybook turns
 * invite plus detail into a journal entry, copying only the fields the invite's action type uses.
 * combinQueryData and commonParamCheck add filter parameters to a QueryBean for operation screens
 * and expiry warnings, while getTotalMoney and getTicketCode summarise ticket lists. None of the
 * methods keep state; each returns a new or mutated object for the caller to persist.
 */
package com.finance.ticket.toolkit;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.common.toolkit.ArithmeticUtil;
import com.finance.ticket.entity.InviteDetail;
import com.finance.ticket.entity.TicketDaybook;
import com.finance.ticket.entity.TicketInfo;
import com.finance.ticket.entity.TicketInvite;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 票据管理</p>
 */

public class TicketUtil implements Serializable {
    
	private static final long serialVersionUID = 3437281990389872016L;
	//初始化状态
    public final static int INIT_TICKET                    = 0;           //默认
    /**
     * Together with INIT_TICKET above, the INIT_ codes run consecutively from 0 to 15, one per
     * initial-state field named in the trailing comments; the bracketed values in those comments
     * are settings of that field, not of the constant itself.
     */
    public final static int INIT_PLEDGE                    = 1;           //已质押(0:未质押1:已质押)
    public final static int INIT_ASSIGN                    = 2;           //未转让(0:未转让1:已转让)
    public final static int INIT_STORAGE                   = 3;           //未保管(0:未保管1:保管本地2:委托保管)
    public final static int INIT_DEPOSIT                   = 4;           //未托收(0:未托收1:托收审批)
    public final static int INIT_DISCOUNT                  = 5;           //未贴现(0:未贴现1:贴现审批)
    public final static int INIT_INTEREST                  = 6;           //未计息(0:未计息1:已计息)
    public final static int INIT_SETTLE                    = 7;           //未了结(0:未了结1:已了结)
    public final static int INIT_LOCK                      = 8;           //未锁定(0:未锁定1:锁定)
    public final static int INIT_AUDIT                     = 9;           //未复核(0:录入待复核2:复核待修改)
    public final static int INIT_AWAIT                     = 10;          //待出库(0:已入库10:待入库)
    public final static int INIT_NOTICE                    = 11;          //已通知(0:未通知1:已通知)
    public final static int INIT_STATUS                    = 12;          //保管状态(0:未保管1:本地保管2:委托保管) 
    public final static int INIT_GUARANTEE                 = 13;          //质押保证金(0:否1:是) 
    public final static int INIT_ASSURE                    = 14;          //托收保证金(0:否1:是) 
    public final static int INIT_ACTION                    = 15;          //锁定操作(0:无锁定10:保管申请20:托收申请30:委托申请40:背书申请50:贴现申请60:质押申请70:置换申请)
    
    //票据状态
    public final static int STATUS_CREATE                  = 1;           //新增
    /**
     * Status codes group by tens: 1 to 5 for the basic lifecycle, the 10s for inventory, the 20s
     * for custody, then 30 depute, 40 endorse, 50 discount, 60 pledge and 70 displace. Each group
     * shares its base number with the matching ACTION_ code, so combinQueryData can pair, for
     * example, applyAction 30 with ticketStatus 30 for a depute confirmation.
     */
    public final static int STATUS_HANDLE                  = 2;           //在途
    public final static int STATUS_MANAGE                  = 3;           //在库
    public final static int STATUS_EXPIRE                  = 4;           //到期
    public final static int STATUS_REVOKE                  = 5;           //撤销
    public final static int STATUS_RECEIVE                 = 10;          //未入库
    public final static int STATUS_REFUND                  = 11;          //未出库
    public final static int STATUS_STORAGE                 = 20;          //保管
    public final static int STATUS_STORAGE_LOCAL           = 21;          //本地保管
    public final static int STATUS_STORAGE_BANK            = 22;          //委托保管
    public final static int STATUS_STORAGE_DEPOSIT         = 23;          //委托保管托收中
    public final static int STATUS_STORAGE_RETRIEVE        = 24;          //委托保管托收解除
    public final static int STATUS_DEPUTE                  = 30;          //委托
    public final static int STATUS_DEPUTE_DEAL             = 31;          //委托成功
    public final static int STATUS_DEPUTE_ARRIVE           = 32;          //委托兑现
    public final static int STATUS_ENDORSE                 = 40;          //背书
    public final static int STATUS_ENDORSE_DEAL            = 41;          //背书成功
    public final static int STATUS_DISCOUNT                = 50;          //贴现
    public final static int STATUS_DISCOUNT_DEAL           = 51;          //贴现成功
    public final static int STATUS_DISCOUNT_ARRIVE         = 52;          //贴现完成
    public final static int STATUS_BUYBACK                 = 53;          //回购
    public final static int STATUS_PLEDGE                  = 60;          //质押
    public final static int STATUS_PLEDGE_DEAL             = 61;          //质押成功
    public final static int STATUS_PLEDGE_ARRIVE           = 62;          //质押兑现
    public final static int STATUS_DISPLACE                = 70;          //置换
    public final static int STATUS_DISPLACE_DEAL           = 71;          //置换成功

    //票据操作
    public final static int ACTION_NONE                    = 0;           //空操作
    /**
     * Action codes use the same decades: within one business the base value is the application and
     * higher values are later steps, e.g. 50 discount apply, 51 credited, 52 due, 53 buyback, 54
     * buyback credited. createTicketDaybook and combinQueryData switch on these values, so a new
     * code needs a case in both to get action fields and filters.
     */
    public final static int ACTION_CREATE                  = 1;           //新增票据
    public final static int ACTION_MANAGE                  = 2;           //持有票据
    public final static int ACTION_EXPIRE                  = 3;           //到期还票
    public final static int ACTION_MAKEUP                  = 4;           //即将到期
    public final static int ACTION_REVOKE                  = 5;           //撤消票据
    public final static int ACTION_STORAGE                 = 20;          //保管申请
    public final static int ACTION_DEPOSIT                 = 21;          //本地托收
    public final static int ACTION_RETRIEVE                = 22;          //收回出库
    public final static int ACTION_EXTRACT                 = 23;          //提出出库
    public final static int ACTION_DEPOSIT_COMFIRM         = 24;          //确认入库
    public final static int ACTION_DEPUTE                  = 30;          //委托申请
    public final static int ACTION_DEPUTE_DEAL             = 31;          //委托到账
    public final static int ACTION_DEPUTE_ARRIVE           = 32;          //委托兑现
    public final static int ACTION_ENDORSE                 = 40;          //转让申请
    public final static int ACTION_ENDORSE_DEAL            = 41;          //转让到账
    public final static int ACTION_DISCOUNT                = 50;          //贴现申请
    public final static int ACTION_DISCOUNT_DEAL           = 51;          //贴现到账
    public final static int ACTION_DISCOUNT_ARRIVE         = 52;          //贴现到期
    public final static int ACTION_BUYBACK                 = 53;          //贴现回购
    public final static int ACTION_BUYBACK_DEAL            = 54;          //回购到账
    public final static int ACTION_PLEDGE                  = 60;          //质押申请
    public final static int ACTION_PLEDGE_DEAL             = 61;          //质押生效
    public final static int ACTION_PLEDGE_ARRIVE           = 62;          //质押到期
    public final static int ACTION_PLEDGE_RELIEVE          = 63;          //质押解除
    public final static int ACTION_DISPLACE                = 70;          //置换申请
    public final static int ACTION_DISPLACE_DEAL           = 71;          //置换成功
    public final static int ACTION_POOL_APPLY_IN           = 80;          //票据入池申请
    public final static int ACTION_POOL_CONFIRM_IN         = 81;          //票据入池确认
    public final static int ACTION_POOL_APPLY_OUT          = 82;          //票据出池申请
    public final static int ACTION_POOL_CONFIRM_OUT        = 83;          //票据出池确认

	/**
	 * Ticket type codes; no method in this class branches on them.
	 */
	public final static int TICKETTYPE_DRAFTS              =    1;        //银行承兑汇票
	public final static int TICKETTYPE_MERCHANTS           =    2;        //商业承兑汇票

	/**
	 * ticketSign separates tickets received from others (0) from the company's own tickets (1);
	 * combinQueryData defaults to received and switches to self only for expiry and revoke.
	 */
	public final static int TICKETSIGN_RECEIVED            =    0;        //收到票据
	public final static int TICKETSIGN_SELF                =    1;        //自己票据

	public final static int FLAG_NO                        =    0;        //否
	public final static int FLAG_YES                       =    1;        //是

	public final static int NOTICESTATUS_WAIT              =    0;        //等待提示
	public final static int NOTICESTATUS_ALREADY           =    0;        //已经提示
	public final static int NOTICESTATUS_HANDLE            =    1;        //执行提示

	/**
	 * createTicketInvite starts every invite at ACTIONFLAG_NO, and createTicketDaybook copies the
	 * invite's flag only for completion steps such as ACTION_MANAGE and the _DEAL cases.
	 */
	public final static int ACTIONFLAG_NO                  =    0;        //未买入
	public final static int ACTIONFLAG_SUCCESS             =    1;        //买入成功
	public final static int ACTIONFLAG_FAIL                =    2;        //买入失败

	/**
	 * Custody location codes, numbered from 0, unlike STATUS_STORAGE_LOCAL and STATUS_STORAGE_BANK
	 * (21 and 22), which hold the same distinction as ticket statuses.
	 */
	public final static int TICKET_STORAGE_LOCAL           =    0;        //本地保管
	public final static int TICKET_STORAGE_BANK            =    1;        //委托保管

	/**
	 * Derives a journal key by joining the company code, invite UUID, detail UUID, a UUID from
	 * EntityUtil.getUUID() and a serial ID with underscores, then hashing the joined text with
	 * EntityUtil.toMD5. A null argument is appended by StringBuffer as the text "null" rather than
	 * throwing.
	 */
	private static String createUniqueUUID(String corpCode,
			                               String inviteUUID,
			                               String detailUUID) {

		StringBuffer buf = new StringBuffer();

		buf.append(corpCode);
		buf.append("_");
		buf.append(inviteUUID);
		buf.append("_");
		buf.append(detailUUID);
		buf.append("_");
		// The extra UUID and serial ID make the hash input differ from call to call, so two
		// daybooks built from the same invite and detail do not share the key derived from the
		// three given codes alone.
		buf.append(EntityUtil.getUUID());
		buf.append("_");
		buf.append(EntityUtil.createSerialID());

		return EntityUtil.toMD5(buf.toString());

	}

	/**
	 * Convenience overload for callers that hold a TicketInfo rather than an InviteDetail: it
	 * builds a detail with createInviteDetail and delegates. That detail is not returned, so if it
	 * must be stored too, build it separately and call the other overload instead.
	 */
	public static TicketDaybook createTicketDaybook(TicketInvite ticketInvite,
                                                    TicketInfo ticketInfo) {

		InviteDetail inviteDetail = createInviteDetail(ticketInvite, ticketInfo);

		// The daybook's ticket UUID, code, dates and money therefore come from the TicketInfo by
		// way of the temporary detail.
		return createTicketDaybook(ticketInvite, inviteDetail);

	}


	/**
	 * Builds one journal entry for one ticket under an invite. Both arguments must be non-null;
	 * every getter is called on them directly. Common fields (owner, invite codes, ticket code,
	 * dates, money) are copied first, then the switch copies the action-specific fields for
	 * ticketInvite's action type. The entity is returned unsaved.
	 */
	public static TicketDaybook createTicketDaybook(TicketInvite ticketInvite,
                                                    InviteDetail inviteDetail) {

		/**
		 * 创建票据交易流水管理信息
		 */
		TicketDaybook entity = new TicketDaybook();

		// The daybook's detailUUID is not the detail's own UUID but an MD5 key built from it, so a
		// daybook cannot be matched to its InviteDetail by comparing the two detailUUID values.
		entity.setDetailUUID(createUniqueUUID(ticketInvite.getCorpCode(), ticketInvite.getInviteUUID(), inviteDetail.getDetailUUID()));
		entity.setInviteUUID(ticketInvite.getInviteUUID());
		entity.setInviteCode(ticketInvite.getInviteCode());
		// targetUUID is where createInviteDetail stores the TicketInfo's ticketUUID, so this is
		// the link from the journal back to the ticket.
		entity.setTicketUUID(inviteDetail.getTargetUUID());
		entity.setCorpCode(ticketInvite.getCorpCode());
		entity.setUnitCode(ticketInvite.getUnitCode());
		entity.setActionType(ticketInvite.getActionType());
		entity.setUserCode(ticketInvite.getUserCode());
		entity.setUserName(ticketInvite.getUserName());
		// createDate is the moment the entry is built; the business date chosen by the user
		// travels separately as actionDate in the cases below.
		entity.setCreateDate(DateUtil.getDate());
		entity.setTicketCode(inviteDetail.getTicketCode());
		entity.setTicketDate(inviteDetail.getTicketDate());
		entity.setExpireDate(inviteDetail.getExpireDate());
		entity.setTicketMoney(inviteDetail.getTicketMoney());
		
		// Action types without a case here, such as ACTION_NONE and ACTION_STORAGE (20), leave
		// every action field unset, including actionUser, actionDate and actionInfo.
		switch (ticketInvite.getActionType()) {
		case ACTION_CREATE:              /** 新增*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		case ACTION_MANAGE:				 /** 持有*/
			entity.setActionFlag(ticketInvite.getActionFlag());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		case ACTION_EXPIRE:				 /** 到期*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		case ACTION_MAKEUP:				 /** 未到期*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		case ACTION_REVOKE:				 /** 撤销*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		// Deposit, retrieve, depute, endorse, discount, pledge and displace applications also
		// record the bank the ticket goes to, taken from the invite's bankCode and bankName.
		case ACTION_DEPOSIT:             /** 托收*/
			entity.setBankCode(ticketInvite.getBankCode());
			entity.setBankName(ticketInvite.getBankName());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		case ACTION_RETRIEVE:            /** 收回*/
			entity.setBankCode(ticketInvite.getBankCode());
			entity.setBankName(ticketInvite.getBankName());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;						 
		// The two warehouse confirmation steps record only the action flag and note; actionUser
		// and actionDate are not copied for them.
		case ACTION_EXTRACT:             /** 提出*/
			entity.setActionFlag(ticketInvite.getActionFlag());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;							 
		case ACTION_DEPOSIT_COMFIRM:	 /** 确认*/
			entity.setActionFlag(ticketInvite.getActionFlag());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;							 
		case ACTION_DEPUTE:              /** 委托*/
			entity.setBankCode(ticketInvite.getBankCode());
			entity.setBankName(ticketInvite.getBankName());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;							 
		case ACTION_DEPUTE_DEAL:         /** 委托成功*/
			entity.setActionFlag(ticketInvite.getActionFlag());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;							 
		// For a depute payout the invite's actionDate is stored as deputeDate, not actionDate,
		// alongside the account the money is credited to.
		case ACTION_DEPUTE_ARRIVE:       /** 委托到期*/
			entity.setDeputeDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			entity.setAccountCode(ticketInvite.getAccountCode());     /**入账账号*/
			entity.setAccountName(ticketInvite.getAccountName());     /**入账户名*/
			break;							 
		case ACTION_ENDORSE:             /** 转让*/
			entity.setBackHand(ticketInvite.getBankName());
			entity.setBankCode(ticketInvite.getBankCode());
			entity.setBankName(ticketInvite.getBankName());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;							 
		case ACTION_ENDORSE_DEAL:		 /** 转让成功*/
			entity.setActionFlag(ticketInvite.getActionFlag());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;							 
		// The discount application carries the invite's discountFlag; combinQueryData and
		// commonParamCheck later filter on discountFlag 2 for buyback and redemption warnings.
		case ACTION_DISCOUNT:			 /** 贴现*/
			entity.setDiscountFlag(ticketInvite.getDiscountFlag());
			entity.setBankCode(ticketInvite.getBankCode());
			entity.setBankName(ticketInvite.getBankName());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;								 
		// The discount completion step is the only case that copies the full discount terms from
		// the invite (dates, transfer settings, rate, discount, total and real amounts, interest
		// payer, assign flag and credit account), so all of them must be set on the invite before
		// this call.
		case ACTION_DISCOUNT_DEAL:		 	/** 贴现成*/
			entity.setActionFlag(ticketInvite.getActionFlag());			 
			entity.setDiscountFlag(ticketInvite.getDiscountFlag());
			entity.setDiscountDate(ticketInvite.getDiscountDate());
			entity.setRedeemDate(ticketInvite.getRedeemDate());
			entity.setLimitDate(ticketInvite.getLimitDate());
			entity.setTransferType(ticketInvite.getTransferType());
			entity.setTransferDay(ticketInvite.getTransferDay());
			entity.setHolidayDelay(ticketInvite.getHolidayDelay());
			entity.setDiscountRate(ticketInvite.getDiscountRate());
			entity.setDiscountMoney(ticketInvite.getDiscountMoney());
			entity.setTotalMoney(ticketInvite.getTotalMoney());
			entity.setRealMoney(ticketInvite.getRealMoney());
			entity.setInterestType(ticketInvite.getInterestType());
			entity.setInterestUser(ticketInvite.getInterestUser());
			entity.setAssignFlag(ticketInvite.getAssignFlag());
			entity.setAccountCode(ticketInvite.getAccountCode());		 /** 入账账号 */
			entity.setAccountName(ticketInvite.getAccountName());    	 /** 入账户名 */
            entity.setActionUser(ticketInvite.getActionUser());
            entity.setActionDate(ticketInvite.getActionDate());
            entity.setActionInfo(ticketInvite.getActionInfo());
			break;								 
		// On discount maturity the invite's actionDate becomes the daybook's arrivalDate; pledge
		// payout below does the same.
		case ACTION_DISCOUNT_ARRIVE:			 /** 贴现到*/
			entity.setArrivalDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;								 
		case ACTION_BUYBACK:			  		 /** 贴现回*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;								
		// Buyback completion copies the redemption rate, redemption and actual amounts and the
		// redemption flag from the invite.
		case ACTION_BUYBACK_DEAL:			     /** 票据回*/
			entity.setActionFlag(ticketInvite.getActionFlag());
			entity.setRedeemRate(ticketInvite.getRedeemRate());
			entity.setRedeemMoney(ticketInvite.getRedeemMoney());
			entity.setActualMoney(ticketInvite.getActualMoney());
			entity.setRedeemFlag(ticketInvite.getRedeemFlag());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;								
		// The pledge application stores the invite's debtsDate along with the bank and credit
		// account.
		case ACTION_PLEDGE:			             /** 质押*/
			entity.setBankCode(ticketInvite.getBankCode());
			entity.setBankName(ticketInvite.getBankName());
			entity.setAccountCode(ticketInvite.getAccountCode());		 /** 入账账号 */
			entity.setAccountName(ticketInvite.getAccountName());    	 /** 入账户名 */
			entity.setDebtsDate(ticketInvite.getDebtsDate());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;								 
		case ACTION_PLEDGE_DEAL:	             /** 质押生效*/
			entity.setActionFlag(ticketInvite.getActionFlag());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;								 
		case ACTION_PLEDGE_ARRIVE:	             /** 质押兑现*/
			entity.setArrivalDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			entity.setAccountCode(ticketInvite.getAccountCode());
			entity.setAccountName(ticketInvite.getAccountName());
			break;								 
		// Pledge release takes arrivalDate from the invite's debtsDate, not from its actionDate,
		// which is still copied as actionDate.
		case ACTION_PLEDGE_RELIEVE:	             /** 质押解*/
			entity.setArrivalDate(ticketInvite.getDebtsDate());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;								 
		case ACTION_DISPLACE:	            	 /** 置换申请*/
			entity.setBankCode(ticketInvite.getBankCode());
			entity.setBankName(ticketInvite.getBankName());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;								 
		// Displacement completion is the only case that copies transactCode.
		case ACTION_DISPLACE_DEAL:	             /** 置换成*/
			entity.setActionFlag(ticketInvite.getActionFlag());
			entity.setTransactCode(ticketInvite.getTransactCode());
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		// The four pool cases record only who acted, when, and the note; no bank or account
		// fields.
		case ACTION_POOL_APPLY_IN:               /** 票据入池申请*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		case ACTION_POOL_CONFIRM_IN:             /** 确认票据入池*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		case ACTION_POOL_APPLY_OUT:              /** 票据出池申请*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		case ACTION_POOL_CONFIRM_OUT:            /** 票据出池申请确认*/
			entity.setActionUser(ticketInvite.getActionUser());
			entity.setActionDate(ticketInvite.getActionDate());
			entity.setActionInfo(ticketInvite.getActionInfo());
			break;
		}
		
		
		
		// The caller persists the entity; nothing here writes it.
		return entity;

	}

	/**
	 * Starts a new invite for the user in userBean with status STATUS_RECEIVE, action flag
	 * ACTIONFLAG_NO and blank bank and account fields. actionType and inviteCode are not set here,
	 * so callers set them before createTicketDaybook, whose switch depends on actionType.
	 */
	public static TicketInvite createTicketInvite(UserBean userBean,
                                                  String actionDate,
			                                      String actionUser,
                                                  String actionInfo) {

		TicketInvite entity = new TicketInvite();

		// Each invite gets its own UUID; createInviteDetail and createTicketDaybook both build
		// their keys from it.
		entity.setInviteUUID(EntityUtil.getUUID());
		entity.setCorpCode(userBean.getCorpCode());
		entity.setUnitCode(userBean.getUnitCode());
		entity.setUserCode(userBean.getUserCode());
		entity.setUserName(userBean.getUserName());
		entity.setBankCode("");
		entity.setBankName("");
		entity.setAccountCode("");
		entity.setAccountName("");
		entity.setActionFlag(ACTIONFLAG_NO);
		entity.setInviteDate(DateUtil.getDate());
		// An empty actionDate leaves the invite's actionDate unset instead of trying to parse it;
		// the text is parsed by DateUtil.getDate(String).
		if (!CheckUtil.isEmpty(actionDate)) {
			entity.setActionDate(DateUtil.getDate(actionDate));
		}
		entity.setActionUser(actionUser);
		entity.setActionInfo(actionInfo);
		// STATUS_RECEIVE is 10.
		entity.setInviteStatus(STATUS_RECEIVE);
		entity.setPledgeBalanceFlag(FLAG_NO);

		return entity;

	}

	/**
	 * Links one ticket to an invite by copying the invite's UUID and company and the ticket's
	 * UUID, code, dates and amount. The detail UUID is the invite UUID, an underscore and a serial
	 * ID, e.g. invite "abc" with serial "001" gives "abc_001".
	 */
	public static InviteDetail createInviteDetail(TicketInvite ticketInvite,
                                                  TicketInfo ticketInfo) {

		InviteDetail inviteDetail = new InviteDetail();

		// Prefixing with the invite UUID keeps the details of one invite grouped by key; the
		// serial ID separates tickets within the same invite.
		inviteDetail.setDetailUUID(ticketInvite.getInviteUUID() + "_" + EntityUtil.createSerialID());
		inviteDetail.setCorpCode(ticketInvite.getCorpCode());
		inviteDetail.setInviteUUID(ticketInvite.getInviteUUID());
		inviteDetail.setTargetUUID(ticketInfo.getTicketUUID());
		inviteDetail.setTicketCode(ticketInfo.getTicketCode());
		inviteDetail.setTicketDate(ticketInfo.getTicketDate());
		inviteDetail.setExpireDate(ticketInfo.getExpireDate());
		inviteDetail.setTicketMoney(ticketInfo.getTicketMoney());

		return inviteDetail;

	}

	/**
	 * 总金额计算
	 * @param ticketInfoList List
	 * @return double
	 */
	public static double getTotalMoney(List<TicketInfo> ticketInfoList) {

		// Sums the face amounts of the list through ArithmeticUtil.add. A null or empty list gives
		// 0.0; e.g. amounts 1000.00 and 2500.50 give 3500.5.
		double totalMoney = 0D;
		
		if (ticketInfoList != null) {
			for (TicketInfo ticketInfo : ticketInfoList) {
				// A ticket whose getTicketMoney() returns null throws a NullPointerException on
				// doubleValue(), ending the whole sum.
				totalMoney = ArithmeticUtil.add(totalMoney, ticketInfo.getTicketMoney().doubleValue());
			}
		}
		
		return totalMoney;

	}
	
	/**
	 * 取出票号
	 * @param ticketInfoList List
	 * @return String
	 */
	public static String getTicketCode(List<TicketInfo> ticketInfoList) {
		
		// Joins ticket codes with commas in list order, e.g. codes A1 and B2 give "A1,B2". A null
		// or empty list gives an empty string, and a null code is appended as "null".
		StringBuffer buf = new StringBuffer();
		if (ticketInfoList != null) {
			for (TicketInfo ticketInfo : ticketInfoList) {
				// A comma goes before every code except the one written when the buffer is still
				// empty, so the text has no leading or trailing separator.
				if (buf.length() > 0) {
					buf.append(",");
				}
				buf.append(ticketInfo.getTicketCode());
			}
		}
		
		return buf.toString();
			
	}
	
	/**
	 * 查询过滤
	 * @param queryBean QueryBean
	 * @param actionType int
	 * @return QueryBean
	 */
	public static QueryBean combinQueryData(QueryBean queryBean, int actionType) {
		
		// Adds the base filters every operation list uses, then the action-specific ones, and
		// returns the same QueryBean it was given. queryBean must be non-null. Action types
		// without a case, such as ACTION_CREATE or ACTION_DISPLACE, get only the base filters.
		queryBean.addParam("display", FLAG_YES);
		queryBean.addParam("lockedFlag", FLAG_NO);
		queryBean.addParam("actualFlag", FLAG_YES);
		queryBean.addParam("awaitAction", FLAG_NO);
		// Some cases below call addParam again for keys set here, ticketSign for expiry and revoke
		// and auditFlag for the warehouse confirmations; which value the query uses depends on how
		// QueryBean keeps repeated keys.
		queryBean.addParam("auditFlag", 0);
		queryBean.addParam("ticketSign", TICKETSIGN_RECEIVED);
		
		// Application cases filter applyAction ACTION_NONE, meaning no other application is
		// pending on the ticket; confirmation cases filter applyAction equal to the application
		// they complete, e.g. ACTION_DEPUTE_DEAL looks for applyAction 30 with ticketStatus 30.
		switch (actionType) {
		case ACTION_EXPIRE:              /** 到期还票*/
			queryBean.addParam("ticketSign", TICKETSIGN_SELF);
			queryBean.addParam("ticketStatus", STATUS_MANAGE);
			break;
		case ACTION_REVOKE:              /** 未到期-撤消*/
			queryBean.addParam("ticketSign", TICKETSIGN_SELF);
			queryBean.addParam("ticketStatus", STATUS_MANAGE);
			break;	
		case ACTION_DEPOSIT:             /** 本地托收 */
			// Local deposit picks locally held tickets with depositFlag 0, while retrieve picks
			// bank-held tickets with depositFlag 1, so a ticket qualifies for only one of the two.
			queryBean.addParam("depositFlag", 0);
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatus", STATUS_STORAGE_LOCAL);		
			break;	
		case ACTION_RETRIEVE:            /** 收回出库 */
			queryBean.addParam("depositFlag", 1);
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatus", STATUS_STORAGE_BANK);
			break;	
		// Extract and confirm-deposit are the second step of retrieve and deposit: they require
		// auditFlag 1, isOrgFlag "Y", the earlier application in applyAction and the matching
		// in-progress custody status.
		case ACTION_EXTRACT:             /** 提出出库 */
			queryBean.addParam("auditFlag", 1);
			queryBean.addParam("isOrgFlag", "Y");
			queryBean.addParam("depositFlag", 1);
			queryBean.addParam("applyAction", ACTION_RETRIEVE);
			queryBean.addParam("ticketStatus", STATUS_STORAGE_RETRIEVE);
			break;	
		case ACTION_DEPOSIT_COMFIRM:     /** 确认入库 */
			queryBean.addParam("auditFlag", 1);
			queryBean.addParam("isOrgFlag", "Y");
			queryBean.addParam("depositFlag", 0);
			queryBean.addParam("applyAction", ACTION_DEPOSIT);
			queryBean.addParam("ticketStatus", STATUS_STORAGE_DEPOSIT);
			break;
		case ACTION_DEPUTE:              /** 委托申请*/
			queryBean.addParam("applyAction", ACTION_NONE);
			// The int and String concatenate left to right, 21 + "," + 22 giving "21,22", and this
			// list goes under the ticketStatuss key, not ticketStatus, so either custody status
			// matches.
			queryBean.addParam("ticketStatuss", STATUS_STORAGE_LOCAL + "," + STATUS_STORAGE_BANK);
			break;
		case ACTION_DEPUTE_DEAL:         /** 委托到账*/
			queryBean.addParam("applyAction", ACTION_DEPUTE);
			queryBean.addParam("ticketStatus", STATUS_DEPUTE);
			break;
		case ACTION_DEPUTE_ARRIVE:       /** 委托兑现*/
			queryBean.addParam("applyAction", ACTION_DEPUTE_DEAL);
			queryBean.addParam("ticketStatus", STATUS_DEPUTE_DEAL);
			break;
		case ACTION_ENDORSE:             /** 背书转让*/
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatuss", STATUS_STORAGE_LOCAL + "," + STATUS_STORAGE_BANK);
			break;
		case ACTION_ENDORSE_DEAL:        /** 背书成功*/
			queryBean.addParam("applyAction", ACTION_ENDORSE);
			queryBean.addParam("ticketStatus", STATUS_ENDORSE);
			break;
		case ACTION_DISCOUNT:            /** 贴现申请*/
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatuss", STATUS_STORAGE_LOCAL + "," + STATUS_STORAGE_BANK);
			break;
		case ACTION_DISCOUNT_DEAL:       /** 贴现成功*/
			queryBean.addParam("applyAction", ACTION_DISCOUNT);
			queryBean.addParam("ticketStatus", STATUS_DISCOUNT);
			break;
		// Buyback looks for discounted tickets at STATUS_DISCOUNT_ARRIVE with discountFlag 2 and
		// no pending application.
		case ACTION_BUYBACK:             /** 贴现回购*/
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatus", STATUS_DISCOUNT_ARRIVE);
			queryBean.addParam("discountFlag", 2);
			break;
		case ACTION_BUYBACK_DEAL:        /** 回购成功*/
			queryBean.addParam("applyAction", ACTION_BUYBACK);
			queryBean.addParam("ticketStatus", STATUS_BUYBACK);
			break;
		case ACTION_PLEDGE:              /** 质押申请*/
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatuss", STATUS_STORAGE_LOCAL + "," + STATUS_STORAGE_BANK);
			break;
		case ACTION_PLEDGE_DEAL:         /** 质押成功*/
			queryBean.addParam("applyAction", ACTION_PLEDGE);
			queryBean.addParam("ticketStatus", STATUS_PLEDGE);
			break;
		case ACTION_PLEDGE_RELIEVE:      /** 质物解除*/
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatus", STATUS_PLEDGE_ARRIVE);
			break;
		// The four pool cases all need bank custody with depositFlag 1; pledgeFlag 0 selects
		// tickets not yet in the pool for entry and pledgeFlag 1 selects pooled ones for exit, and
		// the confirm steps also require isOrgFlag "Y".
		case ACTION_POOL_APPLY_IN:       /** 票据入池申请*/
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatus", STATUS_STORAGE_BANK);
			queryBean.addParam("depositFlag", 1);
			queryBean.addParam("pledgeFlag", 0);
			break;
		case ACTION_POOL_CONFIRM_IN:     /** 确认票据入池*/
			queryBean.addParam("applyAction", ACTION_POOL_APPLY_IN);
			queryBean.addParam("ticketStatus", STATUS_STORAGE_BANK);
			queryBean.addParam("depositFlag", 1);
			queryBean.addParam("pledgeFlag", 0);
			queryBean.addParam("isOrgFlag", "Y");
			break;
		case ACTION_POOL_APPLY_OUT:      /** 票据出池申请*/
			queryBean.addParam("applyAction", ACTION_NONE);
			queryBean.addParam("ticketStatus", STATUS_STORAGE_BANK);
			queryBean.addParam("depositFlag", 1);
			queryBean.addParam("pledgeFlag", 1);
			break;
		case ACTION_POOL_CONFIRM_OUT:    /** 确认票据出池申请*/
			queryBean.addParam("applyAction", ACTION_POOL_APPLY_OUT);
			queryBean.addParam("ticketStatus", STATUS_STORAGE_BANK);
			queryBean.addParam("depositFlag", 1);
			// Confirming a pool exit filters on pledgeFlag 1, as the exit application does.
			queryBean.addParam("pledgeFlag", 1);
			queryBean.addParam("isOrgFlag", "Y");
			break;
		}
		
		// The same object is returned so the call can be chained or used inline.
		return  queryBean;
			
	}

	
	/** 
	 * 查询参数（预警查询）
	 * @param queryBean QueryBean
	 * @param defineInfo Map
	 */
	public static void commonParamCheck(QueryBean queryBean, Map defineInfo) {

		// Adds the warning-query filters for one warning definition. defineInfo must be non-null
		// and hold Strings under "defineValue" (days ahead) and "defineCode" (warning kind); any
		// other value type fails the casts with ClassCastException.
		Date limitDate = null;

		String defineValue = (String) defineInfo.get("defineValue");

		// The day count is read as a Double, and only its integer part is used below, e.g. "2.9"
		// gives 2 days.
		Double days = CheckUtil.getDouble(defineValue);

		// When no day count can be read the look-ahead defaults to 7 days after
		// DateUtil.getBeginDate().
		if (CheckUtil.isEmpty(days)) {
			limitDate = DateUtil.getAddDaysDate(DateUtil.getBeginDate(), 7);
		} else {
			// e.g. defineValue "15" sets the limit 15 days after DateUtil.getBeginDate(); a
			// negative value moves the limit into the past.
			limitDate = DateUtil.getAddDaysDate(DateUtil.getBeginDate(), days.intValue());
		}

		// The limit is passed as formatted text, not as a Date, under whichever end-date key the
		// warning kind uses.
		String defineDate = DateUtil.formatDate(limitDate);
		String defineCode = (String) defineInfo.get("defineCode");

		// Base filters for all warnings: received tickets, not settled, with actualFlag set. An
		// unknown or null defineCode gets only these, since equals is called on the literal.
		queryBean.addParam("ticketSign", TicketUtil.TICKETSIGN_RECEIVED);
		queryBean.addParam("settleFlag", FLAG_NO);
		queryBean.addParam("actualFlag", FLAG_YES);

		// Each warning kind puts the cutoff under its own key: endDate1 for receive, deliver and
		// depute, endRedeemDate for discount, endDate4 for pledge.
		if ("warn_receive".equals(defineCode)) {     //提示收票

			queryBean.addParam("endDate1", defineDate);
			queryBean.addParam("excludeEndorse", "Y");

		} else if ("warn_deliver".equals(defineCode)) {//提示交票

			queryBean.addParam("endDate1", defineDate);
			queryBean.addParam("ticketStatus", TicketUtil.STATUS_MANAGE);
			// The deliver warning adds ticketSign again, now as TICKETSIGN_SELF, after the base
			// filter set it to TICKETSIGN_RECEIVED, and limits to STATUS_MANAGE.
			queryBean.addParam("ticketSign", TicketUtil.TICKETSIGN_SELF);

		} else if ("warn_depute".equals(defineCode)) {//提示委托

			queryBean.addParam("endDate1", defineDate);
			queryBean.addParam("deputeFlag", "Y");

		} else if ("warn_discount".equals(defineCode)) {//提示贴现

			queryBean.addParam("endRedeemDate", defineDate);
			queryBean.addParam("discountFlag", 2);
			// Matches statuses 52 and 53, built as the text "52,53", for discounted tickets with
			// discountFlag 2 whose redemption date falls before the cutoff.
			queryBean.addParam("ticketStatuss", TicketUtil.STATUS_DISCOUNT_ARRIVE + "," + TicketUtil.STATUS_BUYBACK);

		} else if ("warn_pledge".equals(defineCode)) {//提示质押

			// The pledge warning covers pledged tickets at STATUS_PLEDGE_ARRIVE that are outside
			// the pool (poolFlag FLAG_NO), cut off by endDate4.
			queryBean.addParam("endDate4", defineDate);
			queryBean.addParam("pledgeFlag", TicketUtil.FLAG_YES);
			queryBean.addParam("poolFlag", TicketUtil.FLAG_NO);
			queryBean.addParam("ticketStatus", TicketUtil.STATUS_PLEDGE_ARRIVE);

		}

	}
	
}
