/*
 * Signs users in, registers new accounts, and signs them out or deactivates them, reporting each
 * outcome through the LoginCallback interface. Username login first looks for a stored account
 * with that name. If one exists, the server only confirms the password, and the stored hash is
 * used when no reply arrives; otherwise the server's JSON reply becomes a new User. After a
 * successful login, access stores the user, sends the messaging token, starts a Firebase
 * custom-token sign-in and opens the main screen. Each request runs as a SendHttpPost task or a
 * Retrofit call, so its result arrives later through a callback.
 */
package com.bramelia.android.login.Helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.SendHttpPost;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.data.FcmTokenResponse;
import com.bramelia.android.data.JwtResponse;
import com.bramelia.android.login.Activities.LoginActivity;
import com.bramelia.android.login.Models.ELibrary;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.network.Api;
import com.bramelia.android.network.Retrofit;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has only static methods and no fields, so any state it reads or changes lives in the stored User
 * accounts and the Firebase singletons.
 */
public class LoginHelper {

    /**
     * Checks the two fields, then takes either the stored-account path or the server-only path. In
     * both, onProgressStart runs before the request, and the reply handler calls onProgressFinish
     * followed by exactly one of onSuccess or onFail.
     */
    public static void login(final Context context, LoginCallback loginCallback, final String userInput, final String passInput, String device_id) {
        // check empty
        if (userInput.equals("")) {
            // not all filled
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_USERNAME, context.getString(R.string.login_authenticate_error_field));
            // Only equals("") is tested, so a name made only of spaces passes and reaches the
            // lookup.
            return;
        }

        // The password is checked after the username, so when both are empty the callback gets
        // STATUS_EMPTY_USERNAME.
        if (passInput.equals("")) {
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_PASSWORD, context.getString(R.string.login_authenticate_error_field));
            return;
        }

        // check if user exist
        ArrayList<User> users = User.restoreAccountArray(context);

        // Matching is exact and case-sensitive; the first stored account with this username wins.
        for (final User user : users) {
            if (user.username.equals(userInput)) {
                // check match with stored
                loginCallback.onProgressStart();

                // Sent as api_signature, the same value most other requests in this class send.
                String api_str = "abcdefghijklmnopqrstuvwxyz0123456789";
                // Builds a form-encoded body such as
                // api_signature=...&username=...&password=...&device_id=..., with each value
                // percent-encoded by Uri.Builder.
                String data = new Uri.Builder()
                        .appendQueryParameter("api_signature", api_str)
                        .appendQueryParameter("username", userInput)
                        .appendQueryParameter("password", passInput)
                        .appendQueryParameter("device_id", device_id)
                        .build()
                        .getEncodedQuery();

                // A null result means no reply arrived; for a stored account that triggers the
                // offline check against the stored hash instead of an error.
                SendHttpPost.AsyncResponse asyncResponse = new SendHttpPost.AsyncResponse() {
                    @Override
                    public void processFinish(String result, String other) {
                        // Progress ends before the result is examined, so the callback always sees
                        // onProgressFinish before the outcome.
                        loginCallback.onProgressFinish();

                        // With no reply, the stored hash is the only check, so a stored account
                        // can still log in offline with a matching password.
                        if (result == null) {
                            // cannot connect to server, use stored instead
                            if (checkPassword(passInput, user.password)) {
                                // authenticate hashed password success, an older MD5 hash is kept in the salted form from now on
                                if (!user.password.contains(":"))
                                    user.setPassword(hashPassword(passInput, null));
                                // Hands back the same User object from the stored list, carrying
                                // the upgraded hash when setPassword ran just above.
                                loginCallback.onSuccess(user);
                            } else {
                                // An offline mismatch gives the same invalid-credentials message
                                // as a server "false".
                                loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_invalid));
                            }
                        } else if (result.equals("true")) {
                            // update new password
                            user.setPassword(hashPassword(passInput, null));

                            // Rehashing with a fresh salt on every confirmed login changes the
                            // stored value each time, and a password changed on the server
                            // replaces the old local hash.
                            loginCallback.onSuccess(user);
                        } else if (result.equals("false")) {
                            // invalid
                            loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_invalid));
                        } else {
                            // Any reply other than the exact strings "true" and "false" counts as
                            // a server error, including those words with extra whitespace.
                            loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_server));
                        }
                    }
                };

                SendHttpPost asyncHttpPost = new SendHttpPost(data, asyncResponse);
                // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books-api.example/index.php/api2/login_check");
                // Returning here keeps the server-only path below from running for a username
                // already stored on the device.
                return;
            }
        }

        // server
        loginCallback.onProgressStart();
        String api_str = "abcdefghijklmnopqrstuvwxyz0123456789";
        String data = new Uri.Builder()
                .appendQueryParameter("api_signature", api_str)
                .appendQueryParameter("username", userInput)
                .appendQueryParameter("password", passInput)
                .appendQueryParameter("device_id", device_id)
                .build()
                .getEncodedQuery();

        // For a name not stored locally there is no offline fallback, so a null result is a plain
        // connection error.
        SendHttpPost.AsyncResponse asyncResponse = new SendHttpPost.AsyncResponse() {
            @Override
            public void processFinish(String result, String other) {
                loginCallback.onProgressFinish();
                if (result == null) {
                    // cannot connect to server,
                    loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.common_error_msg));
                } else if (result.equals("failed")) {
                    // authenticate failed,
                    loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_invalid));
                } else if (result.equals("full login")) {
                    // full login is not support
                    loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_full));
                } else {
                    // get user json
                    try {
                        // Any reply other than the two status words must be a JSON object; parse
                        // errors, missing fields and hashing errors all land in the catch and are
                        // reported as a server error.
                        JSONObject jsonObject = new JSONObject(result);
                        // The typed password is hashed with a new random salt, so the new User
                        // holds only the "<salt>:<hash>" string.
                        String hashed = hashPassword(passInput, null);
                        // A null Facebook id marks this as a username account.
                        User newUser = extractUser(jsonObject, hashed, null);
                        loginCallback.onSuccess(newUser);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_server));
                    }
                }
            }
        };

        SendHttpPost asyncHttpPost = new SendHttpPost(data, asyncResponse);
        asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books-api.example/index.php/devlogin/login");
    }

    /**
     * Unlike login, a stored match succeeds at once, with no request and no onProgressStart or
     * onProgressFinish, so progress calls do not bracket every result.
     */
    public static void loginFacebook(final Context context, LoginCallback loginCallback, String fbid, String email, String fullname, String device_id) {
        // check if user exist
        ArrayList<User> users = User.restoreAccountArray(context);

        for (User user : users) {
            // Accounts without a Facebook id are skipped; fbid itself must be non-null or the
            // equals call throws.
            if (user.fbid != null) {
                if (fbid.equals(user.fbid)) {
                    // success
                    loginCallback.onSuccess(user);
                    return;
                }
            }
        }

        // server
        loginCallback.onProgressStart();
        String api_str = "abcdefghijklmnopqrstuvwxyz0123456789";
        // The Facebook id, email and full name are all sent, so the server has the profile details
        // as well as the id.
        String data = new Uri.Builder()
                .appendQueryParameter("api_signature", api_str)
                .appendQueryParameter("user_fbid", fbid)
                .appendQueryParameter("user_email", email)
                .appendQueryParameter("user_fullname", fullname)
                .appendQueryParameter("device_id", device_id)
                .build()
                .getEncodedQuery();

        SendHttpPost.AsyncResponse asyncResponse = new SendHttpPost.AsyncResponse() {
            @Override
            public void processFinish(String result, String other) {
                loginCallback.onProgressFinish();
                if (result == null) {
                    loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.common_error_msg));
                } else if (result.equals("failed")) {
                    // authenticate failed,
                    loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_invalid));
                } else if (result.equals("full login")) {
                    // full login is not support
                    loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_full));
                } else {
                    // get user json
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The literal "FB" takes the place of a password hash, and the Facebook id
                        // is kept so the lookup above can match this account once it is stored.
                        User newUser = extractUser(jsonObject, "FB", fbid);
                        loginCallback.onSuccess(newUser);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.login_authenticate_error_server));
                    }
                }
            }
        };

        SendHttpPost asyncHttpPost = new SendHttpPost(data, asyncResponse);
        asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/index.php/devlogin/find_fb_user");
    }

    // slow salted hash of the password, kept as "<salt>:<hash>" in hex; a null salt makes a new random one
    private static String hashPassword(String password, String salt) {
        try {
            // A null salt means a fresh hash; checkPassword passes the stored salt instead, so the
            // same password reproduces the same string.
            if (salt == null) {
                // Sixteen random bytes give a 128-bit salt.
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                // BigInteger(1, ...) reads the bytes as a positive number and %032x pads with
                // leading zeros, so the salt is always 32 hex digits and never contains the ':'
                // separator.
                salt = String.format("%032x", new BigInteger(1, random));
            }
            // The salt's hex text, as UTF-8 bytes, is fed to PBKDF2 rather than the raw random
            // bytes; 10000 iterations and a 160-bit key length give 20 output bytes.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 160);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // The 20 bytes become 40 zero-padded hex digits, so a new value is 32 + 1 + 40 = 73
            // characters long.
            return salt + ":" + String.format("%040x", new BigInteger(1, hash));
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked; callers inside the JSON try blocks report it as a server error,
            // and elsewhere it propagates out of the reply handler.
            throw new IllegalStateException(e);
        }
    }

    // check the password against a stored hash, salted or in the older unsalted MD5 form (no ':')
    private static boolean checkPassword(String password, String stored) {
        // A ':' marks the salted form; a null stored value falls through to the unsalted branch.
        if (stored != null && stored.contains(":")) {
            // The salt is everything before the first ':'. For a stored "s:h", the password is
            // rehashed with s and the whole "s:h" string must match, which covers both the salt
            // and the hash.
            return hashPassword(password, stored.substring(0, stored.indexOf(':'))).equals(stored);
        }
        // Unsalted values are an MD5 of a fixed prefix followed by the password, compared as exact
        // strings with whatever Utils.md5Hash returns.
        return Utils.md5Hash("qwerty1234" + password).equals(stored);
    }

    /**
     * getString throws JSONException when any of these keys is missing, and each caller catches
     * it. The password argument is the salted hash or "FB", and fb is the Facebook id or null.
     */
    private static User extractUser(JSONObject jsonObject, String password, String fb) throws Exception {
        String id = jsonObject.getString("id");
        String username = jsonObject.getString("username");
        String loginkey = jsonObject.getString("login_key");
        String encryptkey = jsonObject.getString("encrypt_key");
        String fullname = jsonObject.getString("fullname");
        String email = jsonObject.getString("email");
        String tel = jsonObject.getString("contact_no");

        // The "lib" array itself is required, but entries inside it that lack a field are dropped
        // rather than failing the login.
        ArrayList<ELibrary> list = parseToArrayList(jsonObject.getJSONArray("lib"));

        return new User(id, password, username, tel, email, encryptkey, loginkey, fullname, fb, list);
    }

    /**
     * Turns each array element into an ELibrary. An element that is not an object or lacks lib_id,
     * name or url is printed and skipped, so the list can be shorter than the array, and an empty
     * array gives an empty list.
     */
    private static ArrayList<ELibrary> parseToArrayList(JSONArray jsonArray) {
        ArrayList<ELibrary> list = new ArrayList<>();
        int length = jsonArray.length();

        for (int i = 0; i < length; ++i) {
            try {
                String libId = jsonArray.getJSONObject(i).getString("lib_id");
                String libName = jsonArray.getJSONObject(i).getString("name");
                String libUrl = jsonArray.getJSONObject(i).getString("url");

                list.add(new ELibrary(libId, libName, libUrl));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Outcome callbacks for login and registration; the status code tells the screen which field
     * to flag.
     */
    public interface LoginCallback {
        /**
         * newUser also uses this code when the username length is outside 8 to 20.
         */
        int STATUS_EMPTY_USERNAME = 1;
        /**
         * newUser also uses this code when the password length is outside 4 to 20.
         */
        int STATUS_EMPTY_PASSWORD = 2;
        /**
         * Covers rejected credentials, connection errors and server errors alike; only the message
         * tells them apart.
         */
        int STATUS_FAIL = 3;
        /**
         * newUser uses this code both for an empty email and for one without '@'.
         */
        int STATUS_EMPTY_EMAIL = 4;
        int STATUS_EMPTY_NAME = 5;
        int STATUS_EMPTY_CONTACT = 6;
        /**
         * Used for an empty or out-of-range confirmation, and for a confirmation that differs from
         * the password.
         */
        int STATUS_EMPTY_PASSWORD_CONFIRM = 7;

        /**
         * Not called when validation fails, nor in loginFacebook when a stored account matches.
         */
        void onProgressStart();

        void onProgressFinish();

        /**
         * newUser passes null, because it only registers and builds no User.
         */
        void onSuccess(User value);

        /**
         * msg is a string resource, except in newUser, where it may be the server's error text or
         * empty.
         */
        void onFail(int status, String msg);
    }

    //// LOGOUT
    public static void logoutAlert(final Context context) {
        // Only the positive button calls logout; cancel just closes the dialog.
        new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustoms)
                .setTitle(context.getString(R.string.login_logout_title))
                .setMessage(context.getString(R.string.login_logout_msg))
                .setPositiveButton(context.getString(R.string.common_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logout(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { }
                }).show();
    }

    /**
     * Clears the remembered account and the Firebase identities, then returns to the login screen.
     */
    public static void logout(final Context context) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        User.clearLastLoggedin(context);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Null user ids detach later analytics and crash reports from this account.
        mFirebaseAnalytics.setUserId(null);
        crashlytics.setUserId(null);
        FirebaseAuth.getInstance().signOut();
        // The cast means context must be an Activity, or a ClassCastException is thrown.
        loginActivity((Activity) context);
    }

    // delete remote auth
    public static void deactivateAlert(final Context context, final User user) {
        // Follows the same confirm-then-act pattern as logoutAlert, leading to deactivate.
        new MaterialAlertDialogBuilder(context, R.style.AlertDialogCustoms)
                .setTitle(context.getString(R.string.login_deactivate_title))
                .setMessage(context.getString(R.string.login_deactivate_msg))
                .setPositiveButton(context.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deactivate(context, user);
                    }
                })
                .setNegativeButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { }
                }).show();
    }

    /**
     * Sends only the login key, deletes the account locally whenever any reply arrives, then logs
     * out on the main thread.
     */
    public static void deactivate(final Context context, final User user) {
        String data = new Uri.Builder()
                .appendQueryParameter("login_key", user.loginkey)
                .build()
                .getEncodedQuery();

        // Created here and shown just before the request starts; every reply path below dismisses
        // it.
        final ProgressDialog Dialog = Alert.Dialog(context, context.getString(R.string.login_deactivate_loading));

        SendHttpPost.AsyncResponse asyncResponse = new SendHttpPost.AsyncResponse() {
            @Override
            public void processFinish(final String result, String other) {
                // With no reply, the account is kept and an error alert is shown, so the user can
                // try again.
                if (result == null) {
                    Dialog.dismiss();
                    Alert.alert(context, context.getString(R.string.common_error_title), context.getString(R.string.common_error_msg));
                } else {
                    // Deletion runs on a separate thread, off the thread that delivers the reply.
                    new Thread(new Runnable() {
                        public void run() {
                            // Any reply other than the exact "OK" still deletes the local account,
                            // but leaves the Firebase clearing to logout.
                            if (!result.equals("OK")) {
                                // delete user locally only
                                User.deleteUser(context, user);
                            } else {
                                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                // delete user locally and on server
                                User.deleteUser(context, user);

                                // remove user detail from firebase
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                mFirebaseAnalytics.setUserId(null);
                                crashlytics.setUserId(null);

                                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                firebaseAuth.signOut();
                            }

                            // Dismissing the dialog and starting activities belong on the main
                            // thread, so both are posted to the main Looper after the deletion has
                            // finished.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Dialog.dismiss();
                                    // logout casts context to Activity, so deactivate also needs
                                    // an Activity.
                                    logout(context);
                                }
                            });
                        }
                    }).start();
                }
            }
        };

        Dialog.show();

        SendHttpPost asyncHttpPost = new SendHttpPost(data, asyncResponse);
        asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books-api.example/index.php/api/logout");
    }

    /**
     * Validates the fields in a fixed order and stops at the first problem, so that order decides
     * which status code is reported when several fields are wrong.
     */
    public static void newUser(final Context context, LoginCallback loginCallback, String user, String password, String passwordConfirm, String email, String fullname, String contact) {
        // check empty
        if (user.equals("")) {
            // not all filled
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_USERNAME, context.getString(R.string.login_authenticate_error_field));
            return;
        } else {
            // Lengths are counted in chars and both ends are inclusive; for example, a 7-char name
            // fails with the range message, while 8 to 20 pass.
            if (user.length() < 8 || user.length() > 20) {
                loginCallback.onFail(LoginCallback.STATUS_EMPTY_USERNAME, context.getString(R.string.login_newuser_error_range));
                return;
            }
        }

        if (password.equals("")) {
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_PASSWORD, context.getString(R.string.login_authenticate_error_field));
            return;
        } else {
            // The password must have 4 to 20 chars inclusive.
            if (password.length() < 4 || password.length() > 20) {
                loginCallback.onFail(LoginCallback.STATUS_EMPTY_PASSWORD, context.getString(R.string.login_newuser_error_range));
                return;
            }
        }

        // The confirmation gets its own empty and range checks before it is compared with the
        // password.
        if (passwordConfirm.equals("")) {
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_PASSWORD_CONFIRM, context.getString(R.string.login_authenticate_error_field));
            return;
        } else {
            if (passwordConfirm.length() < 4 || passwordConfirm.length() > 20) {
                loginCallback.onFail(LoginCallback.STATUS_EMPTY_PASSWORD_CONFIRM, context.getString(R.string.login_newuser_error_range));
                return;
            }
        }

        // Only reached when both passwords are non-empty and in range.
        if (!password.equals(passwordConfirm)) {
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_PASSWORD_CONFIRM, context.getString(R.string.login_authenticate_error_password));
            return;
        }

        if (email.equals("")) {
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_EMAIL, context.getString(R.string.login_authenticate_error_field));
            return;
        } else if (!email.contains("@")) {
            // Only the presence of '@' is tested, so "a@" passes.
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_EMAIL, context.getString(R.string.login_newuser_error_email));
            return;
        }

        if (fullname.equals("")) {
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_NAME, context.getString(R.string.login_authenticate_error_field));
            return;
        }

        if (contact.equals("")) {
            loginCallback.onFail(LoginCallback.STATUS_EMPTY_CONTACT, context.getString(R.string.login_authenticate_error_field));
            return;
        }

        // Progress starts only after every check has passed, so a validation failure never
        // triggers onProgressStart.
        loginCallback.onProgressStart();
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("username", user)
                .appendQueryParameter("email", email)
                .appendQueryParameter("password", password);
        // When packaged under this one application id, the body carries a library id and a hash
        // instead of api_signature, fullname and contact_no.
        if (context.getPackageName().equalsIgnoreCase("com.bramelia.PNMreader")) {
            //pnmlibraryid
            Log.d("PNM special handling", "true");
            builder.appendQueryParameter("library_id", "7");

            // The hash covers the query built so far (username, email, password and library_id in
            // that order) before the hash parameter itself is added.
            String finalData = builder.build().getEncodedQuery();
            // Each '=' becomes '":"', so "library_id=7" turns into library_id":"7 before hashing;
            // the '&' separators stay as they are.
            finalData = finalData.replace("=", "\":\"");
            finalData = finalData.replace("[", "{");
            finalData = finalData.replace("]", "}");
            // MD5 of the key string followed by the rewritten query; the result is appended as the
            // hash parameter.
            String generatedHash = Utils.md5Hash("YOUR_PNM_API_KEY" + finalData);

            builder.appendQueryParameter("hash", generatedHash);
        } else {
            // Other builds send the shared signature plus the profile fields that the branch above
            // leaves out.
            builder.appendQueryParameter("api_signature", "abcdefghijklmnopqrstuvwxyz0123456789");
            builder.appendQueryParameter("fullname", fullname);
            builder.appendQueryParameter("contact_no", contact);
        }
        SendHttpPost.AsyncResponse asyncResponse = new SendHttpPost.AsyncResponse() {
            @Override
            public void processFinish(String s, String other) {
                loginCallback.onProgressFinish();

                // Unlike the login handlers, this one returns right after reporting the connection
                // error.
                if (s == null) {
                    // cannot connect to server
                    loginCallback.onFail(LoginCallback.STATUS_FAIL, context.getString(R.string.common_error_msg));
                    return;
                }

                Log.d("newuser api result:", s);

                // Any reply containing the substring "error" counts as a failure, and its JSON
                // "error" field becomes the message; if that field cannot be read, the message
                // stays empty.
                if (s.contains("error")) {
                    String errormsg = "";
                    try {
                        errormsg = new JSONObject(s).getString("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loginCallback.onFail(LoginCallback.STATUS_FAIL, errormsg);
                } else {
                    // Any other reply counts as success. No User is built, so the caller has to
                    // log in separately.
                    loginCallback.onSuccess(null);
                }
            }
        };

        Log.d("api:", context.getString(R.string.api_newuser));
        SendHttpPost asyncHttpPost = new SendHttpPost(builder.build().getEncodedQuery(), asyncResponse);
        // Plain execute puts this request in AsyncTask's default serial queue rather than the
        // thread pool the other requests use, and the endpoint comes from a string resource.
        asyncHttpPost.execute(context.getString(R.string.api_newuser));
    }

    /**
     * syncFCM and signInToFirebase only start asynchronous work, and storeUser runs before
     * setNotificationRoute starts the next screen and finishes this Activity.
     */
    public static void access(Activity context, User user, Bundle bundle, String siteLoadTag) {
        syncFCM(context, user);
        user.storeUser(context);
        Log.d("LoginHelper", "userId: " + user.id);
        signInToFirebase(user);
        setNotificationRoute(context, user, bundle, siteLoadTag);
    }

    private static void setNotificationRoute(Activity context, User user, Bundle bundle, String siteLoadTag) {
        // The destination class comes from BaseApplication.mainClass, so the app's Application
        // must be a BaseApplication for this cast.
        Intent i = new Intent(context, ((BaseApplication) context.getApplication()).mainClass);
        // A null bundle simply adds no extras.
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(context, i, user, siteLoadTag);
    }

    /**
     * Fetches a custom token for this login key and signs in with it; does nothing when a Firebase
     * user is already signed in.
     */
    private static void signInToFirebase(final User user) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // An existing Firebase session is left in place; only logout and deactivate sign out.
        if (firebaseAuth.getCurrentUser() != null) {
            return;
        }
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_signature", "abcdefghijklmnopqrstuvwxyz0123456789")
                .addFormDataPart("login_key", user.loginkey)
                .build();
        Retrofit.getClient().create(Api.class).loginFirebase(requestBody).enqueue(new Callback<JwtResponse>() {
            @Override
            public void onResponse(Call<JwtResponse> call, Response<JwtResponse> response) {
                // A non-success HTTP status leads to no action here.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.d("LoginHelper", "response.body: " + response.body().toString());
                        String customToken = response.body().getToken();
                        signInWithCustomToken(customToken, firebaseAuth);
                    } else {
                        // The error body is logged only when the status is a success but the body
                        // is empty.
                        try {
                            if (response.errorBody() != null) {
                                Log.d("LoginHelper", response.code() + " " + response.errorBody().string());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JwtResponse> call, Throwable t) {
                // Network and conversion failures go to Crashlytics; the app login has already
                // gone ahead, so the user just stays signed out of Firebase.
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    private static void signInWithCustomToken(String customToken, FirebaseAuth firebaseAuth) {
        // A null or empty token is only logged, and no sign-in is attempted.
        if (customToken != null && !customToken.isEmpty()) {
            // The completion, failure and cancel listeners only log, and failures also go to
            // Crashlytics, so a failed sign-in never reaches the UI.
            firebaseAuth.signInWithCustomToken(customToken).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.d("LoginHelper", "signInWithCustomToken: success " +
                            Objects.requireNonNull(task.getResult()).getUser());
                } else {
                    Log.d("LoginHelper", "signInWithCustomToken: failure", task.getException());
                }
            }).addOnFailureListener(e -> {
                Log.d("LoginHelper", "signInWithCustomToken: failed" + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }).addOnCanceledListener(() -> Log.d("LoginHelper", "signInWithCustomToken: canceled"));
        } else {
            Log.d("LoginHelper", "signInWithCustomToken: customToken is null or empty! " + customToken);
        }
    }

    private static void startActivity(Activity context, Intent intent, User user, String siteLoadTag) {
        // The user travels as a Gson JSON string under BooklistActivity.USER_EXTRA, so the
        // receiving screen has to rebuild the User from that string.
        intent.putExtra(BooklistActivity.USER_EXTRA, new Gson().toJson(user));
        intent.putExtra("SECRETE", Utils.generateSecrete(context));
        intent.putExtra("SITELOAD_TAG", siteLoadTag);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK empties the current task, so the started screen
        // becomes its only activity and Back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        // Finishing the caller removes it at once, as well as through the cleared task.
        context.finish();
    }

    /**
     * Sends this device's messaging token with the login key. The listeners are tied to the
     * Activity, and Task listeners registered that way are removed when it stops.
     */
    private static void syncFCM(final Activity activity, final User user) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(activity, instanceIdResult -> {
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("api_signature", "abcdefghijklmnopqrstuvwxyz0123456789")
                            .addFormDataPart("login_key", user.loginkey)
                            .addFormDataPart("messaging_token", instanceIdResult.getToken())
                            .build();
                    Api api = Retrofit.getClient().create(Api.class);
                    api.update(requestBody).enqueue(new Callback<FcmTokenResponse>() {
                        @Override
                        public void onResponse(Call<FcmTokenResponse> call, Response<FcmTokenResponse> response) {
                            if (response.isSuccessful()) {
                                // On a successful status, the body's status value is logged.
                                Log.d("LoginHelper", "syncFCM onResponse: " + response.body().getStatus());
                            } else {
                                try {
                                    if (response.errorBody() != null) {
                                        Log.d("LoginHelper", "syncFCM onResponse: " + response.errorBody().string());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FcmTokenResponse> call, Throwable t) {
                            // Failures are only recorded, so the login flow never waits on or
                            // depends on this update.
                            FirebaseCrashlytics.getInstance().recordException(t);
                        }
                    });
                })
                .addOnFailureListener(activity, Throwable::printStackTrace);
    }

    /**
     * Opens the login screen and finishes the caller. With only CLEAR_TOP, the rest of the task is
     * kept unless LoginActivity is already in it, in which case everything above it is cleared.
     */
    public static void loginActivity(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
    }
}
