package com.altevel.interface1;

/**
 * The result arrives as a single string; implementers decide how to read it.
 */
public interface IThreadDeleteResponse {
    /**
     * This function is invoked when row is deleted.
     */
    public void processThreadFinish(String output);
}
