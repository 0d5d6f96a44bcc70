/*
 * Shows one download entry as a list row and drives its download. Binding through setSingleRowData
 * fills the texts and progress. An entry with status 0, or row 0 when resume-all is on, then calls
 * download(), which starts a DownloadTask writing under APP_ROOT/user/sub course. The task and its
 * Downloader sit in static fields shared by every row, so starting one video's download cancels a
 * task held for another. Progress flows from the Downloader's listener into onProgressUpdate. A
 * finish at 100% marks the video done and runs DownloadComplete, while pause, error and delete go
 * through stop(); DownloadComplete and DeleteRowAsync report back to the Downloads screen.
 */
package com.altevel.download.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.AsyncTask.ReadAsync;
import com.altevel.ConnectionDetector;
import com.altevel.ICompletResponse;
import com.altevel.R;
import com.altevel.activity.Downloads;
import com.altevel.database.DBInteraction;
import com.altevel.download.MainApplication;
import com.altevel.download.downloader.DownloadListener;
import com.altevel.download.downloader.Downloader;
import com.altevel.download.model.DownloadManager;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;

import java.io.File;

import org.json.JSONArray;

public class YouTubeListRow extends LinearLayout {
	/**
	 * Static, so all rows share one held task and downloader, and binding or starting another
	 * video's download cancels and clears them.
	 */
	public static DownloadTask mDownloadTask = null;
	public static Downloader mmDownloader = null;


	private TextView mTvMsg;
	private ProgressBar mPb;
	private ImageView mBtn,delete_download_singleVideoId;

	private DownloadManager mDownloadManager;
	/**
	 * Per-row flag read by the button: true means a tap resumes, false means a tap pauses.
	 */
	private boolean mIsPause = true;
	private Context mContext;
	private DownloadComplete mDownloadComplete;


	private GlobalController mGlobalController;
	private JSONArray serverResponse;
	private ConnectionDetector connectionDetector;
	private AlertDialogManager alert = new AlertDialogManager();
	public static boolean download_complete = false;
	/**
	 * Set when any task's doInBackground begins and cleared by a resume tap, and the button
	 * ignores taps while it is false.
	 */
	public static boolean isDownloadingStart = false;
	private TextView url_text;
	/**
	 * Last percent for this row, set by progress updates or from a paused entry, and saved by
	 * stop().
	 */
	private int lastPercent;
	public static boolean isViewChangeAfterOneDownloaded = false;
	public ICompletResponse completResponse;
	public ReadAsync mReadAsync = null;
	public LoginPreferences mLoginPreferences;
	public ICompletResponse deleteResponse = null;
	public DeleteRowAsync mDeleteRowAsync;

	public int list_row;
	public  DBInteraction mDbInteraction;


	public YouTubeListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// Replaced by AbsListView params when LstAdapter.getView creates the row.
		super.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Attaches the layout's views to this row, which intilializeValues needs before it can
		// find them by id.
		LayoutInflater.from(context).inflate(R.layout.download_list_row, this, true);
		intilializeValues();

	}


	private void intilializeValues(){
		mGlobalController = new GlobalController();
		mPb = (ProgressBar) findViewById(R.id.pb_progress);
		mBtn = (ImageView) findViewById(R.id.btn_button);
		mTvMsg = (TextView) findViewById(R.id.tv_progress);
		url_text =(TextView) findViewById(R.id.url_text);
		mDbInteraction = DBInteraction.getInstance();
		mLoginPreferences = new LoginPreferences(mContext);
		delete_download_singleVideoId = (ImageView) findViewById(R.id.delete_download_singleVideoId);
	}

	public void setSingleRowData(Object rawData,final int position) {
		list_row =position;

		try {

			mDownloadManager = (DownloadManager) rawData;

			if (mDownloadManager != null) {

				url_text.setText(mDownloadManager.url_text);
				mPb.setProgress(0);
				mPb.setMax(100);
				mTvMsg.setText(mDownloadManager.percentage+"%");
				// percentage must parse as an int, otherwise parseInt throws, the outer catch
				// swallows it and neither click listener is set for this binding.
				mPb.setProgress(Integer.parseInt(mDownloadManager.percentage));
				
				// Status 0 means the entry should be downloading: the row takes the single
				// download slot, and a held task for another video is cancelled before download()
				// starts this one.
				if (mDownloadManager.status == 0) {
					mBtn.setBackgroundResource(R.drawable.pause_new);
					Downloads.isDownloadOne = true;
					Log.e("Hello I ki value",""+position);
					try {
						if (mDownloadTask != null && mmDownloader != null && !isDownloading()) {
							mmDownloader.stop();
							mDownloadTask.cancel(true);
							mDownloadTask = null;
							mmDownloader = null;
							Downloader.mTheadPool = null;

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					download();
				}else {
					mBtn.setBackgroundResource(R.drawable.play_new);
					// The row, maybe reused from another video, is paused at this entry's percent,
					// unless this video is downloading (after a resume its entry still says paused).
					if (!isDownloading()) {
						mIsPause = true;
						lastPercent = Integer.parseInt(mDownloadManager.percentage);
					}
				}
					// With resume-all set to "1", row 0 starts too, unless it is already
					// downloading.
					if (mLoginPreferences.getResumeAllValue().equalsIgnoreCase("1")) {
						if (position == 0) {
							Downloads.isDownloadOne = true;
							try {
								if (mDownloadTask != null && mmDownloader != null && !isDownloading()) {
									mmDownloader.stop();
									mDownloadTask.cancel(true);
									mDownloadTask = null;
									mmDownloader = null;
									Downloader.mTheadPool = null;

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							download();
						}
					}

			}

			// Set again on every bind, replacing the previous listener, and it reads whatever
			// entry the row holds when tapped.
			mBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					connectionDetector = new ConnectionDetector(mContext);
					if(!connectionDetector.isConnectingToInternet()) {
						alert.showAlertDialog(mContext,
								"Internet Connection Error",
								"Please connect to working Internet connection", false);
					}else {

						// Taps do nothing until some task has set isDownloadingStart, and again
						// after a resume clears it until the new task starts.
						if (isDownloadingStart == true) {
							// Paused: resume, but only with external storage mounted and no other
							// download holding the slot.
							if (mIsPause == true) {
								
								if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
									return;
								}


								if (Downloads.isDownloadOne == true) {
									Toast.makeText(mContext, "One download run at a time .", Toast.LENGTH_LONG)
											.show();
								} else {
									isDownloadingStart = false;
									Downloads.isDownloadOne = true;
									mIsPause = false;

									try
									{
										if(mDbInteraction.isDBExist()){
											mDbInteraction.getConnection();
											// Records the entry as status 0 with percent text "0"
											// before restarting it.
											mDbInteraction.downloadManagerStatus(mDownloadManager.video_id, 0, "0", mLoginPreferences.getUserID());
											mDbInteraction.closeConnection();

										}
									}catch (Exception e){

									}


									download();

									mBtn.setBackgroundResource(R.drawable.pause_new);
								}
							} else {
								// Running: pause, free the single slot and save progress through
								// stop().
								mIsPause = true;
								Downloads.isDownloadOne = false;
								stop();

								mBtn.setBackgroundResource(R.drawable.play_new);

							}
						}

					}

				}

			});


			delete_download_singleVideoId.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Do you want to delete this video?")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Only a download of this row's video is stopped before the delete
							// runs.
							if(isDownloading()){
								stop();
								Downloads.isDownloadOne =false;
							}
							mDeleteRowAsync = new DeleteRowAsync();
							mDeleteRowAsync.execute();

						}
					})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {


						}

					});
					builder.show();
				}

			});
		} catch (Exception e) {
			
		}
		
		
	}


	

	/**
	 * Sets only the icon: pause for status 0, play for any other value.
	 */
	public void setSingleRowData1(int status,int position) {
		if (status == 0) {
			mBtn.setBackgroundResource(R.drawable.pause_new);

		} else {
			mBtn.setBackgroundResource(R.drawable.play_new);
		}
	}








	/**
	 * Downloads one URL into a folder on a background thread, taking the URL and destination
	 * folder as parameters and returning "completed" or null.
	 */
	public class DownloadTask extends AsyncTask<String, Integer, String> {

		/**
		 * Stays -1 unless getFileSize sets it, and a negative value makes onProgressUpdate show
		 * each value as a percent directly.
		 */
		private int mmFileSize = -1;
		/** The entry downloaded: the list may bind this row to another while the task runs. */
		private DownloadManager mDownloadManager = YouTubeListRow.this.mDownloadManager;
		/**
		 * Fixed when the task is created, so isDownloading and stop() use this video even after
		 * the row is rebound.
		 */
		private String mmVideoId = mDownloadManager.video_id;

		public DownloadTask() {
			// Touches a view, so the task must be constructed on the UI thread.
			mTvMsg.setText("Please wait");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... psParams) {
			try {

				// Set before the cancel check, so even a task cancelled early enables the row
				// buttons.
				isDownloadingStart = true;
				if (isCancelled()) {
					return null;
				}
				// The static field is written here on the background thread, and until then
				// pause() finds it null and does nothing.
				mmDownloader = new Downloader(mContext, psParams[0], new File(psParams[1]), 4);

				mmFileSize = mmDownloader.getFileSize();

				DownloadListener listener = new DownloadListener() {

					@Override
					public void onDownloadSize(int size) {
						publishProgress(size);
					}
				};

				// Blocks until the download ends, and each listener call reaches onProgressUpdate
				// on the UI thread through publishProgress.
				mmDownloader.download(listener);

				// Returned whenever download() returns without throwing, and onPostExecute still
				// requires 100% before treating it as done.
				return "completed";

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			if (mmFileSize < 0) {
				mPb.setProgress(progress[0]);
				mTvMsg.setText(progress[0] + "%");
			} else {
				// Example: 5,242,880 of 10,485,760 bytes gives 50.0, shown as "50%  5/10MB", and
				// the MB figures use integer division, so they round down.
				float per = ((float) progress[0] / mmFileSize) * 100;
				// stop() stores lastPercent, and onPostExecute requires it to be
				// exactly 100.
				lastPercent = (int) per;
				mPb.setProgress(lastPercent);
				mBtn.setVisibility(View.VISIBLE);
				mBtn.setBackgroundResource(R.drawable.pause_new);

				mTvMsg.setText(lastPercent + "%  " + (progress[0] / (1024 * 1024)) + "/" + (mmFileSize / (1024 * 1024))
						+ "MB");
			}

		}

		/**
		 * Does nothing while mmDownloader is null, so a task whose background work has not yet
		 * created it is not cancelled here.
		 */
		public void pause() {
			try {
				if (mmDownloader != null) {
					mmDownloader.stop();
					cancel(true);
				}
			} catch (Exception e) {
			}
		}


		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A "completed" result counts as done only at exactly 100%. Below that, or on a
				// null result (the download threw), the row is paused and shows an error.
				if (result != null && lastPercent == 100) {
					mPb.setProgress(0);

					mBtn.setBackgroundResource(R.drawable.play_new);
					
					try
					{
						// The two done-updates have separate try blocks, so a failure in the first
						// still lets the second run.
						if(mDbInteraction.isDBExist()){
							mDbInteraction.getConnection();
							mDbInteraction.setUrl_UrlName(mLoginPreferences.getUserID(), mDownloadManager.video_id, true);
							mDbInteraction.closeConnection();

						}
					}catch (Exception e){
						e.printStackTrace();
					}


					try
					{
						if(mDbInteraction.isDBExist()){
							mDbInteraction.getConnection();
							mDbInteraction.downloadUpdateStatus(mLoginPreferences.getUserID(), mDownloadManager.video_id, "done");
							mDbInteraction.closeConnection();

						}
					}catch (Exception e){
						e.printStackTrace();
					}

					// Runs with this task's entry, not the row's current one.
					mDownloadComplete = new DownloadComplete(mContext, mDownloadManager);
					mDownloadComplete.execute();

					mTvMsg.setText("Completed");
					mBtn.setVisibility(View.INVISIBLE);
				} else {
					mIsPause = true;
					Downloads.isDownloadOne = false;
					// stop() saves status 2 and lastPercent under the held task's video, so the
					// play button can resume it later.
					stop();

					mBtn.setBackgroundResource(R.drawable.play_new);
					mTvMsg.setText("Downloading Error");
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Does nothing when no task is held. Otherwise it pauses the task, saves status 2 with the
	 * last percent under the task's video, and drops the task.
	 */
	private void stop() {
		if (mDownloadTask != null) {
			mDownloadTask.pause();

			try
			{
				if(mDbInteraction.isDBExist()){
					mDbInteraction.getConnection();
					// The percent is this row's lastPercent, and the video id is the task's own,
					// so a rebound row still saves under the video that was downloading.
					mDbInteraction.downloadManagerStatus(mDownloadTask.mmVideoId, 2, String.valueOf(lastPercent), mLoginPreferences.getUserID());
					mDbInteraction.closeConnection();

				}
			}catch (Exception e){
				e.printStackTrace();
			}


			// Clearing it lets the next download() take the first branch and create a fresh task.
			mDownloadTask = null;
			
		}
	}




	/**
	 * Whether the running task is downloading this row's video.
	 */
	private boolean isDownloading() {
		// PENDING and RUNNING both count, and a cancelled task counts until AsyncTask marks it
		// FINISHED.
		return mDownloadTask != null && mDownloadTask.getStatus() != AsyncTask.Status.FINISHED
				&& mDownloadTask.mmVideoId.equals(mDownloadManager.video_id);
	}

	@SuppressLint("NewApi")
	private void download() {
		// Already downloading this video: only the pause flag changes, so rebinding the row does
		// not restart it.
		if (isDownloading()) {
			mIsPause = false;
			return;
		}
		// ReadAsync runs again only when no reader is held or the entry's video_srt_file differs
		// from the held one.
		if(mReadAsync == null || !mReadAsync.video_srt_file.equals(mDownloadManager.video_srt_file)){
			mReadAsync =new ReadAsync(mContext,mDownloadManager.sub_course_id, mDownloadManager.video_srt_file);
			mReadAsync.execute();
		}
		if (mDownloadTask == null) {
			mDownloadTask = new DownloadTask();
			// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets
			// this download run alongside ReadAsync and other tasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						mDownloadManager.download_url,
						MainApplication.APP_ROOT + mLoginPreferences.getUserID() +"/"+mDownloadManager.sub_course_id+"/" );
			} else {
				mDownloadTask.execute(mDownloadManager.download_url, MainApplication.APP_ROOT + mLoginPreferences.getUserID() +"/"+mDownloadManager.sub_course_id+"/" );
			}
			
			mIsPause = false;
			mBtn.setBackgroundResource(R.drawable.pause_new);
		}else {
			try {
				// The task is cancelled even if its background thread has not created mmDownloader
				// yet; it then creates none.
				if (mDownloadTask != null) {
					if (mmDownloader != null) {
						mmDownloader.stop();
					}
					mDownloadTask.cancel(true);
					mDownloadTask = null;
					mmDownloader = null;
					Downloader.mTheadPool = null;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			mDownloadTask = new DownloadTask();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						mDownloadManager.download_url,
						MainApplication.APP_ROOT + mLoginPreferences.getUserID() +"/"+mDownloadManager.sub_course_id+"/");
			} else {
				mDownloadTask.execute(mDownloadManager.download_url, MainApplication.APP_ROOT +  mLoginPreferences.getUserID() +"/"+mDownloadManager.sub_course_id+"/");
			}
			
			mIsPause = false;
			mBtn.setBackgroundResource(R.drawable.pause_new);
		}
	}


	/**
	 * Finishes a completed download: it removes the manager entry in the background, then updates
	 * the download lists and tells the Downloads screen "Done".
	 */
	public class DownloadComplete extends AsyncTask<Void, Void, Void> {

		public Context mContext;
		private DownloadManager mDownloadManager;

		public DownloadComplete(Context con, DownloadManager entry) {
			this.mContext = con;
			this.mDownloadManager = entry;

			// Downloads.con is cast to Downloads, so it must hold that screen when this task is
			// created.
			completResponse = (Downloads)Downloads.con;
		}


		@Override
		protected void onPreExecute() {
		}



		@Override
		protected Void doInBackground(Void... params) {

			try
			{
				if(mDbInteraction.isDBExist()){
					mDbInteraction.getConnection();
					mDbInteraction.deleteDownloadInDownloadManager(mDownloadManager.video_id, mLoginPreferences.getUserID());
					mDbInteraction.closeConnection();

				}
			}catch (Exception e){
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				download_complete = true;
				
				// Frees the single download slot so another row may start.
				Downloads.isDownloadOne =false;


				boolean alreadyDownloaded =false;

				// These three steps share one try block, so if one throws the rest are skipped,
				// but processVideoFinish still runs.
				try
				{
					if(mDbInteraction.isDBExist()){
						mDbInteraction.getConnection();
						mDbInteraction.deleteVideoIDFromDownloadList(mDownloadManager.download_url, mLoginPreferences.getUserID());
						mDbInteraction.closeConnection();

					}

					if(mDbInteraction.isDBExist()){
						mDbInteraction.getConnection();
						alreadyDownloaded = mDbInteraction.alreadyDownloadedvideoAvlable(mDownloadManager.video_id, mLoginPreferences.getUserID(),mDownloadManager.sub_course_id);
						mDbInteraction.closeConnection();

					}

					// The downloaded record is added only when none exists for this video, user
					// and sub course, so finishing twice adds no duplicate.
					if(alreadyDownloaded != true){
						if(mDbInteraction.isDBExist()){
							mDbInteraction.getConnection();
							mDbInteraction.showDownloadedDatat(mDownloadManager.download_url, mDownloadManager.url_text, mLoginPreferences.getUserID(),mDownloadManager.video_id,mDownloadManager.sub_course_id);
							mDbInteraction.closeConnection();

						}
					}



				}catch (Exception e){
					e.printStackTrace();
				}
				completResponse.processVideoFinish("Done");



			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}




	/**
	 * Deletes a row. It stops the row's download, removes the manager entry in the background, then
	 * clears the status and list entry and notifies Downloads with "Delete".
	 */
	public class DeleteRowAsync extends AsyncTask<Void, Void, Void> {



		public DeleteRowAsync() {

			// Same cast as in DownloadComplete, so Downloads.con must hold the Downloads screen
			// here too.
			deleteResponse = (Downloads)Downloads.con;
		}


		@Override
		protected void onPreExecute() {
		}



		@Override
		protected Void doInBackground(Void... params) {
			

			// Runs off the UI thread. It is normally a no-op, because the dialog handler already
			// stopped and cleared the task of this row's video.
			if (isDownloading()) {
				stop();
			}
			try
			{
				if(mDbInteraction.isDBExist()){
					mDbInteraction.getConnection();
					mDbInteraction.deleteDownloadInDownloadManager(mDownloadManager.video_id, mLoginPreferences.getUserID());
					mDbInteraction.closeConnection();

				}
			}catch (Exception e){
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// Unlike DownloadComplete, each step has its own try, so a failed status reset
				// still lets the list entry be removed.
				try
				{
					if(mDbInteraction.isDBExist()){
						mDbInteraction.getConnection();
						mDbInteraction.downloadUpdateStatus(mLoginPreferences.getUserID(), mDownloadManager.video_id, null);
						mDbInteraction.closeConnection();

					}
				}catch (Exception e){
					e.printStackTrace();
				}

				try
				{
					if(mDbInteraction.isDBExist()){
						mDbInteraction.getConnection();
						mDbInteraction.deleteVideoIDFromDownloadList(mDownloadManager.download_url, mLoginPreferences.getUserID());
						mDbInteraction.closeConnection();

					}
				}catch (Exception e){
					e.printStackTrace();
				}
				// Sent even if the database steps failed, since their exceptions are caught above.
				deleteResponse.processVideoFinish("Delete");



			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
