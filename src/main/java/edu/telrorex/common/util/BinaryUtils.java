/*
 * Opens a named asset and decodes it into a bitmap in a single pass.
 */
package edu.telrorex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads binary assets.
 */
public final class BinaryUtils {
	/**
	 * The picture in the named asset; a missing asset throws, unreadable data gives null.
	 */
	public static Bitmap loadBitmap(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		// The finally closes the stream whether decoding returns a picture, returns null or
		// throws.
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
