/*
 * Each cell is a row_grid view whose image and title views are cached in a ViewHolder on the
 * view's tag, so recycled cells skip findViewById. getView sets the course title and hands the
 * image URL to the shared ImageLoader, whose options fade every image in over 300 ms.
 * AnimateFirstDisplayListener then runs a further 500 ms fade the first time a given URI
 * completes.
 */
package com.altevel.catalouge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.Util;
import com.altevel.catalouge.model.CatalogueData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Grid adapter of the catalogue: one cell (image and title) per course, or per course provider.
 * It keeps the caller's list itself, so the callers fill or clear that list and then call
 * notifyDataSetChanged. A cell's position is the list index (the grids have no header).
 */
public class MyAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CatalogueData> mCatalogueDatas;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public MyAdapter(Context context, ArrayList<CatalogueData> mCatalogueDatas) {
		this.mContext = context;
		this.mCatalogueDatas = mCatalogueDatas;
		// Configures the process-wide loader returned by getInstance with default settings for
		// this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// An empty URI shows ic_empty and a failed load shows ic_launcher. resetViewBeforeLoading
		// clears a recycled cell so the previous course's picture is not shown while the new one
		// loads. RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return mCatalogueDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mCatalogueDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_grid, parent, false);
			holder = new ViewHolder();
			holder.item_iv = (ImageView) convertView.findViewById(R.id.item_iv);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CatalogueData catalogueData = mCatalogueDatas.get(position);
		holder.item_name.setText(catalogueData.title);
		// A course_image of "math.png" loads Util.url + "video-audio/course_image/math.png" into
		// this cell's ImageView.
		imageLoader.displayImage(Util.url + "video-audio/course_image/" + catalogueData.course_image,
				holder.item_iv, options, animateFirstListener);
		return convertView;
	}

	static class ViewHolder {
		ImageView item_iv;
		TextView item_name;
	}

	/**
	 * Fades in an image only the first time its URI finishes loading.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so every adapter shares it; entries are only ever added, so each URI fades once
		 * per process. The synchronized wrapper guards it across loader callbacks.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load gives no bitmap and so nothing to animate.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
