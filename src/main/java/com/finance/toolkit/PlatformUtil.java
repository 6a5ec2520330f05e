/*
 * Keeps two sets of company records in JedisUtil entries, each keyed by corpCode under a fixed
 * hash name: platform company rows and rows with statusCode 1 from sys_corp_info. getInstance
 * creates the singleton on its first call and then loads both tables through a JdbcUtil bean
 * obtained from ContextUtil. The two getters call getInstance first, so the caches are filled
 * before the first read. The setters and removers edit single entries directly and never touch the
 * database.
 */
package com.finance.toolkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 平台占用缓存封装
 *
 */
public class PlatformUtil {

	/**
	 * 单例
	 */
	private static PlatformUtil _instance = null;

	/**
	 * 平台单位HASH
	 */
	private static String platCorpCache = "platCorp_Cache";

	/**
	 * 单位信息HASH
	 */
	private static String corpInfoCache = "corpInfo_Cache";

	/**
	 * 单例
	 */
	private PlatformUtil() {
	}

	/**
	 * 获得实例，首次调用时初始化缓存
	 */
	public static PlatformUtil getInstance() {
		// The first call creates the instance and loads both caches through initConfig; later
		// calls skip loading. Database rows added afterwards reach the caches only through
		// setPlatCorp or setCorpInfo, or by calling the public initConfig again.
		if (_instance == null) {
			_instance = new PlatformUtil();
			initConfig();
		}
		return _instance;
	}

	/**
	 * 
	 * @comment 输入初始化信息，初始化系统
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void initConfig() {
		try {
			// 加载依赖
			JdbcUtil jdbcUtil = (JdbcUtil) ContextUtil.getBean("jdbcUtil");
			// 1.平台单位信息
			List<Map> platCorpList = jdbcUtil.select("select corpCode,corpName,platDesc,rightDesc from plat_corp_info where statusCode <> 0 or statusCode is null ");
			if (platCorpList != null) {
				for (Map platCorp : platCorpList) {
					String corpCode = EntityUtil.getStringValue(platCorp, "corpCode");
					// Each row map is stored under its corpCode within the platCorpCache hash
					// name.
					JedisUtil.set(platCorpCache, corpCode, platCorp);
				}
			}
			// 2.有效法人单位
			List<Map> corpInfoList = jdbcUtil.select("select corpCode,corpName from sys_corp_info where statusCode=1");
			if (corpInfoList != null) {
				for (Map corpInfo : corpInfoList) {
					String corpCode = EntityUtil.getStringValue(corpInfo, "corpCode");
					JedisUtil.set(corpInfoCache, corpCode, corpInfo);
				}
			}
		} catch (Exception e) {
			// A failure stops loading midway, and entries already stored stay. getInstance will
			// not retry, because _instance was assigned before initConfig ran.
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * 
	 * <b>Dec:</b> = 通过CORPCODE获得单位平台信息
	 * 
	 * @param corpCode
	 * @return Map
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map getPlatCorp(String corpCode) {
		// Ensures the initial load has run before the first read. A code not in the cache returns
		// null without a database lookup.
		getInstance();
		Map<String, String> platCorp = (Map) JedisUtil.get(platCorpCache, corpCode);
		if (platCorp != null) {
			return platCorp;
		}
		return null;
	}

	/**
	 * 
	 * <b>Dec:</b> = 依据单位编码获得单位信息
	 * 
	 * @param corpCode
	 * @return Map
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map getCorpInfo(String corpCode) {
		getInstance();
		Map<String, String> corpInfo = (Map) JedisUtil.get(corpInfoCache, corpCode);
		if (corpInfo != null) {
			return corpInfo;
		}
		return null;
	}

	/**
	 * 
	 * <b>Dec:</b> = 设置单位信息
	 * 
	 * @param corpCode
	 * @param corpName
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setCorpInfo(String corpCode, String corpName) {
		// Reads, changes and stores the whole map back. An existing entry keeps its other keys and
		// only corpName changes; a missing one is created with corpCode and corpName only. This
		// method does not call getInstance, so it can run before the initial load.
		Map<String, String> corpInfo = (Map) JedisUtil.get(corpInfoCache, corpCode);
		if (corpInfo == null) {
			corpInfo = new HashMap<>();
			corpInfo.put("corpCode", corpCode);
			corpInfo.put("corpName", corpName);
			JedisUtil.set(corpInfoCache, corpCode, corpInfo);
		} else {
			corpInfo.put("corpName", corpName);
			JedisUtil.set(corpInfoCache, corpCode, corpInfo);
		}
	}

	/**
	 * 
	 * <b>Dec:</b> = 删除单位信息
	 * 
	 * @param corpCode
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void removeCorpInfo(String corpCode) {
		Map<String, String> corpInfo = (Map) JedisUtil.get(corpInfoCache, corpCode);
		// Deletes only when an entry is found.
		if (corpInfo != null) {
			JedisUtil.del(corpInfoCache, corpCode);
		}
	}

	/**
	 * 
	 * <b>Dec:</b> = 设置单位的平台信息
	 * 
	 * @param corpCode
	 * @param corpName
	 * @param platDesc
	 * @param rightDesc
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setPlatCorp(String corpCode, String corpName, String platDesc, String rightDesc) {
		// Same pattern as setCorpInfo. An existing entry keeps corpCode and any other keys while
		// corpName, platDesc and rightDesc are replaced; a new entry gets all four keys.
		Map<String, String> platCorp = (Map) JedisUtil.get(platCorpCache, corpCode);
		if (platCorp == null) {
			platCorp = new HashMap<>();
			platCorp.put("corpCode", corpCode);
			platCorp.put("corpName", corpName);
			platCorp.put("platDesc", platDesc);
			platCorp.put("rightDesc", rightDesc);
			JedisUtil.set(platCorpCache, corpCode, platCorp);
		} else {
			platCorp.put("corpName", corpName);
			platCorp.put("platDesc", platDesc);
			platCorp.put("rightDesc", rightDesc);
			JedisUtil.set(platCorpCache, corpCode, platCorp);
		}
	}

	/**
	 * 
	 * <b>Dec:</b> = 删除平台单位缓存
	 * 
	 * @param corpCode
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void removePlatCorp(String corpCode) {
		Map<String, String> platCorp = (Map) JedisUtil.get(platCorpCache, corpCode);
		// Like removeCorpInfo, deletes only a cached entry and leaves the database tables
		// untouched.
		if (platCorp != null) {
			JedisUtil.del(platCorpCache, corpCode);
		}
	}

}
