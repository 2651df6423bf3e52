/*
 * Robolectric tests for the launch screen and the home screen. Each launch builds
 * SplashScreenActivity with an intent. The stored hasLaunchedBefore flag chooses between an
 * animated first run that opens home after a delay and an immediate jump. A bildirimKodu extra
 * routes to the screen for that code, with the marker "bildirim" attached. Home tests click
 * buttons found by their visible text and check the intents or offline warnings that follow. The
 * last test checks that Back and Up from a screen opened by a notification start a fresh home
 * task.
 */
package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import util.AppPreferences;

public class StartAndHomeTest extends AppTestBase {

    /**
     * Runs the splash through create, start and resume; a null intent means no notification
     * extras.
     */
    private Activity launch(Intent intent) {
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchAnimatesThenOpensHomeAndRemembersIt() {
        // A splash left by Back and destroyed before its delay ends must start nothing, even after
        // the full 4500 ms pass.
        ActivityController<SplashScreenActivity> left = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertNull(nextStarted());

        Activity splash = launch(null);
        assertNotNull(splash.findViewById(R.id.logoImageView).getAnimation());
        assertNull(nextStarted());
        // The flag is written only when the delay ends and home opens, so a first run left early
        // stays a first run.
        assertFalse(new AppPreferences(splash).isSet("hasLaunchedBefore"));

        // Advancing the main looper clock by 4500 ms runs the delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(HomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(new AppPreferences(splash).isSet("hasLaunchedBefore"));
    }

    @Test
    public void laterLaunchOpensHomeAtOnceWithoutLayout() {
        new AppPreferences(context()).setBoolean("hasLaunchedBefore", true);
        Activity splash = launch(null);
        // A later launch never sets the layout, so the logo view is missing and home starts
        // without delay.
        assertNull(splash.findViewById(R.id.logoImageView));
        assertEquals(HomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notificationLaunchOpensItsScreenWithItsExtras() {
        new AppPreferences(context()).setBoolean("hasLaunchedBefore", true);
        // Code 8 maps the content id to "id" and the title to "header", and opens the shared
        // detail screen as news.
        launch(new Intent().putExtra("bildirimKodu", "8").putExtra("icerikId", "21").putExtra("title", "Rekolte"));
        Intent next = nextStarted();
        assertEquals(AnnounceNewsWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("id"));
        assertEquals("haber", next.getStringExtra("activityType"));
        assertEquals("Rekolte", next.getStringExtra("header"));
        assertEquals("bildirim", next.getStringExtra("bildirim"));
    }

    /** Each code, in either case, opens its screen with its extras; an unknown code opens home. */
    @Test
    public void notificationCodesRouteToTheirScreens() {
        new AppPreferences(context()).setBoolean("hasLaunchedBefore", true);
        // Each row holds a code, the expected screen, then an extra key and its expected value, or
        // two nulls when no extra is checked. Letter codes appear in both cases, such as "1A" and
        // "2a", so matching must ignore case.
        Object[][] routes = {
                { "1", CottonMarketActivity.class, null, null }, { "2", DryGrapeActivity.class, null, null },
                { "1A", ClosingPricesActivity.class, "closingPricesType", "1" }, { "2a", ClosingPricesActivity.class, "closingPricesType", "2" },
                { "3", ClosingPricesActivity.class, "closingPricesType", "3" }, { "4", ClosingPricesActivity.class, "closingPricesType", "4" },
                { "1b", CifQuotationActivity.class, null, null }, { "1C", WeeklyMarketCommentsWebViewActivity.class, "type", "1" },
                { "2B", WeeklyMarketCommentsWebViewActivity.class, "type", "2" }, { "1d", BulletinsPDFViewActivity.class, "bulletinPDFType", "2" },
                { "1E", BulletinsPDFViewActivity.class, "bulletinPDFType", "4" }, { "2c", BulletinsPDFViewActivity.class, "bulletinPDFType", "5" },
                { "5A", BulletinsPDFViewActivity.class, "bulletinPDFType", "6" }, { "5b", BulletinsPDFViewActivity.class, "bulletinPDFType", "7" },
                { "5C", BulletinsPDFViewActivity.class, "bulletinPDFType", "9" }, { "6C", BulletinsPDFViewActivity.class, "bulletinPDFType", "8" },
                { "6a", RegistrationBulletinActivity.class, "bulletinType", "1" }, { "6B", RegistrationBulletinActivity.class, "bulletinType", "3" },
                { "7", AnnounceNewsWebActivity.class, "activityType", "duyuru" }, { "9", ActivityCalendarActivity.class, "tarih", "2026-12-15" },
                { "10", MagazinePDFViewActivity.class, null, null } };
        for (Object[] route : routes) {
            // tarih is set on every launch so that code 9 has a date to pass on.
            launch(new Intent().putExtra("bildirimKodu", (String) route[0]).putExtra("tarih", "2026-12-15"));
            Intent next = nextStarted();
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            assertEquals("bildirim", next.getStringExtra("bildirim"));
            if (route[2] != null) assertEquals((String) route[0], route[3], next.getStringExtra((String) route[2]));
        }
        // "1f" is not a known code, so home opens without the notification marker.
        launch(new Intent().putExtra("bildirimKodu", "1f"));
        Intent home = nextStarted();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("bildirim"));
        // Without tarih, code 9 still passes the extra, as an empty string.
        launch(new Intent().putExtra("bildirimKodu", "9"));
        assertEquals("", nextStarted().getStringExtra("tarih"));
    }

    @Test
    public void homeOnlineLoadsPricesAndOpensSections() {
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        WebView prices = home.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, prices.getVisibility());
        assertEquals("https://exchange.example/appTescilFiyatlari.php?android", shadowOf(prices).getLastLoadedUrl());

        String[][] buttons = { { "Piyasalar", MarketsHomeActivity.class.getName() }, { "Kurumsal", CorporateHomeActivity.class.getName() },
                { "Etkinlik Takvimi", ActivityCalendarActivity.class.getName() }, { "Duyurular", AnnouncementActivity.class.getName() },
                { "Bültenler", BulletinsHomeActivity.class.getName() }, { "Haberler", NewsSlidingActivity.class.getName() },
                { "Üye İşlemleri", ContributionMemberHomeActivity.class.getName() }, { "Öneri", SuggestionActivity.class.getName() } };
        // Drains intents started while the screen was set up, so each click below is checked
        // against its own intent.
        while (nextStarted() != null) { }
        for (String[] button : buttons) {
            button(home, button[0]).performClick();
            assertEquals(button[0], button[1], nextStarted().getComponent().getClassName());
        }
        // The two social buttons open their pages with ACTION_VIEW and a fixed URI, not a screen
        // of the app.
        button(home, "Facebook").performClick();
        Intent facebook = nextStarted();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(Uri.parse("http://m.facebook.com/exampleexchange"), facebook.getData());
        button(home, "Instagram").performClick();
        assertEquals(Uri.parse("http://instagram.com/exampleexchange/"), nextStarted().getData());
    }

    @Test
    public void homeOfflineHidesPricesAndWarnsInsteadOfOpening() {
        offline();
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.webView).getVisibility());
        while (nextStarted() != null) { }
        for (String label : new String[] { "Piyasalar", "Etkinlik Takvimi", "Duyurular", "Bültenler", "Haberler", "Üye İşlemleri", "Öneri" }) {
            // Clearing dialogs before each click makes the latest alert the one this click raised.
            ShadowDialog.reset();
            button(home, label).performClick();
            assertNull(label, nextStarted());
            assertEquals(home.getString(R.string.connection_warning),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Kurumsal is the one button that opens its screen while offline.
        button(home, "Kurumsal").performClick();
        assertEquals(CorporateHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** From a notification Back and Up open a fresh home; from a menu they close the screen. */
    @Test
    public void backAndUpFollowTheNotificationRule() {
        Class<?>[] screens = { CottonMarketActivity.class, MarketsHomeActivity.class,
                WeeklyBulletinsActivity.class, MonthlyBulletinsActivity.class, WeeklyMarketCommentsActivity.class, CifQuotationActivity.class,
                ContributionMemberHomeActivity.class, AnnouncementActivity.class };
        // Each screen is tried with Back and with Up, once opened from a menu and once from a
        // notification.
        for (Class<?> screen : screens) {
            for (boolean up : new boolean[] { false, true }) {
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> fromMenu = Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
                press(fromMenu.get(), up);
                // From a menu the screen only finishes and starts nothing.
                assertTrue(screen.getSimpleName(), fromMenu.get().isFinishing());
                assertNull(screen.getSimpleName(), nextStarted());

                Intent notified = new Intent(context(), screen).putExtra("bildirim", "bildirim");
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> fromNotification = Robolectric.buildActivity((Class<? extends Activity>) screen, notified).setup();
                press(fromNotification.get(), up);
                Intent home = nextStarted();
                assertNotNull(screen.getSimpleName() + " up=" + up, home);
                assertEquals(screen.getSimpleName(), HomeScreenActivity.class.getName(), home.getComponent().getClassName());
                // The flags must equal exactly these two, so home becomes the only screen of a new
                // task.
                assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
                settle();
            }
        }
        // On a screen opened from a menu, the menu_home option still starts home.
        Activity menuScreen = Robolectric.buildActivity(DryGrapeActivity.class).setup().get();
        menuScreen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
        assertEquals(HomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void press(Activity activity, boolean up) {
        // Up arrives as the options item android.R.id.home, Back as onBackPressed.
        if (up) activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        else activity.onBackPressed();
    }

    static Button button(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case. The
        // loop therefore keeps only a Button with exactly this text, and if none matches the test
        // fails naming the label.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        throw new AssertionError("no button " + text);
    }
}
