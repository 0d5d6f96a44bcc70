/*
 * Plain holder for one catalogue row's values, all kept as strings and filled in one go by the
 * constructor. MultipulCatalogueRow reads the public fields directly.
 */
package com.altevel.multipul_catalogue.modal;

/**
 * Data Class for Holding Multiple Catalogue Data
 */
public class MultipulCatalogueData {
	/**
	 * These null initializers are overwritten by the constructor, which assigns every field.
	 */
	public String course_title = null;
	public String sub_course_id = null;
	public String sub_course_title = null;
	public String sub_course_image = null;
	public String rating = null;
	public String totel_count = null;

	public String course_image = null;
	public String rating_count = null;
	public String detail = null;
	public String sub_course_outline = null;
	public String sub_review_user = null;
	public String sub_review_comment = null;
	public String purchase_hint = null;
	public String sub_course_start_date = null;
	public String sub_course_end_date = null;
	public String cc_university_name = null;
	/**
	 * MultipulCatalogueRow calls equalsIgnoreCase on this field, on sub_course_degree and on
	 * totel_video_hrs. A null in any of them throws inside its setSingleRowData, and the row views
	 * after that step are left unset.
	 */
	public String sub_course_certificate = null;
	public String sub_course_degree = null;
	/**
	 * Expected as colon-separated parts such as "02:45:10". The row shows only the first two
	 * parts.
	 */
	public String totel_video_hrs = null;
	public String totel_video_count = null;
	/**
	 * Multiple Constructor
	 * 
	 * @param sub_course_id
	 * @param course_title
	 * @param sub_course_title
	 * @param sub_course_image
	 * @param rating
	 * @param totel_count
	 */
	public MultipulCatalogueData(String sub_course_id, String course_title,
			String sub_course_title, String sub_course_image, String rating,
			String totel_count,

			String course_image, String rating_count, String detail, String sub_course_outline,
			String sub_review_user, String sub_review_comment, String purchase_hint,
			String sub_course_start_date,String sub_course_end_date,String cc_university_name,
			String sub_course_certificate,String sub_course_degree,String totel_video_hrs,String totel_video_count) {

		// Parameters come in a different order from the field declarations, with sub_course_id
		// before course_title. All twenty are String, so a caller that swaps two arguments still
		// compiles and stores values in the wrong fields.
		this.sub_course_id = sub_course_id;
		this.course_title = course_title;
		this.sub_course_title = sub_course_title;
		this.sub_course_image = sub_course_image;
		this.rating = rating;
		this.totel_count = totel_count;
		
		
		this.course_image = course_image;
		this.rating_count = rating_count;
		this.detail = detail;
		this.sub_course_outline = sub_course_outline;
		this.sub_review_user = sub_review_user;
		this.sub_review_comment = sub_review_comment;
		this.purchase_hint = purchase_hint;
		this.sub_course_start_date = sub_course_start_date;
		this.sub_course_end_date = sub_course_end_date;
		this.cc_university_name = cc_university_name;
		this.sub_course_certificate = sub_course_certificate;
		this.sub_course_degree = sub_course_degree;
		this.totel_video_hrs = totel_video_hrs;
		this.totel_video_count = totel_video_count;
	}

}
