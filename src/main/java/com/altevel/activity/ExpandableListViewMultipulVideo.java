/*
 * Shows one sub-course as an expandable list: each group is a chapter, and each row is a lecture
 * video. With Wi-Fi or mobile data connected, onCreate binds a CustomExpandableAdapter to the
 * empty groups and children lists, and ExpandableAsynTask then refills those same list objects
 * from the server on the UI thread. Without a connection, the lists are loaded from the local
 * database through DBInteraction instead. Tapping a row plays a stored file in
 * VideoPlayerActivity, offers to queue it again if the file is gone, or streams it through
 * YouTubePlayerVideo when online. The download-all button queues every lecture whose file is
 * missing and not already recorded, then opens the Downloads screen in the parent tab group.
 */
package com.altevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.GetNotesDatabaseModal;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.database.DBInteraction;
import com.altevel.expandablelist_viewmultipulvideo.modal.ImgTextHolder;
import com.altevel.expandablelist_viewmultipulvideo.view.CustomExpandableAdapter;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.INotesEditEnroll;
import com.altevel.offlinemode.modal.OfflineData;
import com.altevel.offlinemode.view.OfflineAdupter;
import com.altevel.preferences.LoginPreferences;
import com.altevel.stored_video.model.StoredVideoId;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a child of a TabGroupActivity. Dialogs, toasts, the adapter and the progress dialogs are
 * all built on getParent(), and moveToDownloadTab and the detail click cast the parent to
 * TabGroupActivity. Implementing INotesEditEnroll lets an edited note trigger a fresh server fetch
 * through iEditDone.
 */
public class ExpandableListViewMultipulVideo extends Activity implements INotesEditEnroll {

    private ExpandableListView elv_test;
    /**
     * Parallel lists: index i holds the title and the id of the same chapter. onCreate, the
     * database branches and ExpandableAsynTask all fill them in matching order, and the row click
     * relies on this when it reads groupIds.get(groupPosition).
     */
    private ArrayList<String> groups, groupIds;
    /**
     * Three levels: chapter, then lecture row, then a list whose element 0 is the row's
     * ImgTextHolder. Every reader in this class takes .get(0). Because the field is static, one
     * list is shared by every instance of this activity.
     */
    public static ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children;
    /**
     * Written by whichever of the three AsyncTasks ran last; each task reads it back only inside
     * its own doInBackground.
     */
    private JSONArray serverResponse;
    private String sub_course_id, sub_course_iamge, sub_course_title, sub_course_author;
    /**
     * Holds offline notes for this sub-course. It is filled only in the offline branches of
     * onCreate, and only when the ConnectionDetector also reports no internet.
     */
    public static ArrayList<GetNotesDatabaseModal> arrayListOffLineNotes = new ArrayList<GetNotesDatabaseModal>();
    /**
     * Created in onCreate over the groups and children lists. ExpandableAsynTask.onPostExecute
     * calls notifyDataSetChanged on it, so it must be set before that task finishes.
     */
    public CustomExpandableAdapter adapter;
    private ConnectionDetector connectionDetector;
    private boolean hasInternetConnect;
    LinearLayout ll_back;
    private ExpandableAsynTask mExpandable;
    private String course_id;
    private ImageView down_all, elv_sub_course_image;

    private DisplayImageOptions options;
    private LinearLayout ex_detail;
    private ProgressDialog progressDialog;
    private GlobalController mGlobalController;
    private DownloadAllVideo mDownloadAllVideo;
    private DownloadAsyc mDownloadAsyc;
    private LoginPreferences mLoginPreferences;
    private TextView elv_sub_course_title, elv_sub_course_author;
    /**
     * Shows the "Internet Connection Error" dialogs for download actions attempted offline.
     */
    private AlertDialogManager alert = new AlertDialogManager();
    /**
     * Fades in the sub-course header image the first time its URI is displayed in this process.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Passed to download_managerData on re-download. It is set to 1 when the stored
     * download-manager size parses above zero; otherwise it keeps whatever value it already had.
     */
    public int status;
    /**
     * Video records from getVideoInformation for the logged-in user. The row click reloads it on
     * every tap to decide whether a video is stored on the device.
     */
    private ArrayList<StoredVideoId> storedVideoIds = new ArrayList<StoredVideoId>();
    private DBInteraction dbInteraction = DBInteraction.getInstance();
    /**
     * Read from the database as text. The re-download path parses it with Integer.parseInt, and
     * download-all passes it unchanged to setAllValueToDownloadManager.
     */
    public String downloadmanager_size;

    /**
     * Set during a row click when the tapped video's id is among storedVideoIds. It is cleared as
     * soon as it has been tested, so each tap starts from false.
     */
    private boolean isVideo_in_SdCard;
    /**
     * Separator searched for to find the file-name part of a download link.
     */
    private String findStr = "/";
    private String sd_Card_Url;
    boolean sdcard_url_bool;
    private String str;
    /**
     * countLast, lastIndex and url_last are scratch state for the last-slash scan. Both the
     * download-all handler and the row click reset them before each scan.
     */
    private int countLast;
    private int count;
    int lastIndex = 0;
    private String url_last;
    private String url;
    /**
     * The "all_video_download" value of the last chapter parsed with resultCode "1". The text
     * "true" switches the download-all icon to its completed image.
     */
    private String all_video_download;

    /**
     * Becomes true when at least one lecture has a non-empty download link. This decides whether
     * the download-all confirmation is offered.
     */
    public boolean isAllvaluedownload = false;

    /**
     * Download status for one video, read before re-queuing it. "done" re-queues it, "running"
     * shows a toast, and any other value does nothing.
     */
    private String str_download_video_status;
    /**
     * Flat copy of every lecture across all chapters, one holder per row.
     * ExpandableAsynTask.onPostExecute appends to it; the download-all click clears and rebuilds
     * it before reading it.
     */
    public ArrayList<ImgTextHolder> imgTextHolders = new ArrayList<ImgTextHolder>();

    public ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children_filter;

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag on YouTubePlayerVideo. It is cleared before the refetch, so later resumes do
        // not fetch again until the flag is set anew.
        if (YouTubePlayerVideo.isChangesOccured) {

            YouTubePlayerVideo.isChangesOccured = false;
            getDataFormWebService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public ArrayList<OfflineData> mOfflineData = new ArrayList<OfflineData>();
    public OfflineAdupter mOfflineAdupter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expandable_listview_multipul_video);

        Intent intent = getIntent();
        // The launching intent must carry these extras. getExtras() is dereferenced directly, and
        // sub_course_author must be non-null because inialization calls equalsIgnoreCase on it.
        sub_course_id = intent.getExtras().getString("sub_course_id");
        sub_course_iamge = intent.getExtras().getString("sub_course_image");
        sub_course_title = intent.getExtras().getString("sub_course_title");
        sub_course_author = intent.getExtras().getString("sub_course_author");
        course_id = intent.getExtras().getString("course_id");
        mGlobalController = new GlobalController();
        // The singleton ImageLoader must be initialised before inialization() calls displayImage
        // for the header image.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. Empty URIs show ic_empty,
        // failed loads show ic_launcher, and images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_launcher)
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

        // Must run before the connectivity branches, which use connectionDetector,
        // mLoginPreferences, down_all and the empty lists created there.
        inialization();
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null for a network type the device lacks. The mobile branch
        // tests that case by text before calling isConnected.
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Connected on Wi-Fi: fetch from the server and show the lists, which are still empty at
        // this point.
        if (wifi.isConnected()) {
            getDataFormWebService();
            // The adapter holds the same list objects that the fetch task refills in place in
            // onPostExecute, which runs on the UI thread after onCreate has returned, so the
            // adapter is already set and only needs notifyDataSetChanged.
            adapter = new CustomExpandableAdapter(getParent(), groups, children, sub_course_id);
            elv_test.setAdapter(adapter);
            setOnClickListener();
        } else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
            if (mobile.isConnected()) {
                getDataFormWebService();
                adapter = new CustomExpandableAdapter(getParent(), groups, children, sub_course_id);
                elv_test.setAdapter(adapter);
                setOnClickListener();
            } else {
                // Offline: download-all is hidden because queuing needs the server.
                down_all.setVisibility(View.GONE);
                /**User Go Offile Mode*/
                arrayListOffLineNotes.clear();

                try {

                    // Each query opens and closes its own connection, guarded by isDBExist. If no
                    // database exists, groups, groupIds and children stay as the empty lists from
                    // inialization.
                    if (dbInteraction.isDBExist()) {
                        dbInteraction.getConnection();
                        // Replaces the list object the field pointed to, so the adapter below must
                        // be built after these reads, not before.
                        groups = dbInteraction.getAllGroupDataName(sub_course_id, mLoginPreferences.getUserID());
                        dbInteraction.closeConnection();
                    }

                    if (dbInteraction.isDBExist()) {
                        dbInteraction.getConnection();
                        // groupIds holds the chapter ids in the same order as the names in groups.
                        // getAllVideoData is keyed on these ids, so they must be loaded first.
                        groupIds = dbInteraction.getAllGroupDataId(sub_course_id, mLoginPreferences.getUserID());
                        dbInteraction.closeConnection();
                    }


                    if (dbInteraction.isDBExist()) {
                        dbInteraction.getConnection();
                        children = dbInteraction.getAllVideoData(groupIds, sub_course_id, mLoginPreferences.getUserID());
                        dbInteraction.closeConnection();
                    }

                    // Offline notes are loaded only when the ConnectionDetector also reports no
                    // connection.
                    if (!connectionDetector.isConnectingToInternet()) {
                        if (dbInteraction.isDBExist()) {
                            dbInteraction.getConnection();
                            arrayListOffLineNotes = dbInteraction.getNotesOfflineData(mLoginPreferences.getUserID(), sub_course_id);
                            dbInteraction.closeConnection();
                        }
                    }

                    // Built over the lists returned from the database. An exception anywhere above
                    // skips this, leaving the list with no adapter.
                    adapter = new CustomExpandableAdapter(getParent(), groups, children, sub_course_id);
                    elv_test.setAdapter(adapter);
                    setOnClickListener();
                } catch (Exception e) {

                }
            }
        } else {

            // No mobile NetworkInfo and no Wi-Fi, for example on a Wi-Fi-only device: load from
            // the database as in the branch above.
            down_all.setVisibility(View.GONE);
            try {
                // Clears the shared static children list before the database read replaces it.
                children.clear();
                arrayListOffLineNotes.clear();
                if (dbInteraction.isDBExist()) {
                    dbInteraction.getConnection();
                    groups = dbInteraction.getAllGroupDataName(sub_course_id, mLoginPreferences.getUserID());
                    dbInteraction.closeConnection();
                }

                if (dbInteraction.isDBExist()) {
                    dbInteraction.getConnection();
                    groupIds = dbInteraction.getAllGroupDataId(sub_course_id, mLoginPreferences.getUserID());
                    dbInteraction.closeConnection();
                }

                if (dbInteraction.isDBExist()) {
                    dbInteraction.getConnection();
                    children = dbInteraction.getAllVideoData(groupIds, sub_course_id, mLoginPreferences.getUserID());
                    dbInteraction.closeConnection();

                }
                if (!connectionDetector.isConnectingToInternet()) {
                    if (dbInteraction.isDBExist()) {
                        dbInteraction.getConnection();
                        arrayListOffLineNotes = dbInteraction.getNotesOfflineData(mLoginPreferences.getUserID(), sub_course_id);
                        dbInteraction.closeConnection();

                    }
                }
                adapter = new CustomExpandableAdapter(getParent(), groups, children, sub_course_id);
                elv_test.setAdapter(adapter);
                setOnClickListener();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Convert Dips to Pixels
     */
    public int getPixelsFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Initialization
     */
    @SuppressLint("NewApi")
    private void inialization() {
        connectionDetector = new ConnectionDetector(this);
        mLoginPreferences = new LoginPreferences(getApplicationContext());
        down_all = (ImageView) findViewById(R.id.down_all);
        elv_sub_course_image = (ImageView) findViewById(R.id.extend_sub_course_image);
        elv_sub_course_title = (TextView) findViewById(R.id.extend_sub_course_title);
        elv_sub_course_author = (TextView) findViewById(R.id.extend_sub_course_author);
        ex_detail = (LinearLayout) findViewById(R.id.ex_detail);
        ll_back = (LinearLayout) findViewById(R.id.ll_back_expandable);

        elv_sub_course_title.setText(sub_course_title);
        // A missing author arrives as the text "null". It is shown as an empty string instead.
        if (sub_course_author.equalsIgnoreCase("null")) {
            elv_sub_course_author.setText("");
        } else {
            elv_sub_course_author.setText(sub_course_author);
        }

        // Header image URL is Util.url plus the sub_course_image path and the file name passed in
        // the intent.
        imageLoader.displayImage(Util.url + "video-audio/sub_course_image/"
                + sub_course_iamge, elv_sub_course_image, options,
                animateFirstListener);

        elv_test = (ExpandableListView) findViewById(R.id.elv_test);
        // These fresh lists are what the online branches hand to the adapter and what
        // ExpandableAsynTask later refills in place.
        groups = new ArrayList<String>();
        groupIds = new ArrayList<String>();
        children = new ArrayList<ArrayList<ArrayList<ImgTextHolder>>>();
        children_filter = new ArrayList<ArrayList<ArrayList<ImgTextHolder>>>();
        // Places the expand indicator near the right edge. For example, width 1080 px at density 3
        // gives bounds 975 to 1065 px, since 35 dp is 105 px and 5 dp is 15 px.
        int width = Util.getDeviceWidth(ExpandableListViewMultipulVideo.this);
        // setIndicatorBoundsRelative exists from API 18 (JELLY_BEAN_MR2) and follows layout
        // direction. Older versions use the absolute form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            elv_test.setIndicatorBounds(width - getPixelsFromDips(35), width - getPixelsFromDips(5));
        } else {
            elv_test.setIndicatorBoundsRelative(width - getPixelsFromDips(35), width - getPixelsFromDips(5));
        }
    }

    /**
     * Ids of the candidate videos that the database already records as downloaded or queued. It is
     * refilled on each download-all confirmation.
     */
    public ArrayList<String> downloadedVideoID = new ArrayList<String>();
    /**
     * Lectures whose video file is missing from external storage, gathered by the download-all
     * click.
     */
    ArrayList<ImgTextHolder> sd_array = new ArrayList<ImgTextHolder>();

    /**
     * Set OnClicklistener
     */
    private void setOnClickListener() {

        down_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A false result is treated as not logged in. The user is sent to HomeLoginPage1
                // and nothing is queued.
                if (!mLoginPreferences.getUserEmailAddress()) {

                    Intent intent = new Intent(ExpandableListViewMultipulVideo.this, HomeLoginPage1.class);
                    intent.putExtra("LoginType", "LearningEducationTabActivity");
                    startActivity(intent);
                    Toast.makeText(ExpandableListViewMultipulVideo.this, "Please login first", Toast.LENGTH_SHORT).show();

                } else {
                    if (connectionDetector.isConnectingToInternet()) {

                        // Clears the last-slash scan state left over from an earlier scan.
                        countLast = 0;
                        url_last = null;
                        count = 0;
                        lastIndex = 0;

                        imgTextHolders.clear();
                        sd_array.clear();
                        // Flattens every chapter's rows into imgTextHolders, copying element 0 of
                        // each row's inner list.
                        for (int i = 0; i < children.size(); i++) {
                            for (int j = 0; j < children.get(i).size(); j++) {
                                imgTextHolders.add(new ImgTextHolder(children.get(i).get(j).get(0).video_size, children.get(i).get(j).get(0).url,
                                        children.get(i).get(j).get(0).text, children.get(i).get(j).get(0).vedio_id,
                                        children.get(i).get(j).get(0).video_download_link, children.get(i).get(j).get(0).video_about,
                                        children.get(i).get(j).get(0).video_detail, children.get(i).get(j).get(0).video_srt_file,
                                        children.get(i).get(j).get(0).video_complete_count, children.get(i).get(j).get(0).video_note,
                                        children.get(i).get(j).get(0).note_text, children.get(i).get(j).get(0).video_hrs));
                            }

                        }


                        // Download-all is offered only if at least one lecture has a non-empty
                        // download link.
                        for (int i = 0; i < imgTextHolders.size(); i++) {


                            if (!imgTextHolders.get(i).video_download_link.equalsIgnoreCase("")) {
                                isAllvaluedownload = true;
                                break;
                            }
                        }

                        if (isAllvaluedownload) {
                            String value = "";
                            // For each lecture, the file name is taken after the last "/" of its
                            // link. If no file of that name exists in the user's sub-course folder
                            // on external storage, the lecture goes into sd_array.
                            for (int g = 0; g < imgTextHolders.size(); g++) {

                                countLast = 0;
                                url_last = null;
                                count = 0;
                                lastIndex = 0;
                                // find the position of the last "/" in the download link
                                while (lastIndex != -1) {


                                    lastIndex = imgTextHolders.get(g).video_download_link.indexOf(findStr, lastIndex);
                                    if (lastIndex != -1) {
                                        count++;
                                        countLast = lastIndex;
                                        lastIndex += findStr.length();
                                    }

                                }

                                url_last = imgTextHolders.get(g).video_download_link.substring(countLast + 1, imgTextHolders.get(g).video_download_link.length());

                                File videoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Learning/" + mLoginPreferences.getUserID() + "/" + sub_course_id + "/" + url_last);
                                if (!videoFile.exists()) {
                                    value = value + imgTextHolders.get(g).vedio_id;
                                    sd_array.add(imgTextHolders.get(g));

                                }
                            }


                            if (dbInteraction.isDBExist()) {
                                dbInteraction.getConnection();
                                storedVideoIds = dbInteraction.getVideoInformation(mLoginPreferences.getUserID());
                                dbInteraction.closeConnection();
                            }


                            // Built on the parent activity, since this activity runs inside a tab
                            // group.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                            builder.setMessage("Do you want to download all video?")
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    downloadedVideoID.clear();
                                                    String video_id = "";
                                                    // Builds a parenthesised id list for the database
                                                    // query. For ids 4 and 7, "4,7," is trimmed to "4,7"
                                                    // and wrapped as "(4,7)".
                                                    for (int i = 0; i < imgTextHolders.size(); i++) {
                                                        video_id = video_id + imgTextHolders.get(i).vedio_id + ",";
                                                    }
                                                    video_id = video_id.substring(0, video_id.length() - 1);
                                                    video_id = "(" + video_id + ")";


                                                    try {
                                                        if (dbInteraction.isDBExist()) {
                                                            dbInteraction.getConnection();
                                                            downloadedVideoID = dbInteraction.getDownlondedVideoID(video_id, mLoginPreferences.getUserID());
                                                            dbInteraction.closeConnection();
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                    // pendingVideos holds the missing-file lectures
                                                    // whose id is not among downloadedVideoID.
                                                    ArrayList<ImgTextHolder> pendingVideos = new ArrayList<ImgTextHolder>();
                                                    if (downloadedVideoID.size() > 0) {

                                                        // A match breaks out early. Reaching the last
                                                        // recorded id without a match queues the lecture.
                                                        // Example: sd_array ids {4, 7} and recorded {7}
                                                        // queue only 4.
                                                        for (int i = 0; i < sd_array.size(); i++) {
                                                            for (int j = 0; j < downloadedVideoID.size(); j++) {
                                                                if (sd_array.get(i).vedio_id.equalsIgnoreCase(downloadedVideoID.get(j))) {
                                                                    break;

                                                                } else {
                                                                    // queued once no recorded id matched
                                                                    if (j == downloadedVideoID.size() - 1) {
                                                                        pendingVideos.add(sd_array.get(i));
                                                                        break;
                                                                    }
                                                                }


                                                            }
                                                        }

                                                    } else {
                                                        // With no recorded ids, the sd_array list itself
                                                        // becomes the pending list.
                                                        pendingVideos = sd_array;
                                                    }


                                                    try {
                                                        if (dbInteraction.isDBExist()) {
                                                            dbInteraction.getConnection();
                                                            // The current download-manager size is passed as the
                                                            // first argument to setAllValueToDownloadManager.
                                                            downloadmanager_size = dbInteraction.getDownloadManagerSize(mLoginPreferences.getUserID());
                                                            dbInteraction.closeConnection();


                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        if (dbInteraction.isDBExist()) {
                                                            dbInteraction.getConnection();
                                                            dbInteraction.setAllValueToDownloadManager(downloadmanager_size, mLoginPreferences.getUserID(), pendingVideos, sub_course_id);
                                                            dbInteraction.closeConnection();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Runs even if either database step above threw,
                                                    // because those exceptions are caught and only
                                                    // printed.
                                                    moveToDownloadTab();
                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // User cancelled the dialog
                                                }
                                            });
                            builder.show();

                        } else {
                            Toast.makeText(getParent(), "No Download Video's in this chapter", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        alert.showAlertDialog(getParent(), "Internet Connection Error", "Please connect to working Internet connection", false);

                    }

                }

            }
        });

        // Returning false lets the list expand and collapse groups itself.
        elv_test.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        elv_test.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        elv_test.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        elv_test.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                // Clears the last-slash scan state before it is reused for the tapped row.
                countLast = 0;
                url_last = null;
                count = 0;
                lastIndex = 0;
                try {
                    // Reloaded on each tap so that downloads finished since the last tap are seen.
                    if (dbInteraction.isDBExist()) {
                        dbInteraction.getConnection();
                        storedVideoIds = dbInteraction.getVideoInformation(mLoginPreferences.getUserID());
                        dbInteraction.closeConnection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Compares the tapped row's id with every stored id, ignoring case. Any match
                // marks the video as stored.
                if (storedVideoIds.size() > 0) {
                    for (int i = 0; i < storedVideoIds.size(); i++) {
                        if (storedVideoIds.get(i).video_id.equalsIgnoreCase(children.get(groupPosition).get(childPosition).get(0).vedio_id)) {
                            isVideo_in_SdCard = true;

                        }

                    }
                }


                if (isVideo_in_SdCard) {
                    isVideo_in_SdCard = false;
                    url = children.get(groupPosition).get(childPosition).get(0).video_download_link;
                    try {

                        // find the position of the last "/" in the download link
                        while (lastIndex != -1) {


                            lastIndex = url.indexOf(findStr, lastIndex);
                            if (lastIndex != -1) {
                                count++;
                                countLast = lastIndex;
                                lastIndex += findStr.length();
                            }

                        }

                        url_last = url.substring(countLast + 1, url.length());


                        File videoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Learning/" + mLoginPreferences.getUserID() + "/" + sub_course_id + "/" + url_last);
                        if (videoFile.exists()) {

                            Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                            intent.putExtra("url", children.get(groupPosition).get(childPosition).get(0).video_download_link);
                            // Drops the last four characters of the file name, so "a.mp4" gives
                            // "a" as the subtitle name.
                            intent.putExtra("srt", url_last.substring(0, url_last.length() - 4));
                            intent.putExtra("sub_course_id", sub_course_id);
                            startActivity(intent);
                        } else {
                            // The database records the video, but its file is gone. Confirming
                            // re-queues it when its status is "done".
                            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                            builder.setMessage("This video is not available in device. Do you want to re-download ?")
                                    .setPositiveButton("Done",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {

                                                    try {

                                                        if (dbInteraction.isDBExist()) {
                                                            dbInteraction.getConnection();
                                                            str_download_video_status = dbInteraction.getDownloadVideoStatus(mLoginPreferences.getUserID(), children.get(groupPosition).get(childPosition).get(0).vedio_id);
                                                            dbInteraction.closeConnection();
                                                        }
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    /**Download In Download Manager**/
                                                    try {
                                                        // If no status was read, this throws, the outer
                                                        // catch prints it, and nothing is queued.
                                                        if (str_download_video_status.equalsIgnoreCase("done")) {
                                                            try {
                                                                if (dbInteraction.isDBExist()) {
                                                                    dbInteraction.getConnection();
                                                                    downloadmanager_size = dbInteraction.getDownloadManagerSize(mLoginPreferences.getUserID());
                                                                    dbInteraction.closeConnection();
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            // Text that is not a number throws
                                                            // NumberFormatException here. The outer catch then
                                                            // skips the re-queue entirely.
                                                            if (Integer.parseInt(downloadmanager_size) > 0) {
                                                                status = 1;
                                                            }
                                                            try {
                                                                if (dbInteraction.isDBExist()) {
                                                                    dbInteraction.getConnection();
                                                                    dbInteraction.download_managerData(mLoginPreferences.getUserID(), children.get(groupPosition).get(childPosition).get(0).vedio_id,
                                                                            children.get(groupPosition).get(childPosition).get(0).video_download_link, status, "0", 0, children.get(groupPosition).get(childPosition).get(0).text, sub_course_id, children.get(groupPosition).get(childPosition).get(0).video_srt_file);
                                                                    dbInteraction.closeConnection();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                            try {
                                                                if (dbInteraction.isDBExist()) {
                                                                    dbInteraction.getConnection();
                                                                    // Marking the video "running" makes a later tap on
                                                                    // the same row show the "already in download list"
                                                                    // toast instead.
                                                                    dbInteraction.downloadStatus(mLoginPreferences.getUserID(), children.get(groupPosition).get(childPosition).get(0).vedio_id, "running");
                                                                    dbInteraction.closeConnection();
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            moveToDownloadTab();


                                                        } else {

                                                            if (str_download_video_status.equalsIgnoreCase("running")) {
                                                                Toast.makeText(getParent(), "This Video is already in download list.", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    // User cancelled the dialog
                                                }
                                            });
                            builder.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Not stored on the device: the video can only be streamed, so a connection is
                    // required.
                    ConnectivityManager connMgr = (ConnectivityManager) getParent().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (wifi.isConnected()) {
                        String videoUrl = children.get(groupPosition).get(childPosition).get(0).url;
                        String[] baseUrls = videoUrl.split("=");
                        String url = "";
                        for (int i = 0; i < baseUrls.length; i++) {
                            if (i == 1) {
                                url = baseUrls[i];
                            }
                        }

                        Intent i = new Intent(getApplicationContext(), YouTubePlayerVideo.class);
                        i.putExtra("url_id", url);
                        i.putExtra("group", groupPosition);
                        i.putExtra("children", childPosition);
                        i.putExtra("sub_course_id", sub_course_id);
                        // Reads the chapter id at the same index as the group, relying on groups
                        // and groupIds being parallel.
                        i.putExtra("chaper_id", groupIds.get(groupPosition));
                        // One-based position of the row within its chapter. For example,
                        // childPosition 0 sends 1.
                        i.putExtra("hide_value", childPosition + 1);
                        i.putExtra("SHARE_VIDEO", children.get(groupPosition).get(childPosition).get(0).url);
                        i.putExtra("child_text", children.get(groupPosition).get(childPosition).get(0).text);
                        i.putExtra("vedio_id", children.get(groupPosition).get(childPosition).get(0).vedio_id);
                        i.putExtra("video_about", children.get(groupPosition).get(childPosition).get(0).video_about);
                        i.putExtra("video_detail", children.get(groupPosition).get(childPosition).get(0).video_detail);
                        // Names this screen as the caller of YouTubePlayerVideo.
                        i.putExtra("Activity", "ExpandableListViewMultipulVideo");
                        startActivity(i);

                    } else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
                        if (mobile.isConnected()) {
                            String videoUrl = children.get(groupPosition).get(childPosition).get(0).url;
                            String[] baseUrls = videoUrl.split("=");
                            String url = "";
                            for (int i = 0; i < baseUrls.length; i++) {
                                if (i == 1) {
                                    url = baseUrls[i];
                                }
                            }

                            Intent i = new Intent(getApplicationContext(), YouTubePlayerVideo.class);
                            i.putExtra("url_id", url);
                            i.putExtra("group", groupPosition);
                            i.putExtra("children", childPosition);
                            i.putExtra("sub_course_id", sub_course_id);
                            i.putExtra("chaper_id", groupIds.get(groupPosition));
                            i.putExtra("hide_value", childPosition + 1);
                            i.putExtra("SHARE_VIDEO", children.get(groupPosition).get(childPosition).get(0).url);
                            i.putExtra("child_text", children.get(groupPosition).get(childPosition).get(0).text);
                            i.putExtra("vedio_id", children.get(groupPosition).get(childPosition).get(0).vedio_id);
                            i.putExtra("video_about", children.get(groupPosition).get(childPosition).get(0).video_about);
                            i.putExtra("video_detail", children.get(groupPosition).get(childPosition).get(0).video_detail);
                            i.putExtra("Activity", "ExpandableListViewMultipulVideo");
                            startActivity(i);

                        } else {
                            Toast.makeText(getParent(), "This video is not download for offline watching", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getParent(), "This video is not download for offline watching", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        ex_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the enrolment details as another child of the same TabGroupActivity,
                // passing both ids.
                Intent intent = new Intent(getParent(), EnrollActivity.class);
                TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                intent.putExtra("sub_course_id", sub_course_id);
                intent.putExtra("course_id", course_id);
                parentActivity.startChildActivity("EnrollActivity", intent);

            }
        });
    }

    /**
     * A lecture's note was edited from its row: the list is fetched again.
     */
    @Override
    public void iEditDone() {
        // Runs the same fetch as onResume, which refills the lists and refreshes the adapter in
        // place.
        getDataFormWebService();
    }

    /**
     * Get All data from Web services
     */
    private void getDataFormWebService() {
        hasInternetConnect = connectionDetector.isConnectingToInternet();
        // A new task each time, because an AsyncTask instance can be executed only once.
        mExpandable = new ExpandableAsynTask(this);
        mExpandable.execute((Void) null);
    }

    /**
     * Download all video Webservice
     */
    private void callAllDownloadWebServices() {
        try {
            // Uses a fresh detector. When offline it shows the error dialog and returns without
            // starting DownloadAllVideo.
            connectionDetector = new ConnectionDetector(ExpandableListViewMultipulVideo.this);
            if (!connectionDetector.isConnectingToInternet()) {
                alert.showAlertDialog(ExpandableListViewMultipulVideo.this, "Internet Connection Error", "Please connect to working Internet connection", false);
                return;
            } else {
                mDownloadAllVideo = new DownloadAllVideo();
                mDownloadAllVideo.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single Download Webservice
     */
    private void CallWebService(String user_id, String video_id) {
        // Requests one video's download link on the server for the given user and video.
        mDownloadAsyc = new DownloadAsyc(getParent(), user_id, video_id);
        mDownloadAsyc.execute((Void) null);
    }


    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Indicator bounds are recomputed on every focus change, so a different width, such as
        // after rotation, moves the indicator to the new right edge.
        int width = Util.getDeviceWidth(ExpandableListViewMultipulVideo.this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

            elv_test.setIndicatorBounds(width - getPixelsFromDips(35), width - getPixelsFromDips(5));
        } else {
            elv_test.setIndicatorBoundsRelative(width - getPixelsFromDips(35), width - getPixelsFromDips(5));
        }
    }

    /**
     * Open the downloads screen inside the parent tab group
     */
    private void moveToDownloadTab() {
        // Requires the parent to be a TabGroupActivity; any other parent fails the cast.
        Intent intent = new Intent(getParent(), Downloads.class);
        ((TabGroupActivity) getParent()).startChildActivity("Downloads", intent);
    }

    /**
     * AsyncTask for parse data from server
     */
    public class DownloadAsyc extends AsyncTask<Void, Void, Void> {
        /**
         * Sends one video's download request to the server. It shares the activity's
         * progressDialog and serverResponse fields.
         */
        public String user_id_async;
        public String video_id_async;
        public String message;
        public Context mContext;

        protected void onPreExecute() {
            // Progress dialog on the parent. It is dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(getParent(), "",
                    "Loading . . .", true);
        }

        public DownloadAsyc(Context context, String user_id, String video_id_async) {
            super();
            this.mContext = context;
            this.user_id_async = user_id;
            this.video_id_async = video_id_async;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // A null response returns early, leaving message null.
                serverResponse = mGlobalController.setDownloadLink(user_id_async, video_id_async, "json");

                if (serverResponse == null) {
                    return null;
                }
                try {
                    for (int i = 0; i < serverResponse.length(); i++) {
                        JSONObject jsonObject = serverResponse.getJSONObject(i);
                        JSONObject data = jsonObject.getJSONObject("data");

                        // Only entries with resultCode "1" set message; a later such entry
                        // overwrites an earlier one.
                        if (data.getString("resultCode").equals("1")) {
                            message = data.getString("message");
                        }
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            try {
                // Dismissed before message is read, so a null message still closes the dialog. The
                // resulting exception is caught and no toast appears.
                progressDialog.dismiss();

                // The exact server text, compared ignoring case, opens the Downloads tab. Any
                // other message is shown as a toast.
                if (message.equalsIgnoreCase("video Added successfully.")) {
                    moveToDownloadTab();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * AsyncTask for parse data from server Download All VideoS
     */

    public class DownloadAllVideo extends AsyncTask<Void, Void, Void> {

        /**
         * Set from the last response entry with resultCode "1". It stays null if there is none.
         */
        public String message;

        @SuppressLint("SimpleDateFormat")
        public DownloadAllVideo() {

        }

        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getParent(), "",
                    "Loading . . .", true);


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Requests all downloads for the user's sub-course in a single server call.
                serverResponse = mGlobalController.getAllDownload(mLoginPreferences.getUserID(), sub_course_id, "json");

                if (serverResponse == null) {
                    return null;
                }
                try {
                    for (int i = 0; i < serverResponse.length(); i++) {
                        JSONObject jsonObject = serverResponse.getJSONObject(i);
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (data.getString("resultCode").equals("1")) {
                            message = data.getString("message");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            try {

                progressDialog.dismiss();
                // Same outcome handling as DownloadAsyc. A null message throws after the dialog is
                // dismissed, and the exception is caught.
                if (message.equalsIgnoreCase("video Added successfully.")) {
                    moveToDownloadTab();
                } else {
                    Toast.makeText(getParent(), message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fades an image in for 500 ms only the first time its URI finishes loading in this process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every listener instance and grows by one entry per distinct
         * URI. The synchronized wrapper makes each contains and add call lock the list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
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

    /**
     * AsyncTask for parse data from server
     */
    public class ExpandableAsynTask extends AsyncTask<Void, Void, Void>

    {
        /**
         * Stored but not read by the methods shown.
         */
        public Context mContext;
        // Filled off the UI thread; the adapter's lists take them in onPostExecute.
        private ArrayList<String> newGroups, newGroupIds;
        /**
         * Same three-level shape as children. Each row's inner list gets one holder.
         */
        private ArrayList<ArrayList<ArrayList<ImgTextHolder>>> newChildren;

        protected void onPreExecute() {
            // Dismissed in onPostExecute, before the lists are swapped.
            progressDialog = ProgressDialog.show(getParent(), "", "Loading . . .", true);
        }

        public ExpandableAsynTask(Context context) {
            super();
            this.mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Runs off the UI thread. The result is parsed into new lists, not into the
                // groups, groupIds and children lists that the adapter shows.
                serverResponse = mGlobalController.getVideoData(mLoginPreferences.getUserID(), sub_course_id, "json");

                // Null response: the new lists stay null, and onPostExecute keeps the old
                // contents.
                if (serverResponse == null) {
                    return null;
                }
                try {
                    // Created before the loop. If parsing fails midway, the chapters parsed so far
                    // are still swapped in, because newGroups is non-null.
                    newGroups = new ArrayList<String>();
                    newGroupIds = new ArrayList<String>();
                    newChildren = new ArrayList<ArrayList<ArrayList<ImgTextHolder>>>();
                    for (int i = 0; i < serverResponse.length(); i++) {
                        JSONObject jsonObject = serverResponse.getJSONObject(i);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Chapters whose resultCode is not "1" are skipped entirely, so groups,
                        // groupIds and children stay the same length.
                        String status = data.getString("resultCode");

                        if (status.equals("1")) {
                            // Overwritten by each accepted chapter, so the last one decides the
                            // download-all icon.
                            all_video_download = data.getString("all_video_download");
                            newGroups.add(data.getString("chapter_title"));
                            newGroupIds.add(data.getString("chapter_id"));

                            // optJSONArray returns null when "videos" is missing or is not an
                            // array. Such a chapter gets an empty child list.
                            newChildren.add(new ArrayList<ArrayList<ImgTextHolder>>());
                            if (data.optJSONArray("videos") != null) {
                                JSONArray video = data.getJSONArray("videos");
                                for (int j = 0; j < video.length(); j++) {
                                    if (status.equals("1")) {
                                        String video_title = video.getJSONObject(j).getJSONObject("data").getString("video_title");
                                        String video_url = video.getJSONObject(j).getJSONObject("data").getString("video_url");
                                        String video_id = video.getJSONObject(j).getJSONObject("data").getString("video_id");
                                        String video_download_link = video.getJSONObject(j).getJSONObject("data").getString("video_download_link");
                                        String video_about = video.getJSONObject(j).getJSONObject("data").getString("video_about");
                                        String video_detail = video.getJSONObject(j).getJSONObject("data").getString("video_detail");
                                        String video_srt_file = video.getJSONObject(j).getJSONObject("data").getString("video_srt_file");
                                        String video_complete_count = video.getJSONObject(j).getJSONObject("data").getString("video_complete_count");
                                        String video_note = video.getJSONObject(j).getJSONObject("data").getString("video_note");
                                        String note_text = video.getJSONObject(j).getJSONObject("data").getString("note_text");
                                        String video_size = video.getJSONObject(j).getJSONObject("data").getString("video_size");
                                        String video_hrs = video.getJSONObject(j).getJSONObject("data").getString("video_hrs");
                                        // One inner list is added per video j, so get(j) is the
                                        // list just added. The holder's constructor takes the size
                                        // first and the title third.
                                        newChildren.get(newChildren.size() - 1).add(new ArrayList<ImgTextHolder>());
                                        newChildren.get(newChildren.size() - 1).get(j).add(new ImgTextHolder(video_size, video_url, video_title, video_id, video_download_link, video_about, video_detail, video_srt_file, video_complete_count, video_note, note_text, video_hrs));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            try {
                progressDialog.dismiss();
                // The contents are copied into the existing lists rather than reassigning the
                // fields, so the adapter, which holds these list objects, sees the new data.
                if (newGroups != null) {
                    groups.clear();
                    groups.addAll(newGroups);
                    groupIds.clear();
                    groupIds.addAll(newGroupIds);
                    children.clear();
                    children.addAll(newChildren);
                }
                // Must follow the swap so the adapter redraws from the refilled lists.
                adapter.notifyDataSetChanged();

                // Appends each row's holder to imgTextHolders without clearing it first.
                for (int i = 0; i < children.size(); i++) {
                    for (int j = 0; j < children.get(i).size(); j++) {
                        imgTextHolders.add(new ImgTextHolder(children.get(i).get(j).get(0).video_size, children.get(i).get(j).get(0).url,
                                children.get(i).get(j).get(0).text, children.get(i).get(j).get(0).vedio_id,
                                children.get(i).get(j).get(0).video_download_link, children.get(i).get(j).get(0).video_about,
                                children.get(i).get(j).get(0).video_detail, children.get(i).get(j).get(0).video_srt_file,
                                children.get(i).get(j).get(0).video_complete_count, children.get(i).get(j).get(0).video_note,
                                children.get(i).get(j).get(0).note_text, children.get(i).get(j).get(0).video_hrs));
                    }

                }


                // A single lecture with an empty link, or the text "null", hides download-all for
                // the whole sub-course.
                for (int i = 0; i < imgTextHolders.size(); i++) {
                    if (imgTextHolders.get(i).video_download_link.equalsIgnoreCase("") || imgTextHolders.get(i).video_download_link.equalsIgnoreCase("null")) {
                        down_all.setVisibility(View.GONE);
                        break;
                    }

                }

                // If no chapter was accepted, all_video_download is null, the call throws, and the
                // catch below leaves the icon unchanged.
                if (all_video_download.equalsIgnoreCase("true")) {
                    down_all.setImageResource(R.drawable.downloadcomplete);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
