package com.altevel.allnotes.modal;

/**
 * One note of a sub course, as get-subcourse-user-note.php lists it.
 */
public class AllNotesData {
	public String video_title = null;
	public String note_text = null;
	public String sub_course_title = null;

	public AllNotesData(String video_title, String note_text, String sub_course_title) {
		super();
		this.video_title = video_title;
		this.note_text = note_text;
		this.sub_course_title = sub_course_title;
	}
}
