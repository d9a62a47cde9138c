/*
 * Gson model for one book in a profile's book_progress list, which UserProfile.updateUI hands to
 * BookAdapter. Each field is filled from the JSON key in its SerializedName annotation and exposed
 * through plain getters and setters with no checks or derived values.
 */
package com.bramelia.android.profile.models;

import com.google.gson.annotations.SerializedName;

public class BookProgressItem{

	@SerializedName("img")
	private String img;

	/**
	 * A double, unlike the int page counts, so fractional values survive; nothing here ties it to
	 * completed or totalPages.
	 */
	@SerializedName("percentage")
	private double percentage;

	@SerializedName("author")
	private String author;

	@SerializedName("isbn")
	private String isbn;

	@SerializedName("format")
	private String format;

	@SerializedName("publisher")
	private String publisher;

	/**
	 * Gson matches the annotation name, not the Java name, so book_id fills bookId and the field
	 * can be renamed without breaking parsing.
	 */
	@SerializedName("book_id")
	private int bookId;

	/**
	 * An int count, left at 0 when the key is absent from the JSON; strings are left null in the
	 * same case.
	 */
	@SerializedName("completed")
	private int completed;

	@SerializedName("total_pages")
	private int totalPages;

	@SerializedName("title")
	private String title;

	@SerializedName("permalink")
	private String permalink;

	public void setImg(String img){
		this.img = img;
	}

	public String getImg(){
		return img;
	}

	public void setAuthor(String author){
		this.author = author;
	}

	public String getAuthor(){
		return author;
	}

	public void setPercentage(double percentage){
		this.percentage = percentage;
	}

	public double getPercentage(){
		return percentage;
	}

	public void setIsbn(String isbn){
		this.isbn = isbn;
	}

	public String getIsbn(){
		return isbn;
	}

	public void setFormat(String format){
		this.format = format;
	}

	public String getFormat(){
		return format;
	}

	public void setPublisher(String publisher){
		this.publisher = publisher;
	}

	public String getPublisher(){
		return publisher;
	}

	public void setBookId(int bookId){
		this.bookId = bookId;
	}

	public int getBookId(){
		return bookId;
	}

	public void setCompleted(int completed){
		this.completed = completed;
	}

	public int getCompleted(){
		return completed;
	}

	public void setTotalPages(int totalPages){
		this.totalPages = totalPages;
	}

	public int getTotalPages(){
		return totalPages;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setPermalink(String permalink){
		this.permalink = permalink;
	}

	public String getPermalink(){
		return permalink;
	}

	@Override
 	public String toString(){
		// Labels each value with its JSON key, such as book_id and total_pages, and quotes every
		// value, numbers included.
		return 
			"BookProgressItem{" + 
			"img = '" + img + '\'' + 
			",author = '" + author + '\'' + 
			",percentage = '" + percentage + '\'' + 
			",isbn = '" + isbn + '\'' + 
			",format = '" + format + '\'' + 
			",publisher = '" + publisher + '\'' + 
			",book_id = '" + bookId + '\'' + 
			",completed = '" + completed + '\'' + 
			",total_pages = '" + totalPages + '\'' + 
			",title = '" + title + '\'' + 
			",permalink = '" + permalink + '\'' + 
			"}";
		}
}
