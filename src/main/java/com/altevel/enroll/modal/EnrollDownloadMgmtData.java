/*
 * Bundles a sub-course's details with its reviews and with its videos arranged for an expandable
 * list. groups and groupIds are two string lists, and children nests ImgTextHolder lists three
 * levels deep. Every list is stored by reference, so later changes by the builder show through
 * this object.
 */
package com.altevel.enroll.modal;

import com.altevel.expandablelist_viewmultipulvideo.modal.ImgTextHolder;
import com.altevel.reviewAdapter.view.ReviewData;

import java.util.ArrayList;

public class EnrollDownloadMgmtData {

	public String user_id = null;
	public String sub_course_id = null;
	public String sub_course_image = null;
	public String sub_course_title = null;
	public String sub_course_author = null;
	public String rating = null;
	public String rating_count = null;
	public String totel_count = null;
	public String course_id = null;
	public String totel_video_hrs = null;
	/**
	 * Unlike EnrollData, the video total is a string here.
	 */
	public String totel_video_count;
	public String sub_course_start_date = null;
	public String sub_course_end_date = null;
	/**
	 * No constructor parameter sets this field, so it stays null unless assigned afterwards.
	 */
	public String video_complete_count = null;
	public String sub_course_complete;
	public String cc_university_name = null;
	public String detail = null;
	public String purchase_hint = null;
	public String sub_course_outline = null;
	public ArrayList<ReviewData> mReviewDatas;
	
	public ArrayList<String> groups;
	public ArrayList<String> groupIds;
	/**
	 * The nesting is outer list, then inner list, then holders; the constructor does not check its
	 * shape or size against groups.
	 */
	public ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children;
	
	/**
	 * Takes 22 positional arguments. rating_count comes before totel_count, and
	 * sub_course_complete comes after purchase_hint even though it is declared earlier. Same-typed
	 * arguments passed in the wrong order still compile.
	 */
	public EnrollDownloadMgmtData(String user_id, String sub_course_id,
			String sub_course_image, String sub_course_title,
			String sub_course_author, String rating, String rating_count,
			String totel_count, String totel_video_count, String course_id,
			String totel_video_hrs, String sub_course_start_date,
			String sub_course_end_date, String cc_university_name, String detail,
			String sub_course_outline, String purchase_hint,String sub_course_complete,
			ArrayList<ReviewData> mReviewDatas,ArrayList<String> groups,ArrayList<String> groupIds,
			ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children) {
		this.user_id = user_id;
		this.sub_course_id = sub_course_id;
		this.sub_course_image = sub_course_image;
		this.sub_course_title = sub_course_title;
		this.sub_course_author = sub_course_author;
		this.rating = rating;
		this.totel_count = totel_count;
		this.rating_count = rating_count;
		this.totel_video_count = totel_video_count;
		this.course_id = course_id;
		this.totel_video_hrs = totel_video_hrs;
		this.sub_course_start_date = sub_course_start_date;
		this.sub_course_end_date = sub_course_end_date;
		this.cc_university_name=cc_university_name;
		this.detail=detail;
		this.sub_course_outline=sub_course_outline;
		this.purchase_hint=purchase_hint;
		this.sub_course_complete = sub_course_complete;
		this.mReviewDatas=mReviewDatas;
		this.groups=groups;
		this.groupIds=groupIds;
		this.children=children;
	}
	
	
}
