/*
 * Shows a static support page by fetching its text from the server on a background thread through
 * GlobalController.about, merging it into a bundled HTML asset and loading the result into a
 * WebView. The AsyncTask shares state with the activity through fields: doInBackground writes
 * serverResponse and about_data, and onPostExecute reads about_data after dismissing the dialog
 * that onPreExecute showed.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.altevel.R;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportActivity extends Activity{

	private WebView webView;
	private GlobalController mGlobalController;
	private String mimeType = "text/html";
	private String encoding = "utf-8";
	private JSONArray serverResponse;
	private ProgressDialog progressDialog;
	private String about_data;
	private LoginPreferences mLoginPreferences;
	private SupportAsync mSupportAsync;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support);
		// Must run before the task starts, because the task uses mGlobalController,
		// mLoginPreferences and webView.
		inislization();
		getWebServece();
		
	}

	private void inislization() {
		webView = (WebView) findViewById(R.id.support_webview);
		mGlobalController = new GlobalController();
		mLoginPreferences = new LoginPreferences(this);
	}
	
	private void getWebServece() {
		mSupportAsync = new SupportAsync();
		mSupportAsync.execute();
	}

	private class SupportAsync extends AsyncTask<Void, Void, Void> {
		 
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is shown on the parent activity's window, so this activity runs
				// hosted inside another one.
				progressDialog = ProgressDialog.show(getParent(),
						 "", "Loading . . .", true);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				
				try{
					
					serverResponse =  mGlobalController.about(mLoginPreferences.getUserID(),"1");
					if(serverResponse!=null){
						// Each entry overwrites about_data, so the static_page_desc of the last
						// entry is the one shown. Any exception is swallowed and leaves about_data
						// as it was.
						for(int i=0 ; i<serverResponse.length(); i++){
							JSONObject data = serverResponse.getJSONObject(i).getJSONObject("data");
							about_data = data.getString("static_page_desc");
						}
					}
				}
				catch (Exception e) {
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				try {
					// The page text is inserted into the bundled HTML template
					InputStream is = getAssets().open("message.html");
					int size = is.available();
					// The buffer is sized from available() and filled by a single read call; the
					// bytes are then decoded with the platform default charset.
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();

					String html = new String(buffer);
					// Every occurrence of the placeholder is replaced, not just the first.
					html = html.replace("change_here", about_data);

					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadDataWithBaseURL(null, html, mimeType,
							encoding, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

}
