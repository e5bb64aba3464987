package com.vungle.warren.error;

/** Stand-in for Vungle's error, see com.vungle.warren.Vungle; code 9: not initialized. */
public class VungleException extends Exception {
	final int code;

	public VungleException(int code) {
		this.code = code;
	}

	public int getExceptionCode() {
		return code;
	}
}
