/*
 * Firestore record of one bookmark action, holding the app, book, user and bookmark. It carries a
 * client time set when the event is built and a server time that Firestore fills on write. The
 * public no-argument constructor and the getter/setter pairs let Firestore map fields by property
 * name.
 */
package com.bramelia.android.reader.Models;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

class BookmarkEvent {

    private String app;
    private String book_id;
    private Timestamp event_timestamp;
    /**
     * When this field is null at write time, Firestore stores the server's commit time in it.
     */
    @ServerTimestamp
    private Timestamp server_timestatmp;
    private String user_id;
    private Bookmark bookmark;

    /**
     * Needed by Firestore to create instances when reading documents.
     */
    public BookmarkEvent() {
    }

    BookmarkEvent(String app, String book_id, String user_id, Bookmark bookmark) {
        this.app = app;
        this.book_id = book_id;
        // The client clock at construction, kept apart from the server time.
        this.event_timestamp = new Timestamp(new Date());
        this.user_id = user_id;
        this.bookmark = bookmark;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public Timestamp getEvent_timestamp() {
        return event_timestamp;
    }

    public void setEvent_timestamp(Timestamp event_timestamp) {
        this.event_timestamp = event_timestamp;
    }

    public Timestamp getServer_timestatmp() {
        return server_timestatmp;
    }

    public void setServer_timestatmp(Timestamp server_timestatmp) {
        this.server_timestatmp = server_timestatmp;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }


    @Override
    public String toString() {
        return "BookmarkEvent{" +
                "app='" + app + '\'' +
                ", book_id='" + book_id + '\'' +
                ", event_timestamp=" + event_timestamp +
                ", server_timestatmp=" + server_timestatmp +
                ", user_id='" + user_id + '\'' +
                ", bookmark=" + bookmark +
                '}';
    }
}
