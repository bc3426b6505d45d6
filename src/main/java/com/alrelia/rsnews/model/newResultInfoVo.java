package com.alrelia.rsnews.model;

/**
 * Result code and message of a CometD push.
 */
public class newResultInfoVo {
	/**
	 * Kept as a string, not a number.
	 */
	private String code;
	private String message;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
