// Stand-in for HitBuilders of Google Analytics v4 (play-services-analytics), written from the app's calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hits: a hit is a map of parameter names to values.
 */
public class HitBuilders {

    static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<>();

        HitBuilder(String hitType) {
            hit.put(Tracker.HIT_TYPE, hitType);
        }

        @SuppressWarnings("unchecked")
        T set(String name, String value) {
            hit.put(name, value);
            return (T) this;
        }

        /** Custom dimension index (1 and up) gets value; a null value is sent as no value. */
        public T setCustomDimension(int index, String value) {
            return set("cd" + index, value);
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }
}
