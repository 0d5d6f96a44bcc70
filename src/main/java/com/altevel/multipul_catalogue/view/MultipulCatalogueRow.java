/*
 * Custom row view for the catalogue list. The constructor inflates the row layout into itself and
 * caches its child views, and setSingleRowData then fills them from one MultipulCatalogueData, so
 * the constructor must finish before any binding. The image is loaded asynchronously from a URL
 * built from Util.url and the sub-course image name. AnimateFirstDisplayListener fades the image
 * in only the first time that URL completes anywhere in the process. Everything else is set
 * synchronously: title, star rating, user count, university, a videos-and-hours line, and two
 * badge images whose visibility follows the certificate and degree flags.
 */
package com.altevel.multipul_catalogue.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.Util;
import com.altevel.multipul_catalogue.modal.MultipulCatalogueData;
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

/**
 * Custom view, this is used to show single row element of the catalogue list
 */
public class MultipulCatalogueRow extends LinearLayout {


	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * One process-wide loader instance is shared by every row.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView multipule_list_image,certificate_one,certificate_two,all_notes;
	private TextView title,total_video_total_videos_hrs,user_no,sub_university;
	private int like_percentage;
	private MultipulCatalogueData multipulCatalogueData;
	private Context mcContext;
	private RatingBar mRatingBar;

	private DisplayImageOptions options;

	public MultipulCatalogueRow(Context context, AttributeSet attrs) {
		super(context, attrs);

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// An empty URI shows ic_empty and a failed load shows ic_launcher. resetViewBeforeLoading
		// clears a recycled row's old image first, and RGB_565 uses 2 bytes per pixel instead of
		// 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		this.mcContext = context;
		super.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Attaching the layout to this view makes its children this view's own children, which the
		// findViewById calls in intilializeValues depend on.
		LayoutInflater.from(context).inflate(R.layout.multipul_catalogue_data,
				this, true);

		intilializeValues();

	}

	/**
	 * Initialize components value 
	 */
	private void intilializeValues() {

		title = (TextView) MultipulCatalogueRow.this
				.findViewById(R.id.sub_title);
		total_video_total_videos_hrs = (TextView) MultipulCatalogueRow.this
				.findViewById(R.id.total_video_total_videos_hrs);
		user_no = (TextView) MultipulCatalogueRow.this
				.findViewById(R.id.user_no);
		multipule_list_image=(ImageView)MultipulCatalogueRow.this
				.findViewById(R.id.multipule_list_image);
		mRatingBar	= (RatingBar)MultipulCatalogueRow.this.findViewById(R.id.rating_image);
		sub_university = (TextView) MultipulCatalogueRow.this.findViewById(R.id.sub_university);
		certificate_one=(ImageView) MultipulCatalogueRow.this.findViewById(R.id.certificate_one);
		certificate_two=(ImageView) MultipulCatalogueRow.this.findViewById(R.id.certificate_two);

	}

	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData) {
		try {
			// An argument of another type throws ClassCastException, which the outer catch prints.
			multipulCatalogueData = (MultipulCatalogueData) rawData;
			if (multipulCatalogueData != null) {
				imageLoader.displayImage((Util.url+"video-audio/sub_course_image/"+multipulCatalogueData.
						sub_course_image),
						multipule_list_image, options, animateFirstListener);
				title.setText(multipulCatalogueData.sub_course_title);
				// "3.5" shows three and a half stars. An empty or non-numeric rating shows none; a
				// null one throws here and skips every later step.
				try {
					mRatingBar.setRating(Float.valueOf(multipulCatalogueData.rating));
				} catch (NumberFormatException e) {
					mRatingBar.setRating(0);
				}
				user_no.setText(multipulCatalogueData.totel_count);
				sub_university.setText(multipulCatalogueData.cc_university_name);
			}
			// The server may send the literal text "null", in any case. That value, or an empty
			// string, empties the text.
			if(!multipulCatalogueData.totel_video_hrs.equalsIgnoreCase("null") && !multipulCatalogueData.totel_video_hrs.equalsIgnoreCase("")){
				// Keeps only the first two parts: count "12" and hours "02:45:10" display as "12
				// Videos, 02:45 Hrs". A value without ':' is shown whole.
				String[] hrsParts=multipulCatalogueData.totel_video_hrs.split(":",0);
				total_video_total_videos_hrs.setText(multipulCatalogueData.totel_video_count+" Videos, "+(hrsParts.length > 1 ? hrsParts[0]+":"+hrsParts[1] : hrsParts[0])+" Hrs");
			} else {
				total_video_total_videos_hrs.setText("");
			}
			// Only the value "1" shows the certificate badge, and any other value hides it. Hiding
			// it also clears a badge left over from a recycled row.
			if(multipulCatalogueData.sub_course_certificate.equalsIgnoreCase("1")){
				certificate_one.setVisibility(View.VISIBLE);
			}else{
				certificate_one.setVisibility(View.GONE);
			}
			if(multipulCatalogueData.sub_course_degree.equalsIgnoreCase("1")){
				certificate_two.setVisibility(View.VISIBLE);
			}else{
				certificate_two.setVisibility(View.GONE);
			}


		} catch (Exception e) {
			// Any exception stops binding at that step. Views not yet reached keep whatever they
			// showed before, which in a recycled row is a previous item.
			e.printStackTrace();
		}

	}

	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

		/**
		 * Static, so one list serves every row. It gains one entry per distinct URI, and nothing
		 * here removes entries.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is neither animated nor recorded, so a later load of the same URI can
			// still fade in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, take two rows showing the same URI. The first completion animates
				// for 500 ms and records the URI, and the second finds it in the list and skips
				// the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
