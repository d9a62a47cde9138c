// Stand-in for GraphResponse of the Facebook SDK, written from the app's calls.
package com.facebook;

import org.json.JSONObject;

/**
 * The answer to a GraphRequest: a JSON object, or an error.
 */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (error != null ? "error=" + error : jsonObject) + "}";
    }
}
