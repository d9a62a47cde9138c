package com.bramelia.android.booklist;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.login.Models.ELibrary;
import com.bramelia.android.login.Models.User;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen as LoginHelper.access opens it once user 101 of the server stand-in has signed in
 * (a member of e-library 1), and what its tests share.
 */
public final class MainScreen {

    public static final User USER = new User("101", "kopi-susu-42", "aminah.reader", "0123456789", "aminah@mail.example",
            "q7Rm2Zp9xL4rT8vB", "lk-101-5f2c9e7a", "Aminah Rahman", "",
            new ArrayList<>(List.of(new ELibrary("1", "Riverside Public E-Library", "https://elib.ebookstore.example"))));

    public static Intent withUser(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(BooklistActivity.USER_EXTRA, new Gson().toJson(USER));
    }

    public static ActivityController<BooklistActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Storage.storeBoolean(app, false, "BOOKLIST_TAG_GUIDE_HOME", USER.id); // a returning user: home guide seen
        ActivityController<BooklistActivity> main = Robolectric.buildActivity(BooklistActivity.class, withUser(BooklistActivity.class)).setup();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server stand-in serves at a URL that a WebView of the app would load. */
    public static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
