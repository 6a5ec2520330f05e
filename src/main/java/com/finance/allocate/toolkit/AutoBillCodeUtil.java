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
	 * The counter lives only in this JVM, is never reset by date, and restarts at 0 on restart, so
	 * codes can repeat across restarts or instances.
	 */
	private static long code=0;
	public synchronized static String nextCode(){
		
		code=code+1;
		String timestamp = (new SimpleDateFormat("yyMMdd")).format(new Date());
		long timestamp1 = Long.parseLong(timestamp)*1000000;
		
		timestamp1=timestamp1+AutoBillCodeUtil.code;
		
		return PREFIX+timestamp1;

	}
	
}
