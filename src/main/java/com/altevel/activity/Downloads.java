/*
 * Shows the signed-in user's videos in two lists, one for downloads in progress and one for videos
 * already stored on the device, and switches between them with two tab-like text views. onCreate,
 * and onResume after a logout flag, run onCreateCustom. It shows a login panel when no user email
 * is stored. Otherwise it wires the views and picks a list based on Wi-Fi, mobile data and the
 * in-app data-plan setting. DownloadTask and DownloadRefreshTask read rows from DBInteraction on a
 * background thread into GlobalData.downloadManagerArrayList and bind them to a LstAdapter.
 * Tapping a stored row finds its file under external storage and opens VideoPlayerActivity.
 * Dialogs, toasts and intents mostly use getParent(), the TabGroupActivity hosting this screen.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.ICompletResponse;
import com.altevel.MyApplication;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.database.DBInteraction;
import com.altevel.download.list.LstAdapter;
import com.altevel.download.list.YouTubeListRow;
import com.altevel.download.model.DownLoadHistoryData;
import com.altevel.downloaded_database_video.modal.DownloadedDatabaseModal;
import com.altevel.downloaded_database_video.view.DownloadedDatabaseAdupter;
import com.altevel.global.GlobalData;
import com.altevel.interface1.IDownloadedDeleted;
import com.altevel.preferences.LoginPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements ICompletResponse through processVideoFinish, which reloads the in-progress list, and
 * IDownloadedDeleted through iDownloadedDeleteResponse, which reloads the stored list.
 */
public class Downloads extends Activity implements ICompletResponse, IDownloadedDeleted {

	Button btn_log_in;
	LinearLayout ll_log_in, ll_download_option;

	private ListView dwnload_listView;
	private GlobalData mGlobalData = GlobalData.getInstance();
	private ImageView resume_all;
	private DownloadTask mDownloadTask;
	private DownloadRefreshTask mDownloadRefreshTask;
	private LinearLayout ll_setting;
	private ConnectionDetector connectionDetector;
	private AlertDialogManager alert = new AlertDialogManager();
	private ProgressDialog progressDialog;
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	/**
	 * Holds the output string of the most recent DownloadRefreshTask, for example "done" after
	 * resume-all is switched on.
	 */
	public static String interfaceRespose = "";
	public static boolean totka = false;
	public static int startDownload = -1;

	private LstAdapter mListAdapter;
	public ArrayList<DownLoadHistoryData> mDownLoadHistoryDatas = new ArrayList<DownLoadHistoryData>();
	/**
	 * Rows of the stored-videos list, in adapter order, so a tapped position indexes straight into
	 * it. Replaced by downloadedView and iDownloadedDeleteResponse; it stays empty if the database
	 * file is missing.
	 */
	public ArrayList<DownloadedDatabaseModal> mDownloadedDatabaseModal = new ArrayList<DownloadedDatabaseModal>();
	private ListView lView_download_video;
	public TextView downloaded, downloading, txtView_header;
	public Dialog dialog;
	public LoginPreferences mLoginPreferences;
	private DownloadedDatabaseAdupter mDownloadedDatabaseAdupter;
	private String sd_Card_Url;
	public boolean sdcard_url_bool;
	private String str;
	private String sub_course_id;
	/**
	 * Scratch state for the file-name lookup. Every lookup resets these fields before use, because
	 * the tap handlers and playDownloadedVideo all share them.
	 */
	private String url, url_last;
	private int count, countLast;
	private int lastIndex = 0;
	/**
	 * Separator searched for in a download URL; the text after its last occurrence is the stored
	 * file name.
	 */
	private String findStr = "/";
	/**
	 * When true, confirming resume-all updates the preference and icon but starts no
	 * DownloadRefreshTask.
	 */
	public static boolean isDownloadOne;
	/**
	 * Mirrors the resume-all preference: true after DownloadTask sees "1" with more than one row,
	 * or after the user confirms resume-all. onCreateCustom writes "1" back to the preference when
	 * it is set.
	 */
	public static boolean isOne;
	/**
	 * Last created instance, set in onCreateCustom; iDownloadedDeleteResponse uses it as the toast
	 * context.
	 */
	public static Context con;

	/**
	 * Initialization
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView in onCreateCustom, since a window feature cannot be
		// requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		onCreateCustom();
	}

	/**
	 * Shows only the login panel; the list views and their listeners are not wired in this state.
	 * The button opens HomeLoginPage1 from the hosting parent activity.
	 */
	private void newLogInProcess() {
		ll_log_in = (LinearLayout) findViewById(R.id.download_ll_log_in);
		btn_log_in = (Button) findViewById(R.id.download_btn_log_in);
		ll_log_in.setVisibility(View.VISIBLE);
		btn_log_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getParent(),
						HomeLoginPage1.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyApplication application = (MyApplication) getApplication();
		// Reports a screen view named "Downloads" through the application's tracker each time the
		// activity becomes visible.
		Util.analyticsReport(application.tracker(), "Downloads");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the screen only when the logout flag is set, and clears the flag first so one
		// logout triggers one rebuild.
		if (mLoginPreferences.getLogoutAvailable()) {
			mLoginPreferences.setLogoutAvailable(false);
			if (ll_log_in != null) {
				ll_log_in.setVisibility(View.GONE);
			}
			onCreateCustom();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Order matters: preferences and con are set, then setContentView, and only after that can
	 * intialization find the views. With no stored email, only the login panel is shown.
	 * Otherwise, Wi-Fi plus working internet loads the in-progress list. Mobile data asks first
	 * when the data plan is "on", and shows a toast when it is off. With no usable network, the
	 * stored list is shown.
	 */
	private void onCreateCustom() {
		mLoginPreferences = new LoginPreferences(getParent());
		con = this;
		setContentView(R.layout.downloads);
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null for a network type the device lacks, which the checks on
		// mobile below allow for.
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (!mLoginPreferences.getUserEmailAddress()) {
			newLogInProcess();
		} else {
			intialization();
			setOnClickListener();
			// wifi is dereferenced directly, so a device without Wi-Fi info would throw here.
			if (wifi.isConnected()) {

				connectionDetector = new ConnectionDetector(getParent());
				// The Wi-Fi link being up is not enough; the detector must also report working
				// internet before anything loads.
				if (!connectionDetector.isConnectingToInternet()) {
					alert.showAlertDialog(getParent(),
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);

				} else {
					// Restores resume-all to "1" when an earlier run turned it on, so DownloadTask
					// can show the resume-all state.
					if (isOne) {
						mLoginPreferences.setResumeAllValue("1");
					}
					try {
						startDownloadTask();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
				// "on" means the user allows downloads over mobile data.
				if (mLoginPreferences.getDataPlan().equalsIgnoreCase("on")) {
					if (mobile.isConnected()) {
						// Ok repeats the Wi-Fi steps. Cancel sets no adapter on either list.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getParent());
						builder.setMessage(
								"Do you want to use Mobile 3G/2G data?")
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												connectionDetector = new ConnectionDetector(
														getParent());
												if (!connectionDetector
														.isConnectingToInternet()) {
													alert.showAlertDialog(
															getParent(),
															"Internet Connection Error",
															"Please connect to working Internet connection",
															false);

												} else {
													if (isOne) {
														mLoginPreferences
																.setResumeAllValue("1");
													}
													try {
														startDownloadTask();
													} catch (Exception e) {
														e.printStackTrace();
													}

												}
											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// User cancelled the dialog
											}
										});
						builder.show();

					} else {
						// Mobile data is allowed but not connected, so only the stored list can be
						// shown.
						intialization();
						downloadedView();
					}

				} else {
					Toast
							.makeText(
									getParent(),
									"Currently downloads via mobile data is turned off. Please turn mobile data ON IN APP settings",
									Toast.LENGTH_LONG).show();
					// Relies on intialization having already run in the else branch above, since
					// downloadedView touches the view fields.
					downloadedView();
				}
			} else {
				intialization();
				downloadedView();
			}
		}
	}

	/**
	 * A fresh task is created each time, because an AsyncTask instance can execute only once.
	 */
	private void startDownloadTask() {
		mDownloadTask = new DownloadTask();
		mDownloadTask.execute();
	}

	/**
	 * Finds the views and styles the "downloading" tab as selected: bottom colour with white text,
	 * while "downloaded" gets white with dark grey. Must run after setContentView, or every lookup
	 * returns null.
	 */
	public void intialization() {
		// Built on this activity; onCreateCustom later replaces it with one built on the parent.
		connectionDetector = new ConnectionDetector(this);
		resume_all = (ImageView) findViewById(R.id.resume_all);
		ll_setting = (LinearLayout) findViewById(R.id.ll_download_setting);
		ll_download_option = (LinearLayout) findViewById(R.id.download_ll_download_option);
		ll_download_option.setVisibility(View.VISIBLE);
		dwnload_listView = (ListView) findViewById(R.id.lView_download);
		lView_download_video = (ListView) findViewById(R.id.lView_download_video);
		downloading = (TextView) findViewById(R.id.downloading);
		downloaded = (TextView) findViewById(R.id.downloaded);
		txtView_header = (TextView) findViewById(R.id.download_txtView_header);
		downloading.setBackgroundColor((getResources()
				.getColor(R.color.couse_guru_bottom)));
		downloaded.setBackgroundColor((getResources()
				.getColor(R.color.couse_guru_white)));
		downloading.setTextColor(Color.WHITE);
		downloaded.setTextColor(Color.DKGRAY);
		Util.RobotoText(this, downloading, Typeface.NORMAL);
		Util.RobotoText(this, downloaded, Typeface.NORMAL);
		Util.RobotoText(this, txtView_header, Typeface.NORMAL);
	}

	/**
	 * Wires the settings panel, stored-row taps, both tabs and the resume-all icon. The view
	 * fields must already be filled by intialization.
	 */
	private void setOnClickListener() {
		ll_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a stored email, settings redirect to login, tagging the request with a
				// LoginType extra.
				if (!mLoginPreferences.getUserEmailAddress()) {
					Intent intent = new Intent(getParent(),
							HomeLoginPage1.class);
					intent.putExtra("LoginType",
							"LearningEducationTabActivity");
					startActivity(intent);
					Toast.makeText(getParent(), "Please Login",
							Toast.LENGTH_SHORT).show();
				} else {
					// Full-screen translucent dialog offering playlist creation and favourites.
					dialog = new Dialog(getParent(),
							android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.download_setting);
					LinearLayout ll_dialog_trans = (LinearLayout) dialog
							.findViewById(R.id.ll_dialog_trans);
					TextView txt_playlist = (TextView) dialog
							.findViewById(R.id.download_txt_playlist);
					TextView txt_favourite = (TextView) dialog
							.findViewById(R.id.download_txt_favourite);
					// The drawing cache is enabled so the touch listener below can read the pixel
					// under a touch.
					ll_dialog_trans.setDrawingCacheEnabled(true);

					txt_playlist.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Playlist creation needs internet; PlyalistCreate is started with the
							// extra "down" set to "down".
							if (!connectionDetector.isConnectingToInternet()) {
								alert.showAlertDialog(getParent(),
										"Internet Connection Error",
										"Please connect to working Internet connection",
										false);

							} else {

								Intent intent = new Intent(getParent(),
										PlyalistCreate.class);
								intent.putExtra("down", "down");
								getParent().startActivity(intent);
							}

						}
					});

					txt_favourite.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo wifi = connMgr
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							NetworkInfo mobile = connMgr
									.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							// Favourites open as a child of the TabGroupActivity when Wi-Fi or
							// mobile is connected. Otherwise an alert appears only if the detector
							// also reports no internet, and nothing happens if it reports a
							// connection.
							if (wifi.isConnected()) {
								Intent intent = new Intent(Downloads.this,
										FavoritesActivity.class);
								((TabGroupActivity) getParent())
										.startChildActivity("FavoritesActivity",
												intent);
							} else if (!String.valueOf(mobile).equalsIgnoreCase(
									"null")) {
								if (mobile.isConnected()) {
									Intent intent = new Intent(Downloads.this,
											FavoritesActivity.class);
									((TabGroupActivity) getParent())
											.startChildActivity(
													"FavoritesActivity",
													intent);
								} else {
									if (!connectionDetector
											.isConnectingToInternet()) {
										alert.showAlertDialog(getParent(),
												"Internet Connection Error",
												"Please connect to working Internet connection",
												false);

									}
								}
							} else {
								if (!connectionDetector
										.isConnectingToInternet()) {
									alert.showAlertDialog(getParent(),
											"Internet Connection Error",
											"Please connect to working Internet connection",
											false);

								}
							}
						}
					});

					// Touches landing on a fully transparent pixel of the layout dismiss the
					// dialog. A null cache, or coordinates outside the bitmap making getPixel
					// throw, are swallowed. Returning false lets the event continue to child
					// views.
					ll_dialog_trans.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							try {
								Bitmap bmp = Bitmap.createBitmap(v
										.getDrawingCache());
								int pixel = bmp.getPixel((int) event.getX(),
										(int) event.getY());
								if (pixel == Color.TRANSPARENT) {
									dialog.dismiss();
								}
							} catch (Exception e) {
							}
							return false;
						}
					});

					dialog.show();
					// Also lets touches outside the dialog window cancel it.
					dialog.setCanceledOnTouchOutside(true);
				}
			}
		});

		lView_download_video
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo wifi = connMgr
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						NetworkInfo mobile = connMgr
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						// On a connected network, the stored file for the tapped row is looked up
						// and played. The same steps run on mobile, and playDownloadedVideo
						// handles the offline case.
						if (wifi.isConnected()) {
							// Same lookup as playDownloadedVideo, run here when Wi-Fi is
							// connected.
							countLast = 0;
							url_last = null;
							count = 0;
							lastIndex = 0;
							url = mDownloadedDatabaseModal.get(position).downoad_url;

							try {
								while (lastIndex != -1) {

									lastIndex = url.indexOf(findStr, lastIndex);

									if (lastIndex != -1) {
										count++;
										countLast = lastIndex;
										lastIndex += findStr.length();
									}
								}
								// Text after the last slash, e.g. "clip.mp4". With no slash the
								// name starts at index 1.
								url_last = url.substring(countLast + 1,
										url.length());

								File videoFile = new File(
										Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/Learning/"
												+ mLoginPreferences.getUserID()
												+ "/"
												+ mDownloadedDatabaseModal
														.get(position).sub_course_id
												+ "/"
												+ url_last);
								// The player receives the original URL, not the local path.
								if (videoFile.exists()) {
									Intent intent = new Intent(
											getParent(), VideoPlayerActivity.class);
									intent
											.putExtra(
													"url",
													mDownloadedDatabaseModal
															.get(position).downoad_url);
									// Drops the last four characters, e.g. "clip.mp4" becomes
									// "clip". Names shorter than four characters throw and are
									// swallowed by the catch below.
									intent
											.putExtra(
													"srt",
													url_last.substring(0,
															url_last.length() - 4));
									intent
											.putExtra(
													"sub_course_id",
													mDownloadedDatabaseModal
															.get(position).sub_course_id);
									getParent().startActivity(intent);
								} else {
									Toast
											.makeText(
													Downloads.this,
													"This video is not available in device. Please re-download ",
													Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
							}
						} else if (!String.valueOf(mobile).equalsIgnoreCase(
								"null")) {
							// Mobile connected: the same lookup and launch as the Wi-Fi branch.
							if (mobile.isConnected()) {
								countLast = 0;
								url_last = null;
								count = 0;
								lastIndex = 0;
								url = mDownloadedDatabaseModal.get(position).downoad_url;

								try {
									while (lastIndex != -1) {

										lastIndex = url.indexOf(findStr,
												lastIndex);

										if (lastIndex != -1) {
											count++;
											countLast = lastIndex;
											lastIndex += findStr.length();
										}
									}
									url_last = url.substring(countLast + 1,
											url.length());

									File videoFile = new File(
											Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/Learning/"
													+ mLoginPreferences
															.getUserID()
													+ "/"
													+ mDownloadedDatabaseModal
															.get(position).sub_course_id
													+ "/" + url_last);
									if (videoFile.exists()) {
										Intent intent = new Intent(
												getParent(),
												VideoPlayerActivity.class);
										intent
												.putExtra(
														"url",
														mDownloadedDatabaseModal
																.get(position).downoad_url);
										intent
												.putExtra(
														"srt",
														url_last.substring(
																0,
																url_last
																		.length() - 4));
										intent
												.putExtra(
														"sub_course_id",
														mDownloadedDatabaseModal
																.get(position).sub_course_id);
										getParent().startActivity(
												intent);
									} else {
										Toast
												.makeText(
														Downloads.this,
														"This video is not available in device. Please re-download ",
														Toast.LENGTH_LONG)
												.show();
									}
								} catch (Exception e) {
								}
							} else {
								// Mobile present but not connected; playback of stored files still
								// goes ahead.
								playDownloadedVideo(position);

							}
						} else {

							// No network info for mobile and no Wi-Fi; the stored file is still
							// played.
							playDownloadedVideo(position);
						}

					}
				});

		// Switches to the in-progress list only while Wi-Fi or mobile is connected, restyling the
		// tabs as in intialization. Otherwise it may show an alert and leaves the current list in
		// place.
		downloading.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (wifi.isConnected()) {
					lView_download_video.setVisibility(View.GONE);
					downloaded.setVisibility(View.VISIBLE);
					downloading.setBackgroundColor((getResources()
							.getColor(R.color.couse_guru_bottom)));
					downloaded.setBackgroundColor((getResources()
							.getColor(R.color.couse_guru_white)));
					downloading.setTextColor(Color.WHITE);
					downloaded.setTextColor(Color.DKGRAY);
					dwnload_listView.setVisibility(View.VISIBLE);
					downloading.setVisibility(View.VISIBLE);
				} else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
					if (mobile.isConnected()) {

						lView_download_video.setVisibility(View.GONE);
						downloaded.setVisibility(View.VISIBLE);
						downloading.setBackgroundColor((getResources()
								.getColor(R.color.couse_guru_bottom)));
						downloaded.setBackgroundColor((getResources()
								.getColor(R.color.couse_guru_white)));
						downloading.setTextColor(Color.WHITE);
						downloaded.setTextColor(Color.DKGRAY);
						dwnload_listView.setVisibility(View.VISIBLE);
						downloading.setVisibility(View.VISIBLE);
					} else {
						if (!connectionDetector.isConnectingToInternet()) {
							alert.showAlertDialog(getParent(),
									"Internet Connection Error",
									"Please connect to working Internet connection",
									false);

						}
					}
				} else {
					if (!connectionDetector.isConnectingToInternet()) {
						alert.showAlertDialog(getParent(),
								"Internet Connection Error",
								"Please connect to working Internet connection",
								false);

					}
				}

			}
		});

		// The stored list needs no network, so this tab switches without any check.
		downloaded.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadedView();
			}
		});

		// Toggles resume-all, stored as "1" for on and anything else for off, through a confirm
		// dialog. Turning it off writes "0", sets icon resume1 and clears isOne. Turning it on
		// writes "1", sets icon resume_all and sets isOne. Unless isDownloadOne is true, it also
		// reloads through DownloadRefreshTask("done"). The mobile branch is identical apart from
		// the button labels.
		resume_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (wifi.isConnected()) {

					if (mLoginPreferences.getResumeAllValue().equalsIgnoreCase(
							"1")) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								getParent());
						builder.setMessage("Do you want to un-resume  video?")
								.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												mLoginPreferences
														.setResumeAllValue("0");
												resume_all
														.setImageResource(R.drawable.resume1);
												isOne = false;

											}

										})
								.setNegativeButton("NO",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// User cancelled the dialog
											}
										});
						builder.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getParent());
						builder.setMessage("Do you want to resume all video?")
								.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												mLoginPreferences
														.setResumeAllValue("1");
												resume_all
														.setImageResource(R.drawable.resume_all);
												isOne = true;
												if (!isDownloadOne) {
													mDownloadRefreshTask = new DownloadRefreshTask(
															"done");
													mDownloadRefreshTask
															.execute();
												}

											}

										})
								.setNegativeButton("NO",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// User cancelled the dialog
											}
										});
						builder.show();

					}
				} else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
					if (mobile.isConnected()) {
						if (mLoginPreferences.getResumeAllValue()
								.equalsIgnoreCase("1")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getParent());
							builder.setMessage(
									"Do you want to un-resume  video?")
									.setPositiveButton("Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													mLoginPreferences
															.setResumeAllValue("0");
													resume_all
															.setImageResource(R.drawable.resume1);
													isOne = false;

												}

											})
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// User cancelled the dialog
												}
											});
							builder.show();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getParent());
							builder.setMessage(
									"Do you want to resume all video?")
									.setPositiveButton("Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													mLoginPreferences
															.setResumeAllValue("1");
													resume_all
															.setImageResource(R.drawable.resume_all);
													isOne = true;
													if (!isDownloadOne) {
														mDownloadRefreshTask = new DownloadRefreshTask(
																"done");
														mDownloadRefreshTask
																.execute();
													}
												}

											})
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// User cancelled the dialog
												}
											});
							builder.show();

						}
					} else {
						// Mobile not connected: an alert appears only if the detector also reports
						// no internet.
						if (!connectionDetector.isConnectingToInternet()) {
							alert.showAlertDialog(getParent(),
									"Internet Connection Error",
									"Please connect to working Internet connection",
									false);

						}
					}
				} else {
					if (!connectionDetector.isConnectingToInternet()) {
						alert.showAlertDialog(getParent(),
								"Internet Connection Error",
								"Please connect to working Internet connection",
								false);

					}
				}
			}
		});
	}

	/**
	 * Leaves at once when EnrollActivity.isDownloadCalled is set. Otherwise the first press shows
	 * a toast and arms isOUT for 3000 ms, and only a second press within that window goes back.
	 */
	@Override
	public void onBackPressed() {
		if (EnrollActivity.isDownloadCalled) {
			super.onBackPressed();
		} else {
			if (isOUT) {
				super.onBackPressed();
			} else {
				Toast.makeText(this, getString(R.string.back_event),
						Toast.LENGTH_SHORT).show();
				isOUT = true;
				handler.postDelayed(runnable, 3000);
			}
		}
	}

	/**
	 * Armed by the first back press and cleared by runnable once the 3000 ms delay passes.
	 */
	private boolean isOUT;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			isOUT = false;
		}
	};

	/**
	 * Loads the in-progress list behind a modal progress dialog shown on the parent.
	 */
	public class DownloadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getParent(), "", "Loading . . .",
					true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// If the database file is missing, the list already in GlobalData is kept and shown.
			if (dbInteraction.isDBExist()) {
				dbInteraction.getConnection();
				mGlobalData.downloadManagerArrayList = dbInteraction
						.getAllVideoID(mLoginPreferences.getUserID());
				dbInteraction.closeConnection();
			}
			// Sets YouTubeListRow.isDownloadingStart to false at the first row with status 0 and
			// stops, so it ends true only when every row is non-zero. Statuses [1,1,0,1] give
			// false at index 2; [1,2] give true; an empty list leaves the flag unchanged.
			// sub_course_id ends as the last visited row's value.
			for (int i = 0; i < mGlobalData.downloadManagerArrayList.size(); i++) {
				sub_course_id = mGlobalData.downloadManagerArrayList.get(i).sub_course_id;
				if (mGlobalData.downloadManagerArrayList.get(i).status == 0) {
					YouTubeListRow.isDownloadingStart = false;
					break;
				} else {
					YouTubeListRow.isDownloadingStart = true;
				}
			}

			return null;
		}

		/**
		 * Runs on the UI thread. It binds the new adapter and dismisses the dialog opened in
		 * onPreExecute.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mListAdapter = new LstAdapter(getParent(),
					mGlobalData.downloadManagerArrayList);
			dwnload_listView.setAdapter(mListAdapter);
			// The resume-all icon is shown only for two or more rows; with zero or one row its
			// visibility is left as it was. A stored "1" also clears isDownloadingStart and sets
			// isOne.
			if (mGlobalData.downloadManagerArrayList.size() > 1) {
				resume_all.setVisibility(View.VISIBLE);
				if (mLoginPreferences.getResumeAllValue().equalsIgnoreCase("1")) {
					YouTubeListRow.isDownloadingStart = false;
					resume_all.setImageResource(R.drawable.resume_all);
					isOne = true;

				}

			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Reloads the download list with the given response.
	 */
	@Override
	public void processVideoFinish(String output) {
		// Each call creates a new task; output reaches interfaceRespose once the task's background
		// step starts.
		mDownloadRefreshTask = new DownloadRefreshTask(output);
		mDownloadRefreshTask.execute();
	}

	/**
	 * Reloads the download list from the database.
	 */

	public class DownloadRefreshTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Passed in by the caller and copied to interfaceRespose when the task runs.
		 */
		String output;

		@Override
		protected void onPreExecute() {
		}

		public DownloadRefreshTask(String output) {
			this.output = output;
		}

		@Override
		protected Void doInBackground(Void... params) {
			interfaceRespose = output;
			// A new empty list replaces the one the shown adapter holds, which stays as it is until
			// onPostExecute sets the new adapter. If the database file is missing or the query
			// throws, the list shows empty.
			mGlobalData.downloadManagerArrayList = new ArrayList<>();
			try {
				// Uses getAllVideoID_ResumeAll rather than DownloadTask's getAllVideoID, and shows
				// no progress dialog.
				if (dbInteraction.isDBExist()) {
					dbInteraction.getConnection();
					mGlobalData.downloadManagerArrayList = dbInteraction
							.getAllVideoID_ResumeAll(mLoginPreferences
							.getUserID());
					dbInteraction.closeConnection();
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Only rebinds the list. resume_all, isOne and isDownloadingStart are left as they
			// are.
			mListAdapter = new LstAdapter(getParent(),
					mGlobalData.downloadManagerArrayList);
			dwnload_listView.setAdapter(mListAdapter);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Styles the "downloaded" tab as selected, the reverse of intialization. It then reads the
	 * stored videos synchronously on the UI thread; when the database file is missing, the
	 * previous list is reused. The activity is set as the adapter's iDownloadedDeleted listener so
	 * deletions can reload the list.
	 */
	private void downloadedView() {
		dwnload_listView.setVisibility(View.GONE);
		downloading.setVisibility(View.VISIBLE);
		lView_download_video.setVisibility(View.VISIBLE);
		downloading.setBackgroundColor((getResources()
				.getColor(R.color.couse_guru_white)));
		downloaded.setBackgroundColor((getResources()
				.getColor(R.color.couse_guru_bottom)));
		downloaded.setVisibility(View.VISIBLE);
		downloading.setTextColor(Color.DKGRAY);
		downloaded.setTextColor(Color.WHITE);
		if (dbInteraction.isDBExist()) {
			dbInteraction.getConnection();
			mDownloadedDatabaseModal = dbInteraction
					.getAllVideoUrl_database(mLoginPreferences.getUserID());
			dbInteraction.closeConnection();
		}
		mDownloadedDatabaseAdupter = new DownloadedDatabaseAdupter(getParent(),
				mDownloadedDatabaseModal);
		mDownloadedDatabaseAdupter.iDownloadedDeleted = this;
		lView_download_video.setAdapter(mDownloadedDatabaseAdupter);

	}

	private void playDownloadedVideo(int position) {
		countLast = 0;
		url_last = null;
		count = 0;
		lastIndex = 0;
		url = mDownloadedDatabaseModal.get(position).downoad_url;
		try {
			while (lastIndex != -1) {
				lastIndex = url.indexOf(findStr, lastIndex);

				if (lastIndex != -1) {
					count++;
					countLast = lastIndex;
					lastIndex += findStr.length();
				}
			}
			url_last = url.substring(countLast + 1, url.length());
			File videoFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Learning/"
					+ mLoginPreferences.getUserID()
					+ "/"
					+ mDownloadedDatabaseModal.get(position).sub_course_id
					+ "/" + url_last);
			if (videoFile.exists()) {
				Intent intent = new Intent(getParent(),
						VideoPlayerActivity.class);
				intent.putExtra("url",
						mDownloadedDatabaseModal.get(position).downoad_url);
				intent.putExtra(
						"srt",
						url_last.substring(0, url_last.length() - 4));
				intent
						.putExtra(
								"sub_course_id",
								mDownloadedDatabaseModal.get(position).sub_course_id);
				getParent().startActivity(intent);
			} else {
				Toast
						.makeText(
								Downloads.this,
								"This video is not available in device. Please re-download ",
								Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reached through the adapter's iDownloadedDeleted reference. It reloads and rebinds the
	 * stored list like downloadedView, without touching the tab styling, and uses the static con
	 * as the toast context.
	 */
	@Override
	public void iDownloadedDeleteResponse() {
		Toast.makeText(con, "Delete Successfully", Toast.LENGTH_LONG).show();
		if (dbInteraction.isDBExist()) {
			dbInteraction.getConnection();
			mDownloadedDatabaseModal = dbInteraction
					.getAllVideoUrl_database(mLoginPreferences.getUserID());
			dbInteraction.closeConnection();
		}
		mDownloadedDatabaseAdupter = new DownloadedDatabaseAdupter(getParent(),
				mDownloadedDatabaseModal);
		mDownloadedDatabaseAdupter.iDownloadedDeleted = this;
		lView_download_video.setAdapter(mDownloadedDatabaseAdupter);
	}
}
