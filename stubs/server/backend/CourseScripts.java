/*
 * Stand-in for the app's web backend: the scripts of a sub course's page and lectures.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** sub-course-detail.php, chapter-and-sub-course-list.php. */
final class CourseScripts {

	private CourseScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("sub-course-detail.php", CourseScripts::detail);
		scripts.add("chapter-and-sub-course-list.php", CourseScripts::chapters);
	}

	/**
	 * Fields: sub_course_id, user_id, format. [{"data":{"resultCode":"1","sub_course_title",
	 * "sub_course_image","sub_course_author","rating","totel_count" (learners),"rating_count",
	 * "sub_course_detail","sub_course_outline","purchase_hint" ("purchase" when the user is
	 * enrolled, else ""),"totel_video_count","totel_video_hrs","sub_course_start_date",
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
				"totel_video_count", videos.size(), "totel_video_hrs", Json.hrs(seconds(videos)),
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
	 * "video_complete_count" ("1" watched),"video_note" ("true"|"false"),"note_text","video_hrs"}}]}};
	 * an unknown sub course: [].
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
			reply.add(Json.data(Json.obj("resultCode", "1", "chapter_id", chapter.get("chapter_id"),
					"chapter_title", chapter.get("chapter_title"),
					"all_video_download", allDownloaded ? "true" : "false", "videos", videos)));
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
