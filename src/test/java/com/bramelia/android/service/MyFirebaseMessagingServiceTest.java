/*
 * Tests how MyFirebaseMessagingService handles pushes, with the stub server and Firebase prepared
 * by the two rules. One test sends a push with a notification part and redirect data and checks
 * the posted notification. It then replays the tap through SplashScreenActivity and
 * BooklistActivity until it reaches the store fragment holding the redirect URL. The other test
 * sends data alone and expects no notification.
 */
package com.bramelia.android.service;

import static com.bramelia.android.TestApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bramelia.android.FirebaseRule;
import com.bramelia.android.R;
import com.bramelia.android.SplashScreenActivity;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.TestApp;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Fragments.BooklistFragmentStore;
import com.bramelia.android.login.Models.User;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    @Test
    public void pushNotificationTapOpensTheStorePromotion() throws Exception {
        // A logged-in user 101 is stored before the push, since the tap path followed below is
        // expected to end at the book list.
        TestApp.storeAminah("kopi-susu-42");
        User.storeLastLoggedin(RuntimeEnvironment.getApplication(), "101");
        Bundle push = new Bundle();
        // gcm.n.e set to 1 marks the message as having a notification part, whose title and body
        // come from the gcm.notification keys.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.title", "Raya sale");
        push.putString("gcm.notification.body", "Every e-book at half price");
        push.putString("redirect_type", "promo");
        push.putString("redirect_to", "https://store.ebookstore.example/promo/raya");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        // The service is expected to post the notification with id 0.
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Raya sale", shadowOf(shown).getContentTitle().toString());
        // Starting the splash screen with the intent saved in the notification's PendingIntent
        // stands in for the user tapping it.
        Robolectric.buildActivity(SplashScreenActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        BooklistActivity main = Robolectric.buildActivity(BooklistActivity.class, next()).create().get();
        // Fragment transactions run later; executing them now lets findFragmentById see the
        // fragment the activity added during create().
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment store = main.getSupportFragmentManager().findFragmentById(R.id.booklist_activity_content);
        assertEquals(BooklistFragmentStore.class, store.getClass());
        assertEquals("https://store.ebookstore.example/promo/raya", ReflectionHelpers.getField(store, "redirectTo"));
    }

    @Test
    public void aDataOnlyPushPostsNoNotification() {
        // Without gcm.n.e the message has no notification part, only data.
        Bundle push = new Bundle();
        push.putString("redirect_type", "promo");
        push.putString("redirect_to", "https://store.ebookstore.example/promo/raya");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        assertTrue(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
