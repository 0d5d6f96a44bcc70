/*
 * Stand-in for the app's web backend: the catalogue scripts.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** course-list.php (the subjects grid, favourite subjects), courses-providers-list.php. */
final class CatalogueScripts {

	private CatalogueScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("course-list.php", CatalogueScripts::courseList);
		scripts.add("courses-providers-list.php", CatalogueScripts::providers);
	}

	/**
	 * Fields: user_id (left out for a guest), device_id, format. One element per course:
	 * {"data":{"resultCode":"1","course_id","course_title","count_sub_course","course_image",
	 * "course_favorite":"1"|"0","color_code","no_preference":"1"|"0",
	 * "sub_course_title":[{"sub_course_title","sub_course_id"}]}}.
	 */
	static Object courseList(Map<String, String> fields, Store store) {
		Map<String, String> account = store.account(fields.get("user_id"));
		List<Object> reply = new ArrayList<Object>();
		for (Map<String, String> course : store.rows("courses")) {
			String courseId = course.get("course_id");
			List<Object> subCourses = new ArrayList<Object>();
			for (Map<String, String> sub : store.rows("sub_courses", "course_id", courseId)) {
				subCourses.add(Json.obj("sub_course_title", sub.get("sub_course_title"),
						"sub_course_id", sub.get("sub_course_id")));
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
}
