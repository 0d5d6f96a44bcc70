/*
 * Public string fields for one favourited video and its sub-course, set together by the
 * constructor and read directly by MyFavoritesRow.
 */
package com.altevel.favorites.modal;

public class FavoritesData {

	/**
	 * Parameter order differs from field declaration order, but each value is assigned by name, so
	 * only the parameter order matters to callers.
	 */
	public FavoritesData(String video_url, String video_title,
			String video_id, String video_about, String video_detail,
			String sub_course_id, String chaper_id, String sub_course_title,
			String sub_course_image) {
		this.video_url = video_url;
		this.video_title = video_title;
		this.video_id = video_id;
		this.video_about = video_about;
		this.video_detail = video_detail;
		this.sub_course_id = sub_course_id;
		this.chaper_id = chaper_id;
		this.sub_course_title = sub_course_title;
		this.sub_course_image=sub_course_image;
		
	}
	
	public	 String video_url=null;
	public	 String video_title=null;
	public	 String video_id=null;
	public	 String video_about=null;
	public	 String video_detail=null;
	public	 String sub_course_id=null;
	public	 String chaper_id=null;
	public	 String sub_course_image=null;
	public	 String sub_course_title=null;
	
}
