// Stand-in for FacebookCallback of the Facebook SDK, written from the app's calls.
package com.facebook;

/**
 * Hears how a Facebook operation ended.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
