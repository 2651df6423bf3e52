/*
 * Tests the app's push flow under Robolectric. The first path: a new token given to
 * MyFcmListenerService starts RegistrationIntentService. That service stores the token, marks it
 * sent only once the server fake holds it, and broadcasts "registrationComplete". The home screen
 * then opens the settings screen on first run. After a settings result, it either sends the chosen
 * categories or puts cancelled changes back. Incoming data messages become notifications whose
 * content intent opens a screen chosen by "bildirimKodu". The tests share default preferences and
 * the server fake from AppTestBase, and newToken must run before settings can open.
 */
package tr.org.jalbeza.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tr.org.jalbeza.AppTestBase;
import tr.org.jalbeza.ClosingPricesActivity;
import tr.org.jalbeza.HomeScreenActivity;
import tr.org.jalbeza.R;
import tr.org.jalbeza.UserSettingsActivity;

public class PushTest extends AppTestBase {

    /**
     * The app keeps its token, its sent flag and each category switch (such as "cotton") as keys
     * in these default preferences.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** What the push service does with a new token: hand it to the registration service, which works on its own thread. */
    private void newToken(String token) throws InterruptedException {
        MyFcmListenerService fcm = Robolectric.buildService(MyFcmListenerService.class).create().get();
        // Drains any service starts recorded during create, so the next read returns only the
        // start made by onNewToken.
        while (shadowOf(fcm).getNextStartedService() != null) { }
        fcm.onNewToken(token);
        Intent started = shadowOf(fcm).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand hands the intent over as the system would, but the service works on its own
        // thread, so nothing can be asserted until it ends.
        RegistrationIntentService registration = Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1).get();
        // The service stopping itself means the upload and the preference writes have finished.
        settleUntil(() -> shadowOf(registration).isStoppedBySelf());
    }

    @Test
    public void newTokenIsRegisteredAndFirstRunOpensSettings() throws Exception {
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        // With no token sent yet, creating the home screen starts registration.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(home.get()).getNextStartedService().getComponent().getClassName());
        // A one-element array, because the anonymous receiver can capture only effectively final
        // locals yet must record a result.
        boolean[] sentBeforeBroadcast = { false };
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the server at broadcast time, which proves the broadcast comes only after
                // the upload.
                sentBeforeBroadcast[0] = server.registrations.containsKey("token-1");
            }
        }, new IntentFilter("registrationComplete"));
        newToken("token-1");
        assertTrue(sentBeforeBroadcast[0]);
        assertEquals("token-1", prefs().getString("token", null));
        assertTrue(prefs().getBoolean("sentTokenToServer", false));
        assertTrue(server.registrations.containsKey("token-1"));
        // Once the first token is registered, the home screen reacts by opening settings for a
        // result.
        Intent settings = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(UserSettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void savedSettingsAreSentAndCancelledOnesPutBack() throws Exception {
        newToken("token-2");
        prefs().edit().putBoolean("cotton", true).putBoolean("news", true).apply();
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        home.onSettingsButtonClick(null);
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;

        Activity settings = Robolectric.buildActivity(UserSettingsActivity.class, request).setup().get();
        // The settings screen shows 10 preferences and asks for the notification permission as it
        // opens.
        assertEquals(10, ((android.preference.PreferenceActivity) settings).getPreferenceScreen().getPreferenceCount());
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // Changed while settings are open, so that cancelling has something to undo.
        prefs().edit().putBoolean("grape", true).apply();
        settings.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        // The default of true makes this pass only if false is actually stored, so grape was put
        // back and cotton kept.
        assertFalse(prefs().getBoolean("grape", true));
        assertTrue(prefs().getBoolean("cotton", false));

        home.onSettingsButtonClick(null);
        request = shadowOf(home).getNextStartedActivityForResult().intent;
        settings = Robolectric.buildActivity(UserSettingsActivity.class, request).setup().get();
        ((UserSettingsActivity) settings).onSaveButtonClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        settle();
        // Of the switches, only cotton and news are on, and they reach the server as "1,8".
        assertEquals("1,8", server.registrations.get("token-2"));
        assertEquals(home.getString(R.string.notification_updated), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("bildirimAyarlandi", false));
    }

    /** No category chosen is sent as "0"; before a token was sent, settings do not open. */
    @Test
    public void categoryListAndUnregisteredSettings() throws Exception {
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        home.onSettingsButtonClick(null);
        assertEquals(home.getString(R.string.notification_unregistered), ShadowToast.getTextOfLatestToast());
        // Without a sent token, the settings screen is never started.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        newToken("token-3");
        prefs().edit().putBoolean("cotton", true).apply();
        home.onSettingsButtonClick(null);
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // Turned off after settings opened, so the categories are read at result time and none is
        // on, which is sent as "0".
        prefs().edit().putBoolean("cotton", false).apply();
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        settle();
        assertEquals("0", server.registrations.get("token-3"));
    }

    /** A token the server did not get is not marked sent, so the home screen registers it again. */
    @Test
    public void failedUploadIsNotMarkedSent() throws Exception {
        serviceDown();
        newToken("token-4");
        assertEquals("token-4", prefs().getString("token", null));
        // The default of true means false must be stored: the token was saved but not marked sent.
        assertFalse(prefs().getBoolean("sentTokenToServer", true));
        open(HomeScreenActivity.class, null);
        // The application's shadow is read because the restart of registration is recorded there.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    private List<Notification> receive(String... keyValues) {
        MyFcmListenerService fcm = Robolectric.buildService(MyFcmListenerService.class).create().get();
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@gcm.googleapis.com");
        // Arguments come as key/value pairs; an odd count would throw on keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        fcm.onMessageReceived(message.build());
        // Returns every notification posted so far in the test, not only the one from this call.
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagePostsNotificationThatOpensItsScreen() {
        // The notification title comes from "anaBaslik" and its text from "title". Code "1A" opens
        // closing prices with type "1".
        List<Notification> posted = receive("bildirimKodu", "1A", "title", "Kapanış fiyatları açıklandı", "anaBaslik", "Pamuk");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Pamuk", shadowOf(notification).getContentTitle().toString());
        assertEquals("Kapanış fiyatları açıklandı", shadowOf(notification).getContentText().toString());
        // Reads the intent wrapped in the notification's PendingIntent.
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClosingPricesActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("1", target.getStringExtra("closingPricesType"));
        assertEquals("bildirim", target.getStringExtra("bildirim"));
    }

    /** A message without a headline has none; an unknown code opens home; "7" carries its id. */
    @Test
    public void messageBranches() {
        MyFcmListenerService fcm = Robolectric.buildService(MyFcmListenerService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("s").addData("bildirimKodu", "7").addData("anaBaslik", "Duyuru")
                .addData("title", "Genel kurul").addData("icerikId", "11").build());
        fcm.onMessageReceived(new RemoteMessage.Builder("s").addData("bildirimKodu", "x").addData("title", "Başka").build());
        List<Notification> posted = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two notifications, so the second message did not replace the first.
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            Intent target = shadowOf(notification.contentIntent).getSavedIntent();
            // Each notification is told apart by its text, so the test does not depend on the
            // order they were posted.
            if (shadowOf(notification).getContentText().toString().equals("Başka")) {
                // String.valueOf avoids a throw on a null title; expecting "" means a missing
                // "anaBaslik" gives an empty title.
                assertEquals("", String.valueOf(shadowOf(notification).getContentTitle()));
                assertEquals(HomeScreenActivity.class.getName(), target.getComponent().getClassName());
                assertFalse(target.hasExtra("bildirim"));
            } else {
                assertEquals("Duyuru", shadowOf(notification).getContentTitle().toString());
                assertEquals("11", target.getStringExtra("id"));
                assertEquals("duyuru", target.getStringExtra("activityType"));
                assertEquals("Genel kurul", target.getStringExtra("header"));
            }
        }
    }
}
