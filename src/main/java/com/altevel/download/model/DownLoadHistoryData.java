/*
 * Holds one download-history record in five public string fields; each starts as null and is then
 * set straight from the matching constructor argument, with no checks.
 */
package com.altevel.download.model;

@SuppressWarnings("unused")
public class DownLoadHistoryData {
	public String url = null;
	public String url_text = null;
	public String video_srt_file = null;
	public String video_id = null;
	public String videos_dwnlod_by_user_id = null;

	public DownLoadHistoryData(String url, String url_text,
			String video_srt_file, String video_id,
			String videos_dwnlod_by_user_id) {
		this.url = url;
		this.url_text = url_text;
		this.video_srt_file = video_srt_file;
		this.video_id = video_id;
		this.videos_dwnlod_by_user_id = videos_dwnlod_by_user_id;
	}
}
