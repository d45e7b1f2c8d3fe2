package com.dormevio.zhiyue.android.api.io.exception;

public class NetworkUnusableException extends Exception {
	public NetworkUnusableException() {
	}

	public NetworkUnusableException(String message) {
		super(message);
	}

	public NetworkUnusableException(String message, Throwable cause) {
		super(message, cause);
	}

	public NetworkUnusableException(Throwable cause) {
		super(cause);
	}
}
