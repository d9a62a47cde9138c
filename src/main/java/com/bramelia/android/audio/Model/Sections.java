/*
 * Maps one JSON section entry, with a title, a heading level kept as a string and a nested
 * audio_file object, through Gson's field annotations, and parcels it for passing between
 * components. The nested AudioFile is written with writeParcelable and read back with AudioFile's
 * class loader, so it travels as its own Parcelable inside this one.
 */
package com.bramelia.android.audio.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sections implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("heading_level")
    @Expose
    private String heading_level;

    public String getHeading_level() {
        return heading_level;
    }

    public void setHeading_level(String heading_level) {
        this.heading_level = heading_level;
    }

    @SerializedName("audio_file")
    @Expose
    private AudioFile audio_file;

    public AudioFile getAudio_file() {
        return audio_file;
    }

    public void setAudio_file(AudioFile audio_file) {
        this.audio_file = audio_file;
    }


    /**
     * Reads the title, the heading level and then the nested file, matching writeToParcel's order;
     * a null audio_file written with writeParcelable reads back as null.
     */
    public Sections(Parcel in) {
        title = in.readString();
        heading_level = in.readString();
        audio_file = in.readParcelable(AudioFile.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(heading_level);
        // The flags are passed on to the nested AudioFile's own writeToParcel.
        dest.writeParcelable(audio_file,flags);
    }

    public static final Creator<Sections> CREATOR = new Creator<Sections>() {
        @Override
        public Sections createFromParcel(Parcel in) {
            return new Sections(in);
        }

        @Override
        public Sections[] newArray(int size) {
            return new Sections[size];
        }
    };
}
