/*
 * Shows the course catalogue as a pull-to-refresh grid and opens a course's detail screen when a
 * tile is tapped. onCreateView wires the views and listeners, then getDataFormWebService either
 * reuses the course tiles already held in the shared GlobalData singleton or, when that list is
 * empty, starts a Retrofit request. That request's callback parses the JSON into the shared list
 * and refreshes the adapter. The adapter is built over that same list object, so parsing appends
 * in place and notifyDataSetChanged makes the new tiles appear. A pull-down clears the shared list
 * and repeats the load without the blocking progress dialog, and nothing loads while the device is
 * offline.
 */
package com.altevel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.altevel.ConnectionDetector;
import com.altevel.R;
import com.altevel.activity.MultipulCatalogue;
import com.altevel.activity.TabGroupActivity;
import com.altevel.catalouge.model.CatalogueData;
import com.altevel.catalouge.model.SubCourseTitle;
import com.altevel.catalouge.view.MyAdapter;
import com.altevel.global.GlobalData;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;
import com.altevel.pushNotification.RegistrationIntentService;
import com.altevel.retrofit.ApiClient;
import com.altevel.retrofit.ApiInterface;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectFragment extends Fragment {
    View view;
    private PullToRefreshGridView mPullRefreshGridView;
    public GridView gridView;
    /**
     * Set by a pull-down and never cleared in this class, so once the user has pulled, no later
     * load in this fragment shows the progress dialog.
     */
    private boolean pull;
    /**
     * Stays null until a load runs with a connection; onPostExecute and onResponse both call
     * notifyDataSetChanged on it.
     */
    MyAdapter myAdapter;
    private GlobalController mGlobalController;
    /**
     * Last catalogue array handed to parsing, written by doInBackground or jsonParsing.
     */
    private JSONArray serverResponse;
    GlobalData mGlobalData;
    /**
     * Text form of the last response body, used only for logging.
     */
    String json;

    boolean hasInternetConnect;
    ConnectionDetector connectionDetector;
    ProgressDialog progressDialog;
    LoginPreferences mLoginPreferences;
    CatlaogueCourseGet mCataogue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subject, container, false);
        // Any exception while wiring or loading is swallowed so the inflated view is still
        // returned, possibly with an empty grid.
        try {
            init();
            setOnClick();
            getDataFormWebService();
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("SF", "R");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("SF", "P");
    }

    private void init() {
        mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.frag_cg_gridview);
        // The adapter and click listener go on the inner GridView, while refresh callbacks go on
        // the wrapper.
        gridView = mPullRefreshGridView.getRefreshableView();
        mGlobalData = GlobalData.getInstance();
        mGlobalController = new GlobalController();
        connectionDetector = new ConnectionDetector(getActivity());
        mLoginPreferences = new LoginPreferences(getActivity());

    }

    private void setOnClick() {
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Offline no request could refill the list, so it is kept and the header let go.
                if (!connectionDetector.isConnectingToInternet()) {
                    mPullRefreshGridView.onRefreshComplete();
                    return;
                }
                pull = true;
                // myAdapter exists only after a load with a connection.
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                // Emptying the shared list makes getDataFormWebService take its network branch
                // instead of reusing the old tiles, and a new adapter is then built over the same
                // list object.
                mGlobalData.mArrayListItems.clear();
                getDataFormWebService();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(getActivity(), MultipulCatalogue.class);
                    // The hosting activity needs a TabGroupActivity parent; if the cast fails or
                    // the position is out of range, the exception is only printed and the tap does
                    // nothing.
                    TabGroupActivity parentActivity = (TabGroupActivity) getActivity().getParent();
                    intent.putExtra("course_id", mGlobalData.mArrayListItems.get(position).course_id);
                    intent.putExtra("title_catalouge", mGlobalData.mArrayListItems.get(position).title);
                    parentActivity.startChildActivity("MultipulCatalogue", intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With a connection, a non-empty shared list is shown at once. An empty list first triggers
     * the Retrofit load, and the adapter is then attached over the still-empty list so the
     * callback only has to notify it. Retrofit delivers its callback on the main thread after this
     * method returns, so myAdapter is set by then. Offline, nothing happens and myAdapter keeps
     * its previous value.
     */
    private void getDataFormWebService() {
        try {
            hasInternetConnect = connectionDetector.isConnectingToInternet();
            if (hasInternetConnect) {
                if (mGlobalData.mArrayListItems.size() > 0) {
                    myAdapter = new MyAdapter(getActivity(), mGlobalData.mArrayListItems);
                    gridView.setAdapter(myAdapter);
                } else {
                    getCatlaogueCourseGet();
                    myAdapter = new MyAdapter(getActivity(), mGlobalData.mArrayListItems);
                    gridView.setAdapter(myAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the catalogue through GlobalController on a background thread and parses it the same
     * way as jsonParsing, writing to the shared lists from that thread.
     */
    public class CatlaogueCourseGet extends AsyncTask<Void, Void, Void> {
        String course_id, title_catalouge, sub_course_catalouge, course_image, course_favorite, color_code;
        public Context mContext;
        /**
         * Shadows the fragment's dialog, so onPostExecute dismisses only the one shown by
         * onPreExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The true branch only reassigns pull, so the dialog is shown only for loads not
            // started by a pull-down. It is attached to the parent activity, which must therefore
            // exist.
            if (pull) {
                pull = true;
            } else {
                progressDialog = ProgressDialog.show(getActivity().getParent(), "", "Loading . . .", true);
            }

        }

        public CatlaogueCourseGet(Context context) {
            this.mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A stored user ID equal to "user_id", ignoring case, selects the request without
                // a user ID; any other value goes to the user-specific call.
                if (mLoginPreferences.getUserID().equalsIgnoreCase("user_id")) {
                    serverResponse = mGlobalController.getCatalogueData("json");
                } else {
                    serverResponse = mGlobalController.getCatalogueData1(mLoginPreferences.getUserID(), "json");
                }
                if (serverResponse != null) {
                    try {

                        // sub_title is cleared but mArrayListItems is not, so the two lists stay
                        // index-aligned only when the tile list was empty before parsing.
                        mGlobalData.sub_title.clear();
                        for (int i = 0; i < serverResponse.length(); i++) {
                            JSONObject data = serverResponse.getJSONObject(i).getJSONObject("data");

                            // Entries whose resultCode is not "1" are skipped. For example, three
                            // entries with codes 1, 0, 1 give two tiles and two sub-course lists,
                            // and index 1 of each holds the third entry.
                            if (data.getString("resultCode").equals("1")) {
                                String sub_course_title, sub_course_id;
                                course_id = data.getString("course_id");
                                title_catalouge = data.getString("course_title");
                                sub_course_catalouge = data.getString("count_sub_course");
                                course_image = data.getString("course_image");
                                course_favorite = data.getString("course_favorite");
                                color_code = data.getString("color_code");

                                // The empty inner list is appended first so that sub_title.size()
                                // - 1 below addresses this course's sub-courses.
                                mGlobalData.sub_title.add(new ArrayList<SubCourseTitle>());
                                JSONArray sub_course_title_array = data.getJSONArray("sub_course_title");
                                for (int j = 0; j < sub_course_title_array.length(); j++) {
                                    sub_course_title = sub_course_title_array.getJSONObject(j).getString("sub_course_title");
                                    sub_course_id = sub_course_title_array.getJSONObject(j).getString("sub_course_id");
                                    mGlobalData.sub_title.get(mGlobalData.sub_title.size() - 1).add(new SubCourseTitle(sub_course_title, sub_course_id, course_id));
                                }
                                mGlobalData.mArrayListItems.add(new CatalogueData(title_catalouge, sub_course_catalouge, course_image, course_id, course_favorite, color_code, null));
                            }
                        }
                    } catch (Exception e) {
                        // Reached when a key is missing or has the wrong type; tiles added before
                        // the failing entry stay in the shared lists.
                        e.printStackTrace();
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
                // When progressDialog is null, as after a pull-down, dismiss throws and the
                // exception is caught, but the refresh and notify before it have already run.
                mPullRefreshGridView.onRefreshComplete();
                myAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the request parameters, shows the dialog unless a pull-down started the load, and
     * enqueues an asynchronous Retrofit call whose callback fills the shared list and refreshes
     * the grid.
     */
    public void getCatlaogueCourseGet() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        if (pull) {
            pull = true;
        } else {
            progressDialog = ProgressDialog.show(getActivity().getParent(), "", "Loading . . .", true);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // format is always json, and user_id is added only when the stored ID is not the "user_id"
        // value.
        if (mLoginPreferences.getUserID().equalsIgnoreCase("user_id")) {
            params.put("format", "json");
        } else {
            params.put("user_id", mLoginPreferences.getUserID());
            params.put("format", "json");
        }
        // device_id comes from RegistrationIntentService.gcm_reg when it is set; otherwise a fixed
        // literal is sent.
        if (RegistrationIntentService.gcm_reg != null) {
            params.put("device_id", RegistrationIntentService.gcm_reg);
        } else {
            params.put("device_id", "jfdhdsfahjfdauify8erafjdsyu");
        }

        Call<Object> call = apiService.getCatalogueData1(params);

        // Execute the call asynchronously. Get a positive or negative callback.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                Object clientModel = response.body();
                json = String.valueOf(clientModel);
                com.apptentive.android.sdk.Log.e(json);
                Gson gson = new Gson();
                // The body arrives as a plain Object (null on an error status), so Gson serialises
                // it back to JSON text for org.json to parse. The text above is used only for logging.
                String bodyJson = gson.toJson(clientModel);
                JSONArray object = null;
                try {
                    // A body that is not a JSON array, including the null text Gson gives for a
                    // null body, throws here and leaves object null, so jsonParsing adds nothing
                    // while the header and dialog are still closed below.
                    object = new JSONArray(bodyJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Got data. Send it to adapter

                jsonParsing(object);

                mPullRefreshGridView.onRefreshComplete();
                // myAdapter was set by getDataFormWebService right after the call was enqueued.
                myAdapter.notifyDataSetChanged();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                mPullRefreshGridView.onRefreshComplete();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    if (call != null) {
                        if (!call.isCanceled()) {
                            Log.e("", t.toString());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs on the main thread from onResponse and mirrors doInBackground. For each entry whose
     * data.resultCode is "1", it appends one CatalogueData to mArrayListItems and one
     * SubCourseTitle list to sub_title. A null array leaves both lists untouched.
     */
    private void jsonParsing(JSONArray object) {
        serverResponse = object;
        if (serverResponse != null) {
            try {
                String course_id, title_catalouge, sub_course_catalouge, course_image, course_favorite, color_code;
                mGlobalData.sub_title.clear();
                for (int i = 0; i < serverResponse.length(); i++) {
                    JSONObject data = serverResponse.getJSONObject(i).getJSONObject("data");

                    if (data.getString("resultCode").equals("1")) {
                        String sub_course_title, sub_course_id;
                        course_id = data.getString("course_id");
                        title_catalouge = data.getString("course_title");
                        sub_course_catalouge = data.getString("count_sub_course");
                        course_image = data.getString("course_image");
                        course_favorite = data.getString("course_favorite");
                        color_code = data.getString("color_code");

                        mGlobalData.sub_title.add(new ArrayList<SubCourseTitle>());
                        JSONArray sub_course_title_array = data.getJSONArray("sub_course_title");
                        for (int j = 0; j < sub_course_title_array.length(); j++) {
                            sub_course_title = sub_course_title_array.getJSONObject(j).getString("sub_course_title");
                            sub_course_id = sub_course_title_array.getJSONObject(j).getString("sub_course_id");
                            // Each SubCourseTitle also carries its parent course_id.
                            mGlobalData.sub_title.get(mGlobalData.sub_title.size() - 1).add(new SubCourseTitle(sub_course_title, sub_course_id, course_id));
                        }
                        mGlobalData.mArrayListItems.add(new CatalogueData(title_catalouge, sub_course_catalouge, course_image, course_id, course_favorite, color_code, null));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
