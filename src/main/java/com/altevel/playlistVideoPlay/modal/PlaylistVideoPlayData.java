/*
 * Holds one video entry of the playlist being played: its title, URL, id, owning playlist id and
 * sub-course title, as public fields set by the constructor and read directly by the row view.
 */
package com.altevel.playlistVideoPlay.modal;

public class PlaylistVideoPlayData {
    public String 	video_title		            	= null;
    public String 	video_url		   	        	= null;
    public String 	video_id		   	        	= null;
    public String 	playlist_id		            	= null;
    public String 	sub_course_title		     	= null;
    
    public PlaylistVideoPlayData (String video_title, String video_url, String video_id, String playlist_id, String sub_course_title) {
		this.video_title 			= video_title;
		this.video_url 	   			= video_url;
		this.video_id 				= video_id;
		this.playlist_id 			= playlist_id;
		this.sub_course_title		= sub_course_title;
	}
    
    
}
