/*
 * Asks the server to start a password reset for a username. A button tap reads the username field
 * and calls requestChangingPassword. That method posts a form-encoded login parameter through
 * SendHttpPost on a background executor, with a progress dialog showing. The processFinish
 * callback dismisses the dialog and picks one of three results: a generic error, an
 * invalid-username alert, or a success alert. Dismissing the success alert finishes the activity.
 */
package com.bramelia.android.login.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.SendHttpPost;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PasswordRecoveryActivity extends AppCompatActivity {

    private EditText usernameTextView;
    private Button passwordRecoveryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_recovery);
        setupToolBar();
        setupPasswordRecovery();
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupPasswordRecovery() {
        usernameTextView = findViewById(R.id.recovery_password_edittext_username);
        passwordRecoveryButton = findViewById(R.id.password_recovery_button);
        passwordRecoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The username is sent as typed. No length or empty check happens before the
                // request.
                requestChangingPassword(usernameTextView.getText().toString(),PasswordRecoveryActivity.this);
            }
        });
    }

    /**
     * Uri.Builder percent-encodes the value. For example, the username "a b" gives the query
     * string "login=a%20b".
     */
    private void requestChangingPassword(final String username, final Context context) {
        Uri.Builder uri_builder = new Uri.Builder()
        .appendQueryParameter("login", username);
        String query = uri_builder.build().getEncodedQuery();
        // The progress dialog has an empty message. The callback dismisses it first, before
        // deciding which alert to show.
        final ProgressDialog progressDialog = Alert.Dialog(context, context.getString(R.string.empty));
        SendHttpPost postData = new SendHttpPost(query, new SendHttpPost.AsyncResponse(){
            @Override
            public void processFinish(String response, String errorMsg) {
                progressDialog.dismiss();
                // A null response is treated as a request failure and gets the generic error
                // message.
                if (response == null) {
                    Alert.alert(context, context.getString(R.string.common_error_title), context.getString(R.string.common_error_msg));
                } else {
                    // A username shorter than four characters is reported as invalid even when the
                    // server did not fail. For example, "abc" (length 3) shows the
                    // invalid-username alert. Any response containing the substring "failed" shows
                    // the same alert.
                    if (username.length() < 4 || response.contains("failed")){
                        int style = R.style.AlertDialogCustoms;
                        new MaterialAlertDialogBuilder(context,style)
                        .setTitle(context.getString(R.string.common_error_title))
                        .setMessage(context.getString(R.string.forgor_password_invalid_username))
                        .setPositiveButton(context.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            // OK only closes the alert and leaves the activity open, so the user
                            // can correct the name and try again.
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                            }).show();

                    } else {
                        final AlertDialog.Builder alertDialog = Alert.getAlertDialog(context, context.getString(R.string.common_success), context.getString(R.string.forgot_password_success_msg));
                        // Finishing on dismiss closes the screen however the success alert goes
                        // away, not only through its button.
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });
        // The dialog is shown before the task starts, so it is already visible when the callback
        // dismisses it.
        progressDialog.show();
        // Running on THREAD_POOL_EXECUTOR lets this request run in parallel instead of waiting
        // behind other AsyncTasks on the default serial executor.
        postData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://textbooks-api-v1.example/index.php/auth/api_forgot_password");
    }

}
