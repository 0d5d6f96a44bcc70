/*
 * Holds a playlist's name, id and video URL. PlaylistRow shows the name and sends the id to the
 * server when deleting.
 */
package com.altevel.playlist.modal;

public class PlaylistData {

	public String plyalist_name = null;
	public String plyalist_id = null;
	public String plyalist_video_url = null;

	public PlaylistData(String plyalist_name,String plyalist_id,String plyalist_video_url) {
		this.plyalist_name = plyalist_name;
		this.plyalist_id = plyalist_id;
		this.plyalist_video_url = plyalist_video_url;
	}
}
