package com.bramelia.android.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the jwt reply: the Firebase custom token for the user.
 */
public class JwtResponse {

	@SerializedName("token")
	private String token;

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "JwtResponse{" +
				"token='" + token + '\'' +
				'}';
	}
}
