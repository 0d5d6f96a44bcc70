/*
 * Stand-in for the app's web backend: the scripts of a sub course's page and lectures.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * sub-course-detail.php, chapter-and-sub-course-list.php, subcourse-purchase.php,
 * subcourse-purchase-unenroll.php, sub-course-detail-complete.php,
 * subcourse-rating-review-save.php, subcourse-rating-review-delete.php,
 * get-subcourse-user-note.php.
 */
final class CourseScripts {

	private CourseScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("sub-course-detail.php", CourseScripts::detail);
		scripts.add("chapter-and-sub-course-list.php", CourseScripts::chapters);
		scripts.add("subcourse-purchase.php", CourseScripts::enrol);
		scripts.add("subcourse-purchase-unenroll.php", CourseScripts::unenrol);
		scripts.add("sub-course-detail-complete.php", CourseScripts::complete);
		scripts.add("subcourse-rating-review-save.php", CourseScripts::saveReview);
		scripts.add("subcourse-rating-review-delete.php", CourseScripts::deleteReview);
		scripts.add("get-subcourse-user-note.php", CourseScripts::notes);
	}

	private static Object result(String code, String message) {
		return Json.list(Json.data(Json.obj("resultCode", code, "message", message)));
	}

	/** Whether user_id names an account and sub_course_id a sub course. */
	private static boolean known(Map<String, String> fields, Store store) {
		return store.account(fields.get("user_id")) != null
				&& store.row("sub_courses", "sub_course_id", fields.get("sub_course_id")) != null;
	}

	/**
	 * Fields: user_id, sub_course_id, date ("yyyy-MM-dd HH:mm:ss"), format. Enrols the user:
	 * [{"data":{"resultCode":"1","message"}}]; "0" for an unknown user or sub course or when
	 * already enrolled.
	 */
	static Object enrol(Map<String, String> fields, Store store) {
		if (!known(fields, store)) {
			return result("0", "Unknown user or course");
		}
		return store.enrol(fields.get("user_id"), fields.get("sub_course_id"), fields.get("date"))
				? result("1", "Enrolled") : result("0", "Already enrolled");
	}

	/** Fields: user_id, sub_course_id, format. Ends the enrolment (and its completion). */
	static Object unenrol(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		String id = fields.get("sub_course_id");
		store.delete("course_completions", "user_id", userId, "sub_course_id", id);
		return store.delete("enrolments", "user_id", userId, "sub_course_id", id) > 0
				? result("1", "Unenrolled") : result("0", "Not enrolled");
	}

	/** Fields: sub_course_id, user_id, format. Marks an enrolled user's course complete. */
	static Object complete(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		String id = fields.get("sub_course_id");
		if (!store.isEnrolled(userId, id)) {
			return result("0", "Not enrolled");
		}
		if (store.row("course_completions", "user_id", userId, "sub_course_id", id) == null) {
			store.insert("course_completions", null, "user_id", userId, "sub_course_id", id);
		}
		return result("1", "Course completed");
	}

	/**
	 * Fields: user_id, sub_course_id, course_id, rating ("1".."5"), review, format. Creates the
	 * user's review of the sub course or replaces it (editing sends the same call); "0" for an
	 * unknown user or sub course, a rating outside 1..5 or an empty review.
	 */
	static Object saveReview(Map<String, String> fields, Store store) {
		String rating = String.valueOf(fields.get("rating"));
		String text = fields.get("review");
		if (!known(fields, store) || !rating.matches("[1-5]") || text == null || text.isEmpty()) {
			return result("0", "Review not saved");
		}
		String[] mine = { "user_id", fields.get("user_id"), "sub_course_id", fields.get("sub_course_id") };
		if (store.update("reviews", mine, "user_rating", rating, "review_description", text) == 0) {
			store.insert("reviews", "review_id", mine[0], mine[1], mine[2], mine[3], "user_rating", rating,
					"review_description", text);
		}
		return result("1", "Thank you for your review");
	}

	/** Fields: user_id, sub_course_id, format. Deletes the user's review of the sub course. */
	static Object deleteReview(Map<String, String> fields, Store store) {
		return store.delete("reviews", "user_id", fields.get("user_id"), "sub_course_id",
				fields.get("sub_course_id")) > 0 ? result("1", "Your review is deleted") : result("0", "No review to delete");
	}

	/**
	 * Fields: user_id, sub_course_id, format, and video_id for one note. With video_id:
	 * [{"data":{"resultCode":"1","message":{"note_text"}}}]. Without: every note of the user in
	 * the sub course, [{"data":{"resultCode":"1","message":[{"data":{"video_title","note_text",
	 * "sub_course_title"}}]}}]. No note: resultCode "0" with a text message.
	 */
	static Object notes(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		String id = fields.get("sub_course_id");
		if (fields.containsKey("video_id")) {
			Map<String, String> note = store.row("notes", "user_id", userId, "video_id", fields.get("video_id"));
			return note == null ? result("0", "No note found")
					: Json.list(Json.data(Json.obj("resultCode", "1", "message", Json.obj("note_text", note.get("note_text")))));
		}
		Map<String, String> sub = store.row("sub_courses", "sub_course_id", id);
		List<Object> notes = new ArrayList<Object>();
		for (Map<String, String> note : store.rows("notes", "user_id", userId, "sub_course_id", id)) {
			Map<String, String> video = store.row("videos", "video_id", note.get("video_id"));
			notes.add(Json.data(Json.obj("video_title", video == null ? "" : video.get("video_title"),
					"note_text", note.get("note_text"), "sub_course_title", sub.get("sub_course_title"))));
		}
		return notes.isEmpty() ? result("0", "No notes found")
				: Json.list(Json.data(Json.obj("resultCode", "1", "message", notes)));
	}

	/**
	 * Fields: sub_course_id, user_id, format. [{"data":{"resultCode":"1","sub_course_title",
	 * "sub_course_image","sub_course_author","rating","totel_count" (learners),"rating_count",
	 * "sub_course_detail","sub_course_outline","purchase_hint" ("purchase" when the user is
	 * enrolled, else ""),"totel_video_count" (the sub course row's own, if it has one),"totel_video_hrs","sub_course_start_date",
	 * "sub_course_end_date","sub_course_complete" ("Complete" or ""),"cc_university_name",
	 * "reviews":[{"data":{"user_name","review_description","review_id","user_id","user_rating"}}]}}];
	 * an unknown sub course: resultCode "0".
	 */
	static Object detail(Map<String, String> fields, Store store) {
		String id = fields.get("sub_course_id");
		String userId = fields.get("user_id");
		Map<String, String> sub = store.row("sub_courses", "sub_course_id", id);
		if (sub == null) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "message", "Data Not Found")));
		}
		List<Object> reviews = new ArrayList<Object>();
		for (Map<String, String> review : store.rows("reviews", "sub_course_id", id)) {
			Map<String, String> author = store.account(review.get("user_id"));
			reviews.add(Json.data(Json.obj("user_name", author == null ? "" : author.get("user_name"),
					"review_description", review.get("review_description"), "review_id", review.get("review_id"),
					"user_id", review.get("user_id"), "user_rating", review.get("user_rating"))));
		}
		List<Map<String, String>> videos = store.videos(id);
		boolean enrolled = store.isEnrolled(userId, id);
		boolean complete = store.row("course_completions", "user_id", userId, "sub_course_id", id) != null;
		return Json.list(Json.data(Json.obj("resultCode", "1", "sub_course_title", sub.get("sub_course_title"),
				"sub_course_image", sub.get("sub_course_image"), "sub_course_author", sub.get("sub_course_author"),
				"rating", store.rating(id), "totel_count", store.count("enrolments", "sub_course_id", id),
				"rating_count", reviews.size(), "sub_course_detail", sub.get("sub_course_detail"),
				"sub_course_outline", sub.get("sub_course_outline"), "purchase_hint", enrolled ? "purchase" : "",
				"totel_video_count", sub.containsKey("totel_video_count") ? sub.get("totel_video_count") : videos.size(),
				"totel_video_hrs", Json.hrs(seconds(videos)),
				"sub_course_start_date", sub.get("sub_course_start_date"),
				"sub_course_end_date", sub.get("sub_course_end_date"),
				"sub_course_complete", complete ? "Complete" : "",
				"cc_university_name", universityName(store, sub), "reviews", reviews)));
	}

	/**
	 * Fields: user_id, sub_course_id, format. One element per chapter, in order:
	 * {"data":{"resultCode":"1","chapter_id","chapter_title","all_video_download" ("true" when the
	 * user has downloaded every video of the sub course),"videos":[{"data":{"video_size" (whole
	 * MB, rounded up),"video_title","video_url" (https://www.youtube.com/watch?v=<id>),"video_id",
	 * "video_download_link" (absolute, or "null"),"video_about","video_detail","video_srt_file",
	 * "video_complete_count" ("1" watched),"video_note" ("true"|"false"),"note_text","video_hrs"}}]}}
	 * ("videos" left out for a chapter without videos; resultCode: the chapter row's own, if it
	 * has one); an unknown sub course: [].
	 */
	static Object chapters(Map<String, String> fields, Store store) {
		String id = fields.get("sub_course_id");
		String userId = fields.get("user_id");
		List<Map<String, String>> all = store.videos(id);
		boolean allDownloaded = !all.isEmpty();
		for (Map<String, String> video : all) {
			allDownloaded &= store.row("downloads", "user_id", userId, "video_id", video.get("video_id")) != null;
		}
		List<Object> reply = new ArrayList<Object>();
		for (Map<String, String> chapter : store.rows("chapters", "sub_course_id", id)) {
			List<Object> videos = new ArrayList<Object>();
			for (Map<String, String> video : store.rows("videos", "chapter_id", chapter.get("chapter_id"))) {
				String videoId = video.get("video_id");
				Map<String, String> note = store.row("notes", "user_id", userId, "video_id", videoId);
				boolean watched = store.row("video_completions", "user_id", userId, "video_id", videoId) != null;
				String file = video.get("video_file");
				videos.add(Json.data(Json.obj(
						"video_size", (Long.parseLong(video.get("bytes")) + (1 << 20) - 1) >> 20,
						"video_title", video.get("video_title"),
						"video_url", "https://www.youtube.com/watch?v=" + video.get("youtube_id"),
						"video_id", videoId,
						"video_download_link", file.isEmpty() ? "null" : store.url() + "video-audio/" + file,
						"video_about", video.get("video_about"), "video_detail", video.get("video_detail"),
						"video_srt_file", video.get("video_srt_file"), "video_complete_count", watched ? "1" : "0",
						"video_note", note != null ? "true" : "false", "note_text", note == null ? "" : note.get("note_text"),
						"video_hrs", Json.hrs(Integer.parseInt(video.get("seconds"))))));
			}
			// a chapter row may set its own resultCode (a chapter the server does not give)
			Map<String, Object> entry = Json.obj("resultCode", chapter.containsKey("resultCode") ? chapter.get("resultCode") : "1",
					"chapter_id", chapter.get("chapter_id"),
					"chapter_title", chapter.get("chapter_title"),
					"all_video_download", allDownloaded ? "true" : "false", "videos", videos);
			if (videos.isEmpty()) {
				entry.remove("videos");
			}
			reply.add(Json.data(entry));
		}
		return reply;
	}

	/** The total length of videos, in seconds. */
	static int seconds(List<Map<String, String>> videos) {
		int seconds = 0;
		for (Map<String, String> video : videos) {
			seconds += Integer.parseInt(video.get("seconds"));
		}
		return seconds;
	}

	static String universityName(Store store, Map<String, String> sub) {
		Map<String, String> university = store.row("universities", "university_id", sub.get("university_id"));
		return university == null ? "" : university.get("university_name");
	}
}
