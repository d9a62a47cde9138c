/*
 * Gson model of a profile's this_week block, with time spent, pages read and minutes per page each
 * read from its SerializedName key. None is computed from the others here, and minutesPerPage is a
 * double so fractions survive.
 */
package com.bramelia.android.profile.models;

import com.google.gson.annotations.SerializedName;

public class ThisWeek{

	@SerializedName("time_spent")
	private int timeSpent;

	@SerializedName("pages_read")
	private int pagesRead;

	@SerializedName("minutes_per_page")
	private double minutesPerPage;

	public int getTimeSpent() {
		return timeSpent;
	}

	public void setTimeSpent(int timeSpent) {
		this.timeSpent = timeSpent;
	}

	public int getPagesRead() {
		return pagesRead;
	}

	public void setPagesRead(int pagesRead) {
		this.pagesRead = pagesRead;
	}

	public double getMinutesPerPage() {
		return minutesPerPage;
	}

	public void setMinutesPerPage(double minutesPerPage) {
		this.minutesPerPage = minutesPerPage;
	}

	@Override
	public String toString() {
		return "ThisWeek{" +
				"timeSpent=" + timeSpent +
				", pagesRead=" + pagesRead +
				", minutesPerPage=" + minutesPerPage +
				'}';
	}
}
