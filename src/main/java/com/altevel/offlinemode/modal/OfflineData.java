/*
 * Pairs a download URL with a display name; OfflineRow shows only download_url_name.
 */
package com.altevel.offlinemode.modal;

public class OfflineData {

	public String download_url = null;
	public String download_url_name = null;

	public OfflineData(String download_url,String download_url_name) {
		this.download_url = download_url;
		this.download_url_name = download_url_name;
	}
}
