package com.bramelia.android.profile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the profile's badge: an icon URL and its caption.
 */
public class Badge{

	@SerializedName("icon")
	private String icon;

	@SerializedName("text")
	private String text;

	public String getIcon(){
		return icon;
	}

	public String getText(){
		return text;
	}
}
