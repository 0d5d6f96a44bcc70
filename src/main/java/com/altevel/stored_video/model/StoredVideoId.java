package com.altevel.stored_video.model;

//modal class for stored video ids
public class StoredVideoId {
	public String video_id = null;
	/**
	 * An int, not a boolean; no range is checked.
	 */
	public int bool;
	
	public StoredVideoId(String videoId, int bool) {
		super();
		video_id = videoId;
		this.bool = bool;
	}
}
