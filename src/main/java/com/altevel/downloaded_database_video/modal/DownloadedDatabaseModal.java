/*
 * Holds one downloaded video's URL, display name, user, sub-course and video ids; the row view
 * shows video_name and uses the ids and URL to delete the record and its file.
 */
package com.altevel.downloaded_database_video.modal;

@SuppressWarnings("unused")
public class DownloadedDatabaseModal {
	public String downoad_url;
	public String video_name;
	public String user_id;
	public String sub_course_id;
	public String video_id;

	public DownloadedDatabaseModal(String downoad_url, String video_name,
			String user_id, String sub_course_id, String video_id) {

		this.video_name = video_name;
		this.user_id = user_id;
		this.downoad_url = downoad_url;
		this.sub_course_id = sub_course_id;
		this.video_id = video_id;
	}
}
