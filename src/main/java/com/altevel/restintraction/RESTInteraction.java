/*
 * Sends form-encoded HTTP POST requests to server endpoints and turns each reply into a JSONArray,
 * through one lazily created shared instance. Every public request method follows the same path:
 * initializeHttpClient replaces the client and empties the parameter list, the method appends its
 * key/value pairs in order, and sendHttpRequest posts them to the given URL and parses the body.
 * The client, the parameter list and the last request and response live in fields of that single
 * instance. A request's parameters therefore exist only between its initializeHttpClient call and
 * its sendHttpRequest call. Callers get null when no URL is given or when sending, reading or
 * parsing fails.
 */
package com.altevel.restintraction;

import android.text.Html;
import android.text.Spanned;

import com.altevel.SubCourseIdArray;
import com.altevel.pushNotification.RegistrationIntentService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Declares no constructor, so the implicit public one exists, but getInstance hands every caller
 * the same object.
 */
public class RESTInteraction {
	/**
	 * Null until the first getInstance call, then holds that one object for the life of the class.
	 */
	private static RESTInteraction instance;
	/**
	 * Replaced by a new DefaultHttpClient on every initializeHttpClient call, so cookies collected
	 * by an earlier client are not reused by later requests.
	 */
	private HttpClient httpclient;
	/**
	 * Set and read only inside sendHttpRequest, once per request.
	 */
	private HttpPost postRequest;
	private HttpEntity httpEntity;

	/**
	 * Like httpEntity, overwritten by each sendHttpRequest call and used only within it.
	 */
	private HttpResponse httpResponse;
	/**
	 * Form fields for the request being built; each request method refills it after
	 * initializeHttpClient, and the body lists them in the order they were added.
	 */
	private List<NameValuePair> nameValuePairs;

	/**
	 * Creates the object on the first call and returns that same object afterwards; no client
	 * exists until initializeHttpClient runs.
	 */
	public static RESTInteraction getInstance() {
		if (null == instance) {
			instance = new RESTInteraction();
		}
		return instance;
	}

	/**
	 * Must run before sendHttpRequest, which reads both fields set here. The capacity of 2 is only
	 * a starting size: the list grows as fields are added, and userData adds six.
	 */
	public void initializeHttpClient() {
		httpclient = new DefaultHttpClient();
		nameValuePairs = new ArrayList<NameValuePair>(2);

	}

	/**
	 * Posts the current nameValuePairs to urlServer and returns the body parsed as a JSONArray, or
	 * null when there is no body or any step throws.
	 */
	public JSONArray sendHttpRequest(String urlServer) {
		JSONArray jObjE = null;
		try {
			postRequest = new HttpPost(urlServer);

			// Encodes the list as an application/x-www-form-urlencoded body in UTF-8, so the pairs
			// user_id=5 and format=json become user_id=5&format=json.
			postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					"UTF-8"));

			// Blocks the calling thread until a response arrives or the request fails.
			httpResponse = httpclient.execute(postRequest);

			httpEntity = httpResponse.getEntity();
			// A response without an entity skips parsing and falls through to the final null
			// return.
			if (httpEntity != null) {

				// Reads the whole body into memory as one string.
				String datavalue = EntityUtils.toString(httpEntity);
				// Html.fromHtml strips markup and decodes entities before parsing, so a body of
				// [{"t":"a &amp; b"}] yields the value "a & b".
				Spanned html = Html.fromHtml(datavalue);

				String upperString = null;
				try {
					upperString = new String(datavalue.getBytes("UTF-8"),
							"ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					// jObjE is still null here, so this branch also returns null.
					return jObjE;
				}

				// JSONArray throws if the text is not a top-level array, for example a JSON object
				// body, and the outer catch then leads to null.
				return new JSONArray(html.toString());
			}
		} catch (Exception e) {
			// Any failure in building, sending, reading or parsing ends here, and the method
			// returns null; nothing is rethrown to the caller.
			e.getMessage();
		}

		return null;
	}

	/**
	 * gURL is the endpoint URL. A null URL sends nothing and returns null, and the same
	 * null check guards every request method below.
	 */
	public JSONArray userData(String gURL, String user_name,
			String email, String password, String country, String format) {
		JSONArray jArray = null;
		// Runs before the URL check, so even a null URL replaces the client and empties the
		// parameter list; every request method below has this same order.
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("user_name", user_name));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs.add(new BasicNameValuePair("country", country));
			// device_id is read from the static RegistrationIntentService.gcm_reg when the request
			// is built, so it carries whatever that field holds at that moment.
			nameValuePairs.add(new BasicNameValuePair("device_id",
					RegistrationIntentService.gcm_reg));
			nameValuePairs.add(new BasicNameValuePair("format", format));

			jArray = sendHttpRequest(gURL);
		}
		return jArray;
	}

	/**
	 * Follows the same flow as userData, but posts only email, password, device_id and format.
	 */
	public JSONArray userSingIn(String signInURL, String eMail_id, String uPass,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (signInURL != null) {
			nameValuePairs.add(new BasicNameValuePair("email", eMail_id));
			nameValuePairs.add(new BasicNameValuePair("password", uPass));
			nameValuePairs.add(new BasicNameValuePair("device_id",
					RegistrationIntentService.gcm_reg));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(signInURL);

		}
		return jArray;
	}

	/**
	 * This two-argument overload sends only device_id and format, with no user identity.
	 */
	public JSONArray getCatalogueValue(String gURL,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("device_id",
					RegistrationIntentService.gcm_reg));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	/**
	 * Like the two-argument getCatalogueValue, but adds user_id as the first field.
	 */
	public JSONArray getCatalogueValue1(String gURL, String user_id,
			String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("device_id",
					RegistrationIntentService.gcm_reg));
			nameValuePairs.add(new BasicNameValuePair("format", format));
            jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	/**
	 * This four-argument overload sends course_id and user_id but, unlike the other two catalogue
	 * calls, no device_id.
	 */
	public JSONArray getCatalogueValue(String gURL, String course_id,
			String user_id, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("course_id", course_id));
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray getVideoValue(String gURL, String user_id,
			String sub_course_id, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			// The body is user_id, sub_course_id and format, in that order.
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray getNotificationValue(String gURL, String user_id,
			String clearNotificationValue, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));

			// The caller's clearNotificationValue is posted unchanged under the key
			// clearNotification.
			nameValuePairs.add(new BasicNameValuePair("clearNotification",
					clearNotificationValue));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	/**
	 * Builds exactly the same body as getNotificationValue: user_id, clearNotification and format.
	 */
	public JSONArray getNotificationValueClear(String gURL, String user_id,
			String notification_clear,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));

			nameValuePairs.add(new BasicNameValuePair("clearNotification",
					notification_clear));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray setCourse(String gURL, String user_id,
			String sub_course_id, String date,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));
			// The date string goes out exactly as the caller formatted it; nothing here parses or
			// checks it.
			nameValuePairs.add(new BasicNameValuePair("date", date));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getCourse(String gURL, String user_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray gmailLogin(String gURL, String email,
			String user_name, String type, String latitude, String longitude,
			String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("user_name",
					user_name));
			nameValuePairs.add(new BasicNameValuePair("type", type));

			// Coordinates are posted as the caller's strings, with no numeric check or formatting.
			nameValuePairs.add(new BasicNameValuePair("lat", latitude));
			// The longitude goes out under the key "long".
			nameValuePairs.add(new BasicNameValuePair("long", longitude));
			nameValuePairs.add(new BasicNameValuePair("device_id",
					RegistrationIntentService.gcm_reg));
			nameValuePairs.add(new BasicNameValuePair("format", format));

			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray createNotes(String gURL, String userID,
			String sub_course_id, String chapter_id, String video_id,
			String user_notes,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));

			nameValuePairs.add(new BasicNameValuePair("chapter_id", chapter_id));
			nameValuePairs.add(new BasicNameValuePair("video_id", video_id));
			// The note text goes under note_text, and the form encoding escapes it, so "a b&c" is
			// sent as a+b%26c.
			nameValuePairs.add(new BasicNameValuePair("note_text", user_notes));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getNotes(String gURL, String userID,
			String sub_course_id, String video_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));

			// Unlike createNotes, this request sends no chapter_id.
			nameValuePairs.add(new BasicNameValuePair("video_id", video_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray setfavorites(String gURL, String userID,
			String vedio_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("video_id", vedio_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));

			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}
	
	public JSONArray deleteFavorites(String gURL, String userID,
			String vedio_id) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("video_id", vedio_id));
			// The constant action=delete is what sets this body apart from setfavorites, which
			// posts the same user_id and video_id.
			nameValuePairs.add(new BasicNameValuePair("action", "delete"));
			// This method takes no format argument and always posts the literal json.
			nameValuePairs.add(new BasicNameValuePair("format", "json"));

			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getFavoritesValue(String gURL, String userID,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray Review(String gURL, String userID,
			String sub_course_id, String course_id,
			String rating_feedback_value, String review,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));

			nameValuePairs.add(new BasicNameValuePair("course_id", course_id));
			// The caller's string goes out under the key rating, with no range check here.
			nameValuePairs.add(new BasicNameValuePair("rating",
					rating_feedback_value));
			nameValuePairs.add(new BasicNameValuePair("review", review));
			nameValuePairs.add(new BasicNameValuePair("format", format));

			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}
	
	public JSONArray deleteReviewUser(String gURL, String userID,
			String sub_course_id) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",sub_course_id));
			// Like deleteFavorites, this method has no format parameter and always sends json.
			nameValuePairs.add(new BasicNameValuePair("format", "json"));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray setDownloadAsy(String gURL, String user_id,
			String video_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("video_id", video_id));
			// Shares its keys with the favorites calls: user_id, video_id and format.
			nameValuePairs.add(new BasicNameValuePair("format", format));

			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getDownloadAsy(String gURL, String userID,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			// Only the user is identified, so this request is not narrowed to one course or video.
			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getSubCourseData(String gURL, String sub_course_id,
			String userID,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			// Here sub_course_id is added before user_id, and the body keeps that order.
			nameValuePairs
					.add(new BasicNameValuePair("sub_course_id", sub_course_id));
			nameValuePairs
					.add(new BasicNameValuePair("user_id", userID));

			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray deleteUnenrollSubCourse(String gURL, String userID,
			String sub_course_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));

			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray refreshDownloadList(String gURL, String userID,
			String videos_dwnlod_by_user_id, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));

			// The caller's value is passed through under the key videos_dwnlod_by_user_id, spelled
			// exactly that way.
			nameValuePairs.add(new BasicNameValuePair(
					"videos_dwnlod_by_user_id", videos_dwnlod_by_user_id));

			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	

	public JSONArray CourseComplete(String gURL, String sub_course_id,
			String user_id,String format) {

		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			// Sends sub_course_id and user_id, without a video_id, unlike setVideoComplete below.
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));

			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	

	public JSONArray setVideoComplete(String gURL, String video_id,
			String sub_course_id, String user_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			// Identifies one video within a sub-course for one user: video_id, sub_course_id,
			// user_id, then format.
			nameValuePairs.add(new BasicNameValuePair("video_id", video_id));
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));

			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getForgetPassword(String gURL, String forgot_text,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			// The single text input is posted under the key email.
			nameValuePairs.add(new BasicNameValuePair("email", forgot_text));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getAllDownload(String gURL, String user_id,String sub_course_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			// Narrows the request to one sub-course, unlike getDownloadAsy, which sends only
			// user_id.
			nameValuePairs.add(new BasicNameValuePair("sub_course_id", sub_course_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray about(String gURL, String user_id, String page_id, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			// page_id goes out as the caller's string, alongside user_id.
			nameValuePairs.add(new BasicNameValuePair("page_id", page_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}
	
	public JSONArray deleteSingleNotificationRow(String gURL, String user_id, String type, String notification_id, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			// type is sent as given, together with notification_id.
			nameValuePairs.add(new BasicNameValuePair("type", type));
			nameValuePairs.add(new BasicNameValuePair("notification_id", notification_id));
			nameValuePairs.add(new BasicNameValuePair("format", "json"));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}
	
	public JSONArray deleteRowSigleDownload(String gURL, String user_id, String videos_dwnlod_by_user_id, String delete, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			nameValuePairs.add(new BasicNameValuePair("videos_dwnlod_by_user_id", videos_dwnlod_by_user_id));
			// The caller's value is posted under the key delete.
			nameValuePairs.add(new BasicNameValuePair("delete", delete));
			nameValuePairs.add(new BasicNameValuePair("format", "json"));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getAllNotes(String gURL, String userID,
			String sub_course_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			// Unlike getNotes, this request sends no video_id, only the user and the sub-course.
			nameValuePairs.add(new BasicNameValuePair("sub_course_id",
					sub_course_id));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray feedback(String gURL, String userID, String feedback, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			// The feedback text is form-encoded like any other value, so spaces and symbols reach
			// the server escaped.
			nameValuePairs.add(new BasicNameValuePair("feedback", feedback));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray changePassword(String gURL, String userID,
			String str_old_passowrd, String str_new_password, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("old_password",
					str_old_passowrd));
			// The new password goes under password, the key userData and userSingIn also use,
			// while the old one goes under old_password.
			nameValuePairs.add(new BasicNameValuePair("password",
					str_new_password));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray getFavoritesSubject(String gURL, String userID,
			String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			// Sends just user_id and format; setFavSubject below posts the chosen courses.
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray setFavSubject(String gURL, String userID,
			ArrayList<String> filter_value, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			// Adds one indexed key per list entry, so ["7","9"] becomes course_id[0]=7 and
			// course_id[1]=9. An empty list sends only user_id and format. A null list throws
			// here, outside sendHttpRequest's catch, so the caller gets the exception rather than
			// null.
			for (int n = 0; n < filter_value.size(); n++) {

				nameValuePairs.add(new BasicNameValuePair("course_id[" + n + "]",
						filter_value.get(n)));

			}
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray setNoPrefrences(String gURL, String userID,
			String no_pref, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			// The caller's string is posted under no_preference.
			nameValuePairs.add(new BasicNameValuePair("no_preference", no_pref));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray setEditProfileCountry(String gURL, String userID,
			String user_name, String country, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("user_name", user_name));
			// Posts both the name and the country in one request, after user_id.
			nameValuePairs
					.add(new BasicNameValuePair("country", country));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray addMob(String gURL, String format) {

		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {
			// The body carries nothing but format.
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;

	}

	public JSONArray getOfflineSubCourseDataAscync(String gURL, String user_id,
			ArrayList<SubCourseIdArray> sub_course_id_array_list, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));

			// Like setFavSubject, this numbers one key per element: two entries give
			// sub_course_id[0] and sub_course_id[1], each taken from that element's sub_course_id
			// field. A null list throws before any request is sent.
			for (int n = 0; n < sub_course_id_array_list.size(); n++) {

				nameValuePairs.add(new BasicNameValuePair("sub_course_id[" + n
						+ "]", sub_course_id_array_list.get(n).sub_course_id));

			}
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray getOfflineSubCourseDataAscync1(String gURL, String userID,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

			// Unlike the list-based overload above, no sub_course_id keys are sent.
			nameValuePairs.add(new BasicNameValuePair("user_id", userID));
			nameValuePairs.add(new BasicNameValuePair("format", format));
			jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}
	
	public JSONArray CreatePlaylist(String gURL, String user_id, String playlist_name,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

		  nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		  // The playlist name goes out as given, next to user_id.
		  nameValuePairs.add(new BasicNameValuePair("playlist_name", playlist_name));
		  nameValuePairs.add(new BasicNameValuePair("format", format));
		  
		  jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray getPlaylist(String gURL, String user_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

		  // Requests by user alone, while getPlaylist1 adds a playlist_id.
		  nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		  nameValuePairs.add(new BasicNameValuePair("format", format));
		  
		  jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray SetPlaylist(String gURL, String user_id, String playlist_id, String video_id,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

		  nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		  // Ties one video_id to one playlist_id for the user.
		  nameValuePairs.add(new BasicNameValuePair("playlist_id", playlist_id));
		  nameValuePairs.add(new BasicNameValuePair("video_id", video_id));
		  nameValuePairs.add(new BasicNameValuePair("format", format));
		  
		  jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray getPlaylist1(String gURL, String userID,String playlist_id, String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

		  nameValuePairs.add(new BasicNameValuePair("user_id", userID));
		  // Adds playlist_id to the fields getPlaylist sends.
		  nameValuePairs.add(new BasicNameValuePair("playlist_id", playlist_id));
		  nameValuePairs.add(new BasicNameValuePair("format", format));
		  
		  jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

	public JSONArray DeletePlaylist(String gURL, String userID, String playlist_id, String video_id, String action,String format) {
		JSONArray jArray = null;
		initializeHttpClient();
		if (gURL != null) {

		  nameValuePairs.add(new BasicNameValuePair("user_id", userID));
		  nameValuePairs.add(new BasicNameValuePair("playlist_id", playlist_id));
		  nameValuePairs.add(new BasicNameValuePair("video_id", video_id));
		  // Here action comes from the caller, whereas deleteFavorites always sends delete.
		  nameValuePairs.add(new BasicNameValuePair("action", action));
		  nameValuePairs.add(new BasicNameValuePair("format", format));
		  
		  jArray = sendHttpRequest(gURL);

		}
		return jArray;
	}

}
