package tr.org.jalbeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import server.ExchangeServer;

/**
 * Runs the app under Robolectric against the web-service stand-in, started once on a free port and
 * named by the service.url setting. Background tasks run when settle() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ExchangeServer server;
    protected PausedExecutorService executor;

    @Before
    public void startService() throws Exception {
        // The server is static and started once per JVM. Port 0 lets the system pick a free port.
        // The keystore path comes from the test.keystore property.
        if (server == null) {
            server = new ExchangeServer(0, System.getProperty("test.keystore"), "changeit");
            // Set before any screen opens, so every service call in every test reaches this
            // server.
            System.setProperty("service.url", server.serviceUrl());
        }
        // A fresh paused executor per test means AsyncTask work only queues up until settle or
        // runAll runs it.
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Points the app at a port where nothing listens, until the test ends. */
    protected static void serviceDown() {
        // Nothing listens on port 1, so calls fail at connect. serviceUp restores the address
        // after the test.
        System.setProperty("service.url", "https://localhost:1/ws/mobile.php");
    }

    @After
    public void serviceUp() {
        System.setProperty("service.url", server.serviceUrl());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs queued background work and main-thread messages until neither is left. */
    protected void settle() {
        // Idling can post more background work, and background work can post more messages. The
        // loop repeats while runAll still ran something.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        // Delivers the results posted by the last background batch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the check holds, giving timer threads up to five seconds to post. */
    protected void settleUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
        // 100 tries of 50 ms each is about five seconds. If the check still fails, this returns
        // quietly and the caller must assert.
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A given intent is retargeted at screen and keeps its extras. A null intent becomes a
        // plain one.
        T activity = Robolectric.buildActivity(screen, intent == null ? new Intent(context(), screen) : intent.setClass(context(), screen)).setup().get();
        // Settling right away lets loaded data reach the views before the test reads them.
        settle();
        return activity;
    }

    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionChecker report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected static Intent nextStarted() {
        // Each call consumes one recorded start. It returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String title(Activity activity) {
        // The activity must be an AppCompatActivity with an action bar, or this throws.
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** The texts of every TextView (buttons included) under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Buttons count as TextViews, so their labels are included.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
