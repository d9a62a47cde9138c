/*
 * Gson model of the whole profile payload that UserProfileViewModel exposes to UserProfile. The
 * page-read counts and full name fill text views, book_progress and reviews feed the two adapters,
 * health_report becomes the bar chart, and badge supplies an icon and a text. The photo, weekly
 * report, this-week totals, id, email and username are carried but not read by updateUI.
 */
package com.bramelia.android.profile.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ProfileResponse {

	/**
	 * Left at 0 when the key is absent, which the screen then shows as 0.
	 */
	@SerializedName("today_page_reads")
	private int todayPageReads;

	/**
	 * Null when the key is absent; updateUI passes it to ReviewAdapter as it is.
	 */
	@SerializedName("reviews")
	private List<ReviewsItem> reviews;

	@SerializedName("lifetime_page_reads")
	private int lifetimePageReads;

	@SerializedName("book_progress")
	private List<BookProgressItem> bookProgress;

	@SerializedName("photo")
	private String photo;

	@SerializedName("weekly_report")
	private List<WeeklyReportItem> weeklyReport;

	/**
	 * Must be present for updateUI, which calls size() on it and builds one bar per item.
	 */
	@SerializedName("health_report")
	private List<HealthReportItem> healthReport;

	/**
	 * Must be present for updateUI, which reads both its icon and its text.
	 */
	@SerializedName("badge")
	private Badge badge;

	@SerializedName("id")
	private int id;

	@SerializedName("fullname")
	private String fullname;

	@SerializedName("email")
	private String email;

	@SerializedName("username")
	private String username;

	@SerializedName("month_page_reads")
	private int monthPageReads;

	@SerializedName("this_week")
	private ThisWeek thisWeek;

	/**
	 * Has no SerializedName, so Gson would fill it only from a JSON key named lastRefresh;
	 * otherwise it stays null until setLastRefresh is called.
	 */
	private Date lastRefresh;

	public void setTodayPageReads(int todayPageReads){
		this.todayPageReads = todayPageReads;
	}

	public int getTodayPageReads(){
		return todayPageReads;
	}

	public void setReviews(List<ReviewsItem> reviews){
		this.reviews = reviews;
	}

	public List<ReviewsItem> getReviews(){
		return reviews;
	}

	public void setLifetimePageReads(int lifetimePageReads){
		this.lifetimePageReads = lifetimePageReads;
	}

	public int getLifetimePageReads(){
		return lifetimePageReads;
	}

	public void setBookProgress(List<BookProgressItem> bookProgress){
		this.bookProgress = bookProgress;
	}

	public List<BookProgressItem> getBookProgress(){
		return bookProgress;
	}

	public Badge getBadge() {
		return badge;
	}

	public void setBadge(Badge badge) {
		this.badge = badge;
	}

	public void setPhoto(String photo){
		this.photo = photo;
	}

	public List<WeeklyReportItem> getWeeklyReport() {
		return weeklyReport;
	}

	public void setWeeklyReport(List<WeeklyReportItem> weeklyReport) {
		this.weeklyReport = weeklyReport;
	}

	public String getPhoto(){
		return photo;
	}

	public void setHealthReport(List<HealthReportItem> healthReport){
		this.healthReport = healthReport;
	}

	public List<HealthReportItem> getHealthReport(){
		return healthReport;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setFullname(String fullname){
		this.fullname = fullname;
	}

	public String getFullname(){
		return fullname;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	public void setUsername(String username){
		this.username = username;
	}

	public String getUsername(){
		return username;
	}

	public void setMonthPageReads(int monthPageReads){
		this.monthPageReads = monthPageReads;
	}

	public int getMonthPageReads(){
		return monthPageReads;
	}

	public void setLastRefresh(Date lastRefresh) {
		this.lastRefresh = lastRefresh;
	}

	public Date getLastRefresh() {
		return lastRefresh;
	}

	public ThisWeek getThisWeek() {
		return thisWeek;
	}

	public void setThisWeek(ThisWeek thisWeek) {
		this.thisWeek = thisWeek;
	}

	@Override
 	public String toString(){
		// Nested lists and objects print through their own toString, so one call prints every
		// book, review and report item; updateUI logs this on each change.
		return 
			"ProfileResponse{" + 
			"todayPageReads=" + todayPageReads +
			", reviews=" + reviews +
			", lifetimePageReads=" + lifetimePageReads +
			", bookProgress=" + bookProgress +
			", photo='" + photo + '\'' +
			", weeklyReport=" + weeklyReport +
			", healthReport=" + healthReport +
			", badge=" + badge +
			", id=" + id +
			", fullname='" + fullname + '\'' +
			", email='" + email + '\'' +
			", username='" + username + '\'' +
			", monthPageReads=" + monthPageReads +
			", thisWeek=" + thisWeek +
			", lastRefresh=" + lastRefresh +
			'}';
		}
}
