/*
 * Keeps one SQLite database file on external storage and wraps every read and write the app makes
 * to it: the video download queue, the finished downloads, the offline course rows, the notes, and
 * the cached video groups. The class is a singleton, and the open connection is a static field
 * that all its methods share. getConnection must open that connection before any other call does
 * anything, because each query method checks it for null and otherwise does nothing. Writes build
 * ContentValues rows. Reads walk a cursor into lists of the app's model objects. Exceptions are
 * printed and swallowed, so a failed call returns an empty list, null, "0", 0 or false.
 */
package com.altevel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.altevel.GetNotesDatabaseModal;
import com.altevel.SubCourseIdArray;
import com.altevel.download.model.DownloadManager;
import com.altevel.downloaded_database_video.modal.DownloadedDatabaseModal;
import com.altevel.enroll.modal.EnrollData;
import com.altevel.expandablelist_viewmultipulvideo.modal.ImgTextHolder;
import com.altevel.my_course.modal.MyCourseData;
import com.altevel.offlinemode.modal.OfflineData;
import com.altevel.pause.model.DownloadPauseModel;
import com.altevel.stored_video.model.StoredVideoId;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A single instance is obtained through getInstance. Because the connection and instance fields
 * are static, every caller works against the same open database, and closeConnection from one
 * caller closes it for all of them.
 */
public class DBInteraction 
{
	/**
	 * The external storage root with a trailing slash. DB_PATH+DB_NAME forms the full file path
	 * that isDBExist, copyDbFromAssets and getConnection all use.
	 */
	private static String DB_PATH = Environment.getExternalStorageDirectory()+"/";  
	private static String DB_NAME = "learning.sqlite";
	/**
	 * The shared connection. Null means it was never opened, failed to open or was closed, and
	 * every data method treats null as "do nothing".
	 */
	private static SQLiteDatabase sqliteDb = null;
	private static DBInteraction _instance = null;
	public  boolean islockDbConnection = true;
	public Context context = null;
	/**
	 * Holds the cursor from the most recent count query in InsertDownloadListcount or
	 * alreadyDownloadedvideoAvlable. Each call replaces it.
	 */
	Cursor cursor;
	
	/**
	 * Creates the instance on the first call and returns the same object on every later call. The
	 * instance itself holds no connection state, since the connection is static.
	 */
	public static DBInteraction getInstance()
	{
		if(_instance == null)
		{
			_instance = new DBInteraction();
		}
		return _instance;
	}
	
	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escape(String value)
	{
		// String.valueOf turns a null argument into the text "null", so a null id matches rows
		// holding that literal text rather than SQL NULL. For example, "O'Neil" becomes "O''Neil",
		// which SQLite reads back as O'Neil inside quotes.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Reports whether the database file can be opened read-only at DB_PATH+DB_NAME. The answer
	 * depends only on whether openDatabase produced a handle; a missing or unreadable file throws
	 * SQLiteException, which leaves the handle null and the result false.
	 */
	public boolean isDBExist()
	{
		boolean isExist = true;
		SQLiteDatabase mSqliteDB = null;
		
		try 
		{
			mSqliteDB = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
			if(mSqliteDB == null)
			{
				isExist = false;	
			}
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		// The probe handle is only needed for the check, so it is closed right away. The reference
		// itself stays non-null after close, which is why the following test still reports true.
		if(mSqliteDB!=null)
		{
			mSqliteDB.close();
		}
		
		if(mSqliteDB!=null)
		{
			isExist = true;
		}
		else
		{
			isExist = false;
		}
		

		return isExist;
	}
	/**
	 * Copies the bundled asset named DB_NAME byte for byte to DB_PATH+DB_NAME, replacing any file
	 * already there. Call it before getConnection when isDBExist returns false, because
	 * getConnection opens with OPEN_READWRITE and does not create the file.
	 */
	public void copyDbFromAssets(Context mcontext)
	{
		try 
		{
			// Opens or creates a database of the same name in the app's private database
			// directory. The returned handle is not kept, and the copy below goes to DB_PATH, not
			// to that directory.
			mcontext.openOrCreateDatabase(DB_NAME, SQLiteDatabase.CREATE_IF_NECESSARY,null);

			InputStream myInput = mcontext.getAssets().open(DB_NAME);
			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, so the loop ends there. Each pass writes only the
			// length bytes actually read, so the last partial chunk is not padded out to 1024.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch(SQLiteException msg)
		{
			msg.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
	 
	 
	 
	
	
	/**
	 * Opens the file read-write only when no connection is held, so repeated calls reuse the same
	 * handle. If opening fails, sqliteDb stays null and every data method quietly becomes a no-op
	 * until a later call succeeds.
	 */
	public void getConnection()
	{
		if(sqliteDb ==null )
		{
			try																										
			{
				sqliteDb =SQLiteDatabase.openDatabase(DB_PATH+DB_NAME,null, SQLiteDatabase.OPEN_READWRITE);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				sqliteDb =null;
			}
		}
	}
	
	/**
	 * Clearing the field after close lets the next getConnection open a fresh handle instead of
	 * reusing a closed one.
	 */
	public void closeConnection()
	{
		if((sqliteDb !=null) && (sqliteDb.isOpen()==true))
		{
			sqliteDb.close();
			sqliteDb =null;
		}
	}	
	
	/**
	 * Inserts one video_learning row. The video id goes into the video_url column. The boolean is
	 * stored by SQLite as 1 or 0, which getVideoInformation reads back with getInt.
	 */
	public void setUrl_UrlName(String user_Id,String video_id,boolean bool_videoStatus)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			values = new ContentValues();
			
			values.put("user_Id",user_Id);
			values.put("video_url",video_id);
			values.put("bool_value",bool_videoStatus);
			
			try 
			{
				sqliteDb.insert("video_learning", null, values);
			}
			catch (Exception e) 
			{
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Inserts a new download_status row without checking for an existing one, so repeated calls
	 * leave several rows for the same user and URL. getDownloadVideoStatus then returns whichever
	 * of them the cursor yields last.
	 */
	public void downloadStatus(String user_Id,String video_id,String bool_videoStatus)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			values = new ContentValues();
			
			values.put("user_Id",user_Id);
			values.put("video_url",video_id);
			values.put("video_status",bool_videoStatus);
			
			try 
			{
				sqliteDb.insert("download_status", null, values);
			}
			catch (Exception e) 
			{
				
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Matches rows only by video_url. Every row with that URL, for any user, gets the new status,
	 * and its user_Id is overwritten with the given one. When no row matches, nothing is inserted.
	 */
	public void downloadUpdateStatus(String user_Id,String video_id,String bool_videoStatus)
	{
		ContentValues values; 
		
		if(sqliteDb!=null)
		{
			values = new ContentValues();
			
			values.put("user_Id",user_Id);
			values.put("video_url",video_id);
			values.put("video_status",bool_videoStatus);
			
			try 
			{
				sqliteDb.update("download_status", values, "video_url = ?", new String[]{video_id});
				
			}
			catch (Exception e) 
			{
				
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	/**
	 * Returns the video_status of the matching download_status row, or null when there is no
	 * match, no connection or an error. If several rows match, the loop overwrites the result each
	 * time, so the last row the cursor yields wins.
	 */
	public String getDownloadVideoStatus(String user_id,String video_url)
	{
		Cursor setValue;
		String videoStatus = null;

		try 
		{
			if(sqliteDb!=null)
			{
				String query = "select * from download_status where user_Id = '"+escape(user_id)+"' " +
						"AND video_url = '"+escape(video_url)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				// The column-count test passes for any successful SELECT, even one with zero rows.
				// In that case getCount is 0, the loop body never runs and the default value is
				// returned.
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						videoStatus = setValue.getString(setValue.getColumnIndex("video_status"));
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(videoStatus);
	}
	
	
	
	
	/**
	 * Builds one StoredVideoId per video_learning row of the user, pairing the stored video_url
	 * text with the 0/1 bool_value. Returns an empty list when nothing matches or the connection
	 * is closed.
	 */
	public ArrayList<StoredVideoId> getVideoInformation(String user_id)
	{
		Cursor setValue;
		ArrayList<StoredVideoId> storedVideoIds = new ArrayList<StoredVideoId>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "select * from video_learning where user_Id = '"+escape(user_id)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						storedVideoIds.add(new StoredVideoId(setValue.getString(setValue.getColumnIndex("video_url")), setValue.getInt(setValue.getColumnIndex("bool_value"))));
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(storedVideoIds);
	}
	
	
	
	/**
	 * Each call inserts a new left_video row rather than updating one, and the seek position is
	 * stored as text. getSeekValue copes with the duplicates by taking the last row it reads.
	 */
	public void setSeekValue(int seek_value, String video_name)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			values = new ContentValues();
			values.put("video_name",video_name);
			values.put("seek_value",String.valueOf(seek_value));
			try 
			{
				sqliteDb.insert("left_video", null, values);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns "0" when the video has no saved position. Otherwise it returns the seek_value of the
	 * last row the cursor yields; for example, rows holding "120" and then "340" give "340".
	 */
	public String getSeekValue(String url_last)
	{
		Cursor setValue;
		String seekValue = "0";
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "select * from left_video where video_name ='"+escape(url_last)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						seekValue = setValue.getString(setValue.getColumnIndex("seek_value"));
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(seekValue);
	}
		
	
	/**
	 * Replaces the user's whole pause list: it first deletes all of the user's download_list rows,
	 * then inserts the given models through insertData. An exception raised by the delete skips
	 * the insert.
	 */
	public void deleteAll_InsertDownloadList(ArrayList<DownloadPauseModel> mDownloadPauseModels,String user_id)
	{
			if(sqliteDb!=null)
			{	
				try 
				{
					sqliteDb.delete("download_list", "user_id='"+escape(user_id)+"'", null);
					insertData(mDownloadPauseModels,user_id);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
	}
	
	
	/**
	 * Writes one download_list row per model, in list order. The percentage goes into the column
	 * spelled complwtw_percentage, which getDownloadlistData reads by the same name. A null list
	 * throws inside the try, so nothing is inserted.
	 */
	public void insertData(ArrayList<DownloadPauseModel> mDownloadPauseModels,String user_id)
	{
		if(sqliteDb!=null)
		{	
			try 
			{
				for(int i = 0; i<mDownloadPauseModels.size();i++)
				{
					ContentValues contentValues = new ContentValues();
					contentValues.put("download_url", mDownloadPauseModels.get(i).download_url);
					contentValues.put("download_status",mDownloadPauseModels.get(i).download_play_pause_status);
					contentValues.put("complwtw_percentage",mDownloadPauseModels.get(i).complete_percentage);
					contentValues.put("user_id",user_id);
					sqliteDb.insert("download_list", null, contentValues);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds DownloadPauseModel objects from the user's download_list rows, passing url, status
	 * and percentage in the order insertData wrote them.
	 */
	public ArrayList<DownloadPauseModel> getDownloadlistData(String user_id)
	{
		Cursor setValue;
		ArrayList<DownloadPauseModel> mDownloadPauseModels = new ArrayList<DownloadPauseModel>();
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "select * from download_list where user_id ='"+escape(user_id)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						mDownloadPauseModels.add(new DownloadPauseModel(setValue.getString(setValue
								.getColumnIndex("download_url")), setValue.getString(setValue
								.getColumnIndex("download_status")), setValue.getString(setValue
										.getColumnIndex("complwtw_percentage"))));
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(mDownloadPauseModels);
	}
	
	/**
	 * Removes the download_list rows that match both the URL and the user. Rows of other users
	 * with the same URL are kept.
	 */
	public void deleteVideoIDFromDownloadList(String download_url,String user_id)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{	
			values = new ContentValues();
			try 
			{
				sqliteDb.delete("download_list", "download_url='"+escape(download_url)+"' AND user_id='"+escape(user_id)+"'", null);
				
				Log.e("", "");
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * video_ids is pasted into the IN clause exactly as given, so the caller must pass a complete
	 * parenthesised SQL list with its own quoting, such as ('a','b'). The result holds the
	 * vedio_id of every download_manager row of the user that matched.
	 */
	public ArrayList<String> getDownlondedVideoID(String video_ids,String user_id)
	{
		Cursor setValue;
		ArrayList<String> IDS = new ArrayList<String>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT * FROM download_manager where vedio_id IN "+video_ids+" AND user_id ='"+escape(user_id)+"' ;";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						IDS.add(setValue.getString(setValue.getColumnIndex("vedio_id")));
						
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(IDS);
	}
	
	
	/**
	 * Inserts a single download_manager row with every column supplied by the caller. It does not
	 * check whether the video is already queued.
	 */
	public void download_managerData(String userID,String vedio_id,String video_download_link,int status,String percentage,int seq,String url_text,String sub_course_id,String video_srt)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			try 
			{
				values = new ContentValues();
				
				values.put("user_id",userID);
				values.put("vedio_id",vedio_id);
				values.put("download_url",video_download_link);
				values.put("status",status);
				values.put("percentage",percentage);
				values.put("sequence",seq);
				values.put("url_text",url_text);
				values.put("sub_course_id",sub_course_id);
				values.put("video_srt",video_srt);
				
				sqliteDb.insert("download_manager", null, values);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Queues every ImgTextHolder in list order. size is the current queue length as text, normally
	 * from getDownloadManagerSize. A non-numeric size throws NumberFormatException on the first
	 * item, before any insert, so nothing is queued.
	 */
	public void setAllValueToDownloadManager(String size,String userID,ArrayList<ImgTextHolder> mImgTextHolder,String sub_course_id)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			try
			{
				for(int i = 0;i<mImgTextHolder.size();i++)
				{
					values = new ContentValues();
					
					values.put("user_id",userID);
					values.put("vedio_id",mImgTextHolder.get(i).vedio_id);
					values.put("download_url",mImgTextHolder.get(i).video_download_link);
					
					// Only the first video starts right away when the manager was empty
					if(Integer.parseInt(size)==0)
					{
						if(i==0)
						{
							values.put("status",0);
						}
						else
						{
							values.put("status",1);
						}
					}
					else
					{
						values.put("status",1);
					}
					// New entries start at percentage "0" and sequence 0 whatever their list
					// position. The order within the queue therefore comes from the status values
					// and from how the queue is read back.
					values.put("percentage","0");
					values.put("sequence",0);
					values.put("url_text",mImgTextHolder.get(i).text);
					values.put("sub_course_id",sub_course_id);
					values.put("video_srt",mImgTextHolder.get(i).video_srt_file);
					
					sqliteDb.insert("download_manager", null, values);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counts the user's download_manager rows and returns the count as text, for example "3" for
	 * three rows. It returns "0" when the connection is closed or the query throws, which
	 * setAllValueToDownloadManager then treats as an empty queue.
	 */
	public String getDownloadManagerSize(String user_id)
	{
		Cursor setValue = null;
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "select * from download_manager where user_id = '"+escape(user_id)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				return(setValue.getCount()+"");
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return "0";
	}
	
	/**
	 * Returns every queued download of the user as DownloadManager objects, with the nine columns
	 * in the order download_managerData writes them. No ORDER BY is used, so the order is whatever
	 * SQLite returns.
	 */
	public ArrayList<DownloadManager> getAllVideoID(String user_id)
	{
		Cursor setValue;
		ArrayList<DownloadManager> IDS = new ArrayList<DownloadManager>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT * FROM download_manager where user_id = '"+escape(user_id)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						IDS.add(new DownloadManager(setValue.getString(setValue.getColumnIndex("user_id"))
								, setValue.getString(setValue.getColumnIndex("vedio_id")), setValue.getString(setValue.getColumnIndex("download_url"))
								, setValue.getInt(setValue.getColumnIndex("status")), setValue.getString(setValue.getColumnIndex("percentage"))
								, setValue.getInt(setValue.getColumnIndex("sequence")), setValue.getString(setValue.getColumnIndex("url_text"))
								, setValue.getString(setValue.getColumnIndex("sub_course_id")), setValue.getString(setValue.getColumnIndex("video_srt"))));
						
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(IDS);
	}
	
	
	/**
	 * Same mapping as getAllVideoID, but sorted by status ascending. Entries with status 0, such
	 * as the first item queued into an empty manager, come before those with status 1.
	 */
	public ArrayList<DownloadManager> getAllVideoID_ResumeAll(String user_id)
	{
		Cursor setValue;
		ArrayList<DownloadManager> IDS = new ArrayList<DownloadManager>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT * FROM download_manager where user_id = '"+escape(user_id)+"' ORDER BY status ASC ;";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						IDS.add(new DownloadManager(setValue.getString(setValue.getColumnIndex("user_id"))
								, setValue.getString(setValue.getColumnIndex("vedio_id")), setValue.getString(setValue.getColumnIndex("download_url"))
								, setValue.getInt(setValue.getColumnIndex("status")), setValue.getString(setValue.getColumnIndex("percentage"))
								, setValue.getInt(setValue.getColumnIndex("sequence")), setValue.getString(setValue.getColumnIndex("url_text"))
								, setValue.getString(setValue.getColumnIndex("sub_course_id")), setValue.getString(setValue.getColumnIndex("video_srt"))));
						
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return IDS;
	}
	
	
	/**
	 * Updates status and percentage only on the row that matches both the video and the user. If
	 * no such row exists, zero rows change and nothing is inserted.
	 */
	public void downloadManagerStatus(String video_id,int status,String percentage,String user_id)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			values = new ContentValues();
			
			values.put("status", status);
			values.put("percentage", percentage);
			
			try 
			{
				sqliteDb.update("download_manager", values, "vedio_id = ? AND user_id = ?", new String[]{video_id, user_id});
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Removes the queue entry for this video and user. Completed downloads live in
	 * complet_download_list and are left untouched.
	 */
	public void deleteDownloadInDownloadManager(String video_id,String user_id)
	{
		if(sqliteDb!=null)
		{	
			try 
			{
				sqliteDb.delete("download_manager", "vedio_id='"+escape(video_id)+"' AND user_id = '"+escape(user_id)+"'", null);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Inserts a user and sub-course pair into download_all. No duplicate check is made.
	 */
	public void setDownloadAllSubCourseId(String user_id,String sub_course_id)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{	
			try 
			{
				values = new ContentValues();
				
				values.put("user_id", user_id);
				values.put("sub_course_id",sub_course_id);
				
				sqliteDb.insert("download_all", null, values);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public void getDownloadAllSubCourseId(String user_id,String sub_course_id)
	{
		
	}
	
	
	/**
	 * Records a finished download in complet_download_list. Callers can use
	 * alreadyDownloadedvideoAvlable first, since this insert does not check for an existing row.
	 */
	public void showDownloadedDatat(String download_url,String url_text,String userID,String video_id,String sub_course_id)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{	
			try 
			{
				values = new ContentValues();
				
				values.put("video_url",download_url);
				values.put("video_name",url_text);
				values.put("user_id",userID);
				values.put("video_id",video_id);
				values.put("sub_course_id",sub_course_id);
				
				sqliteDb.insert("complet_download_list", null, values);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Reads every finished download of the user. The constructor gets url, name, user, sub-course
	 * and then video id, which is not the same order as the columns written by
	 * showDownloadedDatat.
	 */
	public ArrayList<DownloadedDatabaseModal> getAllVideoUrl_database(String user_id)
	{
		Cursor setValue;
		ArrayList<DownloadedDatabaseModal> mDownloadedDatabaseModal = new ArrayList<DownloadedDatabaseModal>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT * FROM complet_download_list where user_id = '"+escape(user_id)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						mDownloadedDatabaseModal.add(new DownloadedDatabaseModal(setValue.getString(setValue.getColumnIndex("video_url")), setValue.getString(setValue.getColumnIndex("video_name"))
								, setValue.getString(setValue.getColumnIndex("user_id")), setValue.getString(setValue.getColumnIndex("sub_course_id"))
								, setValue.getString(setValue.getColumnIndex("video_id"))));
						
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(mDownloadedDatabaseModal);
	}
	
	
	/**
	 * Returns how many finished downloads the user has in that sub-course. It returns 0 when the
	 * connection is closed or the query fails.
	 */
	public int InsertDownloadListcount(String user_id,String sub_course_id)
	{
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT rowid FROM complet_download_list where sub_course_id = '"+escape(sub_course_id)+"' AND user_id = '"+escape(user_id)+"';";
				cursor = sqliteDb.rawQuery(query, null);
				return cursor.getCount();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * True when at least one finished-download row matches the video, user and sub-course. The
	 * quoted user id is followed directly by AND with no space, which SQLite still tokenises
	 * correctly.
	 */
	public boolean alreadyDownloadedvideoAvlable(String video_id,String user_id,String sub_course_id)
	{
		boolean isAvablie = false;
		
		try 
		{
			if(sqliteDb!=null)
			{
				cursor = sqliteDb.rawQuery("SELECT video_id FROM complet_download_list where sub_course_id = '"+escape(sub_course_id)+"' AND user_id = '"+escape(user_id)+"'"
					+ "AND video_id = '"+escape(video_id)+"';", null);
				
				if(cursor.getCount()>0)
				{
					isAvablie = true;
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		
		return isAvablie;
	}
	
	/**
	 * Returns true whenever the delete call completes without an exception, even if no row
	 * matched. A true result therefore does not confirm that a video was removed.
	 */
	public boolean deleteDownloadedVideo(String video_id,String user_id,String sub_course_id)
	{
		boolean isDeleted = false;
		try 
		{
			if(sqliteDb!=null)
			{
				sqliteDb.delete("complet_download_list", "sub_course_id='"+escape(sub_course_id)+"' AND user_id='"+escape(user_id)+"' AND video_id = '"+escape(video_id)+"'", null);
				isDeleted = true;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return isDeleted;
	}
	
	/**
	 * Stores one offline snapshot row of a sub-course, with all 21 fields. Nothing stops a second
	 * row for the same sub-course and user, so callers can clear an old row with
	 * delete_single_insertOfflineData first.
	 */
	public void insertOfflineData(String user_id,String sub_course_id,String sub_course_image,String sub_course_title,String sub_course_author,
			String rating,String rating_user,String user_no,String sub_course_date,int totel_video_count,int totel_video_download_count,
			String course_id,String totel_video_hrs,String sub_course_start_date,String sub_course_end_date,String note_code,String video_complete_count,
			String cc_university_name,String details,String sub_course_outline,String purchase_hint)
	{
		if(sqliteDb!=null)
		{
			ContentValues values;
			try
			{
				values = new ContentValues();
				
				values.put("user_id", user_id);
				values.put("sub_course_id", sub_course_id);
				values.put("sub_course_image", sub_course_image);
				values.put("sub_course_title", sub_course_title);
				values.put("sub_course_author", sub_course_author);
				values.put("rating", rating);
				values.put("rating_user", rating_user);
				values.put("user_no", user_no);
				values.put("sub_course_date", sub_course_date);
				values.put("totel_video_count", totel_video_count);
				values.put("totel_video_download_count", totel_video_download_count);
				values.put("course_id", course_id);
				values.put("totel_video_hrs", totel_video_hrs);
				values.put("sub_course_start_date", sub_course_start_date);
				values.put("sub_course_end_date", sub_course_end_date);
				values.put("note_code", note_code);
				values.put("video_complete_count", video_complete_count);
				values.put("cc_university_name", cc_university_name);
				values.put("details", details);
				values.put("sub_course_outline", sub_course_outline);
				values.put("purchase_hint", purchase_hint);
				
				sqliteDb.insert("my_home_offlinemode", null, values);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes the offline snapshot rows of one sub-course for one user.
	 */
	public void delete_single_insertOfflineData(String sub_course_id,String userID)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			values = new ContentValues();
			try 
			{
				sqliteDb.delete("my_home_offlinemode", "sub_course_id='"+escape(sub_course_id)+"' AND user_id='"+escape(userID)+"'", null);
				
				Log.e("", "");
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Returns the user's offline courses newest first by rowid. Only the first 18 fields feed
	 * MyCourseData; details, outline and purchase_hint are left for getEnrollOfflineData.
	 */
	public ArrayList<MyCourseData> getOfflineData(String userID)
	{
		Cursor setValue;
		ArrayList<MyCourseData> mMyCourseData = new ArrayList<MyCourseData>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT * FROM my_home_offlinemode where user_id = '"+escape(userID)+"' ORDER BY rowid DESC ;";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						mMyCourseData.add(new MyCourseData(setValue.getString(setValue.getColumnIndex("user_id")), setValue.getString(setValue.getColumnIndex("sub_course_id")), setValue.getString(setValue.getColumnIndex("sub_course_image"))
								, setValue.getString(setValue.getColumnIndex("sub_course_title")), setValue.getString(setValue.getColumnIndex("sub_course_author")), setValue.getString(setValue.getColumnIndex("rating"))
								, setValue.getString(setValue.getColumnIndex("rating_user")), setValue.getString(setValue.getColumnIndex("user_no")), setValue.getString(setValue.getColumnIndex("sub_course_date"))
								, setValue.getInt(setValue.getColumnIndex("totel_video_count")), setValue.getInt(setValue.getColumnIndex("totel_video_download_count")), setValue.getString(setValue.getColumnIndex("course_id"))
								, setValue.getString(setValue.getColumnIndex("totel_video_hrs")), setValue.getString(setValue.getColumnIndex("sub_course_start_date")), setValue.getString(setValue.getColumnIndex("sub_course_end_date"))
								, setValue.getString(setValue.getColumnIndex("note_code")), setValue.getString(setValue.getColumnIndex("video_complete_count")), setValue.getString(setValue.getColumnIndex("cc_university_name"))));
						
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(mMyCourseData);
	}
	
	
	/**
	 * Lists the URL and name of each finished download of the user in that sub-course, as
	 * OfflineData pairs.
	 */
	public ArrayList<OfflineData> getDownloadvideo(String sub_course_id,String userID)
	{
		Cursor setValue;
		ArrayList<OfflineData> mOfflineData = new ArrayList<OfflineData>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT video_url,video_name FROM complet_download_list where user_id = '"+escape(userID)+"' AND sub_course_id = '"+escape(sub_course_id)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						mOfflineData.add(new OfflineData(setValue.getString(setValue.getColumnIndex("video_url")), setValue.getString(setValue.getColumnIndex("video_name"))));
						
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(mOfflineData);
	}
	
	
	
	
	/**
	 * Stores totalCount plus one, so the caller passes the current count rather than the new one.
	 * For example, passing 4 from getCompleteCountOffline writes 5. Two calls with the same old
	 * value both write the same result.
	 */
	public void doneprogressvalueOffline(int totalCount,String sub_course_id,String userID)
	{
		totalCount = totalCount+1;
		ContentValues values;
		try 
		{
			if(sqliteDb!=null)
			{
				values = new ContentValues();
				
				values.put("totel_video_download_count", totalCount);
				
				sqliteDb.update("my_home_offlinemode", values, "sub_course_id = ? AND user_id = ?", new String[]{sub_course_id, userID});
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the stored download count of the sub-course, or 0 when no row matches. If several
	 * snapshot rows exist, the last one read wins. Exceptions here are swallowed without printing.
	 */
	public int getCompleteCountOffline(String sub_course_id,String userID)
	{
		Cursor setValue;
		int totalCount = 0;
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT totel_video_download_count FROM my_home_offlinemode where sub_course_id = '"+escape(sub_course_id)+"' AND user_id = '"+escape(userID)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						totalCount = setValue.getInt(setValue.getColumnIndex("totel_video_download_count"));
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			
		}
		return totalCount;
	}
	
	/**
	 * Reads the full snapshot of one sub-course for the user, passing all 21 fields to EnrollData,
	 * including the three that getOfflineData leaves out.
	 */
	public ArrayList<EnrollData> getEnrollOfflineData(String sub_course_id,String userID)
	{
		Cursor setValue;
		ArrayList<EnrollData> mOfflineDataEnrollData = new ArrayList<EnrollData>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT * FROM my_home_offlinemode where user_id = '"+escape(userID)+"' AND sub_course_id = '"+escape(sub_course_id)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						mOfflineDataEnrollData.add(new EnrollData(setValue.getString(setValue.getColumnIndex("user_id")), setValue.getString(setValue.getColumnIndex("sub_course_id")), setValue.getString(setValue.getColumnIndex("sub_course_image"))
								, setValue.getString(setValue.getColumnIndex("sub_course_title")), setValue.getString(setValue.getColumnIndex("sub_course_author")), setValue.getString(setValue.getColumnIndex("rating"))
								, setValue.getString(setValue.getColumnIndex("rating_user")), setValue.getString(setValue.getColumnIndex("user_no")), setValue.getString(setValue.getColumnIndex("sub_course_date"))
								, setValue.getInt(setValue.getColumnIndex("totel_video_count")), setValue.getInt(setValue.getColumnIndex("totel_video_download_count")), setValue.getString(setValue.getColumnIndex("course_id"))
								, setValue.getString(setValue.getColumnIndex("totel_video_hrs")), setValue.getString(setValue.getColumnIndex("sub_course_start_date")), setValue.getString(setValue.getColumnIndex("sub_course_end_date"))
								, setValue.getString(setValue.getColumnIndex("note_code")), setValue.getString(setValue.getColumnIndex("video_complete_count")), setValue.getString(setValue.getColumnIndex("cc_university_name"))
								, setValue.getString(setValue.getColumnIndex("details")), setValue.getString(setValue.getColumnIndex("sub_course_outline")), setValue.getString(setValue.getColumnIndex("purchase_hint"))));
						
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(mOfflineDataEnrollData);
	}
	
	/**
	 * Each call adds a new create_notes row, so notes add up rather than replace one another. The
	 * chapter name is kept in the video_name column.
	 */
	public void setNotes(String userID,String sub_course_id,String note_code,String chaptername,String user_edittext_value)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			try
			{
				values = new ContentValues();
				values.put("sub_course_id", sub_course_id);
				values.put("note_code", note_code);
				values.put("video_name", chaptername);
				values.put("notes_data", user_edittext_value);
				values.put("user_id", userID);
				
				sqliteDb.insert("create_notes", null, values);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	 
	/**
	 * Returns the user's notes for one sub-course, with the fields in the order setNotes wrote
	 * them.
	 */
	public ArrayList<GetNotesDatabaseModal> getNotesOfflineData(String userID, String sub_course_id)
	{
		Cursor setValue;
		ArrayList<GetNotesDatabaseModal> mGetNotesDatabaseModal = new ArrayList<GetNotesDatabaseModal>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT * FROM create_notes where user_id = '"+escape(userID)+"' AND sub_course_id = '"+escape(sub_course_id)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						mGetNotesDatabaseModal.add(new GetNotesDatabaseModal(setValue.getString(setValue.getColumnIndex("sub_course_id")), setValue.getString(setValue.getColumnIndex("note_code"))
								, setValue.getString(setValue.getColumnIndex("video_name")), setValue.getString(setValue.getColumnIndex("notes_data")), setValue.getString(setValue.getColumnIndex("user_id"))));
					
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(mGetNotesDatabaseModal);
	}
	
	/**
	 * Same mapping as getNotesOfflineData, but across all of the user's sub-courses.
	 */
	public ArrayList<GetNotesDatabaseModal> getNotesOfflineDataAll(String userID)
	{
		Cursor setValue;
		ArrayList<GetNotesDatabaseModal> mGetNotesDatabaseModal = new ArrayList<GetNotesDatabaseModal>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT * FROM create_notes where user_id = '"+escape(userID)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						mGetNotesDatabaseModal.add(new GetNotesDatabaseModal(setValue.getString(setValue.getColumnIndex("sub_course_id")), setValue.getString(setValue.getColumnIndex("note_code"))
								, setValue.getString(setValue.getColumnIndex("video_name")), setValue.getString(setValue.getColumnIndex("notes_data")), setValue.getString(setValue.getColumnIndex("user_id"))));
					
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(mGetNotesDatabaseModal);
	}
	
	
	
	/**
	 * Returns group names in cursor order. getAllGroupDataId runs the same filter in a separate
	 * query, so callers that pair the two lists by index rely on both queries returning rows in
	 * the same order.
	 */
	public ArrayList<String> getAllGroupDataName(String sub_course_id,String userID)
	{
		Cursor setValue;
		ArrayList<String> group_name = new ArrayList<String>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT group_name FROM all_videos where sub_course_id='"+escape(sub_course_id)+"' AND user_id = '"+escape(userID)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						group_name.add(setValue.getString(setValue.getColumnIndex("group_name")));
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(group_name);
	}
	
	
	
	/**
	 * Returns group ids for the sub-course and user in cursor order. setAllGroups writes each id
	 * in the same row as its name.
	 */
	public ArrayList<String> getAllGroupDataId(String sub_course_id,String userID)
	{
		Cursor setValue;
		ArrayList<String> group_id = new ArrayList<String>();
		
		try 
		{
			if(sqliteDb!=null)
			{
				String query = "SELECT group_id FROM all_videos where sub_course_id='"+escape(sub_course_id)+"' AND user_id = '"+escape(userID)+"';";
				
				setValue = sqliteDb.rawQuery(query, null);
				
				boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
				
				if(bIsValid)
				{
					setValue.moveToFirst();
					for(int i = 0;i < setValue.getCount();i++)
					{
						group_id.add(setValue.getString(setValue.getColumnIndex("group_id")));
						setValue.moveToNext();
					}
					setValue.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(group_id);
	}
	
	/**
	 * Writes one all_videos row per group, pairing groups[i] with group_ids[i]. If group_ids is
	 * shorter, the index error stops the loop after the rows already inserted, and those rows
	 * stay.
	 */
	public void setAllGroups(ArrayList<String> groups,ArrayList<String> group_ids,String userID,String sub_course_id)
	{

		try 
		{
			ContentValues values;
			if(sqliteDb!=null)
			{
				for(int i =0 ; i<  groups.size(); i++)
				{
					values = new ContentValues();
					values.put("group_name", groups.get(i));
					values.put("group_id", group_ids.get(i));
					values.put("user_id", userID);
					values.put("sub_course_id", sub_course_id);
				
					sqliteDb.insert("all_videos",null,values);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Flattens the three-level children list: for each group i and child j, only the first
	 * ImgTextHolder is stored. i and j are saved so getAllVideoData can rebuild the nesting. Each
	 * row has its own try, so a failing child, such as an empty inner list, is skipped and the
	 * loop goes on.
	 */
	public void setAllVideo(ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children,ArrayList<String> group_ids,String userID,String sub_course_id)
	{
		ContentValues values;
		if(sqliteDb!=null)
		{
			for(int i = 0 ; i<children.size() ; i++)
			{
				for(int j = 0 ; j < children.get(i).size() ; j++)
				{
					try 
					{
						values = new ContentValues();
						values.put("video_name", children.get(i).get(j).get(0).text);
						values.put("video_url", children.get(i).get(j).get(0).url);
						values.put("video_id", children.get(i).get(j).get(0).vedio_id);
						values.put("video_download_link", children.get(i).get(j).get(0).video_download_link);
						values.put("sub_course_id", sub_course_id);
						values.put("user_id", userID);
						values.put("group_id", group_ids.get(i));
						values.put("i", i);
						values.put("j", j);
						
						sqliteDb.insert("all_videos2", null, values);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the nested list one group id at a time. It adds one outer list per group id, even
	 * when the group has no rows, and then places each row by its stored i and j.
	 */
	public ArrayList<ArrayList<ArrayList<ImgTextHolder>>> getAllVideoData(ArrayList<String> group_ids,String sub_course_id,String userID)
	{
		ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children = new ArrayList<ArrayList<ArrayList<ImgTextHolder>>>();
		Cursor setValue;
		try 
		{
			if(sqliteDb!=null)
			{
				for (String group_id : group_ids)
				{
				    String query = "SELECT * FROM all_videos2 where group_id = '"+escape(group_id)+"'AND user_id = '"+escape(userID)+"'AND sub_course_id = '"+escape(sub_course_id)+"';";
				    setValue = sqliteDb.rawQuery(query, null);
					
					boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
								
					if(bIsValid)
					{	
						setValue.moveToFirst();
						children.add(new ArrayList<ArrayList<ImgTextHolder>>());
						for(int i = 0;i < setValue.getCount();i++)
						{
							// The row's i must equal the position of its group in group_ids, and j
							// must equal the number of rows already placed in that group. Rows
							// written by setAllVideo in order meet this: group 0 rows with j = 0,
							// 1 fill children[0][0] and children[0][1]. A mismatch throws
							// IndexOutOfBounds, and the method returns what it has built so far.
							int iPos = Integer.parseInt(setValue.getString(setValue.getColumnIndex("i")));
							int iJ = Integer.parseInt(setValue.getString(setValue.getColumnIndex("j")));
							String video_url = setValue.getString(setValue.getColumnIndex("video_url"));
							String video_name = setValue.getString(setValue.getColumnIndex("video_name"));
							String video_id = setValue.getString(setValue.getColumnIndex("video_id"));
							String video_download_link = setValue.getString(setValue.getColumnIndex("video_download_link"));
							
							children.get(iPos).add(new ArrayList<ImgTextHolder>());
							
							// Fields that all_videos2 does not store are filled with empty
							// strings. Each rebuilt child list holds exactly one ImgTextHolder.
							children.get(iPos).get(iJ).add(new ImgTextHolder("", video_url, video_name, video_id, video_download_link,"","","","","","",""));
							
							setValue.moveToNext();
						}
						setValue.close();
					}
				}
			}		
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(children);
	}
	
	/**
	 * Clears every cached group of the user across all sub-courses. The one-argument overload
	 * below limits this to a single sub-course.
	 */
	public void deleteAllGroups(String userID)
	{
		if(sqliteDb!=null)
		{
			try
			{
				sqliteDb.delete("all_videos", "user_id = ?", new String[]{userID});
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes the user's cached groups for one sub-course only. Its video rows in all_videos2 are
	 * cleared separately by deleteAllvideos.
	 */
	public void deleteAllGroups(String sub_course_id,String user_id)
	{
		if(sqliteDb!=null)
		{
			try
			{
				sqliteDb.delete("all_videos", "sub_course_id = ? AND user_id = ?", new String[]{sub_course_id, user_id});
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes the cached video rows of one sub-course for the user, which are the rows that
	 * setAllVideo and setAllVideoSingleData write.
	 */
	public void deleteAllvideos(String sub_course_id,String user_id)
	{
		if(sqliteDb!=null)
		{
			try
			{
				sqliteDb.delete("all_videos2", "sub_course_id='"+escape(sub_course_id)+"' AND user_id='"+escape(user_id)+"'", null);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	
	
	
	
	
	 	/**
	 	 * Creates the all_videos table on first use. If the probe query throws, the table is taken
	 	 * as missing. The CREATE runs outside any try, so an error there reaches the caller.
	 	 */
	 	public void addTable()
	    {
	    	boolean is_exist;
				
	        if(this.sqliteDb!=null)
	        {
	        	String table_name = "all_videos";
	 	
	            // Querying the table fails when it does not exist yet
	            try                                                                                             
	            {   
	                sqliteDb.query(table_name, null, null, null, null, null, null);
	                is_exist = true;
	            }
	            catch (Exception e) 
	            {
	            	is_exist =false;
	                e.printStackTrace();
	            }
	            
	          
	                    if(!is_exist)
	                    {
	                       // These four columns are the ones that setAllGroups,
	                       // getAllGroupDataName and getAllGroupDataId use.
	                       String CREATE_TABLE = "CREATE TABLE " + "all_videos (user_id VARCHAR,group_name VARCHAR,sub_course_id VARCHAR, group_id VARCHAR)";
	                            sqliteDb.execSQL(CREATE_TABLE);
	                            
	                    }
	     
	            
	        }
	        
	    }
	 	/**
	 	 * Same probe-then-create step for all_videos2. The nine columns match what setAllVideo and
	 	 * setAllVideoSingleData write and what getAllVideoData reads.
	 	 */
	 	public void addTable_all_video2()
	    {
	    	boolean is_exist;
				
	        if(this.sqliteDb!=null)
	        {
	        	String table_name = "all_videos2";
	 	
	            // Querying the table fails when it does not exist yet
	            try                                                                                             
	            {   
	                sqliteDb.query(table_name, null, null, null, null, null, null);
	                is_exist = true;
	            }
	            catch (Exception e) 
	            {
	            	is_exist =false;
	                e.printStackTrace();
	            }
	            
	          
	                    if(!is_exist)
	                    {
	                       // i and j are declared VARCHAR. The integers written into them come
	                       // back as text, which getAllVideoData turns into numbers with parseInt.
	                       String CREATE_TABLE = "CREATE TABLE " + "all_videos2 (group_id VARCHAR, video_url VARCHAR,video_name VARCHAR, i VARCHAR, j VARCHAR, video_id VARCHAR, video_download_link VARCHAR,"
	                       		+ " sub_course_id VARCHAR, user_id VARCHAR)";
	                            sqliteDb.execSQL(CREATE_TABLE);
	                            
	                    }
	     
	            
	        }
	        
	    }
	 
	 	
	 	/**
	 	 * Lists the sub-course id of each of the user's offline snapshot rows, including repeats
	 	 * when a sub-course was stored more than once.
	 	 */
	 	public ArrayList<SubCourseIdArray> getOfflineSubCourseId(String user_id)
	 	{
	 		Cursor setValue;
			ArrayList<SubCourseIdArray> mSubCourseIdArray = new ArrayList<SubCourseIdArray>();
			
			try 
			{
				if(sqliteDb!=null)
				{
					String query = "SELECT sub_course_id FROM my_home_offlinemode where user_id = '"+escape(user_id)+"';";
					
					setValue = sqliteDb.rawQuery(query, null);
					
					boolean bIsValid = (setValue != null)&((0 < setValue.getColumnCount() ? true : false));
					
					if(bIsValid)
					{
						setValue.moveToFirst();
						for(int i = 0;i < setValue.getCount();i++)
						{
							mSubCourseIdArray.add(new SubCourseIdArray(setValue.getString(setValue.getColumnIndex("sub_course_id"))));
							
							setValue.moveToNext();
						}
						setValue.close();
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return(mSubCourseIdArray);
	 	}
	 	
		/**
		 * Writes only group i, using the caller's group_id, in the same row layout as setAllVideo.
		 * Passing the group's real position as i keeps the stored i and j valid for
		 * getAllVideoData.
		 */
		public void setAllVideoSingleData(ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children,String group_id,String userID,String sub_course_id,int i)
		{
			ContentValues values;
			if(sqliteDb!=null)
			{
				for(int j = 0 ; j < children.get(i).size() ; j++)
				{
					try 
					{
						values = new ContentValues();
						values.put("video_name", children.get(i).get(j).get(0).text);
						values.put("video_url", children.get(i).get(j).get(0).url);
						values.put("video_id", children.get(i).get(j).get(0).vedio_id);
						values.put("video_download_link", children.get(i).get(j).get(0).video_download_link);
						values.put("sub_course_id", sub_course_id);
						values.put("user_id", userID);
						values.put("group_id", group_id);
						values.put("i", i);
						values.put("j", j);
						
						sqliteDb.insert("all_videos2", null, values);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
}
