/*
 * Callback receiving one playlist id from a playlist row.
 */
package com.altevel.interface1;

public interface IPlyalistRow {

    public void PlaylistRow(String playlist_id);
}
