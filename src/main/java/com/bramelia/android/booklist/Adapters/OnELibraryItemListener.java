package com.bramelia.android.booklist.Adapters;

/**
 * Implemented by the Activity that shows ElibOptionsAdapter, which casts its context to this type.
 */
public interface OnELibraryItemListener {
    /**
     * Receives the chosen e-library's url, its base URL (scheme and host) as sent in the login reply.
     */
    void onElibClick(String url);
}
