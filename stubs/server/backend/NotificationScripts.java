/*
 * Stand-in for the app's web backend: the notification scripts.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** notification-list.php (list, and clear with clearNotification=1), notification-delete.php. */
final class NotificationScripts {

	private NotificationScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("notification-list.php", NotificationScripts::list);
		scripts.add("notification-delete.php", NotificationScripts::delete);
	}

	/**
	 * The notifications a user sees: those for every account (user_id "all") or for this one,
	 * less the ones the user deleted or cleared (notification_dismissals). None for a guest.
	 */
	static List<Map<String, String>> visible(Store store, String userId) {
		List<Map<String, String>> visible = new ArrayList<Map<String, String>>();
		if (store.account(userId) == null) {
			return visible;
		}
		for (Map<String, String> notification : store.rows("notifications")) {
			String to = notification.get("user_id");
			if ((to.equals("all") || to.equals(userId)) && store.row("notification_dismissals",
					"user_id", userId, "notification_id", notification.get("notification_id")) == null) {
				visible.add(notification);
			}
		}
		return visible;
	}

	/**
	 * Fields: user_id, clearNotification ("0" list, "1" clear all), format.
	 * List: [{"data":[{"course":{"course_title","count_sub_course","courseNotification","course_image",
	 * "course_id","type","notification_id"}} | {"subcourse":{"sub_course_title","courseNotification",
	 * "sub_course_image","course_id","type","sub_course_id","sub_course_author","course_title1",
	 * "notification_id"}}], "data1":[{"admin":{"noti_name","noti_content","img_url",
	 * "notification_status","notification_id","type"}}]}].
	 * Clear: [{"data":{"resultCode":"1"},"data1":{"resultCode":"1"}}] ("0" for a guest).
	 */
	static Object list(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		List<Map<String, String>> visible = visible(store, userId);
		if ("1".equals(fields.get("clearNotification"))) {
			for (Map<String, String> notification : visible) {
				store.insert("notification_dismissals", null, "user_id", userId,
						"notification_id", notification.get("notification_id"));
			}
			String code = store.account(userId) == null ? "0" : "1";
			return Json.list(Json.obj("data", Json.obj("resultCode", code), "data1", Json.obj("resultCode", code)));
		}
		List<Object> courses = new ArrayList<Object>();
		List<Object> admin = new ArrayList<Object>();
		for (Map<String, String> n : visible) {
			String type = n.get("type");
			if (type.equals("admin")) {
				admin.add(Json.obj("admin", Json.obj("noti_name", n.get("noti_name"), "noti_content", n.get("noti_content"),
						"img_url", n.get("img_url"), "notification_status", n.get("notification_status"),
						"notification_id", n.get("notification_id"), "type", type)));
			} else if (type.equals("course")) {
				Map<String, String> course = store.row("courses", "course_id", n.get("course_id"));
				courses.add(Json.obj("course", Json.obj("course_title", course.get("course_title"),
						"count_sub_course", store.count("sub_courses", "course_id", n.get("course_id")),
						"courseNotification", n.get("courseNotification"), "course_image", course.get("course_image"),
						"course_id", n.get("course_id"), "type", type, "notification_id", n.get("notification_id"))));
			} else {
				Map<String, String> sub = store.row("sub_courses", "sub_course_id", n.get("sub_course_id"));
				Map<String, String> course = store.row("courses", "course_id", sub.get("course_id"));
				courses.add(Json.obj("subcourse", Json.obj("sub_course_title", sub.get("sub_course_title"),
						"courseNotification", n.get("courseNotification"), "sub_course_image", sub.get("sub_course_image"),
						"course_id", sub.get("course_id"), "type", type, "sub_course_id", n.get("sub_course_id"),
						"sub_course_author", sub.get("sub_course_author"), "course_title1", course.get("course_title"),
						"notification_id", n.get("notification_id"))));
			}
		}
		return Json.list(Json.obj("data", courses, "data1", admin));
	}

	/**
	 * Fields: user_id, type, notification_id, format. Dismisses one notification the user sees, of
	 * that type. [{"data":{"resultCode":"1"}}]; none such: resultCode "0".
	 */
	static Object delete(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		for (Map<String, String> notification : visible(store, userId)) {
			if (notification.get("notification_id").equals(fields.get("notification_id"))
					&& notification.get("type").equals(fields.get("type"))) {
				store.insert("notification_dismissals", null, "user_id", userId, "notification_id",
						fields.get("notification_id"));
				return Json.list(Json.data(Json.obj("resultCode", "1")));
			}
		}
		return Json.list(Json.data(Json.obj("resultCode", "0")));
	}
}
