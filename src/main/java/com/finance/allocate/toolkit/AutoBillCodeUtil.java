package com.finance.allocate.toolkit;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Codes are "F" plus yyMMdd times 1,000,000 plus a counter, e.g. the 7th call on 240315 gives
 * F240315000007.
 */
public class AutoBillCodeUtil {
	public final static String PREFIX = "F";
	/**
	 * The counter lives only in this JVM and is never reset by date; each call goes on from at least
	 * the count the caller gives (the codes already issued today plus one, as the other bill-code
	 * generators count them), so a restart does not issue the day's codes again.
	 */
	private static long code=0;
	public synchronized static String nextCode(int count){
		
		code=Math.max(code+1, count);
		String timestamp = (new SimpleDateFormat("yyMMdd")).format(new Date());
		long timestamp1 = Long.parseLong(timestamp)*1000000;
		
		timestamp1=timestamp1+AutoBillCodeUtil.code;
		
		return PREFIX+timestamp1;

	}
	
}
