/*
 * Entry screen that applies the saved language, then signs in the last logged-in user directly or
 * opens the login flow. The path of the intent's data URI and its extras go to LoginHelper.access,
 * so a deep link or a redirect reaches the screen that follows.
 */
package com.bramelia.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bramelia.android.login.Helpers.LoginHelper;
import com.bramelia.android.login.Models.User;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set Language
        BaseApplication app = (BaseApplication) getApplication();
        app.applyLanguage(SplashScreenActivity.this);

        String action = null;
        try {
            // An intent with no data URI throws here, and the catch leaves action null.
            action = getIntent().getData().getPath();
        } catch (Exception e) {
        }
        if (!loginIfExist( action)) {
            // Login
            LoginHelper.loginActivity(this);
        }
    }

    private boolean loginIfExist(String action) {
        Bundle bundle = getIntent().getExtras();
        String redirectClass = null;
        if (bundle != null) {
            redirectClass = (String) bundle.getString("redirect_type");
        }
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 && redirectClass == null) // Launched from history without a redirect: ignore the extras
        {
            // The extras are dropped so that a relaunch from the recent-apps list does not repeat
            // an old action.
            bundle = null;
        }
        // Returns true only when a username is stored; otherwise the caller opens the login
        // screen.
        String lastLoggedInUsername = User.restoreLastLoggedin(this);
        if (lastLoggedInUsername != null) {
            User user = User.restoreUser(this, lastLoggedInUsername);
            LoginHelper.access(this, user, bundle, action);
            return true;
        }
        return false;
    }
}
