/*
 * Stand-in for the app's web backend: the scripts of the lecture list and the video players (notes,
 * favourite videos, completed videos).
 */
package backend;

import java.util.Map;

/**
 * subcourse-user-note.php, user-favorite-video.php, video-complete.php (get-subcourse-user-note.php,
 * which reads the notes, is in CourseScripts).
 * Tables: notes (user_id, sub_course_id, chapter_id, video_id, note_text), favourite_videos
 * (user_id, video_id), video_completions (user_id, sub_course_id, video_id).
 */
final class PlayerScripts {

	private PlayerScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("subcourse-user-note.php", PlayerScripts::saveNote);
		scripts.add("user-favorite-video.php", PlayerScripts::favourite);
		scripts.add("video-complete.php", PlayerScripts::complete);
	}

	/**
	 * Fields: user_id, sub_course_id, chapter_id, video_id, note_text, format. Sets the user's note
	 * of the video (one a video). [{"data":{"resultCode":"1","video_title","message"}}]; an unknown
	 * user or video, or an empty note: resultCode "0" (video_title is always there).
	 */
	static Object saveNote(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		String videoId = fields.get("video_id");
		String text = fields.get("note_text");
		Map<String, String> video = store.row("videos", "video_id", videoId);
		if (store.account(userId) == null || video == null || text == null || text.trim().isEmpty()) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "video_title", video == null ? "" : video.get("video_title"),
					"message", "Note not saved")));
		}
		String[] where = { "user_id", userId, "video_id", videoId };
		if (store.update("notes", where, "note_text", text, "chapter_id", fields.get("chapter_id")) == 0) {
			store.insert("notes", "note_id", "user_id", userId, "sub_course_id", fields.get("sub_course_id"),
					"chapter_id", fields.get("chapter_id"), "video_id", videoId, "note_text", text);
		}
		return Json.list(Json.data(Json.obj("resultCode", "1", "video_title", video.get("video_title"),
				"message", "Note saved successfully")));
	}

	/**
	 * Fields: user_id, video_id, action ("delete" removes, absent adds), format.
	 * [{"data":{"resultCode":"1","message"}}]; an unknown user or video, or removing a video that
	 * is not a favourite: resultCode "0".
	 */
	static Object favourite(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		String videoId = fields.get("video_id");
		if (store.account(userId) == null || store.row("videos", "video_id", videoId) == null) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "message", "Video not found")));
		}
		if ("delete".equals(fields.get("action"))) {
			if (store.delete("favourite_videos", "user_id", userId, "video_id", videoId) == 0) {
				return Json.list(Json.data(Json.obj("resultCode", "0", "message", "Video is not in your favourite list")));
			}
			return Json.list(Json.data(Json.obj("resultCode", "1", "message", "Video removed from your favourite list")));
		}
		if (store.row("favourite_videos", "user_id", userId, "video_id", videoId) != null) {
			return Json.list(Json.data(Json.obj("resultCode", "1", "message", "Video is already in your favourite list")));
		}
		store.insert("favourite_videos", null, "user_id", userId, "video_id", videoId);
		return Json.list(Json.data(Json.obj("resultCode", "1", "message", "Video added to your favourite list")));
	}

	/**
	 * Fields: video_id, sub_course_id, user_id, format. Marks the video watched by the user.
	 * [{"data":{"resultCode":"1","message"}}]; an unknown user, or a video not of that sub course:
	 * resultCode "0".
	 */
	static Object complete(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		String subCourseId = fields.get("sub_course_id");
		String videoId = fields.get("video_id");
		boolean inCourse = false;
		for (Map<String, String> video : store.videos(subCourseId)) {
			inCourse |= video.get("video_id").equals(videoId);
		}
		if (store.account(userId) == null || !inCourse) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "message", "Video not found")));
		}
		if (store.row("video_completions", "user_id", userId, "video_id", videoId) == null) {
			store.insert("video_completions", null, "user_id", userId, "sub_course_id", subCourseId, "video_id", videoId);
		}
		return Json.list(Json.data(Json.obj("resultCode", "1", "message", "Video completed successfully")));
	}
}
