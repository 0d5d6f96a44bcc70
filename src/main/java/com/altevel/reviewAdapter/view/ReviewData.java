/*
 * Holds one review's strings in public fields set once by the constructor; the row view reads only
 * the user and comment fields from it.
 */
package com.altevel.reviewAdapter.view;

//modal class for review Data
public class ReviewData {

	public String review_userData = null;
	public String review_commentData = null;
	public String sub_course_title = null;
	public String review_id = null;
	public String user_id = null;
	public String rating = null;
	
	/**
	 * Each argument is copied as given, nulls included, into the field in the same position.
	 */
	public ReviewData(String reviewUserData, String reviewCommentData, 
			String subCourseTitle, String reviewId, String userId, String rating) {
		super();
		review_userData = reviewUserData;
		review_commentData = reviewCommentData;
		sub_course_title = subCourseTitle;
		review_id = reviewId;
		user_id = userId;
		this.rating = rating;
	}

	
}
