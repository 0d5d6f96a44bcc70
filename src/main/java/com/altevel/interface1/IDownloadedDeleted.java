package com.altevel.interface1;

/**
 * Carries no data, so implementers must track the deleted row themselves.
 */
public interface IDownloadedDeleted {
    /**
     * This function is invoked when row is deleted.
     */
    public void iDownloadedDeleteResponse();
}
