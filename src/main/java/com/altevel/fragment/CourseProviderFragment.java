/*
 * Fragment showing course providers in a pull-to-refresh grid, keeping the loaded list in the
 * shared GlobalData.arrayListCP. On creation and on pull-down, callWebservice either rebinds the
 * grid from that list or, when the list is empty, starts a request. The reply arrives in
 * iStringAPIListener, which refills the list and binds a new MyAdapter. Because the list is
 * shared, a later creation of the fragment reuses it without a request, so pull-down clears it
 * first to force a fetch. Tapping a cell opens CourseProviderSubListActivity in the parent tab
 * group with that provider's id and title.
 */
package com.altevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.Util;
import com.altevel.activity.CourseProviderSubListActivity;
import com.altevel.activity.TabGroupActivity;
import com.altevel.api.StringRequestCommonAPI;
import com.altevel.catalouge.model.CatalogueData;
import com.altevel.catalouge.view.MyAdapter;
import com.altevel.global.GlobalData;
import com.altevel.interface1.IStringAPIListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseProviderFragment extends Fragment implements IStringAPIListener {

	GlobalData mGlobalData = GlobalData.getInstance();
	View view;
	public GridView gridView;
	public StringRequestCommonAPI response;
	private PullToRefreshGridView mPullRefreshGridView;
	private boolean pull;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_course_provider, container, false);
		// Order matters: init finds the grid that setOnClick and callWebservice use.
		init();
		setOnClick();
		callWebservice();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("CPF", "R");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.e("CPF", "P");
	}
	 
	private void init()
	{
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.frag_cp_gridView_course_provider);
		gridView = mPullRefreshGridView.getRefreshableView();
	}
	
	private void setOnClick()
	{
		
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Marks this load as user-pulled so no progress dialog is shown; clearing the list
				// makes callWebservice fetch instead of reusing the cached entries.
				pull = true;
				mGlobalData.arrayListCP.clear();
				
				callWebservice();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			}
		});
	
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				try
				{
					Intent intent = new Intent(getActivity(),CourseProviderSubListActivity.class);
					// Assumes the hosting activity is a child of a TabGroupActivity; any failure
					// here, including a failed cast or an out-of-range position, is caught and
					// printed.
					TabGroupActivity parentActivity = (TabGroupActivity) getActivity().getParent();
					intent.putExtra("cp_id", mGlobalData.arrayListCP.get(position).course_id);
					intent.putExtra("cp_title", mGlobalData.arrayListCP.get(position).title);
					parentActivity.startChildActivity("CourseProviderSubListActivity", intent);
				}catch (Exception e) 
				{e.printStackTrace();}
		    }
		});
	}
	
	public void callWebservice()
	{
		// A non-empty list is rebound straight away and any pull spinner is stopped, so no request
		// is sent.
		if(mGlobalData.arrayListCP.size() > 0)
		{
			 mPullRefreshGridView.onRefreshComplete();
			
			 MyAdapter adapter=new MyAdapter(getActivity(),mGlobalData.arrayListCP);
			 
			 gridView.setAdapter(adapter);
		}
		else
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("format", "json"); 
			// if pull = true than show no progress bar
			response = new StringRequestCommonAPI(getActivity().getParent(), "Loading...", !pull, params,Util.URL_Course_Provider, 1);
			response.iStringAPIListener = this;
		}
	}

	
	@Override
	public void iStringAPIListener(String response, int id) {
		if (response != null && id == 1) 
		{
			try {
				// Expects a JSON array of objects, each with resultCode and data. For example,
				// [{"resultCode":"1","data":[{...},{...}]}] clears the list, adds two providers
				// and rebinds the grid.
				JSONArray jsonArray =  new JSONArray(response);
				// clear the old arrayList
				mGlobalData.arrayListCP.clear();
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					JSONObject mainJsonData = jsonArray.getJSONObject(i);
					String resultCode = mainJsonData.getString("resultCode");
					// data is read before resultCode is checked, so an object without it throws
					// and the catch below ends parsing.
					JSONArray jsonData = mainJsonData.getJSONArray("data");

					if (resultCode.equalsIgnoreCase("1")) 
					{
						if (jsonData != null) 
						{
							for (int j = 0; j < jsonData.length(); j++)
							{
								String cp_id = jsonData.getJSONObject(j).getString("cp_id");
								String cp_name = jsonData.getJSONObject(j).getString("cp_name");
								String cp_image = jsonData.getJSONObject(j).getString("cp_image");
								// The value is discarded, but a provider missing cp_reg_date still
								// throws and stops parsing, leaving the list partly filled.
								jsonData.getJSONObject(j).getString("cp_reg_date");
								mGlobalData.arrayListCP.add(new CatalogueData(cp_name, "", cp_image, cp_id, "", "",null));
							}
							 mPullRefreshGridView.onRefreshComplete();
							 MyAdapter adapter=new MyAdapter(getActivity(),mGlobalData.arrayListCP);
							 gridView.setAdapter(adapter);
						}
					} 
					else {
						// Any other result code stops the spinner and shows the server's message.
						mPullRefreshGridView.onRefreshComplete();
						Toast.makeText(getActivity(), mainJsonData.getString("message"),Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	Handler handler=new Handler();
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
		
			
		}
	};	
}
