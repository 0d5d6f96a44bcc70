/*
 * Single callback through which a download reports its progress, one int per call.
 */
package com.altevel.download.downloader;

public interface DownloadListener{
	void onDownloadSize(int size);
}
