/*
 * Stand-in for the app's web backend: the scripts of My Courses and of the offline copy of them.
 */
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** sub-course-purchase-history-by-user.php, get_user_enroll_course.php. */
final class HomeScripts {

	private HomeScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("sub-course-purchase-history-by-user.php", HomeScripts::myCourses);
		scripts.add("get_user_enroll_course.php", HomeScripts::enrolledMissing);
	}

	/**
	 * Fields: user_id, format. One element per sub course the user is enrolled in:
	 * {"data":{"resultCode":"1","video_complete_count" (videos the user watched),"note_code" (the
	 * user's notes in it),"sub_course_id","sub_course_title","sub_course_image","rating",
	 * "totel_count","rating_count","sub_course_author","purchase_date","totel_video_count",
	 * "totel_video_download_count" (videos the user downloaded),"course_id","totel_video_hrs",
	 * "cc_university_name","sub_course_start_date","sub_course_end_date"}}; none:
	 * [{"data":{"resultCode":"0","message"}}].
	 */
	static Object myCourses(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		List<Object> reply = new ArrayList<Object>();
		for (Map<String, String> enrolment : store.rows("enrolments", "user_id", userId)) {
			String id = enrolment.get("sub_course_id");
			Map<String, String> sub = store.row("sub_courses", "sub_course_id", id);
			List<Map<String, String>> videos = store.videos(id);
			int downloaded = 0;
			for (Map<String, String> video : videos) {
				downloaded += store.count("downloads", "user_id", userId, "video_id", video.get("video_id"));
			}
			reply.add(Json.data(Json.obj("resultCode", "1",
					"video_complete_count", store.count("video_completions", "user_id", userId, "sub_course_id", id),
					"note_code", store.count("notes", "user_id", userId, "sub_course_id", id),
					"sub_course_id", id, "sub_course_title", sub.get("sub_course_title"),
					"sub_course_image", sub.get("sub_course_image"), "rating", store.rating(id),
					"totel_count", store.count("enrolments", "sub_course_id", id),
					"rating_count", store.count("reviews", "sub_course_id", id),
					"sub_course_author", sub.get("sub_course_author"), "purchase_date", enrolment.get("purchase_date"),
					"totel_video_count", videos.size(), "totel_video_download_count", downloaded,
					"course_id", sub.get("course_id"), "totel_video_hrs", Json.hrs(CourseScripts.seconds(videos)),
					"cc_university_name", CourseScripts.universityName(store, sub),
					"sub_course_start_date", sub.get("sub_course_start_date"),
					"sub_course_end_date", sub.get("sub_course_end_date"))));
		}
		if (reply.isEmpty()) {
			reply.add(Json.data(Json.obj("resultCode", "0", "message", "No course found")));
		}
		return reply;
	}

	/**
	 * Fields: user_id, sub_course_id[0], sub_course_id[1], ... (the sub courses the device already
	 * keeps), format. [{"data":[{"resultCode":"1","sub_course_id"}, ...]}]: "data" is an array of
	 * the user's enrolled sub courses the device does not keep yet (empty for none or a guest).
	 */
	static Object enrolledMissing(Map<String, String> fields, Store store) {
		Set<String> kept = new HashSet<String>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (field.getKey().startsWith("sub_course_id[")) {
				kept.add(field.getValue());
			}
		}
		List<Object> missing = new ArrayList<Object>();
		for (Map<String, String> enrolment : store.rows("enrolments", "user_id", fields.get("user_id"))) {
			if (!kept.contains(enrolment.get("sub_course_id"))) {
				missing.add(Json.obj("resultCode", "1", "sub_course_id", enrolment.get("sub_course_id")));
			}
		}
		return Json.list(Json.data(missing));
	}
}
