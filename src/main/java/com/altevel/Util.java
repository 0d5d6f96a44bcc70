/*
 * Static helpers shared across the app: server endpoint URLs, unit and screen conversions, dates,
 * connectivity, fonts, keyboard hiding and analytics. Every endpoint string is built once at class
 * load from url, so changing url later does not update url_with_ws or the URL_ constants. Most
 * helpers catch any exception and only print it, so failures show up only in the log.
 */
package com.altevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util
{
	/**
	 * Taken from the altevel.url system property, falling back to the built-in default when the
	 * property is not set.
	 */
	public static String url = System.getProperty("altevel.url", "http://elearn.example/learning/");
	
	public static String url_with_ws = url+"ws_1_1/";
	public static String URL_Email_Verify = url_with_ws+"email_verify.php";
	public static String URL_Course_Provider = url_with_ws+"courses-providers-list.php";
	public static String URL_Course_Provider_SubList = url_with_ws+"cp-universietes-list.php";
	public static String URL_University_Subject = url_with_ws+"university-course-list.php";
	public static String URL_University_Subject_SUB_LIST = url_with_ws+"university-sub-course-list.php";
	/**
	 * Values are milliseconds: 1000*60 is 60000, one minute, and adIntervel_10 is 600000, ten
	 * minutes.
	 */
	public static int adIntervel_5 = 1000*60;
	public static int adIntervel_10 = (1000*60)*10;
	
	
	/**
	 * Scales dp by the screen density and truncates through the int cast; at density 1.5, 15 dp
	 * gives 22.5 and returns 22.
	 */
	public static int dpToPx(Resources res, int dp)
	{
		return (int)
		        TypedValue.applyDimension(
		                TypedValue.COMPLEX_UNIT_DIP, dp,
		                res.getDisplayMetrics());
	}
	
	/**
	 * gets device width
	 * 
	 * @return device width
	 */
	public static int getDeviceWidth(Context context)
	{
		// The context must be an Activity; any other Context makes the cast below throw
		// ClassCastException, which is not caught.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	
	/**
	 * gets the current date as string with format yyyy-MM-dd
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate()
	{
		Calendar calender = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(calender.getTime());
	}
	
	/**
	 * Shows a center gravity toast
	 */
	public static void showCenteredToast(Context ctx, String msg)
	{
		Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static boolean isDeviceOnline(Context context)
	{
		boolean isConnectionAvail = false;
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// With no active network getActiveNetworkInfo returns null, so this line throws and
			// the catch reports false.
			isConnectionAvail = netInfo.isConnected();
		}
		catch (Exception e)
		{
			isConnectionAvail = false;
		}
		return isConnectionAvail;
	}
	
	public static String filterDestNo(String destNo)
	{
		// Removes spaces, parentheses, dashes and plus signs, so "+1 (23) 45-67" becomes
		// "1234567"; null is returned unchanged.
		if (destNo != null)
		{
			destNo = destNo.replace(" ", "");
			destNo = destNo.replace(")", "");
			destNo = destNo.replace("(", "");
			destNo = destNo.replace("-", "");
			destNo = destNo.replace("+", "");
		}
		
		return destNo;
	}
	
	/**
	 * The EditText and Button overloads load Roboto-Black.ttf and the TextView overload
	 * Roboto-Regular.ttf; Java picks the overload by the argument's declared type, so a Button
	 * passed as a TextView gets the regular font.
	 */
	public static void RobotoText(Context context, EditText et,
			int robote_font_type)
	{
		try
		{
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Roboto-Black.ttf");
			et.setTypeface(tf, robote_font_type);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void RobotoText(Context context, Button button,
			int robote_font_type)
	{
		try
		{
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Roboto-Black.ttf");
			button.setTypeface(tf, robote_font_type);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void RobotoText(Context context, TextView textView,
			int robote_font_type)
	{
		try
		{
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Roboto-Regular.ttf");
			textView.setTypeface(tf, robote_font_type);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Compares now with web_date in yyyy-MM-dd HH:mm:ss form: a past start gives "Self Started
	 * Course", a future one "Upcoming Course", the same second "Started Course"; an unparsable
	 * date returns null.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String courseType(String web_date)  
	{
	    // Formatting now and parsing it back with the same pattern drops milliseconds, which lets
	    // the equality case match to the second.
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Calendar cal = Calendar.getInstance();
	    String currentDate = dateFormat.format(cal.getTime());
	    
	    
	    try
	    {
	    	String pattern = "yyyy-MM-dd HH:mm:ss";
		    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		    Date date1 = sdf.parse(currentDate);
		    Date date2 = sdf.parse(web_date);
		    if(date1.compareTo(date2)>0) 
		    {
		        return "Self Started Course";
		    } 
		    else if(date1.compareTo(date2)<0)
		    {
		        return "Upcoming Course";
		    }
		    else if(date1.compareTo(date2)==0)
		    {
		        return "Started Course";
		    }
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    
	    return null;  
	}
	
	
	/**
	 * Uses the Activity's decor view token, so it hides the keyboard whichever view has focus; a
	 * non-Activity context fails in the cast and is only logged.
	 */
	public static void key_down_all(Context context)
	{
		try
		{
			InputMethodManager im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike key_down_all, this needs no Activity, only a field attached to a window.
	 */
	public static void key_down(Context context, EditText txt_name)
	{
		try
		{
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(txt_name.getWindowToken(), 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a screen view for screen_name, then an event with the screen name as category and an
	 * empty action, through the same Tracker.
	 */
	public static void analyticsReport(Tracker mTracker, String screen_name)
	{
		try
		{
			// Set screen name.
			mTracker.setScreenName(screen_name);
	
			// Send a screen view.
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			mTracker.send(new HitBuilders.EventBuilder()
	        .setCategory(screen_name)
	        .setAction("")
	        .build());
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the current time in milliseconds since the epoch, not seconds.
	 */
	public static long getTimeInsec()
	{
		Calendar cl = Calendar.getInstance();
		return cl.getTimeInMillis();
	}
}
