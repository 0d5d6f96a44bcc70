/*
 * Shows one offline entry as a row inflated from the offline_row layout, displaying only the
 * entry's name. The constructor inflates the layout and looks up the text view, which
 * setSingleRowData needs before it can bind data.
 */
package com.altevel.offlinemode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.offlinemode.modal.OfflineData;

public class OfflineRow extends LinearLayout {

	private Context mcContext;
	private TextView offline_video_name;
	private OfflineData mOfflineData;

	public OfflineRow(Context context, AttributeSet attrs) {
		super(context, attrs);

		mcContext = context;
		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(R.layout.offline_row, this,
				true);
		intilializeValues();
	}

	private void intilializeValues() {
		offline_video_name = (TextView) findViewById(R.id.offline_video_name);
	}

	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData) {
		try {
			mOfflineData = (OfflineData) rawData;

			if (mOfflineData != null) {
				offline_video_name.setText(mOfflineData.download_url_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
