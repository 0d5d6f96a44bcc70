/*
 * Fills one screen from the intent that started it. The title and content go straight into text
 * views. The image path is appended to Util.url and loaded into the image view by Universal Image
 * Loader. The back row only finishes the activity.
 */
package com.altevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows one admin notification: the "title" and "content" extras and the picture at "img_url", a
 * path under Util.url. Started from the Notifications list and from a push notification's tap.
 */
public class NotificationDisplay extends Activity {

	private TextView txtView_title, txtView_content;
	private ImageView iView_notification;
	private LinearLayout ll_back;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification_display);

		txtView_title = (TextView) findViewById(R.id.notification_display_txtView_title);
		txtView_content = (TextView) findViewById(R.id.notification_display_txtView);
		iView_notification = (ImageView) findViewById(R.id.notification_display_iView);
		ll_back = (LinearLayout) findViewById(R.id.notification_display_ll_back);
		Util.RobotoText(this, txtView_title, Typeface.NORMAL);
		Util.RobotoText(this, txtView_content, Typeface.NORMAL);

		Intent intent = getIntent();
		// A missing extra gives null, and setText(null) leaves the view empty.
		txtView_title.setText(intent.getStringExtra("title"));
		txtView_content.setText(intent.getStringExtra("content"));
		// The loader must be given a configuration before displayImage is called on the next line.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// Without an img_url extra, the address ends in the text "null", because Java string
		// concatenation writes null that way.
		imageLoader.displayImage(Util.url + intent.getStringExtra("img_url"), iView_notification);

		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
