/*
 * Checks whether the user has already reviewed a booklist item and, if not, shows a form to rate
 * it and write a title and comment. onCreate reads the item, the user and two flags from the
 * intent extras, then calls fetchReviews before any layout is set. The form layout and its toolbar
 * appear only when the fetch finds no existing review. fetchReviews and submit follow the same
 * pattern: each builds a ReviewsHelper, attaches a listener and shows a blocking progress dialog
 * until that listener fires. showReviews is the shared exit, either returning RESULT_OK to the
 * caller or opening the review list through BooklistItemClick.
 */
package com.bramelia.android.booklist.Activties;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Helpers.ReviewsHelper;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Models.Review;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.login.Models.User;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ReviewActivity extends AppCompatActivity{

    public static final String TAG_USE_ACTIVITY_RESULT= "TAG_USE_ACTIVITY_RESULT";
    public static final int REQUEST_CODE = 1223;

    private User user ;
    private BooklistListItem booklist_item;
    /**
     * When true, showReviews hands RESULT_OK back to the caller instead of opening the review list
     * itself.
     */
    private boolean useActivityResult;
    /**
     * Passed through to BooklistItemClick.showReviews.
     */
    private boolean noModify;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        booklist_item = new Gson().fromJson( getIntent().getExtras().getString("BOOKLIST_TAG_BOOKLIST_ITEM"), BooklistListItem.class);
        // The user is sent as Gson JSON under a fixed string key and is passed on to every
        // ReviewsHelper and to BooklistItemClick.
        user = new Gson().fromJson( getIntent().getExtras().getString("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login"), User.class );
        useActivityResult = getIntent().getExtras().getBoolean(ReviewActivity.TAG_USE_ACTIVITY_RESULT, false);
        noModify = getIntent().getExtras().getBoolean("TAG_NOMODIFY", false);

        // No content view is set yet; fetchReviews chooses between the form and leaving at once.
        fetchReviews();
    }

    private void setupToolBar()
    {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle( getTitle() );
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // menu
        mToolbar.inflateMenu(R.menu.login_newuser_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Reuses the submit item from the new-user menu as this form's send button.
                if (item.getItemId() == R.id.login_newuser_submit)
                {
                    submit();
                    return true;
                }

                return false;
            }
        });
    }

    private void fetchReviews()
    {
        ReviewsHelper helper = new ReviewsHelper(this, user, booklist_item);

        // The dialog cannot be cancelled, so the screen stays blocked until the listener dismisses
        // it.
        final ProgressDialog progressDialog = Alert.Dialog(this, "Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        helper.setReviewsHelperListener(new ReviewsHelper.ReviewsHelperListener() {
            @Override
            public void onSuccess(ArrayList<Review> list, int count, float average, boolean hasReview)
            {
                progressDialog.dismiss();
                // A user who has already reviewed the book is never shown the form and goes
                // straight to the review list.
                if (hasReview)
                {
                    Toast.makeText(ReviewActivity.this, "You have already reviewed this book.", Toast.LENGTH_LONG).show();
                    showReviews();
                }
                else
                {
                    // The form layout is set only on this path, so the view lookups in submit
                    // depend on it having run.
                    setContentView(R.layout.booklist_review);
                    setupToolBar();
                }
            }

            @Override
            public void onFail(String error) {
                // On a failed fetch there is no form to fall back to, so the activity closes after
                // showing the error.
                progressDialog.dismiss();
                Toast.makeText(ReviewActivity.this, error, Toast.LENGTH_SHORT).show();
                ReviewActivity.this.finish();
            }
        });

        // The dialog is shown before the request starts so that a callback can always dismiss it.
        progressDialog.show();
        helper.fetchReviews();
    }

    private void showReviews()
    {
        if (useActivityResult)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            BooklistItemClick itemClick = new BooklistItemClick(ReviewActivity.this, user, null);
            // Finishes before opening the list, so going back from the list does not return to
            // this form.
            ReviewActivity.this.finish();
            itemClick.showReviews(booklist_item, noModify);
        }
    }

    private void submit()
    {
        RatingBar bar = findViewById(R.id.booklist_review_ratingbar);
        TextView titleText = findViewById(R.id.booklist_review_titleTextview);
        TextView detailsText = findViewById(R.id.booklist_review_detailsTextview);

        // A rating of 0 means no star was chosen; title and comment are checked only with isEmpty,
        // so text made only of spaces passes.
        if ((bar.getRating()==0) || titleText.getText().toString().isEmpty() || detailsText.getText().toString().isEmpty())
        {
            new MaterialAlertDialogBuilder(ReviewActivity.this, R.style.AlertDialogCustoms)
                    .setTitle("Incomplete Form!")
                    .setMessage("Rating, Title and Comment cannot be empty.")
                    .setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }})
                    .show();
        }
        else
        {
            ReviewsHelper helper = new ReviewsHelper(this, user, booklist_item);

            final ProgressDialog progressDialog = Alert.Dialog(this, "Submitting...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // The returned list, count and average are ignored after a send; success simply leads
            // to showReviews.
            helper.setReviewsHelperListener(new ReviewsHelper.ReviewsHelperListener() {
                @Override
                public void onSuccess(ArrayList<Review> list, int count, float average, boolean hasReview)
                {
                    progressDialog.dismiss();
                    showReviews();
                }

                @Override
                public void onFail(String error) {
                    // On failure the form stays open with its contents, so the user can try again.
                    progressDialog.dismiss();
                    new MaterialAlertDialogBuilder(ReviewActivity.this, R.style.AlertDialogCustoms)
                            .setTitle(getString(R.string.common_unsuccess))
                            .setMessage(error)
                            .setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }})
                            .show();
                }
            });

            progressDialog.show();
            helper.sendReview(bar.getRating(), titleText.getText().toString(), detailsText.getText().toString());
        }
    }
}
