package com.altevel.catalouge.model;

/**
 * Data Class for Holding one sub course title of a course, with the ids the search results open.
 */
public class SubCourseTitle {

	public String sub_course_title;
	public String sub_course_id;
	/**
	 * The parent course's id.
	 */
	public String course_id;

	public SubCourseTitle(String sub_course_title, String sub_course_id,
			String course_id) {
		this.sub_course_title = sub_course_title;
		this.sub_course_id = sub_course_id;
		this.course_id = course_id;
	}

}
