/*
 * The property is read on every call, so setting it at run time moves later requests to another
 * server; the default comes from ZhiyueModel's constructor.
 */
package com.dormevio.zhiyue.android.api.io.net;

/**
 * The content server's address: the system property "zhiyue.server" when set, else the
 * address the model was made with (R.string.server_url).
 */
public class ZhiyueUrl {
	public static final String SERVER_PROPERTY = "zhiyue.server";
	/**
	 * Volatile so a default set on one thread is seen by request threads.
	 */
	private static volatile String defaultServer;

	public static void setDefaultServer(String server) {
		defaultServer = server;
	}

	public static String server() {
		return System.getProperty(SERVER_PROPERTY, defaultServer);
	}

	public static String genAppColumnUrl(String appClipId) {
		// The clip id is appended as given, without URL encoding.
		return server() + "/app/column?clip=" + appClipId;
	}
}
