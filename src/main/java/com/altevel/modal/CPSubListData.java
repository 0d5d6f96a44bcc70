package com.altevel.modal;

/**
 * Data Class for Holding Sub List Data
 */
public class CPSubListData {

	/**
	 * Plain holder. The constructor stores all four strings as given, with no checks, so any of
	 * them may be null.
	 */
	public String university_id;
	public String university_name;
	public String university_desc;
	public String cp_id;

	/**
	 * CP Sub List Data Constructor
	 * 
	 * @param university_id
	 * @param university_name
	 * @param university_desc
	 * @param cp_id
	 */
	public CPSubListData(String university_id, String university_name,
			String university_desc, String cp_id) {
		this.university_id = university_id;
		this.university_name = university_name;
		this.university_desc = university_desc;
		this.cp_id = cp_id;
	}

}
