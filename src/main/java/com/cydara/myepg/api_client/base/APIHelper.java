/*
 * Callers set the URL with setURL and then call execute. execute starts an AsyncTask that reads
 * the whole response into memory and decodes it as UTF-8. onPostExecute then passes that text, or
 * null after any exception, to the callback.
 */
package com.cydara.myepg.api_client.base;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * GETs a URL off the UI thread and hands the body, as a String, to the callback on the UI thread.
 * A failed request gives null.
 */
public abstract class APIHelper {

	public interface APICallback {
		void onCallback(Object result);
	}

	private String url;

	public void setURL(String url) {
		this.url = url;
	}

	public void execute(final APICallback callback) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected Object doInBackground(String... args) {
				try {
					URLConnection con = new URL(args[0]).openConnection();
					con.setConnectTimeout(6000);
					InputStream is = con.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buff = new byte[8192];
					int len;
					while ((len = is.read(buff)) != -1) {
						body.write(buff, 0, len);
					}
					is.close();
					// Decoding once, after every byte has arrived, keeps multi-byte characters
					// intact when they are split across two 8192-byte reads.
					return body.toString("utf-8");
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				callback.onCallback(result);
			}
		}.execute(url);
	}
}
