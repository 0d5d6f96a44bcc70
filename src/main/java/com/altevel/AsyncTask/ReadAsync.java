/*
 * Downloads a video's subtitle file and saves it under APP_ROOT/<user id>/<sub-course id>/. The
 * constructor stores the sub-course id and file name and creates LoginPreferences, which supplies
 * the user id for the path. doInBackground fetches the file from Util.url and copies the bytes to
 * disk, and onPostExecute only logs. Network and file errors are printed and swallowed, so callers
 * get no signal of failure.
 */
package com.altevel.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.altevel.Util;
import com.altevel.download.MainApplication;
import com.altevel.preferences.LoginPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ReadAsync extends AsyncTask<Void, Void, Void>
{
	public LoginPreferences mLoginPreferences;
	public Context mContext;
	public String sub_id;
	public String video_srt_file;
	
	public ReadAsync(Context mContext, String sub_course_id, String video_srt_file)
	{
		this.mContext = mContext;
		this.sub_id = sub_course_id;
		this.video_srt_file = video_srt_file;
		mLoginPreferences = new LoginPreferences(mContext);
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		URL url;
		InputStream is = null;
		try
		{
			// The remote name gets a ".srt" suffix but the local file keeps the bare name:
			// "lesson1" is fetched as video-audio/srt/lesson1.srt and stored as lesson1.
			url = new URL(Util.url+"video-audio/srt/"+video_srt_file+".srt");
			
			is = url.openStream();
			
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.getContentLength();
			if (connection!= null)
			{
				String fullPath =(MainApplication.APP_ROOT+ mLoginPreferences.getUserID()+"/"+sub_id);
				File file = new File ( fullPath,video_srt_file);
				String baseDir = new File(fullPath).getCanonicalPath();
				// If the file's canonical path does not sit inside the sub-course folder, for
				// example for a name containing "../", the task returns without writing anything.
				if (!file.getCanonicalPath().startsWith(baseDir + File.separator))
				{
					return null;
				}
				// Parent folders are created when the sub-course folder does not exist yet; an
				// existing file is overwritten by the copy below.
				if ( !file.exists() )
                {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                }
				FileOutputStream os = new FileOutputStream(file);
				try
				{
					// Copies in 1024-byte chunks until read returns -1 at end of stream; os is
					// closed in finally even when a read fails.
					byte[] array = new byte[1024];

					int len;

					if(is!=null)
					{
						while ((len = is.read(array)) > 0)
						{
							os.write(array,0,len);
						}
					}
				}
				finally
				{
					os.close();
				}
			}
				 
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The input stream is closed here on every path, and a failure to close is ignored.
			if(is!=null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		Log.e("Done","Done");
	}
}
