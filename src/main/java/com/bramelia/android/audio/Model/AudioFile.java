/*
 * Maps a JSON object with remote_path, path and length, all kept as strings, through Gson's field
 * annotations, and parcels the same three strings in that order.
 */
package com.bramelia.android.audio.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioFile implements Parcelable {
    @SerializedName("remote_path")
    @Expose
    private String remote_path;

    public String getRemote_path() {
        return remote_path;
    }

    public void setRemote_path(String remote_path) {
        this.remote_path = remote_path;
    }

    @SerializedName("path")
    @Expose
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Kept as the string the JSON gives; nothing here parses it into a number.
     */
    @SerializedName("length")
    @Expose
    private String length;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; this is the only
     * constructor.
     */
    public AudioFile(Parcel in) {
        remote_path = in.readString();
        path = in.readString();
        length = in.readString();
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remote_path);
        dest.writeString(path);
        dest.writeString(length);
    }
}
