package com.finance.weixin.toolkit;

import java.util.HashMap;

/**
 * One JSON object of the WeChat API (as Gson reads it: numbers are Double) with typed getters.
 */
public class DataRow extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public void set(String name, Object value) {
		put(name, value);
	}

	/** The value as text; null when absent. */
	public String getString(String name) {
		Object value = get(name);
		// Gson reads every number as Double, so 1234567 would print as "1234567.0"; whole values
		// are printed as long text.
		if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
			return String.valueOf(((Double) value).longValue());
		}
		return value == null ? null : String.valueOf(value);
	}

	/** The value as a number; 0 when absent. */
	public double getDouble(String name) {
		Object value = get(name);
		if (value == null) {
			return 0;
		}
		// A text value is parsed; non-numeric text throws NumberFormatException.
		return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
	}

	/** The value as a whole number; 0 when absent. */
	public int getInt(String name) {
		// The cast truncates toward zero (2.9 gives 2, -2.9 gives -2) and clamps beyond int range.
		return (int) getDouble(name);
	}
}
