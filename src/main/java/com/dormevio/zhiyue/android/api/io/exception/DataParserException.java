/*
 * Checked error for content or answers that cannot give the expected data.
 */
package com.dormevio.zhiyue.android.api.io.exception;

public class DataParserException extends Exception {
	public DataParserException(String message) {
		super(message);
	}

	public DataParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
