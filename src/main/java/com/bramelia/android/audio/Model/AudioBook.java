package com.bramelia.android.audio.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of an audiobook manifest: {"sections":[...]}, in reading order.
 */
public class AudioBook {
    @SerializedName("sections")
    @Expose
    private List<Sections> sections;

    public List<Sections> getSections() {
        return sections;
    }
}
