/*
 * Builds the splash screen under Robolectric and prints its texts. It then moves the main looper
 * clock forward so delayed splash work runs, opens whatever activity the splash started, and
 * prints that screen's title and view tree. AppTestBase's @Before starts the service first, and
 * open() settles background loads before anything is printed.
 */
package tr.org.jalbeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start (README): launches SplashScreenActivity, the manifest's launcher, as a first launch,
 * follows it to the screen it opens and prints what that screen shows. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("== " + splash.getClass().getSimpleName() + ": " + texts(splash.findViewById(android.R.id.content)));
        // Advances the looper clock 4.5 seconds so messages the splash posted with a delay run;
        // the next activity start is only recorded after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        // Reads the recorded start, so the splash must have started an activity within that
        // window.
        Intent next = nextStarted();
        @SuppressWarnings("unchecked")
        Activity screen = open((Class<? extends Activity>) classOf(next), next);
        System.out.println("== " + screen.getClass().getSimpleName() + " \"" + title(screen) + "\"");
        print(screen.findViewById(android.R.id.content));
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A class name that doesn't load becomes an IllegalStateException, which ends the run.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // WebView is checked first because it is also a ViewGroup and would otherwise be walked as
        // children.
        if (view instanceof android.webkit.WebView) {
            System.out.println("   [web page] " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        } else if (view instanceof android.widget.TextView) {
            // Button extends TextView, so the Button test sits inside the TextView branch; buttons
            // print in brackets.
            System.out.println("   " + (view instanceof Button ? "[" + ((Button) view).getText() + "]" : ((android.widget.TextView) view).getText()));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) print(((android.view.ViewGroup) view).getChildAt(i));
        }
    }
}
