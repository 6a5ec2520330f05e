package com.interfaces.bis.beans;

/**
 * Financing policy of an AccountPolicy, which clones it.
 */
public class FinancingPolicy implements Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		// This works because the class implements Cloneable; the copy is shallow.
		return super.clone();
	}
}
