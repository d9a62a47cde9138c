package com.bramelia.android.profile.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the photo reply, stored in profile_picture_table under id, which must be the
 * user's id: the screen reads the row by its UID.
 */
@Entity(tableName = "profile_picture_table")
public class ProfilePictureResponse{

	@SerializedName("photo")
	private String photo;

	@SerializedName("status")
	private String status;

	@SerializedName("error")
	private String error;

	@PrimaryKey
	@SerializedName("id")
	private int id;

	public void setPhoto(String photo){
		this.photo = photo;
	}

	public String getPhoto(){
		return photo;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	public void setError(String error){
		this.error = error;
	}

	public String getError(){
		return error;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}
}
