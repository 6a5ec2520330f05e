/*
 * Holds shared constants only, with no behavior and no state. These include XML paths, class name
 * suffixes, time intervals, status and type codes, policy codes, and the string keys used to put
 * values into and read them from maps. Many code families reuse the same small strings, such as
 * "0", "1" and "3", so a value only means something within its own family.
 */
package com.interfaces.bis;

/**
 * 常量类定义。
 * 
 * 
 */
public class Constants
{
    /**
     * This path and the next end with "/", so a child element name can be appended directly, e.g.
     * "/bis/bi/" plus "x" gives "/bis/bi/x". The four paths below have no trailing slash.
     */
    public final static String DBCONFIG_XPATH = "/bis/database/";
    public final static String BANKINTERFACE_XPATH = "/bis/bi/";
    public final static String CONFIG_SCHEDULE_XPATH = "/bis/tasks/schedule";
    public final static String DEBUG_XPATH = "/bis/debug";
    public final static String RUN_POLICE_XPATH = "/bis/runpolicy";
    public final static String MONITOR_XPATH = "/bis/monitor";

    /**
     * These are bare suffixes with no separator; joining a prefix "X" with "Packer" gives
     * "XPacker".
     */
    public final static String CLASS_SUFFIX_PACKER = "Packer";
    public final static String CLASS_SUFFIX_PARSER = "Parser";
    public final static String CLASS_SUFFIX_EXCHANGEDATA = "DataExchanger";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000. It is computed in int arithmetic and then widened to long,
     * and it stays below the int maximum, so nothing overflows.
     */
    public final static long MILLISENCOND_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * 5 * 60 * 1000 = 300,000 milliseconds.
     */
    public final static long RE_SEND_TRANSFER = 5 * 60 * 1000;

    /**
     * 银行返回错误信息最大的长度。
     */
    public final static int RETURN_MSG_LENGTH = 140;

    /**
     * 数据库连接信息表，通过查询此表，获得对应银行及数据库key信息。
     */
    public final static String CODE_KEY = "Code";
    /**
     * Used as a map key next to CODE_KEY, "Code", for a paired code and message entry.
     */
    public final static String MESSAGE_KEY = "Message";
    public final static String SERIALS_KEY = "DtlSerial";
    /**
     * 每一笔细单详细信息的流水号与付款单对应于一个几位的整数。此只取流水号的前面位数的值。此值与流水号的生成规则有关。
     */
    public final static int DETAIL_SERIAL_ID_LENGTH = 32;

    /**
     * 交易状态。
     */
    // 交易成功。
    public final static String TRANSFER_STATUS_SUCCEED = "0";
    // 等待发送。
    public final static String TRANSFER_STATUS_WAIT_SEND = "1";
    // 发送失败。
    public final static String TRANSFER_STATUS_FAILURE_AFTER_SEND = "2";
    // 正在处理。
    public final static String TRANSFER_STATUS_PREPARE = "3";
    // 付款单不存在。
    public final static String TRANSFER_STATUS_NOT_EXISTS = "5";
    // 数据不全或错误。
    public final static String TRANSFER_STATUS_LACK_DATA = "6";
    // 余额不足。
    public final static String TRANSFER_STATUS_INSUFFICIENT_BALANCE = "8";
    // 发送前失败。
    public static final String TRANSFER_STATUS_FAILURE_BEFORE_SEND = "9";
    // 未知的返回状态。
    public final static String TRANSFER_STATUS_UNKOWN = "U";

    // 标志为一次处理。
    public final static double TRANSFER_STATUS_FIRST_PROCESS = 0d;
    // 未能进行有效处理。
    public final static double TRANSFER_STATUS_NO_APPROPRIATE = 3d;
    // 需要重新进行缓存处理。
    public final static double TRANSFER_STATUS_RE_APPROPRIATE = 2d;
    // 需要进行有效处理
    public final static double TRANSFER_STATUS_RE_PROCESS = 1d;

    /**
     * 调拨登记的交易类型！
     */
    /** 小额度冲实还虚。 */
    public final static int TRANSFER_TYPE_TRANSFER = 1;
    /** 大额度调拨。 */
    public final static int TRANSFER_TYPE_MAN_GATHER = 2;
    /** 调拨至子账户。 */
    public final static int TRANSFER_TYPE_APPROPRIATE = 3;
    /** 从子账户归集到父账户。 */
    public final static int TRANSFER_TYPE_GATHER = 4;
    /** 自动调拨。 */
    public final static int TRANSFER_TYPE_APPROPRIATE_AUTO = 5;
    /** 由子账户归集到二级父账户。 */
    public final static int TRANSFER_TYPE_GATHER_PRIVATE = 7;
    /**
     * Has no comment of its own. It sits between the private gather type 7 and the payroll type 9,
     * and its query counterpart is 58.
     */
    public final static int TRANSFER_TYPE_GATHER_CORP = 8;
    /** 对员工工资进行汇总处理。 */
    public final static int TRANSFER_TYPE_PAY_PRIVATE = 9;
    /** 特殊账户的存储标记 */
    public final static String SPDB_ACC_TYPE = "spdb_acc_type";
    
    /**
     * 集团化归集策略。
     */
    /** 集团化按时间归集。 */
    public final static String POLICY_TIME = "0";
    /** 集团化按周归集。 */
    public final static String POLICY_WEEK = "2";
    /** 集团化按月归集。 */
    public final static String POLICY_MONTH = "3";
    /** 集团化实时归集。 */
    public final static String POLICY_REAL_TIME = "1";
    /** 按分析任务直接执行。 */
    public final static String POLICY_GATHER_CONSTANT = "9";
    /** 对所有子账户信息进行归集 */
    public final static String POLICY_GATHER_ALL = "8";
    /** 归整归集 */
    public final static String POLICY_GATHER_INTEGER = "6";
    /** 留存额度归集 **/
    public final static String POLICY_GATHER_HOLD = "1";
    /** 非集团化二级用户专用。调入。 **/
    public final static String POLICY_APPROPRIATE_SUPPLY = "7";
    /** 调出。 **/
    public final static String POLICY_APPROPRIATE_CONSTANT = "3";
    /** 小于最低备付金时调拨。 **/
    public final static String POLICY_APPROPRIATE_MARGIN = "4";
    /** 大于等于最高备付金时补拨调入。 **/
    public final static String POLICY_MAX_MIN_APPROPRIATE = "5";
    //归集策略为调拨至子账户,
    public final static String POLICY_GATHER_TO_APPROPRIATE = "0";
    //归集策略为留存归集额度分比
    public final static String POLICY_PERCENT_GATHER = "b";
    //归集账户为留存分比
    public final static String POLICY_PERCENT_APPROPRIVATE = "2";
    //调拨助理按账户只能进行留存调出
    public final static String POKICY_APPROPRIATE_LACK_OF_BALANCE = "a";
    
    /**
     * 调拨登记的交易类型！
     */
    public final static int TRANSFER_TYPE_QUERY_TRANSFER = 51;
    /**
     * Each query code from 51 to 59 is the matching transaction type above plus 50, e.g. GATHER 4
     * maps to 54 and APPROPRIATE 3 maps to 53, even though 53 is declared after 54.
     */
    public final static int TRANSFER_TYPE_QUERY_MAN_GATHER = 52;
    public final static int TRANSFER_TYPE_QUERY_GATHER = 54;
    public final static int TRANSFER_TYPE_QUERY_APPROPRIATE = 53;
    public final static int TRANSFER_TYPE_QUERY_APPROPRIATE_AUTO = 55;
    public final static int TRANSFER_TYPE_QUERY_GROUP_PAY_BANK = 56;
    public final static int TRANSFER_TYPE_QUERY_GATHER_PRIVATE = 57;
    public final static int TRANSFER_TYPE_QUERY_GATHER_CORP = 58;
    public final static int TRANSFER_TYPE_QUERY_PAY_PRIVATE = 59;
    /**
     * From 60 on, codes come in pairs: an action code followed by its query code at one higher,
     * 60/61, 62/63 and 64/65.
     */
    public final static int TRANSFER_TYPE_PROXYDEDCUT = 60;
    public final static int TRANSFER_TYPE_QUERY_PROXYDEDCUT = 61;
    public final static int TRANSFER_TYPE_FIN_EXC = 62;
    public final static int TRANSFER_TYPE_QUERY_FIN_EXC = 63;
    public final static int TRANSFER_TYPE_FIN_CONTRACT = 64;
    public final static int TRANSFER_TYPE_QUERY_CONTRACT = 65;
    
    /**
     * 集团化处理人员凭证方式。集团凭证。
     */
    public final static String VOUCHER_TYPE_GROUP = "1";
    /**
     * 员工。
     */
    public final static String VOUCHER_TYPE_PRIVATE = "04";

    /**
     * 交易状态。
     */
    public final static String TRADE_SUCCEED = "0";
    /**
     * These trade statuses reuse "0", "1", "3" and "9" from the transfer status codes with their
     * own meanings, so a status string must be read within its own family.
     */
    public final static String TRADE_WAIT = "1";
    public final static String TRADE_PART_SUCCEED = "2";
    public final static String TRADE_PREPARE = "3";
    public final static String TRADE_LOGON_FAILURE = "4";
    public final static String TRADE_FAILURE = "9";

    /**
     * 借贷标记。
     */
    public final static String DEBIT = "0";
    /**
     * Stored as strings, not numbers, so a comparison must use equals with "0" or "1".
     */
    public final static String CREDIT = "1";

    /**
     * 加急、普通标志。
     */
    public final static String TRANSFER_URGENCY = "1";
    /**
     * "1" marks an urgent transfer and "0" a normal one, as strings.
     */
    public final static String TRANSFER_COMMON = "0";

    /**
     * 同行标志。
     */
    public final static String SAME_BANK = "0";
    /**
     * 非同行标志。
     */
    public final static String DIF_BANK = "1";

    /**
     * 同城标志。
     */
    public final static String SAME_AREA = "0";
    /**
     * 非同城标志。
     */
    public final static String DIF_AREA = "1";

    /**
     * debug标志！
     */
    public final static String DEBUG = "true";

    /**
     * 操作单位代码。
     */
    public final static String CCBVSS_ORG_CODE_KEY = "ccbOrgCode";

    /**
     * 付款交易方式。
     */
    public final static String CCBVSS_TRANSFER_MODE_KEY = "ccbTransferMode";

    /**
     * 
     * 直连锁附属。
     */
    public final static String SDB_TRANSFER_MODE_KEY = "sdbTransferMode";
    /**
     * 中行银行编码。
     */
    public final static String BOCB2E_BANK_CODE_KEY = "bocBankCode";
    /**
     * This key is "commbBankCode", while COMMB_BANK_CODE further down is the different string
     * "commb_bank_code". An entry stored under one is not found under the other.
     */
    public final static String SCB_BANK_CODE_KEY = "scbBankCode";
    public final static String COMMB_BANK_CODE_KEY = "commbBankCode";

    /**
     * 中行客户编号
     */
    public final static String BOCB2E_CLIENT_ID_KEY = "bocClientID";

    /**
     * 中行经办人法人编号
     */
    public final static String BOCB2E_DEALER_CODE_KEY = "bocDealerCode";

    /**
     * 中行账户备注
     */
    public final static String ACCOUNT_RMK_KEY = "accountRemark";

    
    /**
     * 工商银行对私扩展内容，员工编号、合同号。
     */
    public final static String ICBC_PRIVATE_PAYEE_NO = "icbcPayNo";
    /**
     * Paired with ICBC_PRIVATE_PAYEE_NO as the keys for the ICBC private payment extension values.
     */
    public final static String ICBC_PRIVATE_CONTRACT_NO = "icbcContractNo";
    
    /**
     * 此标志位已知在工商银行出现，此标志位值为1时，生成的付款单加上异地冲还虚的标识。
     */
    public final static String ICBC_REIMBURSE_YES = "1";
    /**
     * The key whose value is compared with ICBC_REIMBURSE_YES, "1".
     */
    public final static String ICBC_REIMBURSE_KEY = "reimburse";

    /**
     * 详细信息是否要进行匹配。
     */    
    public final static String BANK_DTL_MATCHING = "true";
    
    /**
     * 数据库字段保留字段
     */
    public final static String DB_REVERSE1 = "reverse1";
    /**
     * Ten key names, reverse1 to reverse10. A prefix test such as startsWith("reverse1") would
     * also match "reverse10".
     */
    public final static String DB_REVERSE2 = "reverse2";
    public final static String DB_REVERSE3 = "reverse3";
    public final static String DB_REVERSE4 = "reverse4";
    public final static String DB_REVERSE5 = "reverse5";
    public final static String DB_REVERSE6 = "reverse6";
    public final static String DB_REVERSE7 = "reverse7";
    public final static String DB_REVERSE8 = "reverse8";
    public final static String DB_REVERSE9 = "reverse9";
    public final static String DB_REVERSE10 = "reverse10";

    /**
     * 按天归集。
     */
    public final static int POLICY_BY_DAY = 4;
    /**
     * 按周归集。
     */
    public final static int POLICY_BY_WEEK = 8;
    /**
     * 按月归集。
     */
    public final static int POLICY_BY_MONTH = 16;

    /**
     * 集团化相关的策略标志位。
     */
    /**
     * 按金额归集。
     */
    public final static String POLICY_MODE_HOLD_AMOUNT = "1";
    /**
     * 建行对私按比例归集。
     */
    public final static String POLICY_MODE_DRAW_AMOUNT = "2";
    /**
     * 公司在两行账户，归集子账户余额的基础上扣留公司余额。
     */
    public final static String POLICY_MODE_HOLD_BASE_AMOUNT = "8";

    /**
     * 实体类中归集策略对应标志。
     */
    /**
     * 发生多少MDTransfer,按时间归集，余额归并。
     */
    public final static int POLICY_TYPE_GATHER_TIME = 1;
    /**
     * 实时归集。按照实时归集的规则。按单位计算。
     */
    public final static int POLICY_TYPE_GATHER_REAL_TIME = 2;
    /**
     * 集团化按时间归集，策略为按天。按照发生的交易L_TRANSACTION，扣留一定的余额,归并处理。
     */
    public final static int POLICY_TYPE_GATHER_APPROPRIATE = 5;
    /**
     * 集团化按时间补充。按照发生的交易L_TRANSACTION补充一定的余额。
     */
    public final static int POLICY_TYPE_SUPPLY_APPROPRIATE = 4;
    /**
     * 对于连接银行中的交易，首先通过连接银行的交易，生成支付单。通过此支付单自动归集相应的款项到银行。
     */
    public final static int POLICY_TYPE_CONTANT_APPROPRIATE = 3;

    /**
     * 集团化自动归并，按照固定时间归并。
     */
    public final static int POLICY_TYPE_INTEGER_GATHER = 6;

    /**
     * 如果分批处理产生了异常，则不进行归集，处理逻辑走到记账处理分处。 1小时。
     */
    public final static int RE_GATHER_INTERVAL = 1 * 60 * 60 * 1000;

    /**
     * 指令集代码。
     */
    /**
     * 查询实时余额。此查询只在对方银行快速得到结果。例如建行的查询。
     */
    public final static String INSTRUCTION_QUERY_CUR_BAL = "900010";
    /**
     * 查询实时交易细单。此查询只在对方银行快速得到结果。例如建行的查询。
     */
    public final static String INSTRUCTION_QUERY_CUR_DTL = "900020";
    /**
     * 查询历史交易细单。此查询，不能够实时显示。因需要calcder的控制。
     */
    public final static String INSTRUCTION_QUERY_HIS_DTL = "900030";
    /**
     * 查询历史余额及回单。此查询只在对方银行快速得到结果。例如易拨。
     */
    public final static String INSTRUCTION_QUERY_HIS_BAL = "900040";
    /**
     * 导入对账单。
     */
    public final static String INSTRUCTION_IMPORT_CHECK_BILL = "900050";
    /**
     * 历史细单查询补单。
     */
    public final static String INSTRUCTION_COMPLETE_HIS_DTL = "900060";
    /**
     * 查询交单表。
     */
    public final static String INSTRUCTION_CCB_JS_BILL = "900070";

    /**
     * 建行对公银企通，实质相当于虚拟网银。
     */
    public final static String CCB_VSS = "9008";
    
    /**
     * 工行公用接口。
     */
    public final static String ICBC_COMMON = "9040";
    
    /**
     * 对公BI通BOCB2E_1,涉及所有对公账户的业务功能。
     */
    public final static String BOC_B2E = "9021";
    
    /**
     * 中行对公BI程序，只针对有交易所的子账户进行金融交易扩展处理，实际还是老的程序用不上，只是为了好区分。
     */
    public final static String BOC_B2E_1 = "9022";
    
    /**
     * 交通银行。
     */
    public final static String COMMB = "9005";
    
    /**
     * 招商银行。
     */
    public final static String CMB = "9004";
    
    /**
     * 深圳发展银行相关标志开始。
     */
    public final static String SDB = "9006";
	
	/**
	 * 华夏银行相关标志
	 */
	public final static String HXB = "9007";

    /**
     * 任务是否正在运行中。
     */
    public final static String SCHEDULE_IS_RUNING = "true";

    /**
     * 是否在生成的定时器调度中。
     */
    public final static String SCHEDULE_IS_TIMER = "true";

    /**
     * 验证监控开启标志。
     */
    public final static String LOG_ON_NEED = "true";

    /**
     * 验证监控时间间隔（毫秒）。
     */
    public final static int LOG_ON_INTERVAL = 60000;
    
    /**
     * 凭证更新状态。
     */
    public final static String VOUCHER_ORG_STATUS_KEY = "OriginalStatus";
    /**
     * Together with VOUCHER_ORG_STATUS_KEY, these form the three keys for a voucher status update:
     * old status, new status and message.
     */
    public final static String VOUCHER_NEW_STATUS_KEY = "NewStatus";
    public final static String VOUCHER_UPDATE_MESSAGE_KEY = "UpdateMessage";
    
    /**
     * 在记录日志时在HashTable内，用来表示，交易原来的状态。
     */
    public final static String TRANS_INFO_KEY = "TransInfo";
    /**
     * 通过文件名进行标识时的分隔符。
     */
    public final static String FILE_NAME_TEMPLETE_SEPRATOR = "~";
    
    /**
     * 生成数据文件名时,表示数据为发送数据。
     */
    public final static String LOG_DATA_SEND = "datasend";
    /**
     * 日志类型，发放记录。生成日志在log/pay/ 子目录下
     */
    public final static String LOG_PAY = "pay";
    
    /**
     * 异常数据生成路径的标志位。
     */
    public final static String EXCEPTION_DATA_TYPE_PAY = "pay";
    /**
     * The value "pay" for the pay type is the same string as LOG_PAY.
     */
    public final static String EXCEPTION_DATA_TYPE_GATHER = "gather";
    
    /**
     * 标识符为1时，托管银行交易。
     */
    public final static double PRIVATE_TRANS = 1d;
    
    /**
     * 付文所有的字段的集合，无法都定义
     */
    public final static String ORGAN_CODE_KEY = "OrganCode";
    /**
     * Map keys for fields of the outgoing payment data; the keys are case-sensitive, e.g. "cdSign"
     * and "orderDtl".
     */
    public final static String ENTER_CODE_KEY = "EnterCode";
    public final static String ERP_ORGAN_CODE_KEY = "ErpOrganCode";
    public final static String CD_SIGN_KEY = "cdSign";
    public final static String ORDER_DTL_KEY = "orderDtl";
    
    /**
     *中行执行查单的参数
     */
    public final static String BOC_0022_INSID = "insid";
    /**
     * Parameter names for the BOC query, all in lower case.
     */
    public final static String BOC_0022_IBKNUM = "ibknum";
    public final static String BOC_0022_TRFSTA = "trfsta";
    public final static String BOC_0022_ADDR = "addr";
    
    
    /**
     * Each of these two keys is paired with a flag value below; both flags are "1".
     */
    public final static String ALL_SUCCEED_KEY = "allSucceed";
    public final static String ALL_PROCESSED_KEY = "allProcessed";
    
    public final static String ALL_SUCCEED = "1";
    public final static String ALL_PROCESSED = "1";
    
    /**
     * Declared as Object, not String, so it can't be passed where a String is required without a
     * cast, though equals against a String still compares the text.
     */
    public final static Object COMMB_BANK_CODE = "commb_bank_code";
    
    /**
     * Two separate keys whose values are their own names in upper case.
     */
    public final static String COMMB_PRIVATE_CODE = "COMMB_PRIVATE_CODE";
    public final static String COMMB_PRIVATE_CROP_CODE = "COMMB_PRIVATE_CROP_CODE";
    
    /**
     * The flag value "1" is what the appropriate-flag entry holds when it is set.
     */
    public final static String GATHER_VOUCHER_KEY = "voucherNo";
    public final static String GATHER_AMT_KEY = "gatherAmt";
    public final static String GATHER_APPR_KEY = "appropriateFlag";
    public final static String GATHER_APPR_FLAG_KEY = "1";
    
    /**
     * Keys for payroll data: summary voucher, card flag and pay month.
     */
    public final static String PAY_OFF_SUM_SERIAL = "SumVoucher";
    public final static String PAY_OFF_CARD_FLAG = "CardFlag";
    public final static String PAY_OFF_MONTH = "PayMonth";
    
    /**
     * The name "logon" labels a logon thread or task.
     */
    public final static String THREAD_LOGON = "logon";
    
    /**
     * "1" stored under the TransOrQuery key marks a query rather than a transaction.
     */
    public final static String TRANS_OR_QUERY_QUERY = "1";
    public final static String TRANS_OR_QUERY_KEY = "TransOrQuery";
    
    /**
     * Typed as Object like COMMB_BANK_CODE, so a cast is needed wherever a String is expected.
     */
    public final static Object SDB_NET_CODE_KEY = "sdbNetCode";
    
    /**
     * Keys for employee name, ID and ID card in CCB private data.
     */
    public final static String CCB_PRIVATE_NAME_KEY = "EmployeeName";
    public final static String CCB_PRIVATE_ID_KEY = "EmployeeID";
    public final static String CCB_PRIVATE_IDCARD_KEY = "EmployeeIDCard";
    
    /**
     * Keys for the send count and the active gather type.
     */
    public final static String SEND_TIMES = "SendTimes";
    public final static String ACTIVE_GATHER_TYPE = "activeGatherType";
    
    /**
     * Also typed as Object; its text "GatherTrimAmt" differs from GATHER_AMT_KEY, "gatherAmt".
     */
    public final static Object GATHER_TRIM_AMT_KEY = "GatherTrimAmt";
}
