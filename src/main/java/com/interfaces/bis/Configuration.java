/*
 * Serves runtime settings to the bank interface code. Bank ID, trade name and bill code are
 * per-thread values held in ThreadLocals, so each must be set on the same thread before it is
 * read, or the getter returns null. The bank ID also drives getBiClassName, which resolves it
 * through TransferUtil to a class name. Most other getters return fixed values, and
 * getBiConfigPath always resolves the same fixed channel code.
 */
package com.interfaces.bis;

import com.finance.toolkit.ConfigUtil;
import com.interfaces.bis.cgnbbank.CGNBBANK;
import com.interfaces.entity.CanalInfo;
import com.interfaces.toolkit.TransferUtil;

/**
 * 配置信息管理类。
 * 
 * 
 */
public class Configuration
{
    /**
     * Each thread sees only the values it set; nothing here clears them, so a reused thread keeps
     * its previous values until they are set again.
     */
    private static ThreadLocal<String> canalCodeLocal = new ThreadLocal<String>();
    private static ThreadLocal<String> tradeNameLocal = new ThreadLocal<String>();
    private static ThreadLocal<String> billCodeLocal = new ThreadLocal<String>();

    /**
     * 得到当前线程的银行编号。
     * 
     * @return 银行编号。
     */
    public static String getBankID()
    {
        return canalCodeLocal.get();
    }
    
    public static void setBankID(String bankId)
    {
        canalCodeLocal.set(bankId);
    }
    
    /**
     * 得到交易的描述。
     * 
     * @return 交易描述。
     */
    public static String getTradeName()
    {
        return tradeNameLocal.get();
    }

    /**
     * @param tradeName
     *            要设置的交易描述。
     */
    public static void setTradeName(String tradeName)
    {
        tradeNameLocal.set(tradeName);
    }

    
    /**
     * 得到单据号。
     * 
     * @return 单据号。
     */
    public static String getBillCode()
    {
        return billCodeLocal.get();
    }

    /**
     * @param billCode
     *            要设置的单据号。
     */
    public static void setBillCode(String billCode)
    {
        billCodeLocal.set(billCode);
    }
    
    
    /**
     * 得到类路径的全称。
     * 
     * @return 类全名，未找到渠道信息时返回null。
     */
    public static String getBiClassName()
    {
        String canalCode = canalCodeLocal.get();
        // The lookup key is the bank ID set by setBankID on this thread.
        CanalInfo canalInfo = TransferUtil.getCanalInfo(canalCode);
        if (canalInfo != null)
        {
            return canalInfo.getClassName();
        }

        return null;
    }

    /**
     * 得到配置文件的绝对路径。
     * 
     * @return 配置文件路径，未找到渠道信息时返回null。
     */
    public static String getBiConfigPath()
    {
        // The fixed code is used here instead of the thread's bank ID, so every thread gets the
        // same path.
        CanalInfo canalInfo = TransferUtil.getCanalInfo("9102");
        if (canalInfo != null)
        {
            // For a config name "abc" this yields the config directory followed by
            // /bank/abc.properties.
            return ConfigUtil.getConfigPath() + "/bank/" + canalInfo.getConfigName()
                    + ".properties";
        }
        return null;
    }

    public static boolean isDebug()
    {
        return false;
    }

    public static String getLogPath() {
    	return TransferUtil.getLogPath();
    }

    public static void setLogOnStateSucceed()
    {
    }

    public static void setLogOnStateFailure()
    {
    }

    /**
     * 是否需要记录验证状态，当前固定返回false。
     * 
     * @return false。
     */
    public static boolean isLogOnState() {
        return false;
    }

    /**
     * Fixed at 3; no setting changes it.
     */
    public static int getHisBalQuerymaxDays()
    {
        return 3;
    }

    public static boolean isEnableDebug()
    {
    	// Reads a static field, so the flag is shared by all threads, unlike the ThreadLocal
    	// values above.
    	return CGNBBANK.bankBakDebug;
    }

    public static boolean isBatchBalance()
    {
        return false;
    }
    
    public static boolean isParallelFlag()
    {
    	return false;
    }
    
    public static boolean isHistoryBalance()
    {
        return false;
    }

    public static int getTradeSleep()
    {
        return 1000;
    }
}
