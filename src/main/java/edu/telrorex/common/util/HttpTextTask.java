/*
 * Runs one GET off the main thread and delivers the body on the main thread through onPostExecute.
 */
package edu.telrorex.common.util;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

import edu.telrorex.common.callback.Callback;

/**
 * Fetches the text at the address given to execute with a GET and hands it to resultListener. A
 * failure hands on nothing.
 */
public final class HttpTextTask extends AsyncTask<String, Void, String> {
	public Callback resultListener;

	@Override
	protected String doInBackground(String... addresses) {
		try {
			// Only the first address is used.
			HttpURLConnection connection = (HttpURLConnection) new URL(addresses[0]).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				return VFileUtils.readText(connection.getInputStream());
			} finally {
				// Disconnects on every path, including a status other than OK.
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure, such as a bad address or a network error, becomes null. onPostExecute
			// drops a null text, and it also calls nothing when resultListener is null.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String text) {
		if (text != null && resultListener != null) {
			resultListener.onCallback(this, text);
		}
	}
}
