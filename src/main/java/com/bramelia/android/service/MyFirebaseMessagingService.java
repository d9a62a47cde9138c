/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new token is sent to the backend
 * together with the login key of the stored signed-in user. A message that has a notification
 * payload is shown as a system notification, whose tap opens SplashScreenActivity and carries the
 * redirect extras from the message's data payload. The notification channel is chosen by comparing
 * the app_name string resource against known names, and the token upload runs asynchronously
 * through Retrofit.
 */
package com.bramelia.android.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bramelia.android.R;
import com.bramelia.android.SplashScreenActivity;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.data.FcmTokenResponse;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.network.Api;
import com.bramelia.android.network.Retrofit;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The fallback channel, used when app_name matches none of the three names checked in
     * sendNotification.
     */
    private static final String CHANNEL_ID = "com.bramelia.android";
    private static final String CHANNEL_ID_BUKOO = "com.xentralmethods.bukoo";
    private static final String CHANNEL_ID_PNM = "com.bramelia.PNMreader";
    private static final String CHANNEL_ID_PENANG = "com.xentralmethods.penangelib";

    /**
     * Built once for each service instance and used by syncFcm for each token upload.
     */
    private final Api api = Retrofit.getClient().create(Api.class);

    @Override
    public void onNewToken(@NonNull String s) {
        Log.d("MyFirebaseMessagingServ", "onNewToken received");
        String loginkey = getLastSignedInLoginKey();
        if (loginkey != null) {
            syncFcm(s, loginkey);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Only messages with a notification payload produce a notification, while data-only
        // messages are just logged.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void sendNotification(RemoteMessage remoteMessage) {
        String channelId;
        // The comparisons use exact, case-sensitive strings, so any other app_name falls through
        // to CHANNEL_ID.
        if (getString(R.string.app_name).equals("bukoo")){
            channelId=  CHANNEL_ID_BUKOO;
        }else if (getString(R.string.app_name).equals("PNM e-Reader")){
            channelId=  CHANNEL_ID_PNM;
        }else if (getString(R.string.app_name).equals("Penang ELIB")){
            channelId=  CHANNEL_ID_PENANG;
        }else {
            channelId = CHANNEL_ID;
        }

        // Using the current time, cast to int (its low 32 bits), as the request code makes
        // successive PendingIntents distinct. This keeps FLAG_UPDATE_CURRENT from replacing the
        // redirect extras of an earlier notification that is still showing.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, (int) System.currentTimeMillis(), setNotificationRoute(remoteMessage), PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int color = ResourcesCompat.getColor(getResources(), R.color.notification, null);
        // Title and body come straight from the notification payload. The vibration array
        // alternates delay and duration in milliseconds, starting with a 1-second delay.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(color)
                        .setSound(defaultSoundUri)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset its importance, so this runs
            // on every message at little cost.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "default", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed ID 0 makes each new notification replace the one before it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private Intent setNotificationRoute(RemoteMessage remoteMessage) {
        // The redirect extras are added only when both redirect_type and redirect_to are present,
        // and the splash screen receives neither if one is missing.
        Intent intent = new Intent(this, SplashScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String type = remoteMessage.getData().get("redirect_type");
        String to = remoteMessage.getData().get("redirect_to");
        if (type != null && to != null) {
            intent
                    .putExtra("redirect_type", type)
                    .putExtra("redirect_to", to);
        }
        return intent;
    }

    /**
     * Two steps: it reads the stored key of the signed-in user, then loads the User saved under
     * that key, and returns null if no user is found.
     */
    private String getLastSignedInLoginKey() {
        String signedin = Storage.restoreString(getApplicationContext(), "LOGIN_TAG_SIGNEDIN", null);
        User user = Storage.restoreObject(getApplicationContext(), User.class, signedin);
        if (user != null) {
            return user.loginkey;
        } else {
            return null;
        }
    }

    /**
     * Posts a multipart form with a fixed api_signature, the login key and the new token. An
     * unsuccessful HTTP response only has its error body logged, and a transport failure is
     * recorded in Crashlytics. Nothing is retried.
     */
    private void syncFcm(String fcm, String loginkey) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_signature", "API_SIGNATURE_PLACEHOLDER")
                .addFormDataPart("login_key", loginkey)
                .addFormDataPart("messaging_token", fcm)
                .build();

        Call<FcmTokenResponse> call = api.update(requestBody);

        call.enqueue(new Callback<FcmTokenResponse>() {
            @Override
            public void onResponse(@NonNull Call<FcmTokenResponse> call, @NonNull Response<FcmTokenResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("MyFirebaseMessagingServ", "onResponse: " + response.body());
                } else {
                    try {
                        // The error body can be read only once, and reading it may throw
                        // IOException, which is caught here.
                        if (response.errorBody() != null) {
                            Log.d("MyFirebaseMessagingServ", "onResponse: " + response.errorBody().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<FcmTokenResponse> call, @NonNull Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }
}
