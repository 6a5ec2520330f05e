/*
 * Formats a date as yyyy-MM-dd HH:mm:ss in the default time zone, with a new formatter each call.
 */
package com.finance.common.task.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/** The date as yyyy-MM-dd HH:mm:ss. */
	public static String dateToLongStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
