/*
 * Callback receiving one video id from a playlist video row.
 */
package com.altevel.interface1;

public interface IPlaylistVideoRow {

    public void PlaylistRowVideo(String video_id);
}
