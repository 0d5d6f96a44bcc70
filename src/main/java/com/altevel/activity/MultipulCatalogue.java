/*
 * Shows a course's sub-courses in a pull-to-refresh list that loads page by page from a server,
 * with a title filter that shows its matches in a second list. onCreate reads the course from the
 * launching intent and binds the views. It then either restores the list state cached in static
 * fields after returning from EnrollActivity, or clears the shared GlobalData lists and starts a
 * fetch. Fetched JSON from either request path goes through jsonParsing, which fills
 * GlobalData.multipulCatalogueDatas, the list the adapter displays. The paging counters and the
 * apiCall flag, shared by the scroll listener and the request callbacks, keep one page request in
 * flight at a time. Tapping a row opens EnrollActivity through the parent TabGroupActivity, so the
 * activity expects to run as a child of one.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apptentive.android.sdk.Log;
import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.EndlessScrollListener;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.api.StringRequestCommonAPI;
import com.altevel.global.GlobalData;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IStringAPIListener;
import com.altevel.multipul_catalogue.modal.MultipulCatalogueData;
import com.altevel.multipul_catalogue.view.MultipulCatalogueAdupter;
import com.altevel.preferences.LoginPreferences;
import com.altevel.retrofit.ApiClient;
import com.altevel.retrofit.ApiInterface;
import com.altevel.reviewAdapter.view.ReviewData;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultipulCatalogue extends Activity
        implements IStringAPIListener {
    /**
     * The activity itself, kept as a Context field so that anonymous listeners and the image
     * loader setup can reach it.
     */
    final Context context = this;
    /**
     * Rows whose title matches the current search text. The list is rebuilt on every text change,
     * and the search list's click handler indexes it.
     */
    public ArrayList<MultipulCatalogueData> multipulCatalogueDatas_search = new ArrayList<>(0);
    public MultipulCatalogueAdupter multipulCatalogueAdupter;
    public Context mContext;
    public EditText edit_search;
    public RatingBar ratingbar;
    public String review_feedback_value;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public GlobalData mGlobalData;
    public ArrayList<ReviewData> mReviewDatas;
    /**
     * Set to 1 while a Retrofit page request is pending and back to 0 in both callbacks;
     * onLoadMore requests a page only when it is 0.
     */
    private int apiCall = 0;
    private PullToRefreshListView mPullRefreshListView;
    private String sub_course_id;
    private String course_id;
    private String course_title, title_catalouge;
    private String course_image;
    private String purchase_hint;
    private String sub_course_certificate;
    private String sub_course_degree;
    private String sub_course_title;
    private String sub_course_image;
    private String sub_course_outline;
    private String string_review_user;
    private String string_comment_review_user;
    private String sub_course_start_date;
    private String sub_course_end_date;
    private String cc_university_name;
    private String totel_video_hrs;
    private String totel_video_count;
    private ProgressDialog progressDialog;
    /**
     * Request id passed to StringRequestCommonAPI; iStringAPIListener parses a response only when
     * the id matches.
     */
    int SUB_LIST = 1111;
    private AlertDialogManager alert = new AlertDialogManager();
    private ConnectionDetector connectionDetector;
    private boolean hasInternetConnect;
    private JSONArray serverResponse;
    private String detail, rating, totel_count, rating_count;
    private String review;
    private String review_id;
    private String user_id;
    private GlobalController mGlobalController;
    private MultipulAsyncTask mMultipulAsyncTask;
    /**
     * Listener that fades each image URI in only the first time it finishes loading.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    long apiStartTime, apiEndTime, adapterSetEndTime;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LoginPreferences mLoginPreferences;
    private ListView mListView;
    private LinearLayout ll_back;
    String json, university_id;
    long startTime, endTime, startAdapterTime, endAdapterTime;
    private TextView iViewcoursename;
    private ListView lViewmultipul_catalouge_search;
    /**
     * True while a pull-to-refresh load is starting. getList and MultipulAsyncTask read it to skip
     * the progress dialog, then reset it.
     */
    private boolean pull = false;
    private LinearLayout ll_search;
    private ImageView iView_serach;
    /**
     * Makes the "No results found" toast appear once per run of empty searches instead of on every
     * keystroke.
     */
    private boolean is_toast_called;
    private boolean isSerachOpen = false;
    private ProgressBar mProgressBar;
    /**
     * remaining_count from the last parsed server item; a value above zero lets scrolling request
     * another page.
     */
    private int remaningCount;
    /**
     * One-based page number sent as current_page; it is set back to 1 on refresh.
     */
    private int currentPage;
    /**
     * Static, so these values outlive the activity instance. getList and jsonParsing save the
     * paging counters here after each response, and onCreate reads them back when returning from
     * EnrollActivity.
     */
    public static long adapterSetStartTime;
    public static int backcurrentPage;
    public static int backremaningCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.multipul_catalogue);

        // Display options for the universal image loader: placeholder drawables for empty and
        // failed URIs, disc caching, RGB_565 bitmaps and a 300 ms fade.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_launcher)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        mContext = context;
        Intent descriptionIntent = getIntent();
        // course_id keys every request and is forwarded to EnrollActivity; title_catalouge becomes
        // the header text in initialization.
        course_id = descriptionIntent.getExtras().getString("course_id");
        title_catalouge = descriptionIntent.getExtras().getString("title_catalouge");
        // Paging starts on page 1 with no known remaining count, so scrolling cannot load more
        // until the first response arrives.
        remaningCount=0;
        currentPage=1;
        // university_id is optional. When it is absent it stays null, and callWebServices then
        // takes the paged Retrofit path.
        try {
            university_id = descriptionIntent.getExtras().getString("university_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the branches below, which use mListView, mGlobalData and
        // mLoginPreferences.
        initialization();

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Without a connection only the alert is shown: no adapter, scroll listener or click
        // handlers are set up.
        if (!connectionDetector.isConnectingToInternet()) {
            alert.showAlertDialog(MultipulCatalogue.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
        else if (EnrollActivity.isBackpressed && GlobalData.backmultipulCatalogueDatas_search != null && GlobalData.backmultipulCatalogueDatas_search.size() > 0) {
            // Coming back from the enroll screen: restore the cached list state
            EnrollActivity.isBackpressed = false;
            // Continues paging from where it stopped, using the counters getList saved before
            // EnrollActivity was opened.
            currentPage=backcurrentPage;
            remaningCount=backremaningCount;
            mReviewDatas = GlobalData.backmReviewDatas;
            multipulCatalogueDatas_search = new ArrayList<>(GlobalData.backmultipulCatalogueDatas_search);
            // The adapter shows the shared GlobalData list. getList stored this same list object
            // in backmultipulCatalogueDatas_search, so it still holds the rows loaded earlier.
            multipulCatalogueAdupter = new MultipulCatalogueAdupter(MultipulCatalogue.this, mGlobalData.multipulCatalogueDatas);
            mListView.setAdapter(multipulCatalogueAdupter);
            mListView.setOnScrollListener(new EndlessScrollListener() {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {

                    Log.e(mGlobalData.multipulCatalogueDatas.size() + " total" + totalItemsCount);
                    // The two extra rows are the rows the list view counts beyond the data list
                    // (one is the pull-to-refresh header, hence position - 1 in the item click
                    // handler). The next page is requested only once every fetched item is in the
                    // adapter. For example, 20 loaded items trigger a load when totalItemsCount
                    // reaches 22.
                    if (mGlobalData.multipulCatalogueDatas.size() + 2 == totalItemsCount) {
                        // More pages exist only while the server's remaining_count is positive,
                        // and apiCall == 0 keeps a fast scroll from firing a second request before
                        // the first answers.
                        if (remaningCount > 0) {
                            if(apiCall==0) {

                                // Incremented before getList because getList sends currentPage.
                                // Both callbacks step it back when the page does not arrive.
                                currentPage++;
                                getList(course_id, mLoginPreferences.getUserID(), "json");
                            }
                        }
                    }
                    return false;
                }
            });
            // The click, touch, refresh and search handlers are wired the same way in both
            // branches.
            setOnClick();
        } else {
            // A fresh entry empties the shared singleton lists, so the adapter starts empty and no
            // rows linger from an earlier visit.
            mGlobalData.multipulCatalogueDatas.clear();
            mGlobalData.mReviewDatas.clear();
            // The request is asynchronous, so the adapter created right after is in place before
            // any response calls notifyDataSetChanged on it.
            callWebServices();
            multipulCatalogueAdupter = new MultipulCatalogueAdupter(MultipulCatalogue.this,
                    mGlobalData.multipulCatalogueDatas);
            mListView.setAdapter(multipulCatalogueAdupter);
            mListView.setOnScrollListener(new EndlessScrollListener() {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {

                    Log.e(mGlobalData.multipulCatalogueDatas.size() + " total" + totalItemsCount);
                    // Same trigger as in the restored branch: the next page is requested only once
                    // every loaded row is counted in the list view.
                    if (mGlobalData.multipulCatalogueDatas.size() + 2 == totalItemsCount) {
                        if (remaningCount > 0) {
                            if(apiCall == 0) {

                                currentPage++;
                                getList(course_id, mLoginPreferences.getUserID(), "json");
                            }
                        }
                    }
                    return false;
                }
            });
            setOnClick();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Looks up the views and the shared state. mListView is the ListView inside the
     * pull-to-refresh wrapper, which is why its click positions include the header row.
     */
    private void initialization() {
        mLoginPreferences = new LoginPreferences(mContext);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lViewmultipul_catalouge);
        mListView = mPullRefreshListView.getRefreshableView();
        edit_search = (EditText) findViewById(R.id.edit_search_multipul);
        lViewmultipul_catalouge_search = (ListView) findViewById(R.id.lViewmultipul_catalouge_search);
        iViewcoursename = (TextView) findViewById(R.id.iViewcoursename);
        ll_back = (LinearLayout) findViewById(R.id.ll_back_muliple_catalouge);
        iViewcoursename.setText(title_catalouge);
        mGlobalController = new GlobalController();
        mGlobalData = GlobalData.getInstance();
        mReviewDatas = new ArrayList<>();
        iView_serach = (ImageView) findViewById(R.id.iView_search_muliple_catalouge);
        ll_search = (LinearLayout) findViewById(R.id.ll_search_multi);
        // isSerachOpen is false on a new instance, so the search bar starts hidden.
        if (isSerachOpen) {
            ll_search.setVisibility(View.VISIBLE);
        } else {
            ll_search.setVisibility(View.GONE);
        }


    }

    private void setOnClick() {

        // Toggles the search bar. Closing it also calls Util.key_down with the search field.
        iView_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSerachOpen) {
                    ll_search.setVisibility(View.GONE);
                    isSerachOpen = false;
                    Util.key_down(mContext, edit_search);
                } else {
                    ll_search.setVisibility(View.VISIBLE);
                    isSerachOpen = true;
                }
            }
        });
        // Opens EnrollActivity for the tapped search result, passing sub_course_id and course_id.
        // Any exception, including the cast failing when the parent is not a TabGroupActivity, is
        // printed and the tap is ignored.
        lViewmultipul_catalouge_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    if (multipulCatalogueDatas_search != null) {
                        Intent intent = new Intent(getParent(), EnrollActivity.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();

                        // The search list has no header row, so position indexes the results directly.
                        // The main list below needs position - 1.
                        intent.putExtra("sub_course_id", multipulCatalogueDatas_search.get(position).sub_course_id);
                        intent.putExtra("course_id", course_id);
                        parentActivity.startChildActivity("EnrollActivity", intent);
                        // The keyboard opened for the search is hidden once the enroll screen has
                        // been started.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Touching the search list calls Util.key_down. Returning false leaves the touch to the
        // list, so scrolling and item clicks still work.
        lViewmultipul_catalouge_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.key_down(MultipulCatalogue.this, edit_search);
                return false;
            }
        });
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Builds a short date-and-time label for the refresh header from the
                        // current time.
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);

                        // Do work to refresh the list here.
                        mGlobalData.multipulCatalogueDatas.clear();
                        mGlobalData.mReviewDatas.clear();

                        // Marks the load as a pull so getList does not open the progress dialog on
                        // top of the pull indicator.
                        pull = true;
                        // Redraws the emptied list at once, before the new data arrives.
                        multipulCatalogueAdupter.notifyDataSetChanged();
                        // Resetting to page 1 makes getList request the first page and jsonParsing
                        // replace the list instead of appending.
                        currentPage=1;
                        remaningCount =0;
                        callWebServices();
                    }
                });
        // The back control closes this screen.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens EnrollActivity for the tapped catalogue row, after hiding the keyboard. Exceptions
        // are printed and the tap is ignored.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    if (mGlobalData.multipulCatalogueDatas != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                        Intent intent = new Intent(getParent(), EnrollActivity.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();

                        // position is offset by one for the pull-to-refresh header
                        intent.putExtra("sub_course_id", mGlobalData.multipulCatalogueDatas.get(position - 1).sub_course_id);
                        intent.putExtra("course_id", course_id);
                        parentActivity.startChildActivity("EnrollActivity", intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same keyboard handling as the search list; returning false keeps normal list scrolling.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.key_down(MultipulCatalogue.this, edit_search);
                return false;
            }
        });
        // Filters only the rows loaded so far, matching the text as a case-insensitive substring
        // of sub_course_title. For example, "java" matches "Advanced Java", and pages not yet
        // fetched are not searched.
        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence t, int start, int before, int count) {

                // Cleared first so results from the previous keystroke do not pile up.
                multipulCatalogueDatas_search.clear();
                // Any text shows the search list in place of the catalogue. Empty text switches
                // back, although every title contains the empty string, so all rows are still
                // copied into the hidden search list.
                if (t.length() > 0) {
                    mListView.setVisibility(View.GONE);
                    lViewmultipul_catalouge_search.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setVisibility(View.GONE);

                } else {
                    mListView.setVisibility(View.VISIBLE);
                    lViewmultipul_catalouge_search.setVisibility(View.GONE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);

                }


                for (int i = 0; i < mGlobalData.multipulCatalogueDatas.size(); i++) {
                    if (mGlobalData.multipulCatalogueDatas.get(i).sub_course_title.toLowerCase().contains(t.toString().toLowerCase())) {
                        multipulCatalogueDatas_search.add(mGlobalData.multipulCatalogueDatas.get(i));
                    }
                }
                // A new adapter is set on each keystroke. A search with matches re-arms the toast
                // for the next empty result.
                if (multipulCatalogueDatas_search.size() > 0) {
                    lViewmultipul_catalouge_search.setAdapter(new MultipulCatalogueAdupter(getParent(), multipulCatalogueDatas_search));
                    is_toast_called = false;
                } else {
                    lViewmultipul_catalouge_search.setAdapter(new MultipulCatalogueAdupter(getParent(), multipulCatalogueDatas_search));
                    if (!is_toast_called) {
                        Toast toast = Toast.makeText(MultipulCatalogue.this, "No results found", Toast.LENGTH_SHORT);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        is_toast_called = true;
                    }
                }
            }

            // Only onTextChanged is used; the other two TextWatcher callbacks are required by the
            // interface.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });
    }

    /**
     * Picks the request path. With a university_id, StringRequestCommonAPI is sent with the
     * SUB_LIST id and answers through iStringAPIListener; these params carry no current_page.
     * Without one, getList requests the current page through Retrofit.
     */
    private void callWebServices() {
        // The result is stored in a field but does not decide which request is made.
        hasInternetConnect = connectionDetector.isConnectingToInternet();
        if (university_id != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("university_id", university_id);
            params.put("course_id", course_id);
            params.put("user_id", mLoginPreferences.getUserID());
            params.put("format", "json");
            StringRequestCommonAPI response = new StringRequestCommonAPI(getParent(), "Loading...", !pull, params, Util.URL_University_Subject_SUB_LIST, SUB_LIST);
            // The listener is attached after the request object is built, and its response arrives
            // through iStringAPIListener.
            response.iStringAPIListener = MultipulCatalogue.this;
        } else {
            getList(course_id, mLoginPreferences.getUserID(), "json");
        }
    }

    /**
     * Shows and logs the gap between two timestamps, for example "api responce time 350" for a
     * start of 1000 and an end of 1350. MultipulAsyncTask calls it.
     */
    public void timeDifference(String message, long startTime, long endTime) {

        long difference = endTime - startTime;
        Util.showCenteredToast(context, message + " " + difference);
        Log.e(message + difference);
    }


    @Override
    public void iStringAPIListener(String response, int id) {
        // Ends the pull indicator before parsing, so it stops even if the response fails to parse.
        mPullRefreshListView.onRefreshComplete();
        try {
            // Responses with any other id are ignored; malformed JSON is printed and the list
            // stays unchanged.
            if (id == SUB_LIST) {
                JSONArray jsonArray = new JSONArray(response);
                jsonParsing(jsonArray);
                multipulCatalogueAdupter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Expects an array of objects, each holding a "data" object with the course fields and a
     * remaining_count. A null array changes nothing.
     */
    private void jsonParsing(JSONArray serverResponse) {
        if (serverResponse != null) {
            try {

                // Page 1 replaces the shared list, while later pages append to it.
                if(currentPage == 1){
                    mGlobalData.multipulCatalogueDatas.clear();
                }
                for (int i = 0; i < serverResponse.length(); i++) {
                    JSONObject jsonObject = serverResponse.getJSONObject(i);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String resultCode = data.getString("resultCode");
                    // Read from every item, so the last item's value is the one kept, and it is
                    // saved to the static field for restoring. This happens before the resultCode
                    // check, so an item with another code still updates the count but adds no row.
                    remaningCount= data.getInt("remaining_count");
                    backremaningCount= remaningCount;
                    if (resultCode.equals("1")) {
                        // These values are held in activity fields that each item overwrites
                        // before they are copied into a new row below.
                        sub_course_id = data.getString("sub_course_id");
                        course_title = data.getString("course_title");
                        sub_course_title = data.getString("sub_course_title");
                        sub_course_image = data.getString("sub_course_image");
                        rating = data.getString("rating");
                        totel_count = data.getString("totel_count");
                        course_image = data.getString("course_image");
                        rating_count = data.getString("rating_count");
                        detail = data.getString("sub_course_detail");
                        sub_course_outline = data.getString("sub_course_outline");
                        purchase_hint = data.getString("purchase_hint");
                        sub_course_start_date = data.getString("sub_course_start_date");
                        sub_course_end_date = data.getString("sub_course_end_date");
                        cc_university_name = data.getString("cc_university_name");
                        sub_course_certificate = data.getString("sub_course_certificate");
                        sub_course_degree = data.getString("sub_course_degree");
                        totel_video_hrs = data.getString("totel_video_hrs");
                        totel_video_count = data.getString("totel_video_count");

                        // optJSONArray returns null when "reviews" is absent, so courses without
                        // reviews are skipped here instead of throwing; their row gets no review.
                        string_review_user = null;
                        string_comment_review_user = null;
                        JSONArray reviews = data.optJSONArray("reviews");
                        // Each review is also added to the shared review list, tagged with this
                        // sub-course's title. When there are several reviews, the row below keeps
                        // the user name and text of the last one.
                        if (reviews != null) {
                            for (int j = 0; j < reviews.length(); j++) {
                                JSONObject reviews_array = reviews.getJSONObject(j);
                                JSONObject reviews_data = reviews_array.getJSONObject("data");

                                string_review_user = reviews_data.getString("user_name");
                                string_comment_review_user = reviews_data.getString("review_description");
                                review_id = reviews_data.getString("review_id");
                                user_id = reviews_data.getString("user_id");
                                mGlobalData.mReviewDatas.add(new ReviewData(string_review_user, string_comment_review_user, sub_course_title, review_id, user_id,""));
                            }
                        }
                        // One row per item with resultCode "1", added after its reviews.
                        mGlobalData.multipulCatalogueDatas.add(new MultipulCatalogueData(sub_course_id, course_title, sub_course_title, sub_course_image, rating, totel_count,
                                course_image, rating_count, detail, sub_course_outline, string_review_user, string_comment_review_user, purchase_hint,
                                sub_course_start_date, sub_course_end_date, cc_university_name, sub_course_certificate,
                                sub_course_degree, totel_video_hrs, totel_video_count));
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one page through Retrofit; course_id, user_id, format and current_page are sent as
     * params.
     */
    public void getList(String course_id, String user_id, String format) {
        // Blocks onLoadMore from starting another request until a callback resets the flag.
        apiCall=1;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        startTime = Util.getTimeInsec();
        // A pull-to-refresh load only clears the flag. Otherwise a dialog is shown for page 1
        // only, so later pages load without interrupting scrolling.
        if (pull) {
            pull = false;
        } else {
            if (currentPage == 1){
                progressDialog = ProgressDialog.show(getParent(), "", "Loading ...", true);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", course_id);
        params.put("user_id", user_id);
        params.put("format", format);
        params.put("current_page", currentPage+"");

        Call<Object> call = apiService.getMultipulCatalogueData(params);
        // enqueue runs the call off the main thread and delivers both callbacks on the Android
        // main thread, where the views can be updated.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A page that did not arrive (an error status, no body) is asked for again on the
                // next scroll.
                if (response.body() == null && currentPage > 1) {
                    currentPage--;
                }
                // Saved so a return from EnrollActivity resumes at this page.
                backcurrentPage = currentPage;
                // Reset before parsing, so the next scroll can request a page again.
                apiCall=0;
                endTime = Util.getTimeInsec();
                // The body arrives as a generic Object. It is turned back into JSON text with Gson
                // and parsed as an org.json array. A null or non-array body makes that parse
                // throw, leaving object null, and jsonParsing then adds nothing.
                final Object clientModel = response.body();
                json = String.valueOf(clientModel);

                long difference = endTime - startTime;
                Log.e("startTime" + difference);
                final Gson gson = new Gson();
                final String bodyJson = gson.toJson(clientModel);
                JSONArray object = null;
                try {
                    object = new JSONArray(bodyJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startAdapterTime = Util.getTimeInsec();
                // Parse first, then refresh the adapter, so the new rows appear in one redraw.
                jsonParsing(object);
                mPullRefreshListView.onRefreshComplete();
                multipulCatalogueAdupter.notifyDataSetChanged();
                endAdapterTime = Util.getTimeInsec();
                long difference2 = endAdapterTime - startAdapterTime;
                Log.e("startAdapterTime" + difference2);
                // The dialog exists only when a non-pull page-1 load created it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Caches references to the shared catalogue list and to this activity's review
                // list, so the next onCreate can restore them after EnrollActivity.
                GlobalData.backmultipulCatalogueDatas_search = mGlobalData.multipulCatalogueDatas;
                GlobalData.backmReviewDatas = mReviewDatas;
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Cleared first so a later scroll can retry the request.
                apiCall=0;
                // The page that failed is asked for again on the next scroll.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Stops the pull indicator and closes any dialog, so the screen is not left
                // waiting.
                mPullRefreshListView.onRefreshComplete();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                try {
                    // A cancelled call ends silently. Otherwise the user is told and it is logged.
                    if (call != null && !call.isCanceled()) {
                        Toast.makeText(MultipulCatalogue.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        // The failure is logged through the platform logger with an empty tag.
                        android.util.Log.e("", t.toString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Another loader that fetches the catalogue synchronously through GlobalController on a
     * background thread, then parses it there with jsonParsing.
     */
    public class MultipulAsyncTask extends AsyncTask<Void, Void, Void> {
        public Context mContext;

        public MultipulAsyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            // Raises the thread priority, then records the start time and shows the dialog unless
            // the load came from a pull.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
            apiStartTime = Calendar.getInstance().getTimeInMillis();
            Log.e("do in back");
            if (pull) {
                pull = false;
            } else {
                progressDialog = ProgressDialog.show(getParent(), "", "Loading ...", true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                apiEndTime = Calendar.getInstance().getTimeInMillis();
                // The fetch and parse run off the main thread. Failures are printed and the list
                // is left as it was.
                serverResponse = mGlobalController.getMultipulCatalogueData(course_id, mLoginPreferences.getUserID(), "json");
                adapterSetStartTime = Calendar.getInstance().getTimeInMillis();
                jsonParsing(serverResponse);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                mPullRefreshListView.onRefreshComplete();
                multipulCatalogueAdupter.notifyDataSetChanged();
                progressDialog.dismiss();
                adapterSetEndTime = Calendar.getInstance().getTimeInMillis();
                timeDifference("api responce time", apiStartTime, apiEndTime);
                timeDifference("adapter responce time", adapterSetStartTime, adapterSetEndTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fades an image in only the first time its URI finishes loading. The URI list is static and
     * synchronized, so it is shared by every instance and every thread, and it grows by one entry
     * per distinct URI.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap records nothing, so a later successful load of that URI still fades
            // in.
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
