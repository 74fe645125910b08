/*
 * Plain holder for one page's tracking fields, with no logic.
 */
package com.sc.lazada.alisdk.ut;

import android.net.Uri;

import java.util.Map;

public class TrackData {
	public String pageName;
	public String spmUrl;
	public Uri pageUri;
	public Map<String, String> properties;
}
