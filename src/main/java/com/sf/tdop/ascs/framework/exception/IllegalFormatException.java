/*
 * Checked exception for input that breaks an expected format; IllegalProtocolFormatException
 * extends it, so callers can catch both through this type.
 */
package com.sf.tdop.ascs.framework.exception;

/**
 * 非法格式异常
 */
public class IllegalFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public IllegalFormatException() {
		super();
	}

	public IllegalFormatException(String message) {
		super(message);
	}

	public IllegalFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalFormatException(Throwable cause) {
		super(cause);
	}

}
