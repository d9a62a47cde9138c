/*
 * Gson fills the one status field from the reply's "status" key; toString shows it in quotes, or
 * null when absent.
 */
package com.bramelia.android.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the messaging_token reply.
 */
public class FcmTokenResponse {

	@SerializedName("status")
	private String status;

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "FcmTokenResponse{" +
				"status='" + status + '\'' +
				'}';
	}
}
