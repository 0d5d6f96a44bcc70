/*
 * Shows a static page whose title comes from the launching intent and whose body text comes from
 * the server. onCreate reads the extras, binds the views and starts AboutAsync. AboutAsync fetches
 * the page through GlobalController.about on a background thread. It then places the text into the
 * bundled HTML template and loads the result into the WebView. The back layout simply finishes the
 * activity.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutActivity extends Activity {
	private TextView txt_about_privacy;
	private ProgressDialog progressDialog;
	private AboutAsync mAboutAsync;
	private GlobalController mGlobalController;
	private LoginPreferences mLoginPreferences;
	private JSONArray serverResponse;
	private String about_data ;
	private  WebView webView;
	private String mimeType = "text/html";
	private String encoding = "utf-8";
	private LinearLayout ll_back;
	/**
	 * Sent to the server as the page id; onCreate overwrites it and header with the "id" and
	 * "header" extras.
	 */
	private String id = "2" ;
	private String header = "About Us";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		try {
			Intent intent = getIntent();
			id = intent.getStringExtra("id");
			header = intent.getStringExtra("header");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initialization must run before getWebServece, because the task reads mGlobalController
		// and mLoginPreferences in the background and writes into webView afterwards.
		initialization();
		getWebServece();
		setOnClickListener();
	}

	private void initialization() {
		txt_about_privacy = (TextView) findViewById(R.id.txt_about_privacy);
		webView = (WebView) findViewById(R.id.about_webview);
		ll_back = (LinearLayout) findViewById(R.id.ll_back_about_privacy);
		mGlobalController = new GlobalController();
		mLoginPreferences = new LoginPreferences(this);
		txt_about_privacy.setText(header);
		
	}
	private void getWebServece() {
		mAboutAsync =new AboutAsync();
		mAboutAsync.execute();
	}
	private void setOnClickListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	private class AboutAsync extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is attached to the parent activity's window, not this one.
			progressDialog = ProgressDialog.show(AboutActivity.this.getParent(),"","Loading . . .",true);
		}
				@Override
				protected Void doInBackground(Void... params) {
					try {
						serverResponse = mGlobalController.about(mLoginPreferences.getUserID(), id);
						if(serverResponse != null){
							// When the array has several entries, each pass overwrites about_data,
							// so the last entry's static_page_desc is the one shown.
							for(int i=0; i<serverResponse.length(); i++) {
								JSONObject data = serverResponse.getJSONObject(i).getJSONObject("data");
								about_data =data.getString("static_page_desc");

							}
						}
						
					} catch (Exception e) {
					}
					
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					
					try {
						// Fill the page description into the bundled HTML template
						InputStream is = getAssets().open("message.html");
				        // The asset's available() size sizes the buffer, so the template is read
				        // in a single read call.
				        int size = is.available();
				        byte[] buffer = new byte[size];				        
				        is.read(buffer);
				        is.close();
				        // Decoded with the platform default charset.
				        String html = new String(buffer);
				        // Every literal "change_here" in the template is replaced by the fetched
				        // description.
				        html = html.replace("change_here", about_data);
				        webView.getSettings().setJavaScriptEnabled(true);
				        webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
	}
}
