/*
 * Copies the stream into memory in 4 KB chunks, always closes it, and decodes the bytes as UTF-8.
 */
package com.valvalin.ibar.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream (e.g. res/raw/provinces) as UTF-8 text.
 */
public class InputStreams {

	public static String getString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			return out.toString("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java, so this platform-default fallback only satisfies
			// the checked exception.
			return out.toString();
		}
	}
}
