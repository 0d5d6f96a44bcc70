/*
 * Holds one enrolled sub-course's summary as public fields: ids, title, image, author, rating,
 * dates, counts and descriptive text. Every field is a string except the two video totals, which
 * are ints starting at 0, while video_complete_count stays a string.
 */
package com.altevel.enroll.modal;

@SuppressWarnings("unused")
public class EnrollData {
	public String user_id = null;
	public String sub_course_id = null;
	public String sub_course_image = null;
	public String sub_course_title = null;
	public String sub_course_author = null;
	public String rating = null;
	public String rating_user = null;
	public String user_no = null;
	public String sub_course_date = null;
	public int totel_video_count = 0;
	public int totel_video_download_count = 0;
	public String course_id = null;
	public String totel_video_hrs = null;
	public String sub_course_start_date = null;
	public String sub_course_end_date = null;
	public String note_code = null;
	public String video_complete_count = null;
	public String cc_university_name = null;
	public String details = null;
	public String sub_course_outline = null;
	public String purchase_hint = null;

	/**
	 * Takes 21 positional arguments, most of them strings, so swapped arguments still compile; the
	 * order must match the parameter list exactly.
	 */
	public EnrollData(String user_id, String sub_course_id,
			String sub_course_image, String sub_course_title,
			String sub_course_author, String rating, String rating_count,
			String totel_count, String sub_course_date, int totel_video_count,
			int totel_video_download_count, String course_id,
			String totel_video_hrs, String sub_course_start_date,
			String sub_course_end_date, String note_code,
			String video_complete_count, String cc_university_name,
			String details, String sub_course_outline, String purchase_hint) {
		this.user_id = user_id;
		this.sub_course_id = sub_course_id;
		this.sub_course_image = sub_course_image;
		this.sub_course_title = sub_course_title;
		this.sub_course_author = sub_course_author;
		this.rating = rating;
		// Parameter and field names differ here: totel_count is stored in user_no and rating_count
		// in rating_user. Callers therefore pass the rater count seventh and the total count
		// eighth.
		this.user_no = totel_count;
		this.rating_user = rating_count;
		this.sub_course_date = sub_course_date;
		// Both video totals are copied as ints, so no parsing happens here.
		this.totel_video_count = totel_video_count;
		this.totel_video_download_count = totel_video_download_count;
		this.course_id = course_id;
		this.totel_video_hrs = totel_video_hrs;
		this.sub_course_start_date = sub_course_start_date;
		this.sub_course_end_date = sub_course_end_date;
		this.note_code = note_code;
		this.video_complete_count = video_complete_count;
		this.cc_university_name = cc_university_name;
		this.details = details;
		this.sub_course_outline = sub_course_outline;
		this.purchase_hint = purchase_hint;
	}
}
