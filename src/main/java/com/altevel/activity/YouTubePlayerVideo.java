/*
 * Plays the videos of one course chapter in an embedded YouTube player, alongside a list of the
 * chapter's other videos, Next and Previous arrows, and buttons for sharing, notes, favourites and
 * playlists. onCreate reads the chosen video and chapter from the launching intent and copies that
 * chapter's rows into the static mYoutubeVideoData, taking them from the static children list of
 * either ExpandableListViewMultipulVideo or EnrollActivity, then builds the list adapter over it.
 * The player itself arrives later in onInitializationSuccess, which loads VIDEO_ID, at a saved
 * position when the same video was left earlier. Picking a row, pressing an arrow or reaching a
 * video's end moves the 1-based position hideCount1 and then either loads the next YouTube id or,
 * when the local database records the video as downloaded, hands its file to VideoPlayerActivity.
 * Notes and favourites go to the server through three AsyncTasks that share serverResponse and
 * progressDialog.
 */
package com.altevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.LearningEducationTabActivity;
import com.altevel.MyApplication;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.database.DBInteraction;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IplayPause;
import com.altevel.interface1.VideoComplete;
import com.altevel.preferences.LoginPreferences;
import com.altevel.stored_video.model.StoredVideoId;
import com.altevel.youtubeAdupter.modal.YoutubeVideoData;
import com.altevel.youtubeAdupter.view.YoutubeVideoAdupter;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for player initialization, fullscreen and state changes, and
 * also for the adapter's VideoComplete and IplayPause callbacks, so list rows can report a
 * finished video or a play/pause change back here.
 */
public class YouTubePlayerVideo extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener,
		YouTubePlayer.OnFullscreenListener,
		YouTubePlayer.PlayerStateChangeListener, VideoComplete, IplayPause {
	/**
	 * Key passed to YouTubePlayerView.initialize in inialization, and again when onActivityResult
	 * retries after a recovery dialog.
	 */
	public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

	/**
	 * Request code of the recovery dialog shown by onInitializationFailure; onActivityResult
	 * re-initializes the player only for this code.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;
	private static final boolean TOAST = false;

	/**
	 * YouTube id of the video now in the player. Rows are matched to it with
	 * url.contains(VIDEO_ID), and onBackPressed stores it so that onInitializationSuccess can
	 * resume the same video at its saved time.
	 */
	public static String VIDEO_ID;
	public static String chaper_id;
	public static String sub_course_id;
	/**
	 * Recreated empty by each inialization call; only the EnrollActivity branch of onCreate fills
	 * it, with one url per chapter row.
	 */
	public static ArrayList<String> videoUrls;
	/**
	 * Text sent by the share button. It starts as the intent's SHARE_VIDEO extra and is replaced
	 * by the url of the row that matches VIDEO_ID, when such a row exists.
	 */
	public static String SHARE_VIDEO;
	/**
	 * Rows of the current chapter in chapter order, so index i here matches
	 * children.get(group_pos).get(i) in the source activity. The list is static and is cleared at
	 * the start of each onCreate, and every adapter built in this class is given this same list.
	 */
	public static ArrayList<YoutubeVideoData> mYoutubeVideoData = new ArrayList<YoutubeVideoData>();
	/**
	 * Reset to "play" whenever a new video is chosen, and replaced by processPlayPause when a row
	 * reports a change.
	 */
	public static String playpauseStatus = "play";
	/**
	 * Assigned in onInitializationSuccess and null until then; onResume and onConfigurationChanged
	 * test it for null before using it.
	 */
	public static YouTubePlayer youTubePlayer;
	/**
	 * Refers to the most recently created instance; it is set at the top of onCreate.
	 */
	public static YouTubePlayerVideo youContext;
	/**
	 * Set to true when a note is saved on the server or when onResume finds the logout flag
	 * raised; nothing in this class sets it back to false.
	 */
	public static boolean isChangesOccured = false;

	public ImageView next_video, prev_video;
	private TextView video_chapter;
	private Handler handler = new Handler();
	/**
	 * Fixed at 1. inialization compares it with children_pos + 1 to tell whether the video opened
	 * first is the chapter's first row.
	 */
	private int hideCount = 1;
	/**
	 * group_pos selects the chapter in the source activity's children list, and children_pos the
	 * row the player was opened on. hideCount1 is the 1-based list position of the current video
	 * (row index + 1); item clicks, the arrows and video ends move it. current_playlist_no is the
	 * 0-based row last found to contain VIDEO_ID.
	 */
	private int group_pos, children_pos, hideCount1, current_playlist_no;
	/**
	 * mAutoRotation is true when the system auto-rotate setting was on at the time onCreate read
	 * it.
	 */
	@SuppressLint("InlinedApi")
	private boolean mAutoRotation = false;
	/**
	 * Both the player surface and the provider that onActivityResult re-initializes.
	 */
	private YouTubePlayerView youTubePlayerView;
	/**
	 * Rebuilt over mYoutubeVideoData with the current vedio_id_add after every change of the
	 * current video.
	 */
	public YoutubeVideoAdupter mYoutubeVideoAdupter;
	/**
	 * Intent extra. The value "Fav", compared ignoring case, makes onCreate hide the favourite,
	 * related, Next and Previous buttons.
	 */
	public String fav_hint;
	private LoginPreferences mLoginPreferences;
	private ConnectionDetector connectionDetector;
	private ImageView share_video, related_vedio, text_about_vedio,
			text_detail_vedio, create_our_playlist, add_to_favorites_vedio,
			write_notes_youtube;
	private LinearLayout window_title;
	/**
	 * Text of the notes dialog. It is read when Done is pressed and CreateNotes sends it as the
	 * note.
	 */
	public String user_edittext_value;
	/**
	 * EditText of the notes dialog that is currently open. GetNotes writes the fetched note into
	 * it, so it has to be assigned before that task starts.
	 */
	private EditText input;
	private AlertDialogManager alert;
	/**
	 * Last JSON array returned by the server. CreateNotes, GetNotes and AddToFavorites share it,
	 * and each task overwrites it when its background work begins.
	 */
	private JSONArray serverResponse;
	private GlobalController mGlobalController;
	/**
	 * Shared by all three tasks: each onPreExecute stores a newly shown dialog here, and each
	 * onPostExecute dismisses whichever dialog the field holds at that moment.
	 */
	private ProgressDialog progressDialog;
	private Button done_notes, cancel_notes;
	public String chaptername;
	private TextView text_video_about_show, text_video_detail_show;
	public String video_about;
	private LinearLayout layout_detail, layout_about, ll_main, ll_list, ll_player;
	public CreateNotes mCreateNotes;
	public GetNotes mGetNotes;
	private AddToFavorites mAddToFavorites;
	/**
	 * Server-side id of the current video (the vedio_id of its row). Notes, favourites and
	 * playlist creation send it, and CreateNotes uses it to find the row a saved note belongs to.
	 */
	public String vedio_id_add;
	/**
	 * activity names the screen that opened the player. For row data,
	 * "ExpandableListViewMultipulVideo" selects that screen's children list and any other value
	 * selects EnrollActivity's list. video_detail is the detail text of the current video.
	 */
	public String activity, video_detail;
	/**
	 * Size of the notes EditText, chosen from the display width each time the notes dialog opens.
	 */
	public ViewGroup.LayoutParams lp;
	private ListView list_relatedView;
	public ImageView youtube_video_row_pause_imag;
	/**
	 * The Next and Previous buttons call this listener's methods directly to step through the
	 * chapter.
	 */
	private MyPlaylistEventListener playlistEventListener;
	/**
	 * findStr, lastIndex and countLast locate the last "/" in a downloaded file's link.
	 */
	private String findStr = "/";
	int lastIndex = 0;
	private int countLast;
	private String url;
	private int count;
	/**
	 * Downloaded videos that the local database records for the user. The list is refreshed only
	 * when the database exists; otherwise the earlier contents are kept.
	 */
	private ArrayList<StoredVideoId> storedVideoIds = new ArrayList<StoredVideoId>();
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	/**
	 * Set when the row about to play matches a stored download, and cleared again before that
	 * video is launched, so the next lookup starts from false.
	 */
	private boolean isVideo_in_SdCard;
	boolean sdcard_url_bool;
	private String url_last;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The YouTube base activity must run its own onCreate before any player view in the layout
		// is initialized.
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window features that are requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youtube_player);
		youContext = this;
		// Clearing the static list drops rows left by an earlier instance, so the size check below
		// always rebuilds the list for this chapter.
		mYoutubeVideoData.clear();
		playpauseStatus = "play";
		sub_course_id = "";
		chaper_id = "";

		Intent intent = getIntent();
		// url_id is the YouTube id played first. group and children place that video in the source
		// chapter list, and hide_value is its 1-based list position, which seeds hideCount1 and
		// the list scroll.
		VIDEO_ID = intent.getStringExtra("url_id");
		SHARE_VIDEO = intent.getStringExtra("SHARE_VIDEO");
		group_pos = intent.getIntExtra("group", 0);
		children_pos = intent.getIntExtra("children", 0);
		hideCount1 = intent.getIntExtra("hide_value", 0);
		chaptername = intent.getStringExtra("child_text");
		vedio_id_add = intent.getStringExtra("vedio_id");
		fav_hint = intent.getStringExtra("fav_hint");
		sub_course_id = intent.getStringExtra("sub_course_id");
		video_about = intent.getStringExtra("video_about");
		video_detail = intent.getStringExtra("video_detail");
		chaper_id = intent.getStringExtra("chaper_id");

		activity = intent.getStringExtra("Activity");
		// activity must already be read from the intent, because inialization branches on it.
		// inialization also creates the static videoUrls list that the EnrollActivity loop below
		// appends to.
		inialization();
		// fav_hint is null when the extra is absent; equalsIgnoreCase then throws, and the catch
		// leaves every button visible.
		try {
			if (fav_hint.equalsIgnoreCase("Fav")) {
				add_to_favorites_vedio.setVisibility(View.GONE);
				related_vedio.setVisibility(View.GONE);
				next_video.setVisibility(View.GONE);
				prev_video.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getInt returns the default 0 when the setting cannot be read, which counts as
		// auto-rotate off.
		mAutoRotation = (Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1);

		video_chapter.setText(chaptername);
		video_chapter.setTextSize(17);

		if (mYoutubeVideoData.size() <= 0) {
			try {

				// Each chapter entry is itself a list whose first element holds the video's data,
				// hence get(0). The copy keeps chapter order, so row indexes here match the source
				// list.
				if (activity
						.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
					for (int i = 0; i < ExpandableListViewMultipulVideo.children
							.get(group_pos).size(); i++) {
						String text = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).text;
						String url = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).url;
						String vedio_id = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).vedio_id;
						String video_download_link = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).video_download_link;
						String video_about = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).video_about;
						String video_detail = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).video_detail;
						String video_complete_count = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).video_complete_count;
						String video_hrs = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).video_hrs;
						String note_text = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(i).get(0).note_text;
						mYoutubeVideoData.add(new YoutubeVideoData(text, url,
								vedio_id, video_download_link, video_about,
								video_detail, video_complete_count, video_hrs,
								note_text));
					}
				} else {
					// Any activity value other than "ExpandableListViewMultipulVideo" reads
					// EnrollActivity.children; this branch also collects each url into videoUrls.
					for (int i = 0; i < EnrollActivity.children.get(group_pos)
							.size(); i++) {
						String text = EnrollActivity.children.get(group_pos)
								.get(i).get(0).text;
						String url = EnrollActivity.children.get(group_pos)
								.get(i).get(0).url;
						String vedio_id = EnrollActivity.children
								.get(group_pos).get(i).get(0).vedio_id;
						String video_download_link = EnrollActivity.children
								.get(group_pos).get(i).get(0).video_download_link;
						String video_about = EnrollActivity.children
								.get(group_pos).get(i).get(0).video_about;
						String video_detail = EnrollActivity.children
								.get(group_pos).get(i).get(0).video_detail;
						String video_complete_count = EnrollActivity.children
								.get(group_pos).get(i).get(0).video_complete_count;
						String video_hrs = EnrollActivity.children
								.get(group_pos).get(i).get(0).video_hrs;
						String note_text = EnrollActivity.children
								.get(group_pos).get(i).get(0).note_text;
						videoUrls.add(url);
						mYoutubeVideoData.add(new YoutubeVideoData(text, url,
								vedio_id, video_download_link, video_about,
								video_detail, video_complete_count, video_hrs,
								note_text));

					}
				}
			} catch (Exception e) {
				// A null activity or a group_pos outside the source list ends the copy here and
				// keeps only the rows added so far.
				e.printStackTrace();
			}
		}

		// The adapter gets both callbacks, so a row can mark its video complete through
		// processVideoComplete and report play/pause through processPlayPause.
		mYoutubeVideoAdupter = new YoutubeVideoAdupter(YouTubePlayerVideo.this,
				mYoutubeVideoData, sub_course_id, vedio_id_add, group_pos,
				activity);
		mYoutubeVideoAdupter.iVideoComplete = this;
		mYoutubeVideoAdupter.imIplayPause = this;

		list_relatedView.setAdapter(mYoutubeVideoAdupter);

		// hideCount1 is 1-based, so smoothScoll selects row hideCount1 - 1; a hide_value of 3
		// selects the third row, index 2.
		smoothScoll(list_relatedView, hideCount1);
		setOnClickListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Passes the application tracker and the screen name "LearningEducationTabActivity" to
		// Util.analyticsReport each time the activity starts.
		Util.analyticsReport(MyApplication.tracker(), "LearningEducationTabActivity");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes 1 while this screen is in front, and onPause publishes 2, through a static
		// field of LearningEducationTabActivity.
		LearningEducationTabActivity.pauseStatus = 1;
		// The pending logout flag is consumed here and turned into isChangesOccured, so a single
		// logout is acted on only once.
		if (mLoginPreferences.getLogoutAvailable()) {
			mLoginPreferences.setLogoutAvailable(false);
			isChangesOccured = true;
		}
		// The playlist button raises this flag before it opens PlyalistCreate. On return the flag
		// is cleared and playback toggles: paused if the video was playing, resumed otherwise.
		if (PlyalistCreate.isCameFromPlaylist) {
			PlyalistCreate.isCameFromPlaylist = false;
			if (youTubePlayer != null)
				if (youTubePlayer.isPlaying()) {
					youTubePlayer.pause();
				} else {
					youTubePlayer.play();
				}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LearningEducationTabActivity.pauseStatus = 2;
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Inilization view
	 */

	private void inialization() {
		// The views have to be found before onCreate uses them. initialize starts the player and
		// answers later through onInitializationSuccess or onInitializationFailure. An exception
		// here, such as one from a null activity or a bad group_pos, is printed and the rest of
		// the setup is skipped.
		try {
			youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubeplayerview);
			youTubePlayerView.initialize(API_KEY, this);
			// Recreated on every call, so urls left by an earlier instance are dropped.
			videoUrls = new ArrayList<String>();
			share_video = (ImageView) findViewById(R.id.share);
			related_vedio = (ImageView) findViewById(R.id.related_vedio);
			text_about_vedio = (ImageView) findViewById(R.id.about_vedio);
			text_detail_vedio = (ImageView) findViewById(R.id.detail_vedio);
			next_video = (ImageView) findViewById(R.id.next_video);
			prev_video = (ImageView) findViewById(R.id.prev_video);
			write_notes_youtube = (ImageView) findViewById(R.id.write_notes_youtube);
			create_our_playlist = (ImageView) findViewById(R.id.create_our_playlist);
			add_to_favorites_vedio = (ImageView) findViewById(R.id.add_to_favorites_vedio);
			text_video_about_show = (TextView) findViewById(R.id.text_video_about_show);
			video_chapter = (TextView) findViewById(R.id.video_chapter);
			text_video_detail_show = (TextView) findViewById(R.id.text_video_detail_show);
			layout_about = (LinearLayout) findViewById(R.id.video_about_layout);
			layout_detail = (LinearLayout) findViewById(R.id.video_detail_layout);
			window_title = (LinearLayout) findViewById(R.id.window_title);
			list_relatedView = (ListView) findViewById(R.id.list_relatedView);
			list_relatedView.setVisibility(View.VISIBLE);

			mLoginPreferences = new LoginPreferences(getApplicationContext());
			mGlobalController = new GlobalController();
			connectionDetector = new ConnectionDetector(this);
			alert = new AlertDialogManager();
			playlistEventListener = new MyPlaylistEventListener();

			ll_main = (LinearLayout) findViewById(R.id.ll_youtube);
			ll_list = (LinearLayout) findViewById(R.id.ll_list_youtube);
			ll_player = (LinearLayout) findViewById(R.id.ll_youtube_player);

			// A chapter with one video or none has nothing to step to, so both arrows are hidden.
			if (activity.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
				if (ExpandableListViewMultipulVideo.children.get(group_pos)
						.size() <= 1) {
					next_video.setVisibility(View.GONE);
					prev_video.setVisibility(View.GONE);
				}
			} else {
				if (EnrollActivity.children.get(group_pos).size() <= 1) {
					next_video.setVisibility(View.GONE);
					prev_video.setVisibility(View.GONE);
				}
			}

			// Because hideCount is 1, the first test checks whether the opened row is the
			// chapter's first; then only Next shows, unless the chapter has a single video. The
			// second test catches the last row, for example children_pos 4 in a chapter of 5,
			// where only Previous shows. A middle row keeps the visibility set by the layout.
			if (activity.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
				if ((children_pos + 1) == hideCount) {
					if (ExpandableListViewMultipulVideo.children.get(group_pos)
							.size() <= 1) {
						next_video.setVisibility(View.GONE);
						prev_video.setVisibility(View.GONE);
					} else {
						next_video.setVisibility(View.VISIBLE);
						prev_video.setVisibility(View.GONE);
					}
				} else if ((ExpandableListViewMultipulVideo.children
						.get(group_pos).size()) == (children_pos + 1)) {
					next_video.setVisibility(View.GONE);
					prev_video.setVisibility(View.VISIBLE);
				}
			} else {
				if ((children_pos + 1) == hideCount) {
					if (EnrollActivity.children.get(group_pos).size() <= 1) {
						next_video.setVisibility(View.GONE);
						prev_video.setVisibility(View.GONE);
					} else {
						next_video.setVisibility(View.VISIBLE);
						prev_video.setVisibility(View.GONE);
					}
				} else if ((EnrollActivity.children.get(group_pos).size()) == (children_pos + 1)) {
					next_video.setVisibility(View.GONE);
					prev_video.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Click on events
	 */
	private void setOnClickListener() {

		// Playlist creation, notes and favourites all require a connection and a logged-in user.
		// Without a login the user is sent to HomeLoginPage1 with a toast; without a connection an
		// error dialog appears.
		create_our_playlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (connectionDetector.isConnectingToInternet()) {
					if (mLoginPreferences.getUserEmailAddress()) {
						// Raised before leaving so that onResume toggles playback when this screen
						// comes back.
						PlyalistCreate.isCameFromPlaylist = true;
						Intent intent = new Intent(YouTubePlayerVideo.this,
								PlyalistCreate.class);
						intent.putExtra("user_id",
								mLoginPreferences.getUserID());
						intent.putExtra("video_id", vedio_id_add);
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								YouTubePlayerVideo.this, HomeLoginPage1.class);
						intent.putExtra("LoginType",
								"LearningEducationTabActivity");
						startActivity(intent);
						Toast.makeText(YouTubePlayerVideo.this,
								"Please login first", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					alert.showAlertDialog(
							YouTubePlayerVideo.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				}

			}
		});
		share_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The link of the video on screen, the row VIDEO_ID was taken from.
				for (int i = 0; i < mYoutubeVideoData.size(); i++) {
					if (mYoutubeVideoData.get(i).url.contains(VIDEO_ID)) {
						SHARE_VIDEO = mYoutubeVideoData.get(i).url;
					}
				}
				// When no row matches VIDEO_ID, the SHARE_VIDEO value from the intent is sent
				// unchanged, as plain text to any app that accepts it.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, SHARE_VIDEO);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);

			}
		});
		write_notes_youtube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (connectionDetector.isConnectingToInternet()) {
					if (mLoginPreferences.getUserEmailAddress()) {
						// Sizes the note field from the display width in pixels. From 241 to 479
						// the field is width - 70 by 200, at 240 or less it is width - 70 by 100,
						// and at 480 or more it is width - 100 by 300. A 320 px display gives a
						// 250 by 200 field.
						Display display = getWindowManager()
								.getDefaultDisplay();
						int width = display.getWidth();
						if (width < 480 && width > 240) {
							lp = new LinearLayout.LayoutParams(width - 70, 200,
									1.0f);
						} else if (width <= 240) {
							lp = new LinearLayout.LayoutParams(width - 70, 100,
									1.0f);
						} else {
							lp = new LinearLayout.LayoutParams(width - 100,
									300, 1.0f);
						}

						LayoutInflater li = LayoutInflater
								.from(YouTubePlayerVideo.this);
						View promptsView = li.inflate(R.layout.create_notes,
								null);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								YouTubePlayerVideo.this);
						alertDialogBuilder.setView(promptsView);
						final AlertDialog alertD = alertDialogBuilder.create();
						// input is assigned before GetNotes starts, because that task writes the
						// fetched note into it when it finishes.
						input = (EditText) promptsView
								.findViewById(R.id.notes_write);
						done_notes = (Button) promptsView
								.findViewById(R.id.button1);
						cancel_notes = (Button) promptsView
								.findViewById(R.id.button2);

						input.setLayoutParams(lp);

						// Loads the user's saved note for vedio_id_add into the field while the
						// dialog is open.
						mGetNotes = new GetNotes(YouTubePlayerVideo.this);
						mGetNotes.execute((Void) null);

						done_notes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								user_edittext_value = input.getText()
										.toString();

								// A blank or whitespace-only note is refused with a centred toast,
								// and the dialog stays open. Otherwise CreateNotes sends
								// user_edittext_value and the dialog closes at once, without
								// waiting for the server's answer.
								if (user_edittext_value.trim().length() == 0) {
									Toast toast;

									toast = Toast
											.makeText(
													YouTubePlayerVideo.this,
													"Please enter notes",
													Toast.LENGTH_SHORT);

									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();

								} else {

									mCreateNotes = new CreateNotes(
											YouTubePlayerVideo.this);
									mCreateNotes.execute((Void) null);
									alertD.dismiss();

								}
							}
						});

						cancel_notes
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										alertD.dismiss();

									}
								});

						alertD.show();
					} else {
						Intent intent = new Intent(
								YouTubePlayerVideo.this, HomeLoginPage1.class);
						intent.putExtra("LoginType",
								"LearningEducationTabActivity");
						startActivity(intent);
						Toast.makeText(YouTubePlayerVideo.this,
								"Please login first", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					alert.showAlertDialog(
							YouTubePlayerVideo.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				}
			}
		});

		add_to_favorites_vedio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (connectionDetector.isConnectingToInternet()) {
					if (mLoginPreferences.getUserEmailAddress()) {
						// Nothing is sent until the user confirms in the dialog that alertDisplay
						// opens.
						alertDisplay("Add to favorite",
								"Do you want to add video in favourite list?");

					} else {
						Intent intent = new Intent(
								YouTubePlayerVideo.this, HomeLoginPage1.class);
						intent.putExtra("LoginType",
								"LearningEducationTabActivity");
						startActivity(intent);
						Toast.makeText(YouTubePlayerVideo.this,
								"Please login first", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					alert.showAlertDialog(
							YouTubePlayerVideo.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				}
			}
		});
		text_about_vedio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The about, detail and related buttons show one of three panels below the player
				// at a time. video_about and video_detail follow the current video after the
				// arrows or the end of a video change it.
				layout_about.setVisibility(View.VISIBLE);
				layout_detail.setVisibility(View.GONE);
				list_relatedView.setVisibility(View.GONE);
				text_video_about_show.setText(video_about);

			}
		});
		text_detail_vedio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_about.setVisibility(View.GONE);
				layout_detail.setVisibility(View.VISIBLE);
				text_video_detail_show.setText(video_detail);
				list_relatedView.setVisibility(View.GONE);
			}
		});
		related_vedio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_about.setVisibility(View.GONE);
				layout_detail.setVisibility(View.GONE);
				list_relatedView.setVisibility(View.VISIBLE);

				// onCreate has already filled the list, so this copy runs only if the list is
				// empty when the button is pressed.
				if (mYoutubeVideoData.size() <= 0) {
					try {
						if (activity
								.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
							for (int i = 0; i < ExpandableListViewMultipulVideo.children
									.get(group_pos).size(); i++) {
								String text = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).text;
								String url = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).url;
								String vedio_id = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).vedio_id;
								String video_download_link = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).video_download_link;
								String video_about = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).video_about;
								String video_detail = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).video_detail;
								String video_complete_count = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).video_complete_count;
								String video_hrs = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).video_hrs;
								String note_text = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(i).get(0).note_text;
								mYoutubeVideoData
										.add(new YoutubeVideoData(text, url,
												vedio_id,
												video_download_link,
												video_about, video_detail,
												video_complete_count,
												video_hrs, note_text));
							}
						} else {
							for (int i = 0; i < EnrollActivity.children.get(
									group_pos).size(); i++) {
								String text = EnrollActivity.children.get(
										group_pos).get(i).get(0).text;
								String url = EnrollActivity.children.get(
										group_pos).get(i).get(0).url;
								String vedio_id = EnrollActivity.children.get(
										group_pos).get(i).get(0).vedio_id;
								String video_download_link = EnrollActivity.children
										.get(group_pos).get(i).get(0).video_download_link;
								String video_about = EnrollActivity.children
										.get(group_pos).get(i).get(0).video_about;
								String video_detail = EnrollActivity.children
										.get(group_pos).get(i).get(0).video_detail;
								String video_complete_count = EnrollActivity.children
										.get(group_pos).get(i).get(0).video_complete_count;
								String video_hrs = EnrollActivity.children
										.get(group_pos).get(i).get(0).video_hrs;
								String note_text = EnrollActivity.children
										.get(group_pos).get(i).get(0).note_text;
								mYoutubeVideoData
										.add(new YoutubeVideoData(text, url,
												vedio_id,
												video_download_link,
												video_about, video_detail,
												video_complete_count,
												video_hrs, note_text));

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Rebuilt over the same rows and scrolled back to the current position,
				// hideCount1.
				mYoutubeVideoAdupter = new YoutubeVideoAdupter(
						YouTubePlayerVideo.this, mYoutubeVideoData,
						sub_course_id, vedio_id_add, group_pos, activity);
				mYoutubeVideoAdupter.iVideoComplete = YouTubePlayerVideo.this;
				list_relatedView.setAdapter(mYoutubeVideoAdupter);

				smoothScoll(list_relatedView, hideCount1);
			}
		});

		list_relatedView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// position is 0-based and hideCount1 counts from 1, so tapping the third row
					// sets hideCount1 to 3. These arrows are hidden with INVISIBLE, which keeps
					// their space in the layout.
					hideCount1 = position + 1;
					if (position == 0) {
						if (mYoutubeVideoData.size() == 1) {
							next_video.setVisibility(View.INVISIBLE);
							prev_video.setVisibility(View.INVISIBLE);
						} else {
							next_video.setVisibility(View.VISIBLE);
							prev_video.setVisibility(View.INVISIBLE);
						}
					} else if ((mYoutubeVideoData.size() - 1) == position) {
						next_video.setVisibility(View.INVISIBLE);
						prev_video.setVisibility(View.VISIBLE);
					} else {
						next_video.setVisibility(View.VISIBLE);
						prev_video.setVisibility(View.VISIBLE);
					}
					if (activity
							.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {

						try {
							// Re-reads the user's downloaded videos from the local database on
							// every tap, opening a connection for the query and closing it
							// afterwards.
							if (dbInteraction.isDBExist()) {
								dbInteraction.getConnection();
								storedVideoIds = dbInteraction
										.getVideoInformation(mLoginPreferences
												.getUserID());
								dbInteraction.closeConnection();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A stored id equal to the tapped row's vedio_id, ignoring case, means a
						// local copy exists.
						if (storedVideoIds.size() > 0) {
							for (int i = 0; i < storedVideoIds.size(); i++) {
								if (storedVideoIds.get(i).video_id
										.equalsIgnoreCase(ExpandableListViewMultipulVideo.children
												.get(group_pos).get(position)
												.get(0).vedio_id)) {
									isVideo_in_SdCard = true;
								}
							}
						}

						if (isVideo_in_SdCard) {
							isVideo_in_SdCard = false;
							// The downloaded file link and its subtitle file go to
							// VideoPlayerActivity instead of the embedded player. setCurrentVideo
							// then records that row, so later steps continue from it.
							url = ExpandableListViewMultipulVideo.children
									.get(group_pos).get(position).get(0).video_download_link;
							try {
								lastIndex = 0;
								countLast = 0;
								while (lastIndex != -1) {
									lastIndex = url.indexOf(findStr, lastIndex);
									if (lastIndex != -1) {
										count++;
										countLast = lastIndex;
										lastIndex += findStr.length();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							url_last = url.substring(countLast + 1, url.length());
							Intent intent = new Intent(getApplicationContext(),
									VideoPlayerActivity.class);
							intent.putExtra("url",
									ExpandableListViewMultipulVideo.children
											.get(group_pos).get(position)
											.get(0).video_download_link);
							intent.putExtra("srt",
									ExpandableListViewMultipulVideo.children
											.get(group_pos).get(position)
											.get(0).video_srt_file);
							intent.putExtra("sub_course_id",
									sub_course_id);
							startActivity(intent);
							setCurrentVideo(position);
						} else {

							try {
								VIDEO_ID = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(position).get(0).url
										.split("=")[1];
								vedio_id_add = ExpandableListViewMultipulVideo.children
										.get(group_pos).get(position).get(0).vedio_id;

								if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
									// The second argument is a start time in milliseconds, so a
									// value of 1 starts the video at its beginning.
									youTubePlayer.loadVideo(VIDEO_ID, 1);
								}
							} catch (IllegalStateException e) {
							} catch (Exception e) {
								e.printStackTrace();
							}
							video_chapter
									.setText(ExpandableListViewMultipulVideo.children
											.get(group_pos).get(position)
											.get(0).text);

							// The adapter is rebuilt with the new vedio_id_add and playpauseStatus
							// is reset, so the rows redraw against the newly chosen video.
							mYoutubeVideoAdupter = new YoutubeVideoAdupter(
									YouTubePlayerVideo.this,
									mYoutubeVideoData, sub_course_id,
									vedio_id_add, group_pos, activity);
							playpauseStatus = "play";
							mYoutubeVideoAdupter.iVideoComplete = YouTubePlayerVideo.this;
							list_relatedView.setAdapter(mYoutubeVideoAdupter);
							smoothScoll(list_relatedView, hideCount1);
						}
					} else {

						// Same lookup and the same choice between a downloaded file and the
						// embedded player as above, reading EnrollActivity.children instead.
						try {
							if (dbInteraction.isDBExist()) {
								dbInteraction.getConnection();
								storedVideoIds = dbInteraction
										.getVideoInformation(mLoginPreferences
												.getUserID());
								dbInteraction.closeConnection();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (storedVideoIds.size() > 0) {
							for (int i = 0; i < storedVideoIds.size(); i++) {
								if (storedVideoIds.get(i).video_id
										.equalsIgnoreCase(EnrollActivity.children
												.get(group_pos).get(position)
												.get(0).vedio_id)) {
									isVideo_in_SdCard = true;
								}
							}
						}
						if (isVideo_in_SdCard) {
							isVideo_in_SdCard = false;

							url = EnrollActivity.children.get(group_pos)
									.get(position).get(0).video_download_link;
							try {
								lastIndex = 0;
								countLast = 0;
								while (lastIndex != -1) {
									lastIndex = url.indexOf(findStr, lastIndex);
									if (lastIndex != -1) {
										count++;
										countLast = lastIndex;
										lastIndex += findStr.length();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							url_last = url.substring(countLast + 1, url.length());
							Intent intent = new Intent(getApplicationContext(),
									VideoPlayerActivity.class);
							intent
									.putExtra(
											"url",
											EnrollActivity.children
													.get(group_pos)
													.get(position).get(0).video_download_link);
							intent
									.putExtra(
											"srt",
											EnrollActivity.children
													.get(group_pos)
													.get(position).get(0).video_srt_file);
							intent.putExtra("sub_course_id",
									sub_course_id);
							startActivity(intent);
							setCurrentVideo(position);
						} else {
							try {

								VIDEO_ID = EnrollActivity.children
										.get(group_pos).get(position).get(0).url
										.split("=")[1];
								vedio_id_add = EnrollActivity.children
										.get(group_pos).get(position).get(0).vedio_id;

								if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
									youTubePlayer.loadVideo(VIDEO_ID, 1);
								}
							} catch (IllegalStateException e) {
							} catch (Exception e) {
								e.printStackTrace();
							}
							video_chapter
									.setText(EnrollActivity.children
											.get(group_pos).get(position).get(0).text);

							mYoutubeVideoAdupter = new YoutubeVideoAdupter(
									YouTubePlayerVideo.this,
									mYoutubeVideoData, sub_course_id,
									vedio_id_add, group_pos, activity);
							mYoutubeVideoAdupter.iVideoComplete = YouTubePlayerVideo.this;
							playpauseStatus = "play";
							list_relatedView.setAdapter(mYoutubeVideoAdupter);
							smoothScoll(list_relatedView, hideCount1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Each arrow steps through MyPlaylistEventListener, then rebuilds the adapter and scrolls
		// the list to the new hideCount1.
		next_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playlistEventListener.onNext();
				playpauseStatus = "play";
				mYoutubeVideoAdupter = new YoutubeVideoAdupter(
						YouTubePlayerVideo.this, mYoutubeVideoData,
						sub_course_id, vedio_id_add, group_pos, activity);
				mYoutubeVideoAdupter.iVideoComplete = YouTubePlayerVideo.this;

				list_relatedView.setAdapter(mYoutubeVideoAdupter);
				smoothScoll(list_relatedView, hideCount1);
			}
		});

		prev_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playlistEventListener.onPrevious();
				playpauseStatus = "play";
				mYoutubeVideoAdupter = new YoutubeVideoAdupter(
						YouTubePlayerVideo.this, mYoutubeVideoData,
						sub_course_id, vedio_id_add, group_pos, activity);
				mYoutubeVideoAdupter.iVideoComplete = YouTubePlayerVideo.this;

				list_relatedView.setAdapter(mYoutubeVideoAdupter);
				smoothScoll(list_relatedView, hideCount1);
			}
		});

	}

	/**
	 * @see com.google.android.youtube.player.YouTubePlayer.OnInitializedListener#
	 *      onInitializationFailure
	 *      (com.google.android.youtube.player.YouTubePlayer.Provider,
	 *      com.google.android.youtube.player.YouTubeInitializationResult)
	 */
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// A failure the user can recover from gets the library's own dialog, and its outcome comes
		// back through onActivityResult with RECOVERY_DIALOG_REQUEST. Any other failure only shows
		// a long toast naming the reason.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String errorMessage = String.format(
					"There was an error initializing the YouTubePlayer (%1$s)",
					errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// Registering this activity routes the end of each video to onVideoEnded and playback
		// errors to onError.
		player.setPlayerStateChangeListener(this);
		player.setOnFullscreenListener(this);
		boolean showFullscreen = mAutoRotation;
		try {
			// Kept in the static field so that clicks, the arrows and video ends can load further
			// videos into this player.
			youTubePlayer = player;

			// A restored player keeps its own state, so both the initial load and the service
			// start are skipped.
			if (!wasRestored) {

				String where_i_left = mLoginPreferences
						.getWhereILeftYouTube_mili();
				// When the resume option is "on" and the saved id equals VIDEO_ID, playback starts
				// at the millisecond position that onBackPressed saved; a saved "45000" starts 45
				// seconds in. A saved value that is not a number throws in parseInt, and no video
				// is loaded. In every other case the video starts from the beginning.
				if (mLoginPreferences.getWhereILeft().equalsIgnoreCase("on")) {
					if (mLoginPreferences.getYouTubeVideoId().equalsIgnoreCase(
							VIDEO_ID)) {
						try {
							if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
								player.loadVideo(VIDEO_ID,
										Integer.parseInt(where_i_left));
							}
						} catch (IllegalStateException e) {
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
								youTubePlayer.loadVideo(VIDEO_ID, 1);
							}
						} catch (IllegalStateException e) {
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					try {
						if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
							youTubePlayer.loadVideo(VIDEO_ID, 1);
						}
					} catch (IllegalStateException e) {
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Starts a service by the action string "com.altevel.BatteryLowService" each time
				// a fresh player is set up; if starting it fails, the error is printed and
				// ignored.
				try {
					Intent serviceIntent = new Intent();
					serviceIntent.setAction("com.altevel.BatteryLowService");
					startService(serviceIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for any other request code are ignored here.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize(API_KEY, this);
		}
	}

	/**
	 * The player view doubles as the provider that onActivityResult re-initializes.
	 */
	public YouTubePlayer.Provider getYouTubePlayerProvider() {
		return youTubePlayerView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Width and height of the display in pixels at the moment of the change.
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			// For the two chapter screens, a display at least 720 px wide switches between
			// side-by-side and stacked layouts through doLayout, and a narrower display keeps its
			// layout. For any other source the player goes fullscreen in landscape and leaves
			// fullscreen in portrait. Exceptions here are swallowed without printing.
			if (activity.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
				if (width >= 720) {
					doLayout();
				}
			} else if (activity.equalsIgnoreCase("EnrollActivity")) {
				if (width >= 720) {
					doLayout();
				}
			} else {
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (youTubePlayer != null)
						youTubePlayer.setFullscreen(true);
				} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (youTubePlayer != null)
						youTubePlayer.setFullscreen(false);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called when the player goes in or out of fullscreen mode.
	 */
	@Override
	public void onFullscreen(boolean isFullscreen) {
		// YouTube player has gone into or out of Fullscreen mode
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream by one step, showing the system volume panel and
		// vibrating, and are reported as handled. Every other key goes to the default handling.
		boolean hasKeyDown = true;

		AudioManager audioManager;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager = (AudioManager) this.getBaseContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// The two flags are separate bits, so adding them gives the same value as OR-ing them.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
							+ AudioManager.FLAG_VIBRATE);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager = (AudioManager) this.getBaseContext()
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
							+ AudioManager.FLAG_VIBRATE);
		} else {
			hasKeyDown = super.onKeyDown(keyCode, event);
		}
		return hasKeyDown;
	}

	public static String getYouTubeVideoId(String youtubeUrl) {

		String video_id = null;
		if (youtubeUrl != null && youtubeUrl.length() > 0) {
			Uri uri = Uri.parse(youtubeUrl);
			video_id = uri.getQueryParameter("v");
			if (video_id == null) {
				video_id = parseYoutubeVideoId(youtubeUrl);
			}
		}
		return video_id;
	}

	public static String parseYoutubeVideoId(String youtubeUrl) {

		String video_id = null;

		// Only non-blank urls that start with "http" are tried; anything else returns null.
		if (youtubeUrl != null && youtubeUrl.trim().length() > 0
				&& youtubeUrl.startsWith("http")) {
			// Group 1 holds the marker before the id (youtu.be/, v/, /u/w/, embed/ or watch?), and
			// groups 2 to 6 are its alternatives. Group 7 is therefore the id: the characters
			// after the marker, up to the first "#", "&" or "?".
			String expression = "^.*((youtu.be"
					+ "\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";

			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(youtubeUrl);
			if (matcher.matches()) {

				String capturedId = matcher.group(7);

				if (capturedId != null && capturedId.length() == 11) {
					video_id = capturedId;
				} else if (capturedId != null && capturedId.length() == 10) {
					video_id = "v" + capturedId;
				}
			}
		}
		return video_id;
	}

	@Override
	public void onError(YouTubePlayer.ErrorReason reason) {
		// These two reasons mean the video cannot play inside this app. It is opened outside
		// through startVideo, using a standard watch url built from VIDEO_ID.
		if (YouTubePlayer.ErrorReason.BLOCKED_FOR_APP.equals(reason)
				|| YouTubePlayer.ErrorReason.EMBEDDING_DISABLED.equals(reason)) {
			Uri video_uri = Uri.parse("http://www.youtube.com/watch?v="
					+ VIDEO_ID);

			startVideo(this, video_uri);
		}
	}

	/**
	 * Start the video
	 * 
	 * @param act
	 * @param video_url
	 */
	private void startVideo(Activity act, Uri video_url) {

		Intent intent = null;
		// Prefers the "vnd.youtube:" scheme, which an installed YouTube app handles. If no
		// activity resolves that scheme, the plain web url opens instead, as it also does when the
		// url has no "v" parameter.
		String video_id = video_url.getQueryParameter("v");
		if (video_id != null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"
					+ video_id));
			List<ResolveInfo> intentInfo = act.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);

			if (intentInfo.size() == 0) {
				intent = new Intent(Intent.ACTION_VIEW, video_url);
			}
		} else {
			intent = new Intent(Intent.ACTION_VIEW, video_url);
		}
		act.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
			try {
				// The time in milliseconds and VIDEO_ID are stored together, so
				// onInitializationSuccess resumes only when the same video opens again. A null
				// player throws here; the exception is printed and nothing is saved.
				int time_youtube = youTubePlayer.getCurrentTimeMillis();
				mLoginPreferences.setWhereILeftYouTube_mili(String
						.valueOf(time_youtube));
				mLoginPreferences.setYouTubeVideoId(VIDEO_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * These player events need no action here; they exist to satisfy PlayerStateChangeListener.
	 */
	@Override
	public void onAdStarted() {
	}

	@Override
	public void onLoaded(String videoId) {
	}

	@Override
	public void onLoading() {
	}

	@Override
	public void onVideoEnded() {
		// The player calls this when a video finishes; it continues with the next row of the
		// chapter, as the Next arrow does.
		try {
			// The chapter's last video has ended: nothing follows it.
			if (hideCount1 >= mYoutubeVideoData.size()) {
				return;
			}
			// hideCount1 moves to the position of the video about to load. With 5 rows, going from
			// 3 to 4 shows both arrows, and reaching 5 leaves only Previous.
			hideCount1++;

			if (mYoutubeVideoData.size() > hideCount1) {
				next_video.setVisibility(View.VISIBLE);
				prev_video.setVisibility(View.VISIBLE);
			} else if (mYoutubeVideoData.size() == hideCount1) {
				next_video.setVisibility(View.GONE);
				prev_video.setVisibility(View.VISIBLE);
			}

			// The last row whose url contains VIDEO_ID is taken as the one that just ended; if no
			// row matches, the previous current_playlist_no is kept.
			for (int i = 0; i < mYoutubeVideoData.size(); i++) {
				if (mYoutubeVideoData.get(i).url.contains(VIDEO_ID)) {
					current_playlist_no = i;
				}
			}

			// The next row, current_playlist_no + 1, then plays either as a download in
			// VideoPlayerActivity or in this player, just as a tapped row would. The title, about
			// and detail texts are updated from that row too.
			if (mYoutubeVideoData.size() != current_playlist_no) {
				if (activity
						.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
					try {
						if (dbInteraction.isDBExist()) {
							dbInteraction.getConnection();
							storedVideoIds = dbInteraction
									.getVideoInformation(mLoginPreferences
											.getUserID());
							dbInteraction.closeConnection();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (storedVideoIds.size() > 0) {
						for (int i = 0; i < storedVideoIds.size(); i++) {
							if (storedVideoIds.get(i).video_id
									.equalsIgnoreCase(ExpandableListViewMultipulVideo.children
											.get(group_pos)
											.get(current_playlist_no + 1)
											.get(0).vedio_id)) {
								isVideo_in_SdCard = true;
							}
						}
					}

					if (isVideo_in_SdCard) {
						isVideo_in_SdCard = false;
						url = ExpandableListViewMultipulVideo.children
								.get(group_pos).get(current_playlist_no + 1)
								.get(0).video_download_link;
						try {
							lastIndex = 0;
							countLast = 0;
							while (lastIndex != -1) {
								lastIndex = url.indexOf(findStr, lastIndex);
								if (lastIndex != -1) {
									count++;
									countLast = lastIndex;
									lastIndex += findStr.length();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						url_last = url.substring(countLast + 1, url.length());
						Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
						intent.putExtra("url",ExpandableListViewMultipulVideo.children.get(group_pos).get(current_playlist_no+1).get(0).video_download_link);
						intent.putExtra("srt",ExpandableListViewMultipulVideo.children.get(group_pos).get(current_playlist_no+1).get(0).video_srt_file);
						intent.putExtra("sub_course_id",sub_course_id);
						startActivity(intent);
						setCurrentVideo(current_playlist_no + 1);
					} else {
						try {
							// Starts from the row's full url and keeps the text between the first
							// and second "=" as the id.
							VIDEO_ID = mYoutubeVideoData
									.get(current_playlist_no + 1).url;
							vedio_id_add = ExpandableListViewMultipulVideo.children
									.get(group_pos)
									.get(current_playlist_no + 1).get(0).vedio_id;
							VIDEO_ID = VIDEO_ID.split("=")[1];
							if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
								youTubePlayer.loadVideo(VIDEO_ID, 1);
							}
						} catch (IllegalStateException e) {
						} catch (Exception e) {
							e.printStackTrace();
						}
						video_chapter
								.setText(mYoutubeVideoData
										.get(current_playlist_no + 1).text);

						text_video_about_show
								.setText(mYoutubeVideoData
										.get(current_playlist_no + 1).video_about);
						video_about = mYoutubeVideoData.get(current_playlist_no
								+ 1).video_about;
						text_video_detail_show.setText(mYoutubeVideoData
								.get(current_playlist_no + 1).video_detail);
						video_detail = mYoutubeVideoData.get(current_playlist_no
								+ 1).video_detail;
					}
				} else {
					try {
						if (dbInteraction.isDBExist()) {
							dbInteraction.getConnection();
							storedVideoIds = dbInteraction
									.getVideoInformation(mLoginPreferences
											.getUserID());
							dbInteraction.closeConnection();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (storedVideoIds.size() > 0) {
						for (int i = 0; i < storedVideoIds.size(); i++) {
							if (storedVideoIds.get(i).video_id
									.equalsIgnoreCase(EnrollActivity.children.get(group_pos).get(current_playlist_no+1).get(0).vedio_id)) {
								isVideo_in_SdCard = true;
							}
						}
					}

					if (isVideo_in_SdCard) {
						isVideo_in_SdCard = false;
						url = EnrollActivity.children.get(group_pos).get(current_playlist_no+1).get(0).video_download_link;
						try {
							lastIndex = 0;
							countLast = 0;
							while (lastIndex != -1) {
								lastIndex = url.indexOf(findStr, lastIndex);
								if (lastIndex != -1) {
									count++;
									countLast = lastIndex;
									lastIndex += findStr.length();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						url_last = url.substring(countLast + 1, url.length());
						Intent intent = new Intent(
								getApplicationContext(),
								VideoPlayerActivity.class);
						intent.putExtra("url", EnrollActivity.children
								.get(group_pos).get(current_playlist_no + 1)
								.get(0).video_download_link);
						intent.putExtra("srt", EnrollActivity.children
								.get(group_pos).get(current_playlist_no + 1)
								.get(0).video_srt_file);
						intent.putExtra("sub_course_id", sub_course_id);
						startActivity(intent);
						setCurrentVideo(current_playlist_no + 1);
					} else {
						try {
							VIDEO_ID = mYoutubeVideoData
									.get(current_playlist_no + 1).url;
							vedio_id_add = EnrollActivity.children
									.get(group_pos).get(current_playlist_no + 1)
									.get(0).vedio_id;
							VIDEO_ID = VIDEO_ID.split("=")[1];
							if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
								youTubePlayer.loadVideo(VIDEO_ID, 1);
							}
						} catch (IllegalStateException e) {
						} catch (Exception e) {
							e.printStackTrace();
						}
						video_chapter.setText(mYoutubeVideoData
								.get(current_playlist_no + 1).text);
						text_video_about_show
								.setText(mYoutubeVideoData
										.get(current_playlist_no + 1).video_about);
						video_about = mYoutubeVideoData.get(current_playlist_no
								+ 1).video_about;
						text_video_detail_show.setText(mYoutubeVideoData
								.get(current_playlist_no + 1).video_detail);
						video_detail = mYoutubeVideoData.get(current_playlist_no
								+ 1).video_detail;
					}
				}
			}

			// Whichever branch ran, the list is rebuilt and scrolled so that the row at hideCount1
			// is selected.
			playpauseStatus = "play";
			mYoutubeVideoAdupter = new YoutubeVideoAdupter(
					YouTubePlayerVideo.this, mYoutubeVideoData, sub_course_id,
					vedio_id_add, group_pos, activity);
			mYoutubeVideoAdupter.iVideoComplete = YouTubePlayerVideo.this;

			list_relatedView.setAdapter(mYoutubeVideoAdupter);
			smoothScoll(list_relatedView, hideCount1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVideoStarted() {
	}

	/**
	 * Edits the existing layout params in place. In landscape the player container and the list
	 * are each 910 px wide and full height, the player view gets weight 1, and the two sit side by
	 * side. In portrait both are full width, the player wraps its content with weight 0, the list
	 * height is 0, and they stack vertically.
	 */
	public void doLayout() {
		LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) ll_player
				.getLayoutParams();
		LinearLayout.LayoutParams playerParams_y = (LinearLayout.LayoutParams) youTubePlayerView
				.getLayoutParams();
		LinearLayout.LayoutParams otherViewsParams = (LinearLayout.LayoutParams) ll_list
				.getLayoutParams();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			otherViewsParams.width = 910;
			playerParams.width = 910;

			playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

			otherViewsParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

			playerParams_y.weight = 1;

			ll_main.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			otherViewsParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

			playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			playerParams.weight = 0;

			otherViewsParams.height = 0;

			ll_main.setOrientation(LinearLayout.VERTICAL);

		}
	}

	/**
	 * The adapter calls this when row i finishes playing. The row is rebuilt from the source
	 * chapter data with video_complete_count "1", keeping the note text already in the list, and
	 * the adapter redraws. An index outside the chapter is printed and the row is left unchanged.
	 */
	@Override
	public void processVideoComplete(int i) {
		try {
			if (activity.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
				String text = ExpandableListViewMultipulVideo.children
						.get(group_pos).get(i).get(0).text;
				String url = ExpandableListViewMultipulVideo.children
						.get(group_pos).get(i).get(0).url;
				String vedio_id = ExpandableListViewMultipulVideo.children
						.get(group_pos).get(i).get(0).vedio_id;
				String video_download_link = ExpandableListViewMultipulVideo.children
						.get(group_pos).get(i).get(0).video_download_link;
				String video_about = ExpandableListViewMultipulVideo.children
						.get(group_pos).get(i).get(0).video_about;
				String video_detail = ExpandableListViewMultipulVideo.children
						.get(group_pos).get(i).get(0).video_detail;
				String video_complete_count = "1";
				String video_hrs = ExpandableListViewMultipulVideo.children
						.get(group_pos).get(i).get(0).video_hrs;
				// The note is taken from the list rather than the source row, so a note saved in
				// this session through CreateNotes is kept.
				String note_text = mYoutubeVideoData.get(i).note_text;
				mYoutubeVideoData.set(i, new YoutubeVideoData(text, url,
						vedio_id, video_download_link, video_about,
						video_detail, video_complete_count, video_hrs,
						note_text));

			} else {
				String text = EnrollActivity.children.get(group_pos).get(i)
						.get(0).text;
				String url = EnrollActivity.children.get(group_pos).get(i)
						.get(0).url;
				String vedio_id = EnrollActivity.children.get(group_pos)
						.get(i).get(0).vedio_id;
				String video_download_link = EnrollActivity.children
						.get(group_pos).get(i).get(0).video_download_link;
				String video_about = EnrollActivity.children.get(group_pos)
						.get(i).get(0).video_about;
				String video_detail = EnrollActivity.children.get(group_pos)
						.get(i).get(0).video_detail;
				String video_complete_count = "1";
				String video_hrs = EnrollActivity.children.get(group_pos)
						.get(i).get(0).video_hrs;
				String note_text = mYoutubeVideoData.get(i).note_text;
				mYoutubeVideoData.set(i, new YoutubeVideoData(text, url,
						vedio_id, video_download_link, video_about,
						video_detail, video_complete_count, video_hrs,
						note_text));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mYoutubeVideoAdupter.notifyDataSetChanged();
	}

	/**
	 * Sends user_edittext_value as the note for vedio_id_add in chapter chaper_id. On success it
	 * copies the note into the local database and into the matching list row.
	 */
	public class CreateNotes extends AsyncTask<Void, Void, Void> {

		public Context mContext;

		/**
		 * Creates the task that saves the user's note for the current video.
		 * 
		 * @param context
		 */

		public CreateNotes(Context context) {
			mContext = context;
		}

		/**
		 * Called before doInBackground() , on the UI thread, before the task is
		 * executed.
		 */
		@Override
		protected void onPreExecute() {

			/**
			 * Creating things which will at starting like progress dialog.
			 */

			progressDialog = ProgressDialog.show(YouTubePlayerVideo.this, "",
					"Adding notes ...", true);

		}

		/**
		 * Performed a task in the background.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {

				/**
				 * Getting API response from the server.
				 */
				serverResponse = mGlobalController.SubcourseUserNote(
						mLoginPreferences.getUserID(), sub_course_id,
						chaper_id, vedio_id_add, user_edittext_value,
						"json");

				// Each array element holds a "data" object, and a resultCode of "1" means success.
				// video_title is read before that check and replaces chaptername, which is the
				// name the local note is saved under.
				if (serverResponse != null) {
					try {
						for (int i = 0; i < serverResponse.length(); i++) {

							JSONObject jsonObject = serverResponse.getJSONObject(i);
							JSONObject data = jsonObject
									.getJSONObject("data");

							String resultCode = data
									.getString("resultCode");

							chaptername = data
									.getString("video_title");

							// On success the note is saved locally with the literal "1". Then the
							// first row whose vedio_id matches vedio_id_add, ignoring case, gets
							// the new note text.
							if (resultCode.equals("1")) {
								isChangesOccured = true;
								try {

									if (dbInteraction.isDBExist()) {
										dbInteraction.getConnection();
										dbInteraction.setNotes(
												mLoginPreferences.getUserID(),
												sub_course_id, "1", chaptername,
												user_edittext_value);
										dbInteraction.closeConnection();
									}
									if (activity
											.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
										for (int i1 = 0; i1 < ExpandableListViewMultipulVideo.children
												.get(group_pos).size(); i1++) {
											if (ExpandableListViewMultipulVideo.children
													.get(group_pos).get(i1)
													.get(0).vedio_id
													.equalsIgnoreCase(vedio_id_add)) {
												String text = ExpandableListViewMultipulVideo.children
														.get(group_pos).get(i1)
														.get(0).text;
												String url = ExpandableListViewMultipulVideo.children
														.get(group_pos).get(i1)
														.get(0).url;
												String vedio_id = ExpandableListViewMultipulVideo.children
														.get(group_pos).get(i1)
														.get(0).vedio_id;
												String video_download_link = ExpandableListViewMultipulVideo.children
														.get(group_pos).get(i1)
														.get(0).video_download_link;
												String video_about = ExpandableListViewMultipulVideo.children
														.get(group_pos).get(i1)
														.get(0).video_about;
												String video_detail = ExpandableListViewMultipulVideo.children
														.get(group_pos).get(i1)
														.get(0).video_detail;
												// The completion count comes from the list, so a
												// completion already marked through
												// processVideoComplete survives the note update.
												String video_complete_count = mYoutubeVideoData
														.get(i1).video_complete_count;
												String video_hrs = ExpandableListViewMultipulVideo.children
														.get(group_pos).get(i1)
														.get(0).video_hrs;
												String note_text = user_edittext_value;
												mYoutubeVideoData
														.set(i1,
																new YoutubeVideoData(
																		text,
																		url,
																		vedio_id,
																		video_download_link,
																		video_about,
																		video_detail,
																		video_complete_count,
																		video_hrs,
																		note_text));
												// Only the first matching row is updated.
												break;
											}
										}
									} else {
										for (int i1 = 0; i1 < EnrollActivity.children
												.get(group_pos).size(); i1++) {
											if (EnrollActivity.children
													.get(group_pos).get(i1)
													.get(0).vedio_id
													.equalsIgnoreCase(vedio_id_add)) {
												String text = EnrollActivity.children
														.get(group_pos).get(i1)
														.get(0).text;
												String url = EnrollActivity.children
														.get(group_pos).get(i1)
														.get(0).url;
												String vedio_id = EnrollActivity.children
														.get(group_pos).get(i1)
														.get(0).vedio_id;
												String video_download_link = EnrollActivity.children
														.get(group_pos).get(i1)
														.get(0).video_download_link;
												String video_about = EnrollActivity.children
														.get(group_pos).get(i1)
														.get(0).video_about;
												String video_detail = EnrollActivity.children
														.get(group_pos).get(i1)
														.get(0).video_detail;
												String video_complete_count = mYoutubeVideoData
														.get(i1).video_complete_count;
												String video_hrs = EnrollActivity.children
														.get(group_pos).get(i1)
														.get(0).video_hrs;
												String note_text = user_edittext_value;
												mYoutubeVideoData
														.set(i1,
																new YoutubeVideoData(
																		text,
																		url,
																		vedio_id,
																		video_download_link,
																		video_about,
																		video_detail,
																		video_complete_count,
																		video_hrs,
																		note_text));
												break;

											}
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Called after doInBackground() method , on the UI thread, after the
		 * task is executed. The specified result is the value returned by
		 * doInBackground().
		 */
		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			// Runs on the UI thread, so the adapter can be refreshed here to show the new note.
			// The dismiss closes whichever dialog progressDialog holds at this moment.
			try {
				progressDialog.dismiss();
				try {
					mYoutubeVideoAdupter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the note saved for vedio_id_add in sub_course_id and writes it into the open notes
	 * field.
	 */
	public class GetNotes extends AsyncTask<Void, Void, Void> {

		public String message;
		public Context mContext;

		/**
		 * Creates the task that loads the user's note for the current video.
		 * 
		 * @param context
		 */

		public GetNotes(Context context) {
			mContext = context;
		}

		/**
		 * Called before doInBackground() , on the UI thread, before the task is
		 * executed.
		 */
		@Override
		protected void onPreExecute() {

			/**
			 * Creating things which will at starting like progress dialog.
			 */

			progressDialog = ProgressDialog.show(YouTubePlayerVideo.this, "",
					"Loading . . .", true);

		}

		/**
		 * Performed a task in the background.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {

				/**
				 * Getting API response from the server.
				 */
				serverResponse = mGlobalController.getNotes(
						mLoginPreferences.getUserID(), sub_course_id,
						vedio_id_add, "json");

				if (serverResponse != null) {
					try {
						for (int i = 0; i < serverResponse.length(); i++) {

							JSONObject jsonObject = serverResponse.getJSONObject(i);
							JSONObject data = jsonObject
									.getJSONObject("data");

							String resultCode = data
									.getString("resultCode");

							// Only a resultCode of "1" yields a note, read from message.note_text.
							// Otherwise message stays null, and onPostExecute leaves the field as
							// the user typed it.
							if (resultCode.equals("1")) {

								JSONObject messageObject = data
										.getJSONObject("message");

								message = messageObject
										.getString("note_text");

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Called after doInBackground() method , on the UI thread, after the
		 * task is executed. The specified result is the value returned by
		 * doInBackground().
		 */
		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();
				if (message != null) {
					input.setText(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds vedio_id_add to the user's favourites on the server and shows the server's message in a
	 * toast.
	 */
	public class AddToFavorites extends AsyncTask<Void, Void, Void> {

		public String message;
		public Context mContext;

		/**
		 * Creates the task that adds the current video to the favourites.
		 * 
		 * @param context
		 */

		public AddToFavorites(Context context) {
			mContext = context;
		}

		/**
		 * Called before doInBackground() , on the UI thread, before the task is
		 * executed.
		 */
		@Override
		protected void onPreExecute() {

			/**
			 * Creating things which will at starting like progress dialog.
			 */

			progressDialog = ProgressDialog.show(YouTubePlayerVideo.this, "",
					"Adding to favourite list ...", true);

		}

		/**
		 * Performed a task in the background.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {

				/**
				 * Getting API response from the server.
				 */
				serverResponse = mGlobalController.setToFavorites(
						mLoginPreferences.getUserID(), vedio_id_add,
						"json");

				if (serverResponse != null) {
					try {
						for (int i = 0; i < serverResponse.length(); i++) {

							JSONObject jsonObject = serverResponse.getJSONObject(i);
							JSONObject data = jsonObject
									.getJSONObject("data");

							String resultCode = data
									.getString("resultCode");

							// The server's message is kept only when resultCode is "1"; otherwise
							// message is still null when the toast is built.
							if (resultCode.equals("1")) {

								message = data
										.getString("message");

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Called after doInBackground() method , on the UI thread, after the
		 * task is executed. The specified result is the value returned by
		 * doInBackground().
		 */
		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void processPlayPause(String playpauseStatus, int position) {
		// The adapter reports play/pause here. The new state is stored in the static field and the
		// whole list is redrawn.
		YouTubePlayerVideo.playpauseStatus = playpauseStatus;
		mYoutubeVideoAdupter.notifyDataSetChanged();
	}

	/**
	 * Makes row i the current video, as loading it does, when its downloaded copy plays in
	 * VideoPlayerActivity instead, so that Next, Previous and the end of a video go on from it.
	 */
	private void setCurrentVideo(int i) {
		// The id is the text between the first and second "=" of the row url, as when a row is
		// tapped.
		VIDEO_ID = mYoutubeVideoData.get(i).url.split("=")[1];
		vedio_id_add = mYoutubeVideoData.get(i).vedio_id;
		video_chapter.setText(mYoutubeVideoData.get(i).text);
	}

	/**
	 * pos is 1-based, like hideCount1, so row pos - 1 is selected; a pos of 1 selects the first
	 * row.
	 */
	public void smoothScoll(ListView listView, int pos) {
		try {

			listView.setSelection(pos - 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the stepping logic for the arrow buttons. onNext does what onVideoEnded does but
	 * without its end-of-chapter check, and onPrevious steps to current_playlist_no - 1 in the
	 * same two ways.
	 */
	private final class MyPlaylistEventListener implements
			YouTubePlayer.PlaylistEventListener {
		@Override
		public void onNext() {
			try {
				// hideCount1 advances before the row count is checked, so in a 5-row chapter going
				// from 4 to 5 hides Next and keeps Previous.
				hideCount1++;

				if (mYoutubeVideoData.size() > hideCount1) {
					next_video.setVisibility(View.VISIBLE);
					prev_video.setVisibility(View.VISIBLE);
				} else if (mYoutubeVideoData.size() == hideCount1) {
					next_video.setVisibility(View.GONE);
					prev_video.setVisibility(View.VISIBLE);

				}

				// The current row is the last one whose url contains VIDEO_ID; the next row to
				// play is the one after it.
				for (int i = 0; i < mYoutubeVideoData.size(); i++) {
					if (mYoutubeVideoData.get(i).url.contains(VIDEO_ID)) {
						current_playlist_no = i;
					}
				}

				if (mYoutubeVideoData.size() != current_playlist_no) {
					if (activity
							.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
						try {
							if (dbInteraction.isDBExist()) {
								dbInteraction.getConnection();
								storedVideoIds = dbInteraction
										.getVideoInformation(mLoginPreferences
												.getUserID());
								dbInteraction.closeConnection();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (storedVideoIds.size() > 0) {
							for (int i = 0; i < storedVideoIds.size(); i++) {
								if (storedVideoIds.get(i).video_id
										.equalsIgnoreCase(ExpandableListViewMultipulVideo.children
												.get(group_pos)
												.get(current_playlist_no + 1)
												.get(0).vedio_id)) {
									isVideo_in_SdCard = true;
								}
							}
						}

						if (isVideo_in_SdCard) {
							isVideo_in_SdCard = false;
							url = ExpandableListViewMultipulVideo.children
									.get(group_pos)
									.get(current_playlist_no + 1).get(0).video_download_link;
							try {
								lastIndex = 0;
								countLast = 0;
								while (lastIndex != -1) {
									lastIndex = url.indexOf(findStr, lastIndex);
									if (lastIndex != -1) {
										count++;
										countLast = lastIndex;
										lastIndex += findStr.length();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							url_last = url.substring(countLast + 1,
									url.length());
							Intent intent = new Intent(
									getApplicationContext(),
									VideoPlayerActivity.class);
							intent
									.putExtra(
											"url",
											ExpandableListViewMultipulVideo.children
													.get(group_pos)
													.get(current_playlist_no + 1)
													.get(0).video_download_link);
							intent
									.putExtra(
											"srt",
											ExpandableListViewMultipulVideo.children
													.get(group_pos)
													.get(current_playlist_no + 1)
													.get(0).video_srt_file);
							intent.putExtra("sub_course_id",
									sub_course_id);
							startActivity(intent);
							setCurrentVideo(current_playlist_no + 1);
						} else {
							try {
								VIDEO_ID = mYoutubeVideoData
										.get(current_playlist_no + 1).url;
								vedio_id_add = ExpandableListViewMultipulVideo.children
										.get(group_pos)
										.get(current_playlist_no + 1).get(0).vedio_id;
								VIDEO_ID = VIDEO_ID.split("=")[1];
								if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
									youTubePlayer.loadVideo(VIDEO_ID, 1);
								}
							} catch (IllegalStateException e) {
							} catch (Exception e) {
								e.printStackTrace();
							}
							video_chapter.setText(mYoutubeVideoData
									.get(current_playlist_no + 1).text);

							text_video_about_show
									.setText(mYoutubeVideoData
											.get(current_playlist_no + 1).video_about);
							video_about = mYoutubeVideoData
									.get(current_playlist_no + 1).video_about;
							text_video_detail_show
									.setText(mYoutubeVideoData
											.get(current_playlist_no + 1).video_detail);
							video_detail = mYoutubeVideoData
									.get(current_playlist_no + 1).video_detail;
						}
					} else {
						try {
							if (dbInteraction.isDBExist()) {
								dbInteraction.getConnection();
								storedVideoIds = dbInteraction
										.getVideoInformation(mLoginPreferences
												.getUserID());
								dbInteraction.closeConnection();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (storedVideoIds.size() > 0) {
							for (int i = 0; i < storedVideoIds.size(); i++) {
								if (storedVideoIds.get(i).video_id
										.equalsIgnoreCase(EnrollActivity.children
												.get(group_pos)
												.get(current_playlist_no + 1)
												.get(0).vedio_id)) {
									isVideo_in_SdCard = true;
								}
							}
						}

						if (isVideo_in_SdCard) {
							isVideo_in_SdCard = false;
							url = EnrollActivity.children.get(group_pos)
									.get(current_playlist_no + 1).get(0).video_download_link;
							try {
								lastIndex = 0;
								countLast = 0;
								while (lastIndex != -1) {
									lastIndex = url.indexOf(findStr, lastIndex);
									if (lastIndex != -1) {
										count++;
										countLast = lastIndex;
										lastIndex += findStr.length();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							url_last = url.substring(countLast + 1,
									url.length());
							Intent intent = new Intent(
									getApplicationContext(),
									VideoPlayerActivity.class);
							intent
									.putExtra(
											"url",
											EnrollActivity.children
													.get(group_pos)
													.get(current_playlist_no + 1)
													.get(0).video_download_link);
							intent
									.putExtra(
											"srt",
											EnrollActivity.children
													.get(group_pos)
													.get(current_playlist_no + 1)
													.get(0).video_srt_file);
							intent.putExtra("sub_course_id",
									sub_course_id);
							startActivity(intent);
							setCurrentVideo(current_playlist_no + 1);
						} else {
							try {
								VIDEO_ID = mYoutubeVideoData
										.get(current_playlist_no + 1).url;
								vedio_id_add = EnrollActivity.children
										.get(group_pos)
										.get(current_playlist_no + 1).get(0).vedio_id;
								VIDEO_ID = VIDEO_ID.split("=")[1];
								if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
									youTubePlayer.loadVideo(VIDEO_ID, 1);
								}
							} catch (IllegalStateException e) {
							} catch (Exception e) {
								e.printStackTrace();
							}
							video_chapter.setText(mYoutubeVideoData
									.get(current_playlist_no + 1).text);
							text_video_about_show
									.setText(mYoutubeVideoData
											.get(current_playlist_no + 1).video_about);
							video_about = mYoutubeVideoData
									.get(current_playlist_no + 1).video_about;
							text_video_detail_show
									.setText(mYoutubeVideoData
											.get(current_playlist_no + 1).video_detail);
							video_detail = mYoutubeVideoData
									.get(current_playlist_no + 1).video_detail;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPrevious() {
			// Stepping back to position 1 hides Previous. Any other position below the row count
			// shows both arrows, so going from 3 to 2 in a 5-row chapter shows both.
			hideCount1--;
			if (hideCount1 == 1) {
				next_video.setVisibility(View.VISIBLE);
				prev_video.setVisibility(View.GONE);
			} else if (mYoutubeVideoData.size() > hideCount1) {
				next_video.setVisibility(View.VISIBLE);
				prev_video.setVisibility(View.VISIBLE);
			}

			// The current row is found the same way as in onNext, and the row before it,
			// current_playlist_no - 1, is chosen.
			try {
				for (int i = 0; i < mYoutubeVideoData.size(); i++) {
					if (mYoutubeVideoData.get(i).url.contains(VIDEO_ID)) {
						current_playlist_no = i;
					}
				}
				if (mYoutubeVideoData.size() != current_playlist_no) {
					if (activity
							.equalsIgnoreCase("ExpandableListViewMultipulVideo")) {
						try {
							if (dbInteraction.isDBExist()) {
								dbInteraction.getConnection();
								storedVideoIds = dbInteraction
										.getVideoInformation(mLoginPreferences
												.getUserID());
								dbInteraction.closeConnection();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (storedVideoIds.size() > 0) {
							for (int i = 0; i < storedVideoIds.size(); i++) {
								if (storedVideoIds.get(i).video_id
										.equalsIgnoreCase(ExpandableListViewMultipulVideo.children
												.get(group_pos)
												.get(current_playlist_no - 1)
												.get(0).vedio_id)) {
									isVideo_in_SdCard = true;
								}
							}
						}

						if (isVideo_in_SdCard) {
							isVideo_in_SdCard = false;
							url = ExpandableListViewMultipulVideo.children
									.get(group_pos)
									.get(current_playlist_no - 1).get(0).video_download_link;
							try {
								lastIndex = 0;
								countLast = 0;
								while (lastIndex != -1) {
									lastIndex = url.indexOf(findStr, lastIndex);
									if (lastIndex != -1) {
										count++;
										countLast = lastIndex;
										lastIndex += findStr.length();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							url_last = url.substring(countLast + 1,
									url.length());
							Intent intent = new Intent(
									getApplicationContext(),
									VideoPlayerActivity.class);
							intent
									.putExtra(
											"url",
											ExpandableListViewMultipulVideo.children
													.get(group_pos)
													.get(current_playlist_no - 1)
													.get(0).video_download_link);
							intent
									.putExtra(
											"srt",
											ExpandableListViewMultipulVideo.children
													.get(group_pos)
													.get(current_playlist_no - 1)
													.get(0).video_srt_file);
							intent.putExtra("sub_course_id",
									sub_course_id);
							startActivity(intent);
							setCurrentVideo(current_playlist_no - 1);
						} else {
							// This split runs outside the inner try, so a url with no "=" goes to
							// the outer catch, and the title and texts below stay unchanged.
							VIDEO_ID = mYoutubeVideoData
									.get(current_playlist_no - 1).url;
							vedio_id_add = ExpandableListViewMultipulVideo.children
									.get(group_pos)
									.get(current_playlist_no - 1).get(0).vedio_id;
							VIDEO_ID = VIDEO_ID.split("=")[1];
							try {
								if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
									youTubePlayer.loadVideo(VIDEO_ID, 1);
								}
							} catch (IllegalStateException e) {
							} catch (Exception e) {
								e.printStackTrace();
							}

							video_chapter.setText(mYoutubeVideoData
									.get(current_playlist_no - 1).text);
							text_video_about_show
									.setText(mYoutubeVideoData
											.get(current_playlist_no - 1).video_about);
							video_about = mYoutubeVideoData
									.get(current_playlist_no - 1).video_about;
							text_video_detail_show
									.setText(mYoutubeVideoData
											.get(current_playlist_no - 1).video_detail);
							video_detail = mYoutubeVideoData
									.get(current_playlist_no - 1).video_detail;
						}
					} else {
						try {
							if (dbInteraction.isDBExist()) {
								dbInteraction.getConnection();
								storedVideoIds = dbInteraction
										.getVideoInformation(mLoginPreferences
												.getUserID());
								dbInteraction.closeConnection();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (storedVideoIds.size() > 0) {
							for (int i = 0; i < storedVideoIds.size(); i++) {
								if (storedVideoIds.get(i).video_id
										.equalsIgnoreCase(EnrollActivity.children
												.get(group_pos)
												.get(current_playlist_no - 1)
												.get(0).vedio_id)) {
									isVideo_in_SdCard = true;
								}
							}
						}

						if (isVideo_in_SdCard) {
							isVideo_in_SdCard = false;
							url = EnrollActivity.children.get(group_pos)
									.get(current_playlist_no - 1).get(0).video_download_link;
							try {
								lastIndex = 0;
								countLast = 0;
								while (lastIndex != -1) {
									lastIndex = url.indexOf(findStr, lastIndex);
									if (lastIndex != -1) {
										count++;
										countLast = lastIndex;
										lastIndex += findStr.length();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							url_last = url.substring(countLast + 1,
									url.length());
							Intent intent = new Intent(
									getApplicationContext(),
									VideoPlayerActivity.class);

							intent
									.putExtra(
											"url",
											EnrollActivity.children
													.get(group_pos)
													.get(current_playlist_no - 1)
													.get(0).video_download_link);
							intent
									.putExtra(
											"srt",
											EnrollActivity.children
													.get(group_pos)
													.get(current_playlist_no - 1)
													.get(0).video_srt_file);
							intent.putExtra("sub_course_id",
									sub_course_id);
							startActivity(intent);
							setCurrentVideo(current_playlist_no - 1);
						} else {
							try {
								VIDEO_ID = mYoutubeVideoData
										.get(current_playlist_no - 1).url;
								vedio_id_add = EnrollActivity.children
										.get(group_pos)
										.get(current_playlist_no - 1).get(0).vedio_id;
								VIDEO_ID = VIDEO_ID.split("=")[1];
								if (VIDEO_ID != null && VIDEO_ID.length() > 0) {
									youTubePlayer.loadVideo(VIDEO_ID, 1);
								}
							} catch (IllegalStateException e) {
							} catch (Exception e) {
								e.printStackTrace();
							}
							video_chapter.setText(mYoutubeVideoData
									.get(current_playlist_no - 1).text);
							text_video_about_show
									.setText(mYoutubeVideoData
											.get(current_playlist_no - 1).video_about);
							video_about = mYoutubeVideoData
									.get(current_playlist_no - 1).video_about;
							text_video_detail_show
									.setText(mYoutubeVideoData
											.get(current_playlist_no - 1).video_detail);
							video_detail = mYoutubeVideoData
									.get(current_playlist_no - 1).video_detail;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Nothing happens when the playlist ends.
		 */
		@Override
		public void onPlaylistEnded() {
		}
	}

	public void alertDisplay(String title, String message) {

		// Yes starts AddToFavorites. No does nothing beyond closing the dialog, which AlertDialog
		// does for either button.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mAddToFavorites = new AddToFavorites(
										YouTubePlayerVideo.this);
								mAddToFavorites.execute((Void) null);
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();

	}

}
