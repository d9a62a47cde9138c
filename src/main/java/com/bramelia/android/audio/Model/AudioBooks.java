/*
 * Holds one audiobook section (its id, title, remote and local audio paths, saved position and
 * total duration, a bookmark list and a long sectionTotalSubscription value) and lets the object
 * be passed between components as a Parcelable. The no-argument constructor fills the strings with
 * "" and the numbers with 0 and leaves the bookmarks null. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back strictly in
 * sequence.
 */
package com.bramelia.android.audio.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AudioBooks implements Parcelable {
    public String audiobookID;
    public String sectionTitle;
    public String sectionAudioRemotePath;
    public String sectionAudioPath;
    public int sectionCurrentPosition;
    public int sectionTotalDuration;
    public long sectionTotalSubscription;
    public ArrayList sectionBookmarkPosition;
    /**
     * Set by neither constructor, so it stays 0 unless it is written directly or restored from a
     * Parcel.
     */
    public int audiobookPrimaryKey = 0;

    /**
     * Takes its fields in a different order from the Parcel layout; audiobookPrimaryKey keeps its
     * default of 0.
     */
    public AudioBooks(String audiobookID, String sectionTitle, String sectionAudioRemotePath, String sectionAudioPath, int sectionCurrentPosition, int sectionTotalDuration, ArrayList<Integer> sectionBookmarkPosition, long sectionTotalSubscription) {
        this.audiobookID = audiobookID;
        this.sectionTitle = sectionTitle;
        this.sectionAudioRemotePath = sectionAudioRemotePath;
        this.sectionAudioPath = sectionAudioPath;
        this.sectionCurrentPosition = sectionCurrentPosition;
        this.sectionTotalDuration = sectionTotalDuration;
        this.sectionBookmarkPosition = sectionBookmarkPosition;
        this.sectionTotalSubscription = sectionTotalSubscription;
    }

    public AudioBooks(){
        this.audiobookID = "";
        this.sectionTitle = "";
        this.sectionAudioRemotePath = "";
        this.sectionAudioPath = "";
        this.sectionCurrentPosition = 0;
        this.sectionTotalDuration = 0;
        this.sectionBookmarkPosition = null;
        this.sectionTotalSubscription = 0L;
    }

    public long getSectionTotalSubscription() {
        return sectionTotalSubscription;
    }

    public void setSectionTotalSubscription(long sectionTotalSubscription) {
        this.sectionTotalSubscription = sectionTotalSubscription;
    }

    /**
     * Returns the same value as getAudiobookID, since both read audiobookID.
     */
    public String getAudioBookId() {
        return audiobookID;
    }

    public String getAudiobookID() {
        return audiobookID;
    }

    public void setAudiobookID(String audiobookID) {
        this.audiobookID = audiobookID;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionAudioRemotePath() {
        return sectionAudioRemotePath;
    }

    public void setSectionAudioRemotePath(String sectionAudioRemotePath) {
        this.sectionAudioRemotePath = sectionAudioRemotePath;
    }

    public String getSectionAudioPath() {
        return sectionAudioPath;
    }

    public void setSectionAudioPath(String sectionAudioPath) {
        this.sectionAudioPath = sectionAudioPath;
    }

    public int getSectionCurrentPosition() {
        return sectionCurrentPosition;
    }

    public void setSectionCurrentPosition(int sectionCurrentPosition) {
        this.sectionCurrentPosition = sectionCurrentPosition;
    }

    /**
     * Widens the stored int to long, while the setter still takes an int.
     */
    public long getSectionTotalDuration() {
        return sectionTotalDuration;
    }

    public void setSectionTotalDuration(int sectionTotalDuration) {
        this.sectionTotalDuration = sectionTotalDuration;
    }

    /**
     * Unchecked: the field is a raw ArrayList, so its elements are Integers only if callers stored
     * Integers.
     */
    public ArrayList<Integer> getSectionBookmarkPosition() {
        return sectionBookmarkPosition;
    }

    /**
     * Reads in exactly the order writeToParcel writes: key, id, title, remote path, path,
     * position, duration, bookmarks, subscription. Moving a field in only one of the two methods
     * shifts every later read.
     */
    protected AudioBooks(Parcel in) {
        audiobookPrimaryKey = in.readInt();
        audiobookID = in.readString();
        sectionTitle = in.readString();
        sectionAudioRemotePath = in.readString();
        sectionAudioPath = in.readString();
        sectionCurrentPosition = in.readInt();
        sectionTotalDuration = in.readInt();
        // A null list written by writeList comes back here as null.
        sectionBookmarkPosition = in.readArrayList(ClassLoader.getSystemClassLoader());
        sectionTotalSubscription = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audiobookPrimaryKey);
        dest.writeString(audiobookID);
        dest.writeString(sectionTitle);
        dest.writeString(sectionAudioRemotePath);
        dest.writeString(sectionAudioPath);
        dest.writeInt(sectionCurrentPosition);
        dest.writeInt(sectionTotalDuration);
        dest.writeList(sectionBookmarkPosition);
        dest.writeLong(sectionTotalSubscription);
    }

    /**
     * Used by Parcel and Bundle to rebuild AudioBooks objects, for example when the adapter passes
     * the section list to the player inside a Bundle.
     */
    public static final Creator<AudioBooks> CREATOR = new Creator<AudioBooks>() {
        @Override
        public AudioBooks createFromParcel(Parcel in) {
            return new AudioBooks(in);
        }

        @Override
        public AudioBooks[] newArray(int size) {
            return new AudioBooks[size];
        }
    };
}
