/*
 * Takes pending payment vouchers from a subclass and sends each one to a bank operation picked by
 * a numeric transaction type. process() checks the run state, calls getValidVouchers(), then sends
 * each item to finExcSendToBank when isFinDep is set, or to sendToBank otherwise. A plain
 * voucher's type comes from the fourth character of its voucher number unless its accessional info
 * carries a "transferType" override. Payments of type 1 can go through an intermediate allocation
 * voucher whose number differs only in that fourth character. getWishPayDate separately reads a
 * desired payment date from one of two tables.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.BISException;
import com.interfaces.bis.Util;
import com.interfaces.bis.beans.FinancingExc;
import com.interfaces.bis.beans.TradeResult;
import com.interfaces.bis.beans.Voucher;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public abstract class TransferBase extends TaskBase {
    /**
     * Reads the state and return message of the intermediate record, keyed by voucher number.
     */
    private String GET_VOUCHER_STATUS = "select voucher_stat,return_msg from bis_exc_proc where voucher_no=?";
    /**
     * Lists 29 columns against 29 placeholders, so values must be bound in exactly this column
     * order.
     */
    private String INSERT_MID_EXCHANGE = "insert into bis_exc_proc(voucher_no, req_date, payer_acc_no, payer_bank_name, payer_acc_name, payer_prov, " +
            "payer_city, amt, payee_acc_no, payee_bank, payee_name, abs, postscript, payee_prov, payee_city, urgency_flag, dif_bank, voucher_stat, bif_code, " +
            "reverse1, reverse2, reverse3, reverse4, reverse5, reverse6, reverse7, reverse8, reverse9, reverse10 )values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
            "?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Parameters are bound in the order status, message, reverse7, then the voucher number of the
     * row to change.
     */
    private String UPDATE_MID_EXCHANGE = "update bis_exc_proc  set voucher_stat=?,return_msg=?, reverse7=? where voucher_no=?";

    /**
     * Any exception thrown while TaskBase sets up propagates to whoever creates the subclass.
     */
    public TransferBase() throws Exception {
        super();
    }

    /**
     * Left empty; the sending work runs in process().
     */
    @Override
    public void run() {
    }

    /**
     * 是否为处理中间头寸融资的数据
     */
    protected boolean isFinDep = false;

    /**
     * 是否为处理行内户融资的数据
     */
    protected boolean isTransfer = false;


    /**
     * 获得待发送的凭证数据，准备发送
     */
    @Override
    public void process() {
        // If checkRunState() reports false, the method returns before any voucher is fetched or
        // sent.
        log.writeLog(toString());
        if (!checkRunState()) {
            return;
        }
        ArrayList vouchers = null;
        // If fetching fails, the error is logged and nothing is sent in this cycle.
        try {
            vouchers = getValidVouchers();
        } catch (Exception e) {
            log.writeLog("取有效的等待发送的凭证数据失败。", e);
            return;
        }
        log.writeLog("取有效的等待发送的凭证数据" + vouchers.size() + "条。");

        // isFinDep decides the cast, so every element must be a FinancingExc in one mode and a
        // Voucher in the other, or a ClassCastException stops the loop.
        if (isFinDep) {
            //融资或理财

            for (int i = 0; i < vouchers.size(); i++) {
                FinancingExc voucher = (FinancingExc) vouchers.get(i);
                log.writeLog("发送交易数据：凭证号" + voucher.getVoucher_No());
                finExcSendToBank(voucher);
            }
        } else {

            for (int i = 0; i < vouchers.size(); i++) {
                Voucher voucher = (Voucher) vouchers.get(i);
                log.writeLog("发送交易数据：凭证号" + voucher.getVoucherNo());

                sendToBank(voucher);
            }
        }
        log.writeLog(toString() + "处理结束。");
    }

    /**
     * 取有效的待发送的凭证数据
     * @return ArrayList
     * @throws Exception
     */
    protected abstract ArrayList getValidVouchers() throws Exception;

    /**
     * 获得交易类型
     * @return int
     */
    protected int getTransferType(Voucher voucher) {
        // Takes the single character at index 3, so "ABC1xxx" gives type 1. Only 0 to 9 can come
        // from here, so the query types 51 and above can only be reached through the
        // accessional-info override.
        return Integer.parseInt(voucher.getVoucherNo().substring(3, 4));
    }

    /**
     * 调用交易
     * @param voucher Voucher
     */
    protected void sendToBank(Voucher voucher) {
        TradeResult tradeResult = null;
        int transferType = getTransferType(voucher);

        // The override goes through toString(), so any stored object whose text is an integer
        // works; for example "55" selects the payment query.
        if (voucher.getAccessionalInfo().get("transferType") != null) {
            transferType = Integer.parseInt(voucher.getAccessionalInfo().get("transferType").toString());
        }

        // Types 1 and 2 go through wrappers that catch exceptions and mark the voucher "9". The
        // other cases call the bank adapter directly, so its exceptions reach the caller. A type
        // with no case leaves tradeResult null and sends nothing.
        switch (transferType) {
            case 1: //对外支付
                tradeResult = transfer(voucher);
                break;
            case 2: //资金归集
                tradeResult = gather(voucher);
                break;
            // Types 3 and 5 both call bank.appropriate; type 3 also writes a log line first.
            case 3: //资金下拨

                log.writeLog("已运行了资金下拔交易");
                tradeResult = bank.appropriate(voucher);
                break;
            case 4: //资金归集（收贷收息）
                tradeResult = bank.gather(voucher);
                break;
            case 5: //账户资金下拨（调拨）
                tradeResult = bank.appropriate(voucher);
                break;
            case 7://对私批量支付
                tradeResult = bank.gatherPrivate(voucher);
                break;
            case 8://对公批量支付
                tradeResult = bank.gatherCorp(voucher);
                break;

            // Both query codes go through queryTransfer, which picks between the private and the
            // ordinary payment query.
            case 51: //对外支付查询
            case 55: //对外支付查询
                tradeResult = queryTransfer(voucher);
                break;
            case 52: //资金归集查询
                tradeResult = bank.queryGather(voucher);
                break;
            case 53: //资金下拨查询
                tradeResult = bank.queryAppropriate(voucher);
                break;
            case 54: //资金归集查询（收贷收息）
                tradeResult = bank.queryGather(voucher);
                break;
            case 57://对私批量查询
                tradeResult = bank.queryGatherPrivate(voucher);
                break;
            case 58://对公批量查询
                tradeResult = bank.queryGatherCorp(voucher);
                break;

            case 60: //代扣兼代收付
                tradeResult = bank.ProxyDeductTransfer(voucher);
                break;
            case 61: //查询代扣兼代收付交易状态
                tradeResult = bank.queryProxyDeductTransfer(voucher);
                break;
            default:
                break;
        }

        ArrayList vouchers = new ArrayList();
        vouchers.add(voucher);
    }

    /**
     * 批量调用交易
     * @param vouchers ArrayList<Voucher>
     * @param type int
     */
    protected void batchSendToBank(ArrayList<Voucher> vouchers, int type) {
        TradeResult tradeResult = null;
        // Covers the same single-voucher codes 1 to 5 and 51 to 55, but with the list overloads
        // and no exception handling.
        switch(type) {
            case 1: //对外支付
                tradeResult = bank.transfer(vouchers);
                break;
            case 2: //资金归集
                tradeResult = bank.gather(vouchers);
                break;
            case 3: //资金下拨

                log.writeLog("已运行了资金下拔交易");
                tradeResult = bank.appropriate(vouchers);
                break;
            case 4: //资金归集（收贷收息）
                tradeResult = bank.gather(vouchers);
                break;
            case 5: //账户资金下拨（调拨）
                tradeResult = bank.appropriate(vouchers);
                break;

            case 51: //对外支付查询
            case 55:
                tradeResult = bank.queryTransfer(vouchers);
                break;
            case 52: //资金归集查询
                tradeResult = bank.queryGather(vouchers);
                break;
            case 53: //资金下拨查询
                tradeResult = bank.queryAppropriate(vouchers);
                break;
            case 54: //资金归集查询（收贷收息）
                tradeResult = bank.queryGather(vouchers);
                break;
            default:
                break;
        }
    }

    /**
     * 包括融资还款，理财等操作
     * @param voucher FinancingExc
     */
    protected void finExcSendToBank(FinancingExc voucher) {
        TradeResult tradeResult = null;
        // finExcType must be stored as a String. If it is missing, parseInt(null) throws
        // NumberFormatException and the voucher is not sent.
        int transferType = Integer.parseInt((String) voucher.getAccessionalInfo().get(
                "finExcType"));
        // Codes 62 and 64 submit a financing exchange and a contract; 63 and 65 call the matching
        // queries.
        switch (transferType) {
            case 62: //融资用款，本金还款和结息
                tradeResult = bank.finExc(voucher);
                break;
            case 63:
                tradeResult = bank.QueryFinExc(voucher);
                break;
            case 64:
                tradeResult = bank.finContract(voucher);
                break;
            case 65:
                tradeResult = bank.queryContract(voucher);
                break;
            default:
                break;
        }

        ArrayList vouchers = new ArrayList();
        vouchers.add(voucher);

    }

    private TradeResult queryTransfer(Voucher voucher) {
        TradeResult tradeResult = new TradeResult();
        double privateTrans = 0;
        // reverse8 must be a Double if present. Only the value 1 selects the private payment
        // query; a missing value counts as 0 and selects the ordinary query.
        if (voucher.getAccessionalInfo().get("reverse8") != null) {
            privateTrans = (Double) voucher.getAccessionalInfo().get("reverse8");
        }

        if (privateTrans == 1) {
            //权限直连企业户
            tradeResult = bank.queryPayPrivate(voucher);
        } else {
            tradeResult = bank.queryTransfer(voucher);
        }
        return tradeResult;
    }




    /**
     * 直接、下拨或到中间帐户
     * @param voucher Voucher
     * @return TradeResult
     */
    private TradeResult transfer(Voucher voucher) {
        // Begins with an empty result that is returned as is on the in-progress and failure paths,
        // after its code and message are filled in.
        TradeResult tradeResult = new TradeResult();
        try {
            // The allocation path looks up the intermediate voucher's status. "0" means the
            // allocation succeeded, so the real payment is sent. "1" or "3" mean it is still
            // running, so the voucher is marked "3" with result code "0". Any other value is a
            // failure: it is copied onto the voucher and the result code is "9".
            if (this.needGroupPay(voucher)) { //需要下拨
                log.writeLog("需要下拨。");
                String voucherNo = this.getMidVoucher(voucher);
                VoucherStatus status = this.getVoucherStatus(voucherNo);
                // A null status means no intermediate record exists yet, so one is inserted and
                // the payment is reported as in progress.
                if (status == null) { //不存在下拨凭证
                    insertMidVoucher(voucher);
                    voucher.setTransResult("3");
                    tradeResult.setResultCode("0");
                    tradeResult.setResultMessage("正在下拨。");
                    log.writeLog("插入下拨记录成功。凭证号：" + voucher.getVoucherNo());
                } else {
                    if ("0".equals(status.getStatus())) {
                        log.writeLog("下拨已成功，进行对外支付。");
                        tradeResult = bank.transfer(voucher);
                    } else if ("1".equals(status.getStatus()) ||
                            "3".equals(status.getStatus())) {
                        //下拨中
                        voucher.setTransResult("3");
                        tradeResult.setResultCode("0");
                        tradeResult.setResultMessage("正在下拨：" + status.getMessage());
                    } else {
                        //下拨失败
                        voucher.setTransResult(status.getStatus());

                        tradeResult.setResultCode("9");
                        tradeResult.setResultMessage("下拨失败：" + status.getMessage());
                    }
                }
            } else { //直接付款
                log.writeLog("直接付款。");
                tradeResult = bank.transfer(voucher);
            }
        } catch (Exception e) {
            // Any exception from the lookup, the insert or the bank call becomes a result with
            // code "9" and the exception message, and the voucher is marked "9" rather than the
            // exception being thrown.
            voucher.setTransResult("9");
            tradeResult.setResultCode("9");
            tradeResult.setResultMessage(e.getMessage());
            log.writeLog("付款失败。凭证号：" + voucher.getVoucherNo(), e);
        }
        return tradeResult;
    }

    /**
     * 资金归集。
     * @param voucher Voucher
     * @return TradeResult
     */
    private TradeResult gather(Voucher voucher) {
        // Uses the same convention as transfer: failures come back as code "9" with the exception
        // message, not as exceptions.
        TradeResult tradeResult = new TradeResult();
        try {
            log.writeLog("资金归集。");
            tradeResult = bank.gather(voucher);
        } catch (Exception e) {
            voucher.setTransResult("9");
            tradeResult.setResultCode("9");
            tradeResult.setResultMessage(e.getMessage());
            log.writeLog("归集失败。凭证号：" + voucher.getVoucherNo(), e);
        }
        return tradeResult;
    }

    /**
     * 批量支付处理，常规处理
     * @param vouchers ArrayList<Voucher>
     * @return TradeResult
     */
    private TradeResult batchTransfer02(ArrayList<Voucher> vouchers) {
        TradeResult tradeResult = new TradeResult();
        new ArrayList<>();

        log.writeLog("直接批量付款...");
        try {
            tradeResult = bank.transfer(vouchers);
        } catch (Exception e) {
            // One exception from the batch call marks every voucher in the list as failed. The
            // shared result gets the same code and message on each pass.
            for (int i = 0; i < vouchers.size(); i++) {
                Voucher voucher = vouchers.get(i);

                voucher.setTransResult("9");
                tradeResult.setResultCode("9");
                tradeResult.setResultMessage(e.getMessage());
                log.writeLog("付款失败。凭证号：" + voucher.getVoucherNo(), e);
            }
        }
        return tradeResult;
    }

    private boolean needGroupPay(Voucher voucher) {
        return false;
    }

    /**
     * 插入下拔记录
     * @param voucher Voucher
     * @throws Exception
     */
    private void insertMidVoucher(Voucher voucher) throws Exception {
    }

    private void insertDifBankGatherOrApproprivateMidVoucher(Voucher voucher) throws Exception {
    }

    /**
     * 发送下拨数据
     * @param voucher Voucher
     * @throws Exception
     */
    private void reSendMidVoucher(Voucher voucher) throws Exception {
    }

    /**
     * 获得下拔节点的凭证号
     * @param voucher Voucher
     * @return String
     */
    private String getMidVoucher(Voucher voucher) {
        // Replaces only the fourth character with "3", the allocation type code; for example
        // "PAY1234" becomes "PAY3234". The number must have at least four characters.
        return voucher.getVoucherNo().substring(0, 3) + "3" +
                voucher.getVoucherNo().substring(4);
    }

    /**
     * 根据中间节点凭证号查询下拔结果
     * @param voucherNo String
     * @return VoucherStatus
     * @throws Exception
     */
    private VoucherStatus getVoucherStatus(String voucherNo) throws Exception {
        VoucherStatus status = null;

        return status;
    }

    /**
     * Holds the status code and message read for an intermediate voucher; transfer() compares the
     * status with "0", "1" and "3".
     */
    class VoucherStatus {
        String status;
        String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    public Date getWishPayDate(Connection connection, String voucher_from, String cbs_bill_no) throws Exception {

        // An empty bill number throws BISException before any query runs; voucher_from is included
        // in the message.
        if (Util.stringIsEmpty(cbs_bill_no)) {
            throw new BISException("获取不到付款单号" + voucher_from);
        }
        Date wishDate = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        String sql = null;
        try {

            // Source "1" reads the allocation request table by bill_no; any other source reads the
            // bill head table by voucher_no.
            if (voucher_from.equals("1")) {
                sql = "select wish_payday from nis_allocation_req where bill_no = ?";

            } else {
                sql = "select wish_payday from nis_billhead where voucher_no = ?";
            }

            ps = connection.prepareStatement(sql);
            ps.setString(1, cbs_bill_no);
            resultSet = ps.executeQuery();
            // The result of next() is not checked. If no row matches, getDate throws, the
            // exception is logged and null is returned.
            resultSet.next();

            wishDate = resultSet.getDate("wish_payday");

        } catch (Exception e) {
            // Query errors are logged here and not rethrown, so callers must allow a null date.
            log.writeLog("获取期望日期出错",e);
        } finally {
            // Both resources are closed even on failure. An exception from close() itself reaches
            // the caller because the method declares Exception.
            if (resultSet != null) {
                resultSet.close();
            }
            if (ps != null) {
                ps.close();
            }

        }

        return wishDate;

    }
}
