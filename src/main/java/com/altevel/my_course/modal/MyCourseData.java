/*
 * Holds one enrolled sub-course for a course list row as public fields, which the constructor
 * fills once and the row view reads directly. Several values stay strings even where the row
 * parses them as numbers or times.
 */
package com.altevel.my_course.modal;

public class MyCourseData {
	public String user_id =null;
	public String sub_course_id = null;
	public String sub_course_image = null;
	public String sub_course_title = null;
	public String sub_course_author = null;
	/**
	 * The row parses this with Float.valueOf, so it must hold a number such as "4.5".
	 */
	public String rating = null;
	public String rating_user = null;
	public String user_no = null;
	public String sub_course_date = null;
	/**
	 * The row divides by this to get completion percentages and shows 0% when it is 0.
	 */
	public int totel_video_count = 0;
	public int totel_video_download_count = 0;
	public String course_id = null;
	/**
	 * The row splits this on colons, as in "01:30:00", and shows only the first two parts.
	 */
	public String totel_video_hrs = null;
	public String sub_course_start_date = null;
	public String sub_course_end_date = null;
	public String note_code = null;
	/**
	 * The row parses this with Integer.parseInt for the online progress, so a non-numeric value
	 * leaves the progress views unchanged.
	 */
	public String video_complete_count=null;
	public String cc_university_name=null;
	
	
	/**
	 * The order of the arguments matters. rating, ratingUser and userNo fill rating, rating_user
	 * and user_no, and buyvideocount is stored as totel_video_download_count.
	 */
	public MyCourseData(String userid, String subcourseid, String subcourseimage, String subcoursetitle, String subcourseauthor,
			String rating, String ratingUser, String userNo, String subcoursedate, int totelvideocount, int buyvideocount, String course_id, String totel_video_hrs, String sub_course_start_date, String sub_course_end_date, String note_code, String video_complete_count, String cc_university_name) {
		
		this.user_id = userid;
		this.sub_course_id = subcourseid;
		this.sub_course_image = subcourseimage;
		this.sub_course_title = subcoursetitle;
		this.sub_course_author = subcourseauthor;
		this.rating = rating;
		this.user_no = userNo;
		this.rating_user = ratingUser;
		this.sub_course_date = subcoursedate;
		this.totel_video_count = totelvideocount;
		this.totel_video_download_count = buyvideocount;
		this.course_id = course_id;
		this.totel_video_hrs = totel_video_hrs;
		this.sub_course_start_date = sub_course_start_date;
		this.sub_course_end_date = sub_course_end_date;
		this.note_code = note_code;
		this.video_complete_count = video_complete_count;
		this.cc_university_name = cc_university_name;
	}
}
