/*
 * Offers one method that never returns: every call throws an IOException whose message names the
 * asset asked for.
 */
package edu.telrorex.common.util;

import android.content.Context;

import java.io.IOException;

/**
 * STAND-IN: the encrypted exam assets are not decoded in this build. This class decodes nothing
 * and always refuses; ExamLoader then reads the plain JSON asset, and no encrypted asset ships.
 */
public final class EncryptedAssetReader {
	public static String decryptAsset(Context context, String name) throws IOException {
		throw new IOException("Encrypted asset not supported: " + name);
	}
}
