/*
 * Robolectric tests for the add-review form, run against the stub server that StubServerRule
 * provides. Before each test, openForm opens a book's info screen, clicks its add-review button
 * and keeps the intent that click started for a result. review() builds a form from that intent,
 * and send() fills the form and submits it through the toolbar menu. The form's result is passed
 * back to the info screen by hand with receiveResult, and the test then checks the info screen's
 * refreshed review list.
 */
package com.bramelia.android.booklist.Activties;

import static com.bramelia.android.TestApp.alert;
import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.MainScreen;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Values.Constants;
import com.google.gson.Gson;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Stays open for the whole test so that the form's result can be delivered to it and its
     * reloaded review list can be checked.
     */
    private BookIistInfoActivity info;
    /**
     * Captured rather than launched. review() builds every form from it, and receiveResult uses it
     * to match a result to the info screen's request.
     */
    private Intent form;

    /** The info page of book 1006 (one review, by another reader), and the form its add-review button opens. */
    @Before
    public void openForm() {
        BooklistListItem book = new BooklistListItem("1006", "Maps of the Coast", "", "", "", "", "", "", "4", "", "null", "null",
                "epub", "", "N", new File("1006"), new File("cover1006"));
        info = Robolectric.buildActivity(BookIistInfoActivity.class, MainScreen.withUser(BookIistInfoActivity.class)
                .putExtra(Constants.BOOKLIST_TAG_BOOKLIST_ITEM, new Gson().toJson(book))).setup().get();
        info.findViewById(R.id.booklist_info_activity_Imagebutton_addreview).performClick();
        // The click only records the started intent. Each test builds the form itself, so it can
        // open two forms from one click.
        form = shadowOf(info).getNextStartedActivityForResult().intent;
    }

    private ReviewActivity review() throws InterruptedException {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, form).setup().get();
        // The form may finish at once instead of showing its rating bar, for example when the user
        // has already reviewed the book. Either outcome ends the wait, and each caller asserts
        // which one happened.
        assertTrue(waitUntil(() -> review.isFinishing() || review.findViewById(R.id.booklist_review_ratingbar) != null));
        return review;
    }

    /**
     * All three fields are set before the toolbar's login_newuser_submit item fires. That way only
     * the field under test can make the form count as incomplete.
     */
    private static void send(ReviewActivity review, float stars, String title, String text) {
        ((RatingBar) review.findViewById(R.id.booklist_review_ratingbar)).setRating(stars);
        ((TextView) review.findViewById(R.id.booklist_review_titleTextview)).setText(title);
        ((TextView) review.findViewById(R.id.booklist_review_detailsTextview)).setText(text);
        ((Toolbar) review.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.login_newuser_submit, 0);
    }

    @Test
    public void sentReviewShowsFirstOnTheInfoPageAndTheFormIsNotOfferedAgain() throws Exception {
        ReviewActivity review = review();
        send(review, 4, "Good maps", "The tide tables helped.");
        // Sending is asynchronous, so the test waits for the form to finish and only then reads
        // its result code.
        assertTrue(waitUntil(review::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());

        shadowOf(info).receiveResult(form, Activity.RESULT_OK, null);
        RecyclerView reviews = info.findViewById(R.id.booklist_info_activity_recyclerview);
        // The count becomes 2 once the reloaded list holds both the existing review and the one
        // just sent.
        assertTrue(waitUntil(() -> reviews.getAdapter().getItemCount() == 2));
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its view holders.
        // Without this, findViewHolderForAdapterPosition returns null.
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1080, 1920);
        TextView title = reviews.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.booklist_review_item_titleTextview);
        assertEquals("Good maps", title.getText().toString());
        // The user's own review is expected at position 0 and in bold, which sets it apart from
        // other readers' reviews.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());

        // The second form shows a toast, returns RESULT_OK and finishes without ever inflating its
        // rating bar.
        ReviewActivity again = review();
        assertEquals("You have already reviewed this book.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertNull(again.findViewById(R.id.booklist_review_ratingbar));
    }

    @Test
    public void incompleteFormAndServerRefusalAreShown() throws Exception {
        // Both forms are open before either one sends. The second form therefore still shows its
        // fields after the first review has gone through.
        ReviewActivity first = review(), second = review();
        // Zero stars counts as empty, so the form alerts at once and nothing is sent.
        send(second, 0, "Good maps", "No stars picked.");
        assertEquals("Rating, Title and Comment cannot be empty.", alert());
        send(first, 4, "Good maps", "Sent from the first form.");
        assertTrue(waitUntil(first::isFinishing));
        send(second, 5, "Again", "Sent from the second form.");
        // The refusal comes from the server and arrives later, so the test waits for the alert.
        // Its text has no final period, unlike the toast in the other test.
        assertTrue(waitUntil(() -> "You have already reviewed this book".equals(alert())));
    }
}
