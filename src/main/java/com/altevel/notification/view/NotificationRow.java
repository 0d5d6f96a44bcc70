/*
 * Builds one notification list row from the notification_row layout and binds a NotificationData
 * to it. The image URL is chosen by type and loaded asynchronously through the Universal Image
 * Loader singleton, and three text views are set from the data. Each row's constructor calls init
 * on the shared loader and builds its own display options. A static listener shared by all rows
 * records which image URIs have finished loading, so its extra 500 ms fade runs only the first
 * time each URI completes in the process.
 */
package com.altevel.notification.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.Util;
import com.altevel.global.GlobalData;
import com.altevel.notification.modal.NotificationData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NotificationRow extends LinearLayout {

	private Context mcContext;
	private TextView notification_title,notification_chapter_updation,notification_chapter_no;
	private NotificationData mNotificationData;
	private GlobalData mGlobalData;

	private DisplayImageOptions options;
	/**
	 * Each row has its own listener instance, but the listener's displayedImages list is static,
	 * so the first-display record is shared by all rows.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader;
	private int like_percentage;
	private ImageView notification_image;
	
	public NotificationRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getInstance returns the process-wide loader, and init is called on it every time a row
		// is constructed.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Options: the ic_empty drawable for an empty URI, ic_launcher when loading fails, and the
		// view cleared before each load. Images are cached on disk, scaled exactly, decoded as
		// RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_launcher).resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();

		mcContext = context;
		// These default full-size params are replaced by the adapter's list params right after
		// construction.
		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Inflating with attachToRoot true makes the layout's views children of this row, so the
		// findViewById lookups that follow can find them.
		LayoutInflater.from(context).inflate(R.layout.notification_row, this,
				true);
		// This must come after inflation; before it, the lookups would return null.
		intilializeValues();
	}

	private void intilializeValues() {

		notification_title = (TextView) findViewById(R.id.notification_title);
		notification_chapter_updation = (TextView) findViewById(R.id.notification_chapter_updtion);
		notification_chapter_no= (TextView) findViewById(R.id.notification_chapter_no);
		
		mGlobalData = GlobalData.getInstance();
		notification_image = (ImageView) findViewById(R.id.notification_image);
	}

	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData) {
		try {
			mNotificationData = (NotificationData) rawData;

			// A null entry changes nothing, so a recycled row keeps the previous item's image and
			// text.
			if (mNotificationData != null) {
				// type picks the image folder. "course" and "subcourse" (any case) get their own
				// subfolders, and any other type, null too, treats course_image as a path under
				// Util.url.
				if("course".equalsIgnoreCase(mNotificationData.type)){
					// Example: type "Course" with course_image "a.jpg" requests Util.url +
					// "video-audio/course_image/a.jpg".
					imageLoader.displayImage(	Util.url+ "video-audio/course_image/"+ mNotificationData.course_image,	notification_image, options, animateFirstListener);
				}else if("subcourse".equalsIgnoreCase(mNotificationData.type)){
					imageLoader.displayImage(	Util.url + "video-audio/sub_course_image/" + mNotificationData.course_image,	notification_image, options, animateFirstListener);

				}else{
					imageLoader.displayImage(	Util.url + mNotificationData.course_image,	notification_image, options, animateFirstListener);

				}
			
				// displayImage returns at once and the bitmap arrives later, so the text is set
				// before the image appears.
				notification_title.setText(mNotificationData.course_title);
				notification_chapter_updation.setText(mNotificationData.updation_new);
				notification_chapter_no.setText(mNotificationData.course_no_course);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A synchronized list, so each add and contains call is atomic on its own. It gains one
		 * entry per distinct URI and nothing in this class removes entries.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap skips the animation and leaves the URI unrecorded, so a later
			// successful load of that URI still counts as its first display.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains scans the list linearly, so each check costs more as more distinct
				// images are recorded.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
