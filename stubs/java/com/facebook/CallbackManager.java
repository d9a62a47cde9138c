// Stand-in for CallbackManager of the Facebook SDK, written from the app's calls.
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to the SDK. This stand-in signs in without starting an activity (see
 * LoginButton), so no activity result is ever one of its own.
 */
public interface CallbackManager {

    /** Returns whether the result belonged to the SDK. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
