/*
 * Stand-in for the app's web backend: the scripts of the favourite videos list and of playlists
 * (user-favorite-video.php, which adds and removes a favourite, is in PlayerScripts).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * get-user-favorite-video.php, create-playlist.php, get-playlists-video.php,
 * add-playlists-video.php, delete-playlists-video.php.
 * Tables: favourite_videos (user_id, video_id), playlists (playlist_id, user_id, playlist_name),
 * playlist_videos (playlist_id, video_id), in the order added.
 */
final class PlaylistScripts {

	private PlaylistScripts() {
	}

	static void register(Scripts scripts) {
		scripts.add("get-user-favorite-video.php", PlaylistScripts::favourites);
		scripts.add("create-playlist.php", PlaylistScripts::create);
		scripts.add("get-playlists-video.php", PlaylistScripts::playlists);
		scripts.add("add-playlists-video.php", PlaylistScripts::add);
		scripts.add("delete-playlists-video.php", PlaylistScripts::delete);
	}

	/** A video's fields as the lists send them: its YouTube watch URL and its sub course. */
	private static Map<String, Object> video(Store store, String videoId, Object... more) {
		Map<String, String> video = store.row("videos", "video_id", videoId);
		Map<String, String> chapter = store.row("chapters", "chapter_id", video.get("chapter_id"));
		Map<String, String> sub = store.row("sub_courses", "sub_course_id", chapter.get("sub_course_id"));
		Map<String, Object> obj = Json.obj("video_title", video.get("video_title"),
				"video_url", "https://www.youtube.com/watch?v=" + video.get("youtube_id"), "video_id", videoId,
				"video_about", video.get("video_about"), "video_detail", video.get("video_detail"),
				"sub_course_id", sub.get("sub_course_id"), "chapter_id", chapter.get("chapter_id"),
				"sub_course_title", sub.get("sub_course_title"), "sub_course_image", sub.get("sub_course_image"));
		obj.putAll(Json.obj(more));
		return obj;
	}

	/**
	 * Fields: user_id, format. [{"data":{"resultCode":"1","message":[{"data":{"video_title",
	 * "video_url","video_id","video_about","video_detail","sub_course_id","chapter_id",
	 * "sub_course_title","sub_course_image"}}, ...]}}]; none: resultCode "0" and a message text.
	 */
	static Object favourites(Map<String, String> fields, Store store) {
		List<Object> videos = new ArrayList<Object>();
		for (Map<String, String> favourite : store.rows("favourite_videos", "user_id", fields.get("user_id"))) {
			videos.add(Json.data(video(store, favourite.get("video_id"))));
		}
		if (videos.isEmpty()) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "message", "No favourite video found")));
		}
		return Json.list(Json.data(Json.obj("resultCode", "1", "message", videos)));
	}

	/**
	 * Fields: user_id, playlist_name, format. [{"data":{"resultCode":"1","messageCode":"201",
	 * "message"}}]; an unknown user or an empty name: resultCode "0".
	 */
	static Object create(Map<String, String> fields, Store store) {
		String name = fields.get("playlist_name");
		if (store.account(fields.get("user_id")) == null || name == null || name.trim().isEmpty()) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "messageCode", "400", "message", "Please enter a playlist name")));
		}
		store.insert("playlists", "playlist_id", "user_id", fields.get("user_id"), "playlist_name", name.trim());
		return Json.list(Json.data(Json.obj("resultCode", "1", "messageCode", "201", "message", "Playlist created")));
	}

	/**
	 * Fields: user_id, playlist_id (absent: the user's playlists), format.
	 * [{"resultCode":"1","data":[{"playlist_name","playlist_id"}, ...]}], or for one playlist of the
	 * user [{"resultCode":"1","data":[{"video_title","video_url","video_id","playlist_id",
	 * "sub_course_title", ...}, ...]}]; none: resultCode "0" and "data":[].
	 */
	static Object playlists(Map<String, String> fields, Store store) {
		String userId = fields.get("user_id");
		String playlistId = fields.get("playlist_id");
		List<Object> rows = new ArrayList<Object>();
		if (playlistId == null) {
			for (Map<String, String> playlist : store.rows("playlists", "user_id", userId)) {
				rows.add(Json.obj("playlist_name", playlist.get("playlist_name"), "playlist_id", playlist.get("playlist_id")));
			}
		} else if (store.row("playlists", "playlist_id", playlistId, "user_id", userId) != null) {
			for (Map<String, String> entry : store.rows("playlist_videos", "playlist_id", playlistId)) {
				rows.add(video(store, entry.get("video_id"), "playlist_id", playlistId));
			}
		}
		return Json.list(Json.obj("resultCode", rows.isEmpty() ? "0" : "1", "data", rows));
	}

	/**
	 * Fields: user_id, playlist_id, video_id, format. [{"data":{"resultCode":"1","messageCode":"200",
	 * "message"}}]; already in the playlist: resultCode "0", messageCode "206"; not the user's
	 * playlist or no such video: resultCode "0", messageCode "404".
	 */
	static Object add(Map<String, String> fields, Store store) {
		String playlistId = fields.get("playlist_id");
		String videoId = fields.get("video_id");
		if (store.row("playlists", "playlist_id", playlistId, "user_id", fields.get("user_id")) == null
				|| store.row("videos", "video_id", videoId) == null) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "messageCode", "404", "message", "Playlist or video not found")));
		}
		if (store.row("playlist_videos", "playlist_id", playlistId, "video_id", videoId) != null) {
			return Json.list(Json.data(Json.obj("resultCode", "0", "messageCode", "206",
					"message", "This video is already in the playlist")));
		}
		store.insert("playlist_videos", null, "playlist_id", playlistId, "video_id", videoId);
		return Json.list(Json.data(Json.obj("resultCode", "1", "messageCode", "200", "message", "Video added to the playlist")));
	}

	/**
	 * Fields: user_id, playlist_id, video_id, action ("playlist" deletes the playlist and its
	 * videos, "" removes the video from it), format. [{"data":{"resultCode":"1"}}]; not the user's
	 * playlist, or nothing removed: resultCode "0".
	 */
	static Object delete(Map<String, String> fields, Store store) {
		String playlistId = fields.get("playlist_id");
		int removed = 0;
		if (store.row("playlists", "playlist_id", playlistId, "user_id", fields.get("user_id")) != null) {
			if ("playlist".equals(fields.get("action"))) {
				store.delete("playlist_videos", "playlist_id", playlistId);
				removed = store.delete("playlists", "playlist_id", playlistId);
			} else {
				removed = store.delete("playlist_videos", "playlist_id", playlistId, "video_id", fields.get("video_id"));
			}
		}
		return Json.list(Json.data(Json.obj("resultCode", removed > 0 ? "1" : "0")));
	}
}
