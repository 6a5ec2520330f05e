/*
 * Holds this bank's connection settings as static fields and routes each supported query to its
 * own trade object. InitializeStaticVariables must run before any trade, because the packer,
 * parser and data exchanger in this package read these fields directly to build headers, open the
 * socket and find templates. Each query method creates a fresh trade object with the inherited log
 * name and passes the caller's bean to its execute method. The bean receives the results, and the
 * method returns the trade result.
 */
package com.interfaces.bis.cgnbbank;

import com.finance.account.entity.CorporateAcc;
import com.finance.account.entity.NoticeDepositInfo;
import com.finance.cgnb.entity.CustDetailBean;
import com.interfaces.bis.BISException;
import com.interfaces.bis.Configuration;
import com.interfaces.bis.Logging;
import com.interfaces.bis.PropertiesProcessor;
import com.interfaces.bis.base.BankInterfaceBase;
import com.interfaces.bis.beans.AccountBalance;
import com.interfaces.bis.beans.AccountBill;
import com.interfaces.bis.beans.ProxyProtocolList;
import com.interfaces.bis.beans.SpecialSignInfo;
import com.interfaces.bis.beans.TradeResult;

public class CGNBBANK extends BankInterfaceBase {
    /**
     * 模板路径
     */
    public static String TEMPLETPATH = "";
    /**
     * 银行接口日志对象
     */
    private static Logging log;
    //cgnb 参数
    public static String ip = "";//服务器地址
    /**
     * DataExchanger parses this with Integer.parseInt. A non-numeric value passes the emptiness
     * check below and fails only at the first exchange.
     */
    public static String port = "";//端口
    public static String channel = "";//渠道
    /**
     * Used as the sending system code in the packet header and as the system code in core and node
     * messages. Its length, plus that of the receiving code, fixes where the parser finds the
     * trade code in the 64-character header.
     */
    public static String sys = "";//系统号
    public static String org = "";//机构号
    /**
     * Padded or cut to 8 characters for the header's initiator field, and sent unchanged as the
     * teller number inside the message.
     */
    public static String user = "";//操作员
    /**
     * Receiving system code in the header for every trade code except new_pay and
     * new_payresultqry, which use diffSys.
     */
    public static String coreSys = "";//核心系统编号
    public static String diffSys = "";//差异化系统
    public static String ssoip = "";//单点登陆服务器地址
    public static String ssoport = "";//单点登陆服务端口
    public static String ukeyip = "";//UKEY服务器地址
    public static String ukeyport = "";//UKEY端口
    public static String loginTo = "";//登陆sso服务的上级web地址
    public static String platformAllow = "";//1：对接平台 0：不对接平台
    /**
     * Set to true only when the property reads "0". A missing property defaults to "1" and leaves
     * it false.
     */
    public static boolean bankBakDebug = false; //银行备份调试模式


    public CGNBBANK() throws Exception {
        super();
    }

    /**
     * 初始化静态变量
     *
     * @throws Exception
     */
    public static void InitializeStaticVariables() throws Exception {
        // Reads every setting first and validates afterwards, so a failed check still leaves
        // earlier fields assigned. Each required field that is null or only whitespace raises a
        // BISException naming that field. templetPath and bankBakDebug are optional.
        PropertiesProcessor propFile = new PropertiesProcessor(Configuration.getBiConfigPath());

        //判断打开的文件是否为空
        if (propFile == null) {
            throw new BISException("无法找到配置文件");
        }
        if (propFile == null) {
            throw new BISException("无法找到配置文件");
        }


        TEMPLETPATH = propFile.getPropertiesValue("templetPath");
        if (TEMPLETPATH == null || TEMPLETPATH.length() == 0) {
            // Fallback used when templetPath is missing or empty.
            TEMPLETPATH = ".\\templet\\cgnb\\";
        }

        ip = propFile.getPropertiesValue("ip");
        port = propFile.getPropertiesValue("port");
        channel = propFile.getPropertiesValue("channel");
        sys = propFile.getPropertiesValue("sys");
        org = propFile.getPropertiesValue("org");
        user = propFile.getPropertiesValue("user");
        coreSys = propFile.getPropertiesValue("coreSys");
        diffSys = propFile.getPropertiesValue("diffSys");
        ssoip = propFile.getPropertiesValue("ssoip");
        ssoport = propFile.getPropertiesValue("ssoport");
        ukeyip = propFile.getPropertiesValue("ukeyip");
        ukeyport = propFile.getPropertiesValue("ukeyport");
        loginTo = propFile.getPropertiesValue("loginTo");
        platformAllow = propFile.getPropertiesValue("platformAllow");
        if("0".equals(propFile.getPropertiesValue("bankBakDebug","1"))){
            bankBakDebug=true;
        }
        // Created before validation, so getLog returns a log for the configured bank ID even when
        // a later check throws.
        log = new Logging(Configuration.getBankID());

        if (ip == null || ip.trim().length() == 0) {
            throw new BISException("配置文件中的ip连接地址为空。");
        }
        if (port == null || port.trim().length() == 0) {
            throw new BISException("配置文件中端口port为空。");
        }
        if (channel == null || channel.trim().length() == 0) {
            throw new BISException("配置文件中的channel为空。");
        }
        if (sys == null || sys.trim().length() == 0) {
            throw new BISException("配置文件中的sys为空。");
        }
        if (org == null || org.trim().length() == 0) {
            throw new BISException("配置文件中的org为空。");
        }
        if (user == null || user.trim().length() == 0) {
            throw new BISException("配置文件中的user为空。");
        }
        if (coreSys == null || coreSys.trim().length() == 0) {
            throw new BISException("配置文件中的coreSys为空。");
        }
        if (diffSys == null || diffSys.trim().length() == 0) {
            throw new BISException("配置文件中的diffSys为空。");
        }
        if (ssoip == null || ssoip.trim().length() == 0) {
            throw new BISException("配置文件中的ssoip连接地址为空。");
        }
        if (ssoport == null || ssoport.trim().length() == 0) {
            throw new BISException("配置文件中端口ssoport为空。");
        }
        if (ukeyip == null || ukeyip.trim().length() == 0) {
            throw new BISException("配置文件中的ukeyip连接地址为空。");
        }
        if (ukeyport == null || ukeyport.trim().length() == 0) {
            throw new BISException("配置文件中端口ukeyport为空。");
        }
        if (loginTo == null || loginTo.trim().length() == 0) {
            throw new BISException("配置文件中端口loginTo为空。");
        }
        if (platformAllow == null || platformAllow.trim().length() == 0) {
            throw new BISException("配置文件中端口platformAllow为空。");
        }

    }

    /**
     * 获取银行接口日志对象
     *
     * @return 银行接口日志对象
     */
    public static Logging getLog() {
        // Returns null until InitializeStaticVariables has run.
        return log;
    }

    /**
     * 账户余额信息查询
     *
     * @param balance 账户余额信息，查询结果返回到此bean中
     * @return
     */
    @Override
    public TradeResult queryCurrentBalance(AccountBalance balance) {
        // A new trade object is built per call, so no state carries over between queries; results
        // are written into the passed bean.
        return new QueryCurBal(logName).execute(balance);
    }

    @Override
    public TradeResult queryCurrentDetail(AccountBill balance) {
        return new QueryDtl(logName).execute(balance);
    }

    @Override
    public TradeResult querySpecialSign(SpecialSignInfo ssi) {
        return new QuerySpecialSign(logName).execute(ssi);
    }

    @Override
    public TradeResult queryProxyProtocolList(ProxyProtocolList ssi) {
        return new QueryProxyProtocolList(logName).execute(ssi);
    }

    @Override
    public TradeResult queryOpenCorpAcc(CorporateAcc acc) {
        return new OpenCorporateAcc(logName).execute(acc);
    }

    @Override
    public TradeResult queryNoticeDeposit(NoticeDepositInfo info){
		return new NoticeDeposit(logName).execute(info);
	}
    
    @Override
    public TradeResult queryNoticeDepositOut(NoticeDepositInfo info){
		return new NoticeDepositOut(logName).execute(info);
	}
    
    @Override
    public TradeResult queryCustDetail(CustDetailBean info) {
        return new QueryCustDetail(logName).execute(info);
    }

}
