/*
 * Deletes a user's review of a sub-course without blocking the UI thread. onPreExecute shows a
 * progress dialog, doInBackground asks GlobalController for the delete and keeps the JSON reply in
 * a field, and onPostExecute reads that reply, toasts its message and may notify the public
 * iDeleteReview listener.
 */
package com.altevel.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IDeleteReview;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteReviewAsyncTak extends AsyncTask<Void, Void, Void>
{
	public IDeleteReview iDeleteReview = null;
	private GlobalController globalController;
	
	private Context context;
	private JSONArray jsonArrayDeleteInfo;
	private ProgressDialog progressDialog;
	
	private String user_id;
	private String sub_course_id;
	
	public DeleteReviewAsyncTak(Context context, String user_id, String sub_course_id)
	{
		super();
		this.context = context;
		this.user_id=user_id;
		this.sub_course_id=sub_course_id;
		globalController = new GlobalController();
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog  =ProgressDialog.show(context, "","Deleting ...",true);
		
	}
	
	@Override
	protected Void doInBackground(Void... params) 
	{
		jsonArrayDeleteInfo  = globalController.deleteReview(user_id,sub_course_id);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		progressDialog.dismiss();
		
		if(jsonArrayDeleteInfo!=null)
		{
			try
			{
				// The reply must be an array whose first element holds a "data" object with
				// "resultCode" and "message"; an empty array or missing key lands in the catch,
				// which only prints the trace and shows no toast.
				JSONObject jobj = jsonArrayDeleteInfo.getJSONObject(0).getJSONObject("data");
				String resultCode  = jobj.getString("resultCode");
				String message  = jobj.getString("message");
				
				// Only a resultCode of "1" calls the listener, with "deleted"; the server message
				// is toasted whatever the code.
				if(resultCode.equalsIgnoreCase("1"))
				{
					if(iDeleteReview!=null)
					{
						iDeleteReview.deleteReview("deleted");
					}
				}
				
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
		}
	}
}
