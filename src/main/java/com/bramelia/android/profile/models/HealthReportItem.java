/*
 * Gson model for one day of a profile's health report; UserProfile.updateUI turns each item into
 * one chart bar, with progress as the bar height and the date, less a 2020- prefix, as its axis
 * label, while flips is not drawn.
 */
package com.bramelia.android.profile.models;

import com.google.gson.annotations.SerializedName;

public class HealthReportItem{

	@SerializedName("date")
	private String date;

	@SerializedName("flips")
	private int flips;

	@SerializedName("progress")
	private int progress;

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	public void setFlips(int flips){
		this.flips = flips;
	}

	public int getFlips(){
		return flips;
	}

	public void setProgress(int progress){
		this.progress = progress;
	}

	public int getProgress(){
		return progress;
	}

	@Override
 	public String toString(){
		return 
			"HealthReportItem{" + 
			"date = '" + date + '\'' + 
			",flips = '" + flips + '\'' + 
			",progress = '" + progress + '\'' + 
			"}";
		}
}
