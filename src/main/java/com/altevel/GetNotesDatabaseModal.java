/*
 * Holds one note record: sub-course, note code, video name, note text and owning user, all public
 * strings set by the constructor.
 */
package com.altevel;

public class GetNotesDatabaseModal
{
	public String sub_course_id = null;
	public String note_code = null;
	public String video_name = null;
	public String notes_data = null;
	public String user_id = null;
	
	public GetNotesDatabaseModal(String sub_course_id, String note_code,
			String video_name, String notes_data, String user_id)
	{
		super();
		this.sub_course_id = sub_course_id;
		this.note_code = note_code;
		this.video_name = video_name;
		this.notes_data = notes_data;
		this.user_id = user_id;
	}
}
