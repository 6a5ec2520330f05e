package com.interfaces.bis;

/**
 * Counterpart of Decrypt, present only so that Decrypt compiles. Decrypt reveals the product's own
 * hidden strings; this build does not decode them, so getDesString refuses every input.
 */
public class Encrypt {

	public String getDesString(String text) {
		// Every call throws, so no caller can obtain a decoded string.
		throw new UnsupportedOperationException("不提供解密");
	}
}
