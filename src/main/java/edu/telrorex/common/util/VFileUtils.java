/*
 * Reads an asset or any stream fully into a UTF-8 string; the asset form hands its opened stream
 * to the stream form.
 */
package edu.telrorex.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's assets.
 */
public final class VFileUtils {
	/**
	 * The whole asset as UTF-8 text; a missing asset throws.
	 */
	public static String readText(Context context, String name) throws IOException {
		return readText(context.getAssets().open(name));
	}

	/**
	 * The rest of the stream as UTF-8 text; the stream is closed.
	 */
	public static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			// Reads 8 KB at a time until the end of the stream; an empty stream gives an empty
			// string.
			for (int n; (n = in.read(chunk)) != -1; ) {
				out.write(chunk, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
