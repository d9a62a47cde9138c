// Stand-in for FacebookException of the Facebook SDK, written from the app's calls.
package com.facebook;

/**
 * A failure in the Facebook SDK.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
