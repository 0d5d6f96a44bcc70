/*
 * Hosts the app's five-tab main screen and, while it opens, brings the local course database up to
 * date in the background. onCreate prepares the database, loads the user's stored sub course ids,
 * then starts a chain of tasks: OfflineSubCourseDataAscync collects sub course ids from the
 * server, its onPostExecute calls callWebServices, which runs SubCourseAsyncTask to store each sub
 * course's details, and that task's onPostExecute runs ExpandableAsynTask to store chapters and
 * videos. Separately, AddMobAsyc saves an ad flag in LoginPreferences and NotificationAsyncTask
 * puts a count into the static badge view. The starting tab depends on the intent extras and on
 * whether Wi-Fi or mobile data is connected. The tasks share the serverResponse field and the
 * static children list.
 */
package com.altevel;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.altevel.activity.CatalogueActivityGroup;
import com.altevel.activity.DownloadGroupTab;
import com.altevel.activity.MyHome;
import com.altevel.activity.MyHomeActivityGroup;
import com.altevel.activity.NotificationsGroupTab;
import com.altevel.activity.SettingsActivityGroup;
import com.altevel.adsTimer.IdealTimer;
import com.altevel.database.DBInteraction;
import com.altevel.expandablelist_viewmultipulvideo.modal.ImgTextHolder;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;
import com.altevel.pushNotification.RegistrationIntentService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Five tabs are added in a fixed order, so their indexes are 0 MyHomeActivityGroup, 1
 * CatalogueActivityGroup, 2 DownloadGroupTab, 3 NotificationsGroupTab and 4 SettingsActivityGroup;
 * this class selects and tests tabs by these numbers.
 */
public class LearningEducationTabActivity extends TabActivity {

    private TabHost mTabHst;
    public static final String TAB_ID = "tabid";
    private LoginPreferences mLoginPreferences;
    /**
     * Shared singleton. The blocks below that read or write data first check isDBExist, then wrap
     * their work between getConnection and closeConnection.
     */
    private DBInteraction dbInteraction = DBInteraction.getInstance();

    private ArrayList<String> groups = new ArrayList<String>(); // List of header
    private ArrayList<String> groupIds = new ArrayList<String>(); // List of header ids

    /**
     * Static and public, so it outlives this activity and other classes can reach it. It is
     * indexed as children[chapter row][video][0]. ExpandableAsynTask clears it at the start of
     * each sub course and rebuilds it chapter by chapter before handing it to the database.
     */
    public static ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children = new ArrayList<ArrayList<ArrayList<ImgTextHolder>>>();
    private String user_id;
    private String sub_course_id;
    private JSONArray serverResponse;
    private JSONArray loginInfo_offline;
    private JSONArray loginInfo_addmob;
    private ProgressDialog progressDialog;
    private String sub_course_title;
    private String sub_course_image;
    private String sub_course_author;
    private String review;
    private String rating;
    private String totel_count;
    private String rating_count;
    private String detail;
    private String sub_course_outline;
    private String purchase_hint;
    private String totel_video_count;
    private String totel_video_hrs;
    private String sub_course_start_date;
    private String sub_course_end_date;
    private String course_id;
    private String sub_course_complete;
    private String review_id;
    private String string_comment_review_user;
    private String string_review_user;
    private String course_title;
    private String cc_university_name;
    private String course_image;
    /**
     * Tab index to open. It stays 1 unless the launching intent carries extras, as read in
     * onCreate.
     */
    int enroll = 1;

    private ConnectionDetector connectionDetector;

    private AlertDialogManager alert = new AlertDialogManager();
    private boolean hasInternetConnect;
    /**
     * Static, so the count can be set or cleared from outside this instance. onTabChanged empties
     * it when tab 3 is chosen.
     */
    public static TextView tab_notification_relative;
    private float screenHeight;
    private float screenWidth;
    private NotificationAsyncTask mNotificationAsyncTask;
    public OfflineSubCourseDataAscync mOfflineSubCourseDataAscync;
    private SubCourseAsyncTask mSubCourseAsyncTask;
    /**
     * Ids of sub courses already stored for the user, loaded in onCreate. Its size decides which
     * server request OfflineSubCourseDataAscync makes.
     */
    public ArrayList<SubCourseIdArray> sub_course_id_array_list;
    /**
     * Sub course ids returned by the server in OfflineSubCourseDataAscync. SubCourseAsyncTask and
     * ExpandableAsynTask each fetch data for every entry. This class only appends to it, with no
     * removal or deduplication.
     */
    public ArrayList<SubCourseIdArray> not_in_data_base_sub_course_id_array_list;
    private ExpandableAsynTask mExpandable;
    private int notification;
    RelativeLayout.LayoutParams layout_notification;
    private GlobalController mGlobalController;
    public AddMobAsyc mAddMobAsyc;
    public String adds;
    /**
     * Static flag set to 1 after setTabs in onCreate; nothing in this class sets it back.
     */
    public static int first_time_login;
    /**
     * Set to 1 in onResume and 2 in onPause, so it tells whether this screen was last resumed or
     * paused.
     */
    public static int pauseStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // REGISTERING DEVICE FOR GCM
        GCM_Update();


        // IDEAL TIME CALCULATION START
        new IdealTimer(this, Util.adIntervel_5);

        // Must exist before the ad task, the database steps and the async chain below, since each
        // of them reads the user id or the ad flag through it.
        mLoginPreferences = new LoginPreferences(this);
        connectionDetector = new ConnectionDetector(this);

        // Starting with empty lists lets the tasks use them even if the database read below fails.
        // In that case the size stays 0 and the offline task sends the request without ids.
        sub_course_id_array_list = new ArrayList<SubCourseIdArray>();
        not_in_data_base_sub_course_id_array_list = new ArrayList<SubCourseIdArray>();
        // Source of every server request in this class; the tasks call it from their background
        // threads.
        mGlobalController = new GlobalController();

        // Runs independently of the database chain and only updates the ad preference.
        mAddMobAsyc = new AddMobAsyc();
        mAddMobAsyc.execute();

        // Three separate try blocks, so a failure in one step is logged and the next step still
        // runs. This first step copies the bundled database from assets when none exists yet; the
        // later blocks need the file to exist.
        try {
            if (!dbInteraction.isDBExist()) {
                dbInteraction.copyDbFromAssets(this);
                dbInteraction.closeConnection();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Runs after the copy, so a freshly copied database also gets the tables from addTable
            // and addTable_all_video2.
            if (dbInteraction.isDBExist()) {
                dbInteraction.getConnection();
                dbInteraction.addTable();

                dbInteraction.addTable_all_video2();
                dbInteraction.closeConnection();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (dbInteraction.isDBExist()) {
                dbInteraction.getConnection();
                // Replaces the empty list with the user's stored sub course ids. This must finish
                // before the offline task starts, because that task branches on the size of this
                // list.
                sub_course_id_array_list = dbInteraction.getOfflineSubCourseId(mLoginPreferences.getUserID());
                dbInteraction.closeConnection();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Head of the chain. Each later task is started from the previous one's onPostExecute, so
        // the offline, sub course and expandable tasks run one after another, never together.
        mOfflineSubCourseDataAscync = new OfflineSubCourseDataAscync();
        mOfflineSubCourseDataAscync.execute();


        // here check for net availability
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read once here and reused for both tab choices below. getNetworkInfo gives null when no
        // network of that type is known. String.valueOf of a null reference yields "null", so the
        // mobile tests below act as null checks.
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // The count is fetched in the background. onPostExecute writes to
        // tab_notification_relative, which is looked up later in onCreate. That lookup still comes
        // first, because onPostExecute cannot run on the main thread until onCreate returns.
        callWebNotificationData();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        tab_notification_relative = (TextView) findViewById(R.id.tab_notification_relative);
        layout_notification = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is 73 percent of the screen width and the top margin is 10 px. For a
        // 1080 px wide screen, 1080 * 73 / 100 = 788.4, which is cast to 788 px.
        layout_notification.setMargins((int) ((screenWidth * 73) / 100), 10, 0, 0);
        tab_notification_relative.setLayoutParams(layout_notification);

        try {
            Intent intent = getIntent();
            // When extras exist but lack the "Enrolll" key, the default 45 is used, which is past
            // the last tab index of 4. When there are no extras, getExtras returns null, the
            // exception is caught, and enroll keeps 1.
            enroll = intent.getExtras().getInt("Enrolll", 45);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mTabHst = getTabHost();
        // Tabs must be added before any setCurrentTab call, since tabs are selected by index.
        setTabs();
        first_time_login = 1;

        // First choice: the enroll tab when Wi-Fi or mobile data is connected, otherwise tab 2
        // (DownloadGroupTab).
        if (wifi.isConnected()) {
            mTabHst.setCurrentTab(enroll);
        } else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
            if (mobile.isConnected()) {
                mTabHst.setCurrentTab(enroll);
            } else {
                mTabHst.setCurrentTab(2);
            }
        } else {
            mTabHst.setCurrentTab(2);
        }
        // A "tabid" extra, when present, overrides that choice under the same connectivity rules.
        // Without it, any connection opens tab 1, so the enroll value chosen above is replaced.
        Integer tabToSet = (Integer) getIntent()
                .getSerializableExtra(TAB_ID);

        if (tabToSet != null) {

            if (wifi.isConnected()) {

                mTabHst.setCurrentTab(tabToSet);
            } else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {

                if (mobile.isConnected()) {

                    mTabHst.setCurrentTab(tabToSet);
                } else {
                    mTabHst.setCurrentTab(2);
                }
            } else {
                mTabHst.setCurrentTab(2);
            }
        } else {
            // WIFI
            if (wifi.isConnected()) {

                mTabHst.setCurrentTab(1);
            } else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {

                // Mobile info exists but is not connected, and Wi-Fi is off: nothing is set in
                // this branch, so tab 2 from the first choice stays.
                if (mobile.isConnected()) {

                    mTabHst.setCurrentTab(1);

                }

            } else {
                mTabHst.setCurrentTab(2);
            }

        }

        // Runs after each switch has already happened. A failure inside is logged and does not
        // undo the tab change.
        getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

                int pos = getTabHost().getCurrentTab();

                try {
                    // Each tab change leaves MyHome with is_started true and is_self and
                    // is_upcoming false, whichever tab was opened.
                    MyHome.is_started = true;
                    MyHome.is_self = false;
                    MyHome.is_upcoming = false;

                    Util.key_down_all(LearningEducationTabActivity.this);
                    // notifications tab clears the badge
                    if (pos == 3) {
                        tab_notification_relative.setText("");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * Starts RegistrationIntentService with an explicit intent; the registration work itself is
     * done by that service.
     */
    private void GCM_Update() {
        // REGISTERING DEVICE FOR GCM

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reports this screen by name to the tracker from MyApplication, then tells Apptentive the
        // activity started; onStop makes the matching call.
        Util.analyticsReport(MyApplication.tracker(),
                "LearningEducationTabActivity");
        Apptentive.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pauseStatus = 1;
    }

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    Handler handler = new Handler();
    int idealTime = 1;
    /**
     * The runnable posts itself again 1000 ms after each run. Once started, it shows a centered
     * toast with the counter every second (1, 2, 3 and so on) until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Util.showCenteredToast(LearningEducationTabActivity.this, "" + idealTime);
            idealTime++;
            handler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        pauseStatus = 2;
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {

            // A failure here is only logged, so the activity still completes onStop.
            Apptentive.onStop(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any pending post of runnable. Without this, the self-reposting loop would keep
        // running and keep this activity referenced after it is destroyed.
        handler.removeCallbacks(runnable);
    }

    private void callWebNotificationData() {
        mNotificationAsyncTask = new NotificationAsyncTask(this);
        // Executes with a single null argument; doInBackground ignores its arguments.
        mNotificationAsyncTask.execute((Void) null);

    }

    /**
     * The order of these calls sets the tab indexes used elsewhere in this class.
     */
    private void setTabs() {
        addTab(R.drawable.my_courses_s, MyHomeActivityGroup.class);
        addTab(R.drawable.catalogue_s, CatalogueActivityGroup.class);
        addTab(R.drawable.download_s, DownloadGroupTab.class);
        addTab(R.drawable.notification_s, NotificationsGroupTab.class);
        addTab(R.drawable.seeting_s, SettingsActivityGroup.class);
    }

    private void addTab(int drawableId, Class<?> c) {
        Intent intent = new Intent(this, c);
        // Every spec gets the same tag "tab"; this class selects tabs by index, not by tag.
        TabHost.TabSpec spec = mTabHst.newTabSpec("tab");
        // Inflated against the tab widget so its layout params suit that parent, but not attached,
        // because the TabHost attaches the indicator itself.
        View tabIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, getTabWidget(), false);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        spec.setIndicator(tabIndicator);
        // The tab's content is the activity group named by c, which the TabHost launches from this
        // intent.
        spec.setContent(intent);
        mTabHst.addTab(spec);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Last task in the chain. For each listed sub course it downloads the chapters and their
     * videos, saves each chapter row, then saves the videos with that row's index.
     */
    public class ExpandableAsynTask extends AsyncTask<Void, Void, Void> {

        public Context mContext;

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                for (int j = 0; j < not_in_data_base_sub_course_id_array_list
                        .size(); j++) {
                    // Stored in the shared serverResponse field, which NotificationAsyncTask and
                    // SubCourseAsyncTask also write.
                    serverResponse = mGlobalController.getVideoData(
                            mLoginPreferences.getUserID(),
                            not_in_data_base_sub_course_id_array_list.get(j).sub_course_id,
                            "json");
                    if (serverResponse != null) {

                        // A JSON error in any chapter ends this try and drops the rest of this sub
                        // course's chapters; the outer loop then moves on to the next id.
                        try {
                            // drop the chapters of the previous sub course
                            children.clear();
                            groups.clear();
                            groupIds.clear();
                            for (int i = 0; i < serverResponse.length(); i++) {
                                JSONObject jsonObject = serverResponse
                                        .getJSONObject(i);
                                JSONObject data = jsonObject
                                        .getJSONObject("data");
                                // Only entries whose resultCode is the string "1" are stored.
                                // Other entries add no children row, so row numbers count stored
                                // chapters only.
                                String result = data.getString("resultCode");

                                if (result.equals("1")) {
                                    // groups and groupIds are filled in step, one title and one id
                                    // per chapter, and emptied before the next chapter is read.
                                    groups.add(data.getString("chapter_title"));
                                    groupIds.add(data.getString("chapter_id"));
                                    try {
                                        if (dbInteraction.isDBExist()) {
                                            dbInteraction.getConnection();
                                            // Receives lists that hold only the current chapter,
                                            // so each call writes one chapter.
                                            dbInteraction
                                                    .setAllGroups(
                                                            groups,
                                                            groupIds,
                                                            mLoginPreferences
                                                                    .getUserID(),
                                                            not_in_data_base_sub_course_id_array_list
                                                                    .get(j).sub_course_id);

                                            dbInteraction.closeConnection();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // optJSONArray returns null when "videos" is absent or not an
                                    // array. Such a chapter adds an empty children row, so rows
                                    // stay one per chapter row in all_videos, and its lists are
                                    // cleared here.
                                    if (data.optJSONArray("videos") == null) {
                                        children.add(new ArrayList<ArrayList<ImgTextHolder>>());
                                        groups.clear();
                                        groupIds.clear();

                                    } else {
                                        JSONArray video = data
                                                .getJSONArray("videos");
                                        children.add(new ArrayList<ArrayList<ImgTextHolder>>());
                                        // Index of the row just appended. For example, the third
                                        // stored chapter of a sub course gets row 2, because
                                        // children was cleared for this sub course.
                                        int row = children.size() - 1;
                                        for (int v = 0; v < video.length(); v++) {

                                            // Every field is read with getString, so a video
                                            // missing any of these keys throws, and the catch for
                                            // this sub course ends its processing.
                                            String video_size = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_size");
                                            String video_title = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_title");
                                            String video_url = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_url");
                                            String video_id = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_id");
                                            String video_download_link = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString(
                                                            "video_download_link");
                                            String video_about = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_about");
                                            String video_detail = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_detail");
                                            String video_srt_file = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_srt_file");
                                            String video_complete_count = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString(
                                                            "video_complete_count");
                                            String video_note = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_note");
                                            String note_text = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("note_text");

                                            String video_hrs = video
                                                    .getJSONObject(v)
                                                    .getJSONObject("data")
                                                    .getString("video_hrs");

                                            // Each video gets its own inner list holding one
                                            // ImgTextHolder, so a video is read back as
                                            // children[row][v][0], row being the row appended
                                            // above for this chapter.
                                            children.get(row).add(
                                                    new ArrayList<ImgTextHolder>());
                                            children.get(row)
                                                    .get(v)
                                                    .add(new ImgTextHolder(
                                                            video_size,
                                                            video_url,
                                                            video_title,
                                                            video_id,
                                                            video_download_link,
                                                            video_about,
                                                            video_detail,
                                                            video_srt_file,
                                                            video_complete_count,
                                                            video_note,
                                                            note_text,
                                                            video_hrs));

                                        }

                                        try {
                                            if (dbInteraction.isDBExist()) {
                                                dbInteraction.getConnection();
                                                // The whole children structure goes to the database
                                                // together with this chapter's row.
                                                dbInteraction
                                                        .setAllVideoSingleData(
                                                                children,
                                                                groupIds.get(0),
                                                                mLoginPreferences
                                                                        .getUserID(),
                                                                not_in_data_base_sub_course_id_array_list
                                                                        .get(j).sub_course_id,
                                                                row);

                                                dbInteraction.closeConnection();
                                                // groupIds.get(0) above is this chapter's id because
                                                // both lists are emptied here after each stored
                                                // chapter.
                                                groups.clear();
                                                groupIds.clear();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Guards the sub course download with a connectivity check. When offline, an alert is shown
     * and SubCourseAsyncTask is not started, so ExpandableAsynTask does not run either.
     */
    private void callWebServices() {
        // Rebuilt with the application context, replacing the detector made in onCreate.
        connectionDetector = new ConnectionDetector(
                LearningEducationTabActivity.this.getApplicationContext());

        if (!connectionDetector.isConnectingToInternet()) {

            alert.showAlertDialog(LearningEducationTabActivity.this,
                    "Internet Connection Error",
                    "Please connect to working Internet connection",
                    false);
        } else {

            mSubCourseAsyncTask = new SubCourseAsyncTask();
            mSubCourseAsyncTask.execute((Void) null);

        }
    }

    /**
     * Second task in the chain: stores the details of each listed sub course as an offline row,
     * then starts ExpandableAsynTask.
     */
    public class SubCourseAsyncTask extends AsyncTask<Void, Void, Void> {

        public Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                for (int k = 0; k < not_in_data_base_sub_course_id_array_list
                        .size(); k++) {
                    // Also written to the shared serverResponse field, which the other tasks use
                    // as well.
                    serverResponse = mGlobalController
                            .getSubCourseData(
                                    not_in_data_base_sub_course_id_array_list
                                            .get(k).sub_course_id,
                                    mLoginPreferences.getUserID(), "json");

                    if (serverResponse != null) {

                        try {
                            for (int i = 0; i < serverResponse.length(); i++) {
                                JSONObject jsonObject = serverResponse
                                        .getJSONObject(i);
                                JSONObject data = jsonObject
                                        .getJSONObject("data");
                                String result = data.getString("resultCode");

                                if (result.equals("1")) {

                                    // These values are read into activity fields, which the next
                                    // sub course in the loop overwrites.
                                    sub_course_title = data
                                            .getString("sub_course_title");
                                    sub_course_image = data
                                            .getString("sub_course_image");
                                    sub_course_author = data
                                            .getString("sub_course_author");
                                    rating = data.getString("rating");
                                    totel_count = data.getString("totel_count");
                                    rating_count = data.getString("rating_count");
                                    detail = data.getString("sub_course_detail");
                                    sub_course_outline = data
                                            .getString("sub_course_outline");
                                    purchase_hint = data
                                            .getString("purchase_hint");
                                    totel_video_count = data
                                            .getString("totel_video_count");

                                    totel_video_hrs = data
                                            .getString("totel_video_hrs");

                                    sub_course_start_date = data
                                            .getString("sub_course_start_date");
                                    sub_course_end_date = data
                                            .getString("sub_course_end_date");

                                    sub_course_complete = data
                                            .getString("sub_course_complete");
                                    cc_university_name = data
                                            .getString("cc_university_name");

                                    try {
                                        if (dbInteraction.isDBExist()) {
                                            dbInteraction.getConnection();

                                            // Integer.parseInt throws NumberFormatException for a
                                            // non-numeric totel_video_count such as "" or "12.5",
                                            // and the catch below then skips this row's insert.
                                            // The empty strings, 0 and "purchase" are fixed values
                                            // passed in those positions on every call.
                                            dbInteraction
                                                    .insertOfflineData(
                                                            mLoginPreferences
                                                                    .getUserID(),
                                                            not_in_data_base_sub_course_id_array_list
                                                                    .get(k).sub_course_id,
                                                            sub_course_image,
                                                            sub_course_title,
                                                            sub_course_author,
                                                            rating,
                                                            rating_count,
                                                            "",
                                                            "",
                                                            Integer.parseInt(totel_video_count),
                                                            0,
                                                            "",
                                                            totel_video_hrs,
                                                            sub_course_start_date,
                                                            sub_course_end_date,
                                                            "",
                                                            "",
                                                            cc_university_name,
                                                            detail,
                                                            sub_course_outline,
                                                            "purchase");
                                            dbInteraction.closeConnection();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread after all sub course rows are inserted, so
            // chapters and videos are fetched only after the details are stored.
            mExpandable = new ExpandableAsynTask();
            mExpandable.execute((Void) null);

        }
    }

    /**
     * First task in the chain: asks the server which sub course ids to fetch and appends them to
     * not_in_data_base_sub_course_id_array_list.
     */
    public class OfflineSubCourseDataAscync extends AsyncTask<Void, Void, Void> {

        public Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // With stored ids, they are sent along with the user id. With none, the request
                // carries only the user id.
                if (sub_course_id_array_list.size() > 0) {
                    loginInfo_offline = mGlobalController
                            .getOfflineSubCourseDataAscync(
                                    mLoginPreferences.getUserID(),
                                    sub_course_id_array_list, "json");
                } else {
                    loginInfo_offline = mGlobalController
                            .getOfflineSubCourseDataAscync1(
                                    mLoginPreferences.getUserID(), "json");

                }

                if (loginInfo_offline != null) {

                    for (int i = 0; i < loginInfo_offline.length(); i++) {
                        // Expected shape: an array of objects, each with a "data" array of entries
                        // that carry resultCode and sub_course_id. For example, two entries with
                        // resultCode "1" and one with "0" add two ids.
                        JSONObject jsonObject = loginInfo_offline
                                .getJSONObject(i);
                        JSONArray jsonArray = jsonObject
                                .getJSONArray("data");
                        for (int l = 0; l < jsonArray.length(); l++) {
                            JSONObject data = jsonArray.getJSONObject(l);
                            String result = data
                                    .getString("resultCode");
                            if (result.equals("1")) {

                                String sub_course_id1 = data
                                        .getString("sub_course_id");
                                not_in_data_base_sub_course_id_array_list
                                        .add(new SubCourseIdArray(
                                                sub_course_id1));
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // A missing key or wrong type stops parsing here. Ids already appended stay in the
                // list and are still fetched.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            // With no ids, the chain stops here and neither download task starts.
            if (not_in_data_base_sub_course_id_array_list.size() > 0) {

                callWebServices();
            }

        }
    }

    // add mob
    public class AddMobAsyc extends AsyncTask<Void, Void, Void> {

        public Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // Runs alongside the database chain and touches only loginInfo_addmob, adds and
                // the ad preference.
                loginInfo_addmob = mGlobalController.addMob("json");

                if (loginInfo_addmob != null) {

                    for (int i = 0; i < loginInfo_addmob.length(); i++) {
                        JSONObject jsonObject = loginInfo_addmob
                                .getJSONObject(i);
                        JSONObject data = jsonObject
                                .getJSONObject("data");

                        String result = data.getString("resultCode");

                        // Read before the resultCode test, so an entry without "adds" throws and
                        // ends the loop even if its resultCode isn't "1".
                        adds = data.getString("adds");

                        if (result.equals("1")) {

                            // The match ignores case, so "Enable" or "ENABLE" stores "YES" and any
                            // other value stores "NO". With several entries, the last one whose
                            // resultCode is "1" decides.
                            if (adds.equalsIgnoreCase("enable"))
                                mLoginPreferences.setAd("YES");
                            else
                                mLoginPreferences.setAd("NO");

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // result unused; only reads the stored ad flag
                mLoginPreferences.getAd().equalsIgnoreCase("YES");

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Counts the user's notifications in the background and shows the count in the static badge
     * view.
     */
    public class NotificationAsyncTask extends AsyncTask<Void, Void, Void> {
        public Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        public NotificationAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // Also writes serverResponse, the field the sub course tasks use.
                serverResponse = mGlobalController.getNotificationData(
                        mLoginPreferences.getUserID(), "0", "json");

                if (serverResponse != null) {

                    // Each pass reads element 0, so the count is the length of the first element's
                    // "data" array however many elements there are. An empty response runs no pass
                    // and leaves notification unchanged, which is 0 unless an earlier run set it.
                    for (int i = 0; i < serverResponse.length(); i++) {
                        JSONObject first = serverResponse.getJSONObject(0);
                        JSONArray notifications = first.getJSONArray("data");
                        notification = notifications.length();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // For example, 0 clears the badge text and 5 shows "5".
                if (notification == 0) {
                    tab_notification_relative.setText("");
                } else {
                    tab_notification_relative.setText(""
                            + notification);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Fires the "init" event every time the window regains focus, which can happen many
            // times, for example after a dialog closes.
            Apptentive.engage(LearningEducationTabActivity.this, "init");
        }
    }

}
