package com.bramelia.android.common.Helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.bramelia.android.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Common class for all alert dialogs
 * Class Alert.java
 *
 */
public class Alert {

    /**
     * Show an alert with OK button
     *
     * @param context  activity
     * @param title
     * @param message
     */
    public static void alert(final Context context, String title, String message) {
        // The button has no listener, so OK only dismisses the dialog. basicDialog makes the
        // dialog non-cancelable, so OK is the only way to close it.
        MaterialAlertDialogBuilder alertDialog = basicDialog(context, title, message);
        alertDialog.setPositiveButton(context.getString(R.string.common_ok), null);
        alertDialog.show();
    }

    //================== Setting and Cancel ======================//

    /**
     * Show an alert with Cancel button and a Setting button that opens the app's details settings
     *
     * @param context  activity
     * @param title
     * @param message
     */
    public static void settingPermissionAlert(final Context context, String title, String message) {
        MaterialAlertDialogBuilder alertDialog = basicDialog(context, title, message);
        alertDialog.setNegativeButton(context.getString(R.string.common_cancel), null);
        alertDialog.setPositiveButton(context.getString(R.string.common_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name opens the settings page for
                // this app, where the user can grant the denied permission.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                // The context is expected to be an Activity. Starting an activity from a
                // non-Activity context without FLAG_ACTIVITY_NEW_TASK can throw.
                context.startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * Returns the builder without showing it, so callers can add buttons or listeners before
     * calling show(). It stays non-cancelable like the other dialogs.
     */
    public static AlertDialog.Builder getAlertDialog(final Context context, String title, String message) {
        MaterialAlertDialogBuilder alertDialog = basicDialog(context, title, message);
        alertDialog.setPositiveButton(context.getString(R.string.common_ok), null);
        return alertDialog;
    }

    /**
     * Show an alert with OK button and close Activity when click for OK
     *
     * @param context  activity
     * @param title
     * @param message
     */
    public static void alertClose(final Context context, String title, String message) {
        MaterialAlertDialogBuilder alertDialog = basicDialog(context, title, message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(context.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The cast throws if the context is not an Activity. The exception is only
                // printed, and the dialog closes without finishing anything.
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * This is the base for every dialog here: the AlertDialogCustom style, a title, a message, and
     * no cancel by back key or outside touch. Callers must add at least one button, or the user
     * has no way to close the dialog.
     */
    public static MaterialAlertDialogBuilder basicDialog(final Context context, String title, String message) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom);
        // Set the title
        alertDialog.setTitle(title);
        // Set the message
        alertDialog.setMessage(message);
        // cancel cannot, need to press OK
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * Show a progress dialog, must dismiss manually
     *
     * @param context
     * @param message
     * @return A Progress dialog to dismiss
     */
    public static ProgressDialog Dialog(final Context context, String message) {
        // ProgressDialog takes no style argument here, so the wrapper gives it the same style as
        // the alert dialogs.
        Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        ProgressDialog dialog = new ProgressDialog(contextThemeWrapper);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it. The caller must call show() and later
        // dismiss().
        dialog.setCancelable(false);
        return dialog;
    }

}
