/*
 * Public string fields for one subject in the favourites list, set together by the constructor and
 * read directly by the row view.
 */
package com.altevel.fav_subject.modal;

public class FavoritesSubject {

	public FavoritesSubject(String course_title, String course_favorite,
			String course_id,String no_preference) {
		this.course_title = course_title;
		this.course_favorite = course_favorite;
		this.course_id = course_id;
		this.no_preference=no_preference;
	}
	
public	String course_title = null;
public	String course_favorite = null;
public	String course_id = null;
public	String no_preference=null;	
	
}
