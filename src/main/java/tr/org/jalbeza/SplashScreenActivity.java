/*
 * Decides the app's first screen from a stored first-run flag and the launch intent's extras.
 * After a completed first run it draws no layout. An intent carrying "bildirimKodu" goes to
 * routeNotification, which maps the code to a target activity and its extras; any other launch
 * opens the home screen, and in both cases this activity finishes at once. On the first run it
 * shows the splash layout and animates it. It then posts a 4500 ms runnable on launchHandler that
 * sets the flag and opens the home screen, and onDestroy drops that runnable if the activity goes
 * away first.
 */
package tr.org.jalbeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import util.AppPreferences;

public class SplashScreenActivity extends Activity {

	/**
	 * Holds the first run's delayed start of the home screen, so that onDestroy can remove it.
	 */
	private final Handler launchHandler = new Handler();

	/**
	 * Routes to relevant activity depending on notification code.
	 */
	private void routeNotification(String title, String contentId, String notificationCode, String date) {
		// Lettered codes match in upper or lower case through two equals calls, and numeric codes
		// match exactly; an unmatched code such as "3A" or "11" falls to the last branch and opens
		// the home screen without the "bildirim" extra.
		Intent intent;
		
		if (notificationCode.equals("1")) {
			intent = new Intent(this, CottonMarketActivity.class);
			// Every matched branch adds "bildirim" set to "bildirim"; the screens in this document
			// that read it answer Back and Up by starting a fresh home-screen task instead of
			// finishing, since this splash has already finished itself.
			intent.putExtra("bildirim", "bildirim");
		} else if (notificationCode.equals("1A") || notificationCode.equals("1a")) {
			// Codes "1A", "2A", "3" and "4" all open ClosingPricesActivity and differ only in
			// closingPricesType, "1" to "4" in that order.
			intent = new Intent(this, ClosingPricesActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("closingPricesType", "1");
		} else if (notificationCode.equals("1B") || notificationCode.equals("1b")) {
			intent = new Intent(this, CifQuotationActivity.class);
			intent.putExtra("bildirim", "bildirim");
		} else if (notificationCode.equals("1C") || notificationCode.equals("1c")) {
			// Codes "1C" and "2B" pass the same "type" values, "1" and "2", that
			// WeeklyMarketCommentsActivity uses for its two list entries.
			intent = new Intent(this, WeeklyMarketCommentsWebViewActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("bildirim", "bildirim");
		} else if (notificationCode.equals("1D") || notificationCode.equals("1d")) {
			// Bulletin PDF codes map to bulletinPDFType as 1D to "2", 1E to "4", 2C to "5", 5A to
			// "6", 5B to "7", 6C to "8" and 5C to "9"; "8" is also what WeeklyBulletinsActivity
			// sends for its only entry.
			intent = new Intent(this, BulletinsPDFViewActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinPDFType", "2");
		} else if (notificationCode.equals("1E") || notificationCode.equals("1e")) {
			intent = new Intent(this, BulletinsPDFViewActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinPDFType", "4");
		} else if (notificationCode.equals("2")) {
			intent = new Intent(this, DryGrapeActivity.class);
			intent.putExtra("bildirim", "bildirim");
		} else if (notificationCode.equals("2A") || notificationCode.equals("2a")) {
			intent = new Intent(this, ClosingPricesActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("closingPricesType", "2");
		} else if (notificationCode.equals("2B") || notificationCode.equals("2b")) {
			intent = new Intent(this, WeeklyMarketCommentsWebViewActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("bildirim", "bildirim");
		} else if (notificationCode.equals("2C") || notificationCode.equals("2c")) {
			intent = new Intent(this, BulletinsPDFViewActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinPDFType", "5");
		} else if (notificationCode.equals("3")) {
			intent = new Intent(this, ClosingPricesActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("closingPricesType", "3");
		} else if (notificationCode.equals("4")) {
			intent = new Intent(this, ClosingPricesActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("closingPricesType", "4");
		} else if (notificationCode.equals("5A") || notificationCode.equals("5a")) {
			intent = new Intent(this, BulletinsPDFViewActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinPDFType", "6");
		} else if (notificationCode.equals("5B") || notificationCode.equals("5b")) {
			intent = new Intent(this, BulletinsPDFViewActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinPDFType", "7");
		} else if (notificationCode.equals("5C") || notificationCode.equals("5c")) {
			intent = new Intent(this, BulletinsPDFViewActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinPDFType", "9");
		} else if (notificationCode.equals("6A") || notificationCode.equals("6a")) {
			intent = new Intent(this, RegistrationBulletinActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinType", "1");
		} else if (notificationCode.equals("6B") || notificationCode.equals("6b")) {
			intent = new Intent(this, RegistrationBulletinActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinType", "3");
		} else if (notificationCode.equals("6C") || notificationCode.equals("6c")) {
			intent = new Intent(this, BulletinsPDFViewActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("bulletinPDFType", "8");
		} else if (notificationCode.equals("7")) {
			// Codes "7" and "8" open the same screen with the notification's content id and title
			// and differ only in activityType.
			intent = new Intent(this, AnnounceNewsWebActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("id", contentId);
			intent.putExtra("activityType", "duyuru");
			intent.putExtra("header", title);
		} else if (notificationCode.equals("8")) {
			intent = new Intent(this, AnnounceNewsWebActivity.class);
			intent.putExtra("bildirim", "bildirim");
			intent.putExtra("id", contentId);
			intent.putExtra("activityType", "haber");
			intent.putExtra("header", title);
		} else if (notificationCode.equals("9")) {
			intent = new Intent(this, ActivityCalendarActivity.class);
			intent.putExtra("bildirim", "bildirim");
			// date is never null here because onCreate replaces a missing "tarih" with an empty
			// string.
			intent.putExtra("tarih", date);
		} else if (notificationCode.equals("10")) {
			intent = new Intent(this, MagazinePDFViewActivity.class);
			intent.putExtra("bildirim", "bildirim");
		} else {
			intent = new Intent(this, HomeScreenActivity.class);
		}

		// Finishing takes the splash off the back stack, so Back from the target does not return
		// to it.
		startActivity(intent);
		finish();
	}

	/**
	 * All four views share one Animation loaded from R.anim.move, so they move in step; the views
	 * belong to the splash layout, so this must run after setContentView.
	 */
	public void startLogoAnimation() {
		// Get references to views that will be animated
		ImageView logoImage = (ImageView) findViewById(R.id.logoImageView);
		TextView infoTextView1 = (TextView) findViewById(R.id.infoTextView1);
		TextView infoTextView2 = (TextView) findViewById(R.id.infoTextView2);
		TextView infoTextView3 = (TextView) findViewById(R.id.infoTextView3);

		// When starting the splash screen, create the animation...
		Animation translate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);

		// And start animation
		logoImage.startAnimation(translate);
		infoTextView1.startAnimation(translate);
		infoTextView2.startAnimation(translate);
		infoTextView3.startAnimation(translate);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AppPreferences prefs = new AppPreferences(this);

		// The flag is written only after the first run's delay ends, so leaving during those 4.5
		// seconds (Back removes the delayed start) shows the animated splash again on the next
		// launch.
		if (prefs.isSet("hasLaunchedBefore")) {
			// On this path setContentView is never called, so nothing is drawn before the
			// hand-off.
			Intent intent = getIntent();

			if (intent.hasExtra("bildirimKodu")) {
				String title = intent.getStringExtra("title");
				String contentId = intent.getStringExtra("icerikId");
				String notificationCode = intent.getStringExtra("bildirimKodu");
				String date = intent.getStringExtra("tarih");
				
				// title and contentId are passed on even when null; only the date gets an
				// empty-string default.
				if (date == null) {
					date = "";
				}
				
				routeNotification(title, contentId, notificationCode, date);
			} else {
				startActivity(new Intent(SplashScreenActivity.this, HomeScreenActivity.class));
				finish();
			}
		} else {
			setContentView(R.layout.activity_splash_screen);
			startLogoAnimation();

			// The Handler was created on the main thread in onCreate, so the runnable runs there
			// after 4500 ms while the animation plays.
			launchHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Writing the flag before starting the home screen means every later launch
					// takes the first branch of onCreate.
					prefs.setBoolean("hasLaunchedBefore", true);
					Intent i = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
					SplashScreenActivity.this.startActivity(i);

					SplashScreenActivity.this.finish();
				}
			}, 4500);
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message on this handler, which here is
		// only the delayed launch.
		launchHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
