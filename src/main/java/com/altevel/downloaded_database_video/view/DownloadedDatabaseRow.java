/*
 * Renders one downloaded video as a list row and lets the user delete it. The constructor inflates
 * the row layout into this LinearLayout and looks up its views, the preferences and the shared
 * database accessor. setSingleRowData then shows the record's name and wires up the delete icon.
 * Tapping the icon opens a YES/NO dialog. On YES, the database record for the video, the logged-in
 * user and the sub-course is removed, and only if that succeeds is the matching file under
 * external storage deleted and the callback notified.
 */
package com.altevel.downloaded_database_video.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.database.DBInteraction;
import com.altevel.downloaded_database_video.modal.DownloadedDatabaseModal;
import com.altevel.interface1.IDownloadedDeleted;
import com.altevel.preferences.LoginPreferences;

import java.io.File;

public class DownloadedDatabaseRow extends LinearLayout {
	LoginPreferences mLoginPreferences;
	private TextView txt_download_database;
	private LinearLayout lay_download_database;
	private Context mcContext;
	private DownloadedDatabaseModal mDownloadedDatabaseModal;
	private int countLast;
	private int count;
	private String url_last;
	private String url;
	private ImageView iView_delete;
	DBInteraction dbInteraction;
	private int lastIndex = 0;
	/**
	 * Separator used to find the last path segment of the download URL.
	 */
	private String findStr = "/";
	public static int startDownload = -1;

	@SuppressWarnings("deprecation")
	public DownloadedDatabaseRow(Context context, AttributeSet attrs) {
		super(context, attrs);

		mcContext = context;
		// The adapter replaces these params with AbsListView params right after constructing the
		// row.
		super.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this row puts the inflated children inside it, so the findViewById lookups
		// that follow must run after this call.
		inflater.inflate(R.layout.download_database, this, true);
		intilializeValues();

	}

	private void intilializeValues() {
		txt_download_database = (TextView) findViewById(R.id.txt_download_database);
		lay_download_database = (LinearLayout) findViewById(R.id.lay_download_database);
		iView_delete = (ImageView) findViewById(R.id.downloaded_iView_delete);
		mLoginPreferences = new LoginPreferences(mcContext);
		dbInteraction = DBInteraction.getInstance();

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData,
			final IDownloadedDeleted iDownloadedDeleted) {
		try {

			// A non-matching type throws here and is caught below; the text is not updated and no
			// listener is set.
			mDownloadedDatabaseModal = (DownloadedDatabaseModal) rawData;

			// With a null record, a recycled row keeps the text it showed before.
			if (mDownloadedDatabaseModal != null) {
				txt_download_database.setText(mDownloadedDatabaseModal.video_name);
			}                

			// The listener reads the record field at click time, not when it is set, so it acts on
			// whatever record this row holds when tapped.
			iView_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mcContext);
					builder.setMessage("Do you want delete video from Sd card?")
							.setPositiveButton("YES",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											// Delete video from Database as well as
											// from sd card
											boolean isDeleted = false;

											// If the database does not exist, isDeleted stays
											// false and neither the record nor the file is
											// removed.
											if (dbInteraction.isDBExist()) {
												dbInteraction.getConnection();
												isDeleted = dbInteraction
														.deleteDownloadedVideo(
																mDownloadedDatabaseModal.video_id,
																mLoginPreferences.getUserID(),
																mDownloadedDatabaseModal.sub_course_id);
												dbInteraction.closeConnection();
											}

											if (isDeleted) {
												// The scratch fields are reset so that a second
												// delete on a recycled row starts fresh.
												countLast = 0;
												url_last = null;
												count = 0;
												lastIndex = 0;
												url = mDownloadedDatabaseModal.downoad_url;

												while (lastIndex != -1) {

													lastIndex = url.indexOf(
															findStr, lastIndex);

													if (lastIndex != -1) {
														count++;
														countLast = lastIndex;
														lastIndex += findStr.length();
													}
												}
												// Takes the text after the last slash, here "a.mp4";
												// with no slash, countLast stays 0 and the first
												// character is dropped, so "a.mp4" gives ".mp4".
												url_last = url.substring(countLast + 1, url.length());
												File videoFile = new File(Environment
														.getExternalStorageDirectory().getAbsolutePath()
														+ "/Learning/"
														+ mLoginPreferences.getUserID()
														+ "/"
														+ mDownloadedDatabaseModal.sub_course_id
														+ "/"
														+ url_last);
												if (videoFile.exists()) {
													// The callback fires whenever the file existed,
													// whatever delete() returns.
													videoFile.delete();
													if (iDownloadedDeleted != null) {
														iDownloadedDeleted
																.iDownloadedDeleteResponse();
													}
													
												} else {
												
													// By this point the database record is already gone;
													// only a toast with the name and URL is shown, and
													// the callback is not called.
													Toast.makeText(mcContext,
																mDownloadedDatabaseModal.video_name
																	+ " " 
																	+mDownloadedDatabaseModal.downoad_url,
																Toast.LENGTH_LONG)
																.show();
												}
											}

										}
									})
							.setNegativeButton("NO",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {}});
					builder.show();
				}
			});

		}

		catch (Exception e) {
			// Any failure while binding is only logged, leaving the row as it was.
			e.printStackTrace();
		}
	}
}
