package com.bramelia.android.profile;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.net.URL;

public class GlideCustomCacheKey extends GlideUrl {

    public GlideCustomCacheKey(URL url) {
        super(url);
    }

    public GlideCustomCacheKey(String url) {
        super(url);
    }

    public GlideCustomCacheKey(URL url, Headers headers) {
        super(url, headers);
    }

    public GlideCustomCacheKey(String url, Headers headers) {
        super(url, headers);
    }

    /**
     * Cuts the URL at the first '?', so URLs that differ only in query parameters share one cache
     * entry. For example, cover.jpg?t=1 and cover.jpg?t=2 both become cover.jpg.
     */
    @Override
    public String getCacheKey() {

        String url = toStringUrl();

        int position = url.contains("?") ? url.indexOf("?") : url.length();

        return url.substring(0, position);
    }
}
