/*
 * Resolves bank numbers to DepositInfo through a read-through cache. JedisUtil is checked under
 * the global_deposit_info group first; on a miss the record is loaded through the commonDao bean,
 * its CityInfo is attached, and it is cached. getCityFlag compares city codes and getBankFlag
 * compares bank types, returning 0 for equal and 1 otherwise. Null or unknown numbers raise a
 * BusinessException.
 */
package com.finance.toolkit;

import com.finance.common.dao.CommonDao;
import com.finance.common.entity.CityInfo;
import com.finance.exception.BusinessException;
import com.finance.system.entity.DepositInfo;

/**
 * 联行号工具类
 */
public class BankNumberUtil {

	/**
	 * 获得某个联行号的详细信息
	 * @param depositCode 联行号
	 */
	public static DepositInfo getDepositInfo(String depositCode) {
		DepositInfo depositInfo = (DepositInfo) JedisUtil.get("global_deposit_info", depositCode);
		if (depositInfo == null) {
			// When the commonDao bean is not available, the method returns null without caching
			// anything.
			CommonDao commonDao = (CommonDao) ContextUtil.getBean("commonDao");
			if (commonDao != null) {
				depositInfo = commonDao.getEntity(DepositInfo.class, depositCode);
				// Only records that are found get cached, so an unknown number goes to the
				// database on every call.
				if(depositInfo !=null){
					String cityCode=depositInfo.getCityCode();
					CityInfo cityInfo =commonDao.getEntity(CityInfo.class, cityCode);
					// getCityFlag later reads the city code from this attached object.
					depositInfo.setCityInfo(cityInfo);
					JedisUtil.set("global_deposit_info", depositCode, depositInfo);
				}
			}
		}
		return depositInfo;
	}

	/**
	 * 获得联行号是否同城
	 * @param bankNo 联行号
	 * @param otherBankNo 对方联行号
	 * @return 0:同城,1:异地
	 */
	public static int getCityFlag(String bankNo, String otherBankNo) {
		if(bankNo!=null && otherBankNo!=null){
			DepositInfo currDepositInfo = BankNumberUtil.getDepositInfo(bankNo);
			if (currDepositInfo == null) {
				throw new BusinessException("联行号" + bankNo + "未维护！");
			}
			DepositInfo otherDepositInfo = BankNumberUtil.getDepositInfo(otherBankNo);
			if (otherDepositInfo == null) {
				throw new BusinessException("联行号" + otherBankNo + "未维护！");
			}
			// Both numbers must resolve before this comparison; for example, two branches whose
			// CityInfo codes match give 0.
			return currDepositInfo.getCityInfo().getCityCode().equals(otherDepositInfo.getCityInfo().getCityCode()) ? 0 : 1;
		}else{
			throw new BusinessException("联行号不能为空！");
		}
	}

	/**
	 * 获得联行号是否同行
	 * @param bankNo 联行号
	 * @param otherBankNo 对方联行号
	 * @return 0:同行,1:跨行
	 */
	public static int getBankFlag(String bankNo, String otherBankNo) {
		String currentBankType = getBankType(bankNo);
		String otherBankType = getBankType(otherBankNo);
		// Both lookups throw for null or unknown numbers, so reaching this line means both types
		// were fetched.
		return currentBankType.equals(otherBankType) ? 0 : 1;
	}

	/**
	 * 根据联行号获取银行行别
	 * @param bankNo 联行号
	 */
	public static String getBankType(String bankNo) {
		if(bankNo !=null){
			DepositInfo currDepositInfo = BankNumberUtil.getDepositInfo(bankNo);
			if(currDepositInfo !=null){
				return currDepositInfo.getBankType();
			}else{
				throw new BusinessException("联行号" + bankNo + "未维护！");
			}
		}else{
			throw new BusinessException("联行号不能为空！");
		}
	}
}
