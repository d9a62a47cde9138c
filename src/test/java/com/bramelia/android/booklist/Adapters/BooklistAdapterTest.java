/*
 * Checks that binding the same bestseller row twice leaves its cover_small as one built URL. A
 * single-item list is given to the adapter together with a User and two true flags. The item is
 * then bound through one view holder twice, as scrolling away and back would do. The expected
 * value is read after the second bind, so a repeated bind must not change it again.
 */
package com.bramelia.android.booklist.Adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.login.Models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BooklistAdapterTest {

    @Test
    public void aBestsellerCoverUrlIsBuiltOnceHoweverOftenTheRowIsBound() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Serves only as the parent for onCreateViewHolder. The view is never measured or laid
        // out.
        RecyclerView row = new RecyclerView(home);
        row.setLayoutManager(new LinearLayoutManager(home));
        // tabdata gives s3_cover as the image's key; the cover is not on the device yet
        BooklistListItem bestseller = new BooklistListItem("1001", "Garden", "", "", "", "", "", "1001", "", "", "", "null",
                "epub", "en", "N", new File(home.getFilesDir(), "book"), new File(home.getFilesDir(), "cover"));
        // The list is wrapped in a mutable ArrayList.
        BooklistAdapter adapter = new BooklistAdapter(row, new ArrayList<>(List.of(bestseller)), new User("101", null, null, null, null, null, null, null, null, null),
                null, true, true);
        BooklistAdapter.BooklistViewHolder holder = adapter.onCreateViewHolder(row, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 0); // scrolled away and back
        // The adapter writes the built URL back into the item during binding, so the item's getter
        // shows the result.
        assertEquals("https://images.example/1001-medium.jpg", bestseller.getCover_small());
    }
}
