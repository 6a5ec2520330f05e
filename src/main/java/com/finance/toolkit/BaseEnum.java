/*
 * Interface requiring a string key and a string value from implementers.
 */
package com.finance.toolkit;

public interface BaseEnum {

	public String getKey();

	public String getValue();
}
