/*
 * Gson model of one review in a profile's reviews list, handed to ReviewAdapter by
 * UserProfile.updateUI. Every field, the star rating included, is a String, so a numeric star in
 * the JSON arrives as text and needs parsing before any arithmetic.
 */
package com.bramelia.android.profile.models;

import com.google.gson.annotations.SerializedName;

public class ReviewsItem{

	@SerializedName("review_date")
	private String reviewDate;

	@SerializedName("star")
	private String star;

	@SerializedName("content")
	private String content;

	@SerializedName("review_title")
	private String reviewTitle;

	public void setReviewDate(String reviewDate){
		this.reviewDate = reviewDate;
	}

	public String getReviewDate(){
		return reviewDate;
	}

	public void setStar(String star){
		this.star = star;
	}

	public String getStar(){
		return star;
	}

	public void setContent(String content){
		this.content = content;
	}

	public String getContent(){
		return content;
	}

	public void setReviewTitle(String reviewTitle){
		this.reviewTitle = reviewTitle;
	}

	public String getReviewTitle(){
		return reviewTitle;
	}

	@Override
 	public String toString(){
		return 
			"ReviewsItem{" + 
			"review_date = '" + reviewDate + '\'' + 
			",star = '" + star + '\'' + 
			",content = '" + content + '\'' + 
			",review_title = '" + reviewTitle + '\'' + 
			"}";
		}
}
