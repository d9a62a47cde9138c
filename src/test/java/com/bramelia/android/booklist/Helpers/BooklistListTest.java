/*
 * Tests of BooklistList's parsing, sorting and filtering, and of its online fetch. library()
 * builds a list for a user with a listener that records each outcome in heard, and first writes a
 * JSON cache into the list's file when one is given. A success is recorded as comma-joined ids (or
 * "null") and a failure as its message. getListOffline parses that cache, and fetch() calls
 * requestListOnline and returns the first recorded outcome. Only
 * anInvalidReplyFailsAndKeepsNoCache starts a StubServer; the last test runs with no server up.
 */
package com.bramelia.android.booklist.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bramelia.android.R;
import com.bramelia.android.TestApp;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BooklistListTest {
    /**
     * Three books cover the edge cases. book_id appears both as a number and as a string.
     * category_id appears as a JSON array, as the string "4, 12" with a space, and as a single id.
     * borrowed_to is null, a date, or absent. Only book 2 has share "Y", and book 3 has no a_name.
     */
    private static final String LIBRARY = "[{\"book_id\":1,\"title\":\"b\",\"a_name\":\"Yusof\",\"category_id\":[\"4\",\"12\"],\"borrowed_to\":null},"
            + "{\"book_id\":\"2\",\"title\":\"C\",\"a_name\":\"ahmad\",\"category_id\":\"4, 12\",\"borrowed_to\":\"2030-01-01\",\"share\":\"Y\"},"
            + "{\"book_id\":\"3\",\"title\":\"A\",\"category_id\":\"12\"}]";
    private Activity activity;
    private final User user = new User("101", null, "aminah.reader", null, null, "q7Rm2Zp9xL4rT8vB", "lk-101-5f2c9e7a", "Aminah", null, null);
    /**
     * Outcomes are kept in the order they arrive, and fetch reads only the first one.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BooklistList library(User user, String cache) {
        BooklistList list = new BooklistList(activity, user, new BooklistList.OnBooklistFetchListener() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onSuccess(ArrayList<BooklistListItem> items) {
                heard.add(items == null ? "null" : ids(items));
            }

            public void onFail(String message) {
                heard.add(message);
            }
        });
        // With a null cache no file is written, so the list has no offline fallback.
        if (cache != null)
            Utils.saveTextFile(cache, list.file);
        return list;
    }

    private static String ids(List<BooklistListItem> items) {
        return items.stream().map(BooklistListItem::getId).collect(Collectors.joining(","));
    }

    private String fetch(BooklistList list) throws Exception {
        list.requestListOnline();
        assertTrue(TestApp.waitUntil(() -> !heard.isEmpty()));
        return heard.get(0);
    }

    @Test
    public void parsesItemsWithTheirDefaultsAndDropsAListWithABadItem() {
        ArrayList<BooklistListItem> items = library(user, LIBRARY).getListOffline();
        // A missing a_name defaults to an empty author.
        assertEquals("", items.get(2).getAuthor());
        assertTrue(items.get(1).isShareable());
        // Only book 1 counts as purchased, since its borrowed_to is null.
        assertEquals("1", ids(BooklistList.filterBooklistByPurchased(items)));
        // a missing borrowed_to counts as borrowed
        assertEquals("2,3", ids(BooklistList.filterBooklistByBorrowed(items)));
        // One item with nothing but book_id makes the whole parse return null instead of a partial
        // list.
        assertNull(library(user, "[{\"book_id\":\"4\"}]").getListOffline());
    }

    @Test
    public void sortsByTitleOrAuthorIgnoringCaseOrKeepsTheOrder() {
        ArrayList<BooklistListItem> items = library(user, LIBRARY).getListOffline();
        // Comparing titles "b", "C", "A" without case gives A(3), b(1), C(2).
        assertEquals("3,1,2", ids(BooklistList.sortBooklistBy(items, BooklistList.SORT_BY_TITLE)));
        // Book 3 has an empty author and sorts first, then "ahmad"(2) before "Yusof"(1) when case
        // is ignored.
        assertEquals("3,2,1", ids(BooklistList.sortBooklistBy(items, BooklistList.SORT_BY_AUTHOR)));
        // Sorting by recent keeps the order the items were parsed in.
        assertEquals("1,2,3", ids(BooklistList.sortBooklistBy(items, BooklistList.SORT_BY_RECENT)));
    }

    @Test
    public void filtersByCategoryOnceAnItemMatchesAndByDownloadedFiles() {
        ArrayList<BooklistListItem> items = library(user, LIBRARY).getListOffline();
        // Every book matches at least one of "4" or "12", so all three are kept.
        assertEquals("1,2,3", ids(BooklistList.filterBooklistByCategory(items, "4", "12")));
        // ids are not trimmed: "4, 12" has " 12"
        assertEquals("1,3", ids(BooklistList.filterBooklistByCategory(items, "12")));
        BookDownloadService.storeStatus(activity, BookDownloadService.STATUS_DOWNLOADED, user.id, "1");
        BookDownloadService.storeStatus(activity, BookDownloadService.STATUS_DOWNLOADED, user.id, "2");
        // Books 1 and 2 are both marked downloaded, but only book 2's file exists; mkdirs creates
        // it as a directory. So only book 2 passes the filter.
        items.get(1).getFile().mkdirs();
        assertEquals("2", ids(BooklistList.filterBooklistByDownloaded(activity, items, user)));
    }

    @Test
    public void anInvalidReplyFailsAndKeepsNoCache() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The stub server's reply for this user is expected to be invalid. The fetch reports
            // booklist_update_failed_msg, and exists() stays false because nothing was cached.
            User unknown = new User("999", null, "nobody", null, null, "", "", "", null, null);
            BooklistList list = library(unknown, null);
            assertEquals(activity.getString(R.string.booklist_update_failed_msg), fetch(list));
            assertTrue(!list.exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheCachedListIsUsedOrTheFetchFails() throws Exception {
        // No server is running, so without a cache the fetch fails with common_error_msg. With
        // LIBRARY cached, the same failed request reports the cached ids 1,2,3 through onSuccess.
        assertEquals(activity.getString(R.string.common_error_msg), fetch(library(user, null)));
        // Cleared so that fetch's heard.get(0) reads the second list's outcome and not the first.
        heard.clear();
        assertEquals("1,2,3", fetch(library(user, LIBRARY)));
    }
}
