/*
 * The constructor does all the work. It shows the optional dialog, then starts a PostTask that
 * builds a URL-encoded form from params, POSTs it and reads the body as UTF-8. In onPostExecute
 * the task dismisses the dialog before calling the listener. Because onPostExecute runs later on
 * the main thread, a caller on that thread can assign iStringAPIListener right after construction.
 */
package com.altevel.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.altevel.interface1.IStringAPIListener;

/**
 * Posts form fields to a URL in the background and hands the reply body, or null on failure, to
 * iStringAPIListener on the main thread together with the request code.
 */
public class StringRequestCommonAPI {

	/**
	 * Left null, the reply is dropped without notice.
	 */
	public IStringAPIListener iStringAPIListener;
	private ProgressDialog progressDialog;

	public StringRequestCommonAPI(Context context, String progressMessage, boolean showProgress,
			Map<String, String> params, String url, int reqCode) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "", progressMessage, true);
		}
		new PostTask(params, url, reqCode).execute();
	}

	private class PostTask extends AsyncTask<Void, Void, String> {
		private final Map<String, String> params;
		private final String url;
		private final int reqCode;

		PostTask(Map<String, String> params, String url, int reqCode) {
			this.params = params;
			this.url = url;
			this.reqCode = reqCode;
		}

		@Override
		protected String doInBackground(Void... voids) {
			HttpURLConnection connection = null;
			try {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> field : params.entrySet()) {
					// Puts '&' before every field but the first; for example {a=1, b=x y} can
					// become a=1&b=x+y, since URLEncoder turns spaces into '+'.
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
				}
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
				// Any status other than 200, even another 2xx, gives null, the same as a thrown
				// failure.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
				in.close();
				return body.toString("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				// A bad URL, a network error or a read error all end here as null.
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				// The dialog is null when showProgress was false; an error from dismissing is only
				// logged, so the listener is still called.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (iStringAPIListener != null) {
				// reqCode lets one listener tell the replies of several requests apart.
				iStringAPIListener.iStringAPIListener(response, reqCode);
			}
		}
	}
}
