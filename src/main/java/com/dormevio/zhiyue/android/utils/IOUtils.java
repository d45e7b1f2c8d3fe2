/*
 * Stream helpers: copy moves every byte through an 8 KB buffer, and toString reads a whole stream
 * into memory before decoding it.
 */
package com.dormevio.zhiyue.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
	public static String toString(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString(charset);
	}

	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long total = 0;
		// The loop stops at read's -1 and never closes either stream. total counts the bytes
		// written, e.g. 10000 bytes take two passes of 8192 and 1808.
		for (int n; (n = in.read(buffer)) != -1; total += n) {
			out.write(buffer, 0, n);
		}
		return total;
	}
}
