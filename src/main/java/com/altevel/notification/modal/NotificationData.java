/*
 * Holds one notification entry as public string fields set by the constructor. NotificationRow
 * reads course_title, course_image, course_no_course, updation_new and type from it to fill a list
 * row.
 */
package com.altevel.notification.modal;

public class NotificationData {

	public String course_title = null;
	public String course_image = null;
	public String course_no_course = null;
	public String updation_new = null;
	public String course_id = null;
	public String type = null;
	public String sub_course_id = null;
	public String sub_course_author = null;
	public String course_title1 = null;
	public String notification_id = null;

	/**
	 * The parameter order differs from the field order: course_image is the fourth argument, after
	 * updation_new. Callers must pass arguments in this order, not in field order.
	 */
	public NotificationData(String course_title, String course_no_course,
			String updation_new, String course_image, String course_id,
			String type, String sub_course_id, String sub_course_author,
			String course_title1, String notification_id) {

		this.course_title = course_title;
		this.course_image = course_image;
		this.course_no_course = course_no_course;
		this.updation_new = updation_new;
		this.course_id = course_id;
		this.type = type;
		this.sub_course_id = sub_course_id;
		this.sub_course_author = sub_course_author;
		this.course_title1 = course_title1;
		this.notification_id = notification_id;
	}

}
