/*
 * Records a download URL together with its play/pause status string and its completion percentage,
 * which is kept as a string.
 */
package com.altevel.pause.model;

public class DownloadPauseModel {

	public String download_url = null;
	public String download_play_pause_status = null;
	/**
	 * The "0" default is overwritten by the constructor, which assigns whatever it receives,
	 * including null.
	 */
	public String complete_percentage = "0";

	public DownloadPauseModel(String download_url,String play_pause_status,String complete_percentage) {
		this.download_url = download_url;
		this.download_play_pause_status = play_pause_status;
		this.complete_percentage = complete_percentage;
	}
}
