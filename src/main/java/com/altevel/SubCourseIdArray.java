/*
 * Wraps a single sub-course id string in a public field.
 */
package com.altevel;

public class SubCourseIdArray
{
	public String sub_course_id = null;
	
	public SubCourseIdArray(String sub_course_id)
	{
		super();
		this.sub_course_id = sub_course_id;
	}
}
