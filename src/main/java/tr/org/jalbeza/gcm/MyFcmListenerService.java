/*
 * Turns incoming Firebase data messages into system notifications that open a screen when tapped,
 * and passes new FCM tokens to RegistrationIntentService. onMessageReceived copies the payload
 * keys into fields. showNotificationSafely fills in defaults for a missing content id or code and
 * catches any failure. showNotification maps the code to an activity Intent, wraps it in a
 * PendingIntent, makes sure the channel exists and posts the notification. The notification title
 * is read from the headline field, not from an argument, so onMessageReceived must assign that
 * field before showNotification runs.
 */
package tr.org.jalbeza.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import tr.org.jalbeza.ActivityCalendarActivity;
import tr.org.jalbeza.AnnounceNewsWebActivity;
import tr.org.jalbeza.BulletinsPDFViewActivity;
import tr.org.jalbeza.CifQuotationActivity;
import tr.org.jalbeza.ClosingPricesActivity;
import tr.org.jalbeza.CottonMarketActivity;
import tr.org.jalbeza.DryGrapeActivity;
import tr.org.jalbeza.HomeScreenActivity;
import tr.org.jalbeza.MagazinePDFViewActivity;
import tr.org.jalbeza.R;
import tr.org.jalbeza.RegistrationBulletinActivity;
import tr.org.jalbeza.WeeklyMarketCommentsWebViewActivity;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Rebuilt for every message in showNotification. A value left from an earlier message is never
     * reused, because every branch, including the final else, assigns it.
     */
    private Intent targetIntent = null;

    /**
     * These fields are reassigned on every message; a message without "anaBaslik" has an empty
     * headline.
     */
    private String title = "", contentId = "", notificationCode = "", headline = "", date = "";


    // Show notification using the notification builder; the notification code picks the screen to open.
    private void showNotification(String title, String contentId, String notificationCode, String date) {

        // notificationCode is never null here, because showNotificationSafely replaces null with
        // "", which opens the home screen.
        if (notificationCode.equals("1")) {
            // Each branch pairs an activity with the extras it is opened with, and every branch
            // except the fallback adds "bildirim". Codes with a letter match in either case, so
            // "1D" and "1d" both open BulletinsPDFViewActivity with bulletinPDFType "2". Numeric
            // codes must match exactly.
            targetIntent = new Intent(this, CottonMarketActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
        } else if (notificationCode.equals("1A") || notificationCode.equals("1a")) {
            targetIntent = new Intent(this, ClosingPricesActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("closingPricesType", "1");
        } else if (notificationCode.equals("1B") || notificationCode.equals("1b")) { // Cif Kotasyon
            targetIntent = new Intent(this, CifQuotationActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
        } else if (notificationCode.equals("1C") || notificationCode.equals("1c")) {
            targetIntent = new Intent(this, WeeklyMarketCommentsWebViewActivity.class);
            targetIntent.putExtra("type", "1");
            targetIntent.putExtra("bildirim", "bildirim");
        } else if (notificationCode.equals("1D") || notificationCode.equals("1d")) {
            targetIntent = new Intent(this, BulletinsPDFViewActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinPDFType", "2");
        } else if (notificationCode.equals("1E") || notificationCode.equals("1e")) {
            targetIntent = new Intent(this, BulletinsPDFViewActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinPDFType", "4");
        } else if (notificationCode.equals("2")) {
            targetIntent = new Intent(this, DryGrapeActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
        } else if (notificationCode.equals("2A") || notificationCode.equals("2a")) {
            targetIntent = new Intent(this, ClosingPricesActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("closingPricesType", "2");
        } else if (notificationCode.equals("2B") || notificationCode.equals("2b")) {
            targetIntent = new Intent(this, WeeklyMarketCommentsWebViewActivity.class);
            targetIntent.putExtra("type", "2");
            targetIntent.putExtra("bildirim", "bildirim");
        } else if (notificationCode.equals("2C") || notificationCode.equals("2c")) {
            targetIntent = new Intent(this, BulletinsPDFViewActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinPDFType", "5");
        } else if (notificationCode.equals("3")) {
            targetIntent = new Intent(this, ClosingPricesActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("closingPricesType", "3");
        } else if (notificationCode.equals("4")) {
            targetIntent = new Intent(this, ClosingPricesActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("closingPricesType", "4");
        } else if (notificationCode.equals("5A") || notificationCode.equals("5a")) {
            targetIntent = new Intent(this, BulletinsPDFViewActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinPDFType", "6");
        } else if (notificationCode.equals("5B") || notificationCode.equals("5b")) {
            targetIntent = new Intent(this, BulletinsPDFViewActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinPDFType", "7");
        } else if (notificationCode.equals("5C") || notificationCode.equals("5c")) {
            targetIntent = new Intent(this, BulletinsPDFViewActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinPDFType", "9");
        } else if (notificationCode.equals("6A") || notificationCode.equals("6a")) {
            targetIntent = new Intent(this, RegistrationBulletinActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinType", "1");
        } else if (notificationCode.equals("6B") || notificationCode.equals("6b")) {
            targetIntent = new Intent(this, RegistrationBulletinActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinType", "3");
        } else if (notificationCode.equals("6C") || notificationCode.equals("6c")) {
            targetIntent = new Intent(this, BulletinsPDFViewActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("bulletinPDFType", "8");
        } else if (notificationCode.equals("7")) { // Duyuru
            targetIntent = new Intent(this, AnnounceNewsWebActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            // contentId is "1" when the message had no "icerikId". The header extra carries the
            // notification text (title), not the headline; codes 7 and 8 differ only in
            // activityType.
            targetIntent.putExtra("id", contentId);
            targetIntent.putExtra("activityType", "duyuru");
            targetIntent.putExtra("header", title);
        } else if (notificationCode.equals("8")) { // Haber
            targetIntent = new Intent(this, AnnounceNewsWebActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            targetIntent.putExtra("id", contentId);
            targetIntent.putExtra("activityType", "haber");
            targetIntent.putExtra("header", title);
        } else if (notificationCode.equals("9")) { // Tarihe git takvimi
            targetIntent = new Intent(this, ActivityCalendarActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
            // date is "" when the message had a missing or empty "tarih".
            targetIntent.putExtra("tarih", date);
        } else if (notificationCode.equals("10")) {
            targetIntent = new Intent(this, MagazinePDFViewActivity.class);
            targetIntent.putExtra("bildirim", "bildirim");
        }else {
            // Fallback for any other code, such as "" from a missing "bildirimKodu" or an unlisted
            // value like "11". Unlike the other targets, this Intent gets no "bildirim" extra.
            targetIntent = new Intent(this, HomeScreenActivity.class);
        }

        // One Random supplies both the PendingIntent request code and the notification id, each
        // drawn from 0 to 999999.
        Random ran = new Random();
        // If the target activity is already in the task, the activities above it are closed and
        // that instance receives the Intent.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Intent equality ignores extras, so a shared request code could match an earlier
        // PendingIntent for the same activity and class. A different random code keeps each
        // notification's extras apart. FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ran.nextInt(1000000), targetIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. Creating a channel with an existing id
        // again leaves its user-visible settings as they are, so running this for every message is
        // harmless.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Default", "Kurum Bildirimleri", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Kurum Bildirimleri");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Android reads this array as alternating off and on durations in milliseconds: start
            // at once, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id "Default" must match the channel created above. Below API 26 the builder
        // ignores it. The title is the headline field, which is "" when "anaBaslik" was absent,
        // and the body is the message's title.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.mipmap.itb_icon_test)
                .setContentTitle(headline)
                .setContentText(title)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setDefaults(2)
                .setLights(Color.parseColor("#00FFFFFF"), 1000, 1000)
                .setColor(ContextCompat.getColor(this, R.color.blue)) /* Set primary color */
                .setContentIntent(pendingIntent);

        // A separate random id means a new notification normally sits beside earlier ones instead
        // of replacing them. It replaces one only when the ids happen to match.
        notificationManager.notify(ran.nextInt(1000000), notificationBuilder.build());
    }


    // Control notification parameters before call showNotification.
    private void showNotificationSafely(String headline, String title, String contentId, String notificationCode, String date) {

        // Every failure while building or posting the notification ends up in the catch below.
        try {

            // A missing "icerikId" becomes "1", and a missing "bildirimKodu" becomes "", which
            // routes to the home screen.
            if (contentId == null)
                contentId = "1";
            if (notificationCode == null)
                notificationCode = "";

            // headline is never null here, because onMessageReceived stores "" for a missing one.
            // Either branch calls showNotification with the same arguments, and the headline
            // reaches the notification through the field of the same name.
            if (headline.equals(""))
                showNotification(title, contentId, notificationCode, date);
            else
                showNotification(title, contentId, notificationCode, date);

        } catch (Exception e) {
            // On failure only the stack trace is printed, and no notification is shown for that
            // message.
            e.printStackTrace();
        }

    }

    // Get notification elements from the message data and call showNotificationSafely().
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        remoteMessage.getFrom();

        // The data map holds only the custom key-value pairs of the message. Each key read below
        // is looked up in it and may be absent.
        Map<String, String> data = remoteMessage.getData();

        // An empty or missing "anaBaslik" gives an empty headline.
        if (data.get("anaBaslik") != null && !data.get("anaBaslik").equals("")) {
            headline = data.get("anaBaslik");
        } else {
            headline = "";
        }

        // title, contentId and notificationCode may be null when their keys are absent;
        // contentId and notificationCode are defaulted later.
        title = data.get("title");
        contentId = data.get("icerikId");
        notificationCode = data.get("bildirimKodu");

        // Treated like the headline: a missing or empty "tarih" becomes "". Only code 9 forwards
        // the date to its target.
        if (data.get("tarih") != null && !data.get("tarih").equals("")) {
            date = data.get("tarih");
        } else {
            date = "";
        }
        showNotificationSafely(headline, title, contentId, notificationCode, date);

    }

    @Override
    public void onNewToken(String s) {
        // The token is handed to RegistrationIntentService. That service saves it in default
        // shared preferences, posts it to the server, and broadcasts "registrationComplete" once
        // done.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        intent.putExtra("token", s);
        startService(intent);
    }
}
