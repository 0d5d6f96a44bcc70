/*
 * Stand-in for the app's web backend: the catalogue scripts.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * course-list.php (the subjects grid, favourite subjects), courses-providers-list.php,
 * cp-universietes-list.php, university-course-list.php, sub-course-list.php (paged),
 * university-sub-course-list.php, user-favorite-course.php.
 */
final class CatalogueScripts {

	private CatalogueScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("course-list.php", CatalogueScripts::courseList);
		scripts.add("courses-providers-list.php", CatalogueScripts::providers);
		scripts.add("cp-universietes-list.php", CatalogueScripts::universities);
		scripts.add("university-course-list.php", CatalogueScripts::universityCourses);
		scripts.add("sub-course-list.php", CatalogueScripts::subCourses);
		scripts.add("university-sub-course-list.php", CatalogueScripts::subCourses);
		scripts.add("user-favorite-course.php", CatalogueScripts::favouriteCourses);
	}

	/**
	 * Fields: user_id (left out for a guest), device_id, format. One element per course:
	 * {"data":{"resultCode":"1","course_id","course_title","count_sub_course","course_image",
	 * "course_favorite":"1"|"0","color_code","no_preference":"1"|"0",
	 * "sub_course_title":[{"sub_course_title","sub_course_id"}]}}.
	 */
	static Object courseList(Map<String, String> fields, Store store) {
		return courses(fields, store, null);
	}

	/**
	 * Fields: university_id, user_id, format. The entries of course-list.php for the courses that
	 * have sub courses at that university, with just those sub courses; none: resultCode "0".
	 */
	static Object universityCourses(Map<String, String> fields, Store store) {
		List<Object> reply = courses(fields, store, fields.get("university_id"));
		if (reply.isEmpty()) {
			reply.add(Json.data(Json.obj("resultCode", "0", "message", "No course found")));
		}
		return reply;
	}

	/** The course-list.php entries; with a university id only its courses and sub courses. */
	private static List<Object> courses(Map<String, String> fields, Store store, String universityId) {
		Map<String, String> account = store.account(fields.get("user_id"));
		List<Object> reply = new ArrayList<Object>();
		for (Map<String, String> course : store.rows("courses")) {
			String courseId = course.get("course_id");
			List<Object> subCourses = new ArrayList<Object>();
			for (Map<String, String> sub : universityId == null ? store.rows("sub_courses", "course_id", courseId)
					: store.rows("sub_courses", "course_id", courseId, "university_id", universityId)) {
				subCourses.add(Json.obj("sub_course_title", sub.get("sub_course_title"),
						"sub_course_id", sub.get("sub_course_id")));
			}
			if (universityId != null && subCourses.isEmpty()) {
				continue;
			}
			boolean favourite = account != null && store.row("favourite_courses",
					"user_id", account.get("user_id"), "course_id", courseId) != null;
			reply.add(Json.data(Json.obj("resultCode", "1", "course_id", courseId,
					"course_title", course.get("course_title"), "count_sub_course", subCourses.size(),
					"course_image", course.get("course_image"), "course_favorite", favourite ? "1" : "0",
					"color_code", course.get("color_code"),
					"no_preference", account == null ? "0" : account.get("no_preference"),
					"sub_course_title", subCourses)));
		}
		return reply;
	}

	/**
	 * Fields: format. [{"resultCode":"1","data":[{"cp_id","cp_name","cp_image","cp_reg_date"}]}]:
	 * resultCode beside data here; with no providers resultCode "0", data [] and a message.
	 */
	static Object providers(Map<String, String> fields, Store store) {
		List<Object> providers = new ArrayList<Object>();
		for (Map<String, String> provider : store.rows("providers")) {
			providers.add(Json.obj("cp_id", provider.get("cp_id"), "cp_name", provider.get("cp_name"),
					"cp_image", provider.get("cp_image"), "cp_reg_date", provider.get("cp_reg_date")));
		}
		if (providers.isEmpty()) {
			return Json.list(Json.obj("resultCode", "0", "data", providers, "message", "No course provider found"));
		}
		return Json.list(Json.obj("resultCode", "1", "data", providers));
	}

	/**
	 * Fields: cp_id, format. [{"resultCode":"1","data":[{"university_id","university_name",
	 * "university_desc","cp_id"}]}]; none: resultCode "0", data [] and a message.
	 */
	static Object universities(Map<String, String> fields, Store store) {
		List<Object> universities = new ArrayList<Object>();
		for (Map<String, String> university : store.rows("universities", "cp_id", fields.get("cp_id"))) {
			universities.add(Json.obj("university_id", university.get("university_id"),
					"university_name", university.get("university_name"),
					"university_desc", university.get("university_desc"), "cp_id", university.get("cp_id")));
		}
		if (universities.isEmpty()) {
			return Json.list(Json.obj("resultCode", "0", "data", universities, "message", "No university found"));
		}
		return Json.list(Json.obj("resultCode", "1", "data", universities));
	}

	/**
	 * sub-course-list.php (fields course_id, user_id, format, current_page) and
	 * university-sub-course-list.php (university_id, course_id, user_id, format). The sub courses
	 * of the course (at the university when one is given), in seed order: with current_page, the
	 * setting page_size of them (10 when unset) from that 1-based page, else all. One element each:
	 * {"data":{"remaining_count" (how many follow this page),"resultCode":"1","sub_course_id",
	 * "course_title","sub_course_title","sub_course_image","rating","totel_count" (learners),
	 * "course_image","rating_count","sub_course_detail","sub_course_outline","purchase_hint"
	 * ("purchase" when the user is enrolled, else ""),"sub_course_start_date","sub_course_end_date",
	 * "cc_university_name","sub_course_certificate","sub_course_degree","totel_video_hrs",
	 * "totel_video_count","reviews":[{"data":{"user_name","review_description","review_id",
	 * "user_id"}}]}}; nothing on the page: resultCode "0" with remaining_count "0".
	 */
	static Object subCourses(Map<String, String> fields, Store store) {
		String courseId = fields.get("course_id");
		String universityId = fields.get("university_id");
		List<Map<String, String>> subs = universityId == null ? store.rows("sub_courses", "course_id", courseId)
				: store.rows("sub_courses", "course_id", courseId, "university_id", universityId);
		int from = 0;
		int to = subs.size();
		if (fields.get("current_page") != null) {
			int size = store.setting("page_size").isEmpty() ? 10 : Integer.parseInt(store.setting("page_size"));
			from = Math.min(to, (Math.max(1, Integer.parseInt(fields.get("current_page"))) - 1) * size);
			to = Math.min(to, from + size);
		}
		Map<String, String> course = store.row("courses", "course_id", courseId);
		List<Object> reply = new ArrayList<Object>();
		for (Map<String, String> sub : subs.subList(from, to)) {
			String id = sub.get("sub_course_id");
			List<Object> reviews = new ArrayList<Object>();
			for (Map<String, String> review : store.rows("reviews", "sub_course_id", id)) {
				Map<String, String> author = store.account(review.get("user_id"));
				reviews.add(Json.data(Json.obj("user_name", author == null ? "" : author.get("user_name"),
						"review_description", review.get("review_description"),
						"review_id", review.get("review_id"), "user_id", review.get("user_id"))));
			}
			List<Map<String, String>> videos = store.videos(id);
			reply.add(Json.data(Json.obj("remaining_count", subs.size() - to, "resultCode", "1",
					"sub_course_id", id, "course_title", course.get("course_title"),
					"sub_course_title", sub.get("sub_course_title"), "sub_course_image", sub.get("sub_course_image"),
					"rating", store.rating(id), "totel_count", store.count("enrolments", "sub_course_id", id),
					"course_image", course.get("course_image"), "rating_count", reviews.size(),
					"sub_course_detail", sub.get("sub_course_detail"), "sub_course_outline", sub.get("sub_course_outline"),
					"purchase_hint", store.isEnrolled(fields.get("user_id"), id) ? "purchase" : "",
					"sub_course_start_date", sub.get("sub_course_start_date"),
					"sub_course_end_date", sub.get("sub_course_end_date"),
					"cc_university_name", CourseScripts.universityName(store, sub),
					"sub_course_certificate", sub.get("sub_course_certificate"),
					"sub_course_degree", sub.get("sub_course_degree"),
					"totel_video_hrs", Json.hrs(CourseScripts.seconds(videos)), "totel_video_count", videos.size(),
					"reviews", reviews)));
		}
		if (reply.isEmpty()) {
			reply.add(Json.data(Json.obj("remaining_count", 0, "resultCode", "0", "message", "No sub course found")));
		}
		return reply;
	}

	/**
	 * Fields: user_id, course_id[0..n-1], format. The user's favourite courses become exactly
	 * these, and no_preference "0". [{"data":{"resultCode":"1","message"}}]; not a user:
	 * resultCode "0".
	 */
	static Object favouriteCourses(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		if (store.account(userId) == null) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "message", "User not found")));
		}
		store.delete("favourite_courses", "user_id", userId);
		for (int n = 0; fields.get("course_id[" + n + "]") != null; n++) {
			String courseId = fields.get("course_id[" + n + "]");
			if (store.row("favourite_courses", "user_id", userId, "course_id", courseId) == null) {
				store.insert("favourite_courses", null, "user_id", userId, "course_id", courseId);
			}
		}
		store.update("accounts", new String[] {"user_id", userId}, "no_preference", "0");
		return Json.list(Json.data(Json.obj("resultCode", "1", "message", "Favourite subjects saved")));
	}
}
