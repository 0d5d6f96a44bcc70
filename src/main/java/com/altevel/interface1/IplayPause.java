package com.altevel.interface1;

/**
 * Reports the video id together with the player position at that moment.
 */
public interface IplayPause {
    /**
     * Invoked when playback of a video is played or paused.
     */
    public void processPlayPause(String video_id, int player_position);
}
