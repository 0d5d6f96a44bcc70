/*
 * Carries one download entry in nine public fields, all set directly by the constructor; status
 * and seq are plain ints, but percentage is a string, so any arithmetic on it needs parsing first.
 */
package com.altevel.download.model;

@SuppressWarnings("unused")
public class DownloadManager {
	public String user_id;
	public String video_id;
	public String download_url;
	public int status;
	public String percentage;
	public int seq;
	public String url_text;
	public String sub_course_id;
	public String video_srt_file;

	public DownloadManager(String user_id, String video_id,
			String download_url, int status, String percentage, int seq,
			String url_text, String sub_course_id, String video_srt_file) {

		this.user_id = user_id;
		this.video_id = video_id;
		this.download_url = download_url;
		this.status = status;
		this.percentage = percentage;
		this.seq = seq;
		this.url_text = url_text;
		this.sub_course_id = sub_course_id;
		this.video_srt_file = video_srt_file;
	}
}
