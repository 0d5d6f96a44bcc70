package com.altevel.interface1;

/**
 * Identifies the finished video by its position, not by its id.
 */
public interface VideoComplete {
    /**
     * Invoked when the video at the given position is completed.
     */
    public void processVideoComplete(int video_position);
}
