package com.altevel.catalouge.model;

import java.util.ArrayList;

/**
 * Data Class for Holding one cell of a catalogue grid: a course (subject), or a course provider,
 * which fills only title, course_image and course_id and passes "" for the rest.
 */
public class CatalogueData {

	public String title;
	/**
	 * The course's count_sub_course.
	 */
	public String sub_course_catalouge;
	public String course_image;
	public String course_id;
	public String course_favorite;
	public String color_code;
	/**
	 * The course's sub course titles, searched by UniversitySubjectActivity. May be null.
	 */
	public ArrayList<SubCourseTitle> sub_title;

	public CatalogueData(String title, String sub_course_catalouge,
			String course_image, String course_id, String course_favorite,
			String color_code, ArrayList<SubCourseTitle> sub_title) {
		this.title = title;
		this.sub_course_catalouge = sub_course_catalouge;
		this.course_image = course_image;
		this.course_id = course_id;
		this.course_favorite = course_favorite;
		this.color_code = color_code;
		this.sub_title = sub_title;
	}

}
