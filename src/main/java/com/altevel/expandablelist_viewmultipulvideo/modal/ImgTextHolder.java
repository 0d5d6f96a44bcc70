/*
 * Plain holder for one video entry's text fields, all stored as strings and set once by the
 * constructor; the fields are public and read directly by callers.
 */
package com.altevel.expandablelist_viewmultipulvideo.modal;

public class ImgTextHolder {
	public String text;
	public String url;
	public String vedio_id;
	public String video_download_link;
	public String video_about;
	public String video_detail;
	public String video_srt_file;
	public String video_complete_count;
	public String video_note;
	public String note_text;
	public String video_size;
	public String video_hrs;
	
    /**
     * Parameters come in a different order from the fields: video_size first, then url, then text,
     * with video_hrs last, so callers must pass arguments in this order, not field order.
     */
    public ImgTextHolder(
    		String video_size,
    		String url, 
    		String text,
    		String vedio_id,
    		String video_download_link,
    		String video_about,
    		String video_detail,
    		String video_srt_file,
    		String video_complete_count,
    		String video_note,
    		String note_text, 
    		String video_hrs) {
        this.text = text;
        this.url = url;
        this.vedio_id=vedio_id;
        this.video_download_link=video_download_link;
        this.video_about=video_about;
        this.video_detail=video_detail;
        this.video_srt_file=video_srt_file;
        this.video_complete_count=video_complete_count;
        this.video_note=video_note;
        this.note_text=note_text;
        this.video_size=video_size;
        this.video_hrs=video_hrs;
    }
}
