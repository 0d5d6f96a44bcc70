/*
 * Holds nine strings for one video as public fields; the constructor copies its nine arguments in
 * declaration order, so callers must pass them in that same order.
 */
package com.altevel.youtubeAdupter.modal;

public class YoutubeVideoData {

	public String text = null;
	public String url = null;
	public String vedio_id = null;
	public String video_download_link = null;
	public String video_about;
	public String video_detail;
	public String video_complete_count;
	public String video_hrs;
	public String note_text;

	public YoutubeVideoData(String text, String url, String videoId,
			String videoDownloandLink, String videoAbout, String videoDetail, String videoCompleteCount, String videoHrs, String note_text) {
		super();
		this.text = text;
		this.url = url;
		// The videoId argument is stored in the field spelled vedio_id.
		vedio_id = videoId;
		video_download_link = videoDownloandLink;
		video_about = videoAbout;
		video_detail = videoDetail;
		video_complete_count = videoCompleteCount;
		video_hrs = videoHrs;
		this.note_text = note_text;
	}

	
}
