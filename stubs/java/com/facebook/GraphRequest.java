// Stand-in for GraphRequest of the Facebook SDK, written from the app's calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API request answered on this machine from the signed-in account (see LoginManager).
 * "me" gives the fields named in the "fields" parameter (id and name without it); email only
 * with the "email" permission.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        /** object is null when the request failed. */
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            String error = "Error validating access token: the session is invalid";
            if (accessToken != null && accessToken == AccessToken.getCurrentAccessToken()) {
                me = new JSONObject();
                error = null;
                try {
                    for (String field : parameters.getString("fields", "id,name").split(",")) {
                        field = field.trim();
                        if (accessToken.account.has(field) && (!field.equals("email") || accessToken.permissions.contains("email"))) {
                            me.put(field, accessToken.account.get(field));
                        }
                    }
                } catch (JSONException e) {
                    me = null;
                    error = e.getMessage();
                }
            }
            callback.onCompleted(me, new GraphResponse(me, error));
        });
    }
}
