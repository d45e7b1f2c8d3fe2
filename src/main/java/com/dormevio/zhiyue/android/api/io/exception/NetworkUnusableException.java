/*
 * Checked error for a network that cannot be used or an I/O failure while talking to the server.
 */
package com.dormevio.zhiyue.android.api.io.exception;

public class NetworkUnusableException extends Exception {
	public NetworkUnusableException(String message) {
		super(message);
	}

	public NetworkUnusableException(String message, Throwable cause) {
		super(message, cause);
	}
}
