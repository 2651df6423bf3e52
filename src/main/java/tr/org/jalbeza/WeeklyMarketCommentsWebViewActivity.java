package tr.org.jalbeza;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.FullName;

import app.content.WebServiceClient;

import androidx.core.content.ContextCompat;

/**
 * Represents Weekly Market Comments Web View page. Each object of this class
 * loads a specific comment according to the type parameter received from
 * the calling activity.
 */
public class WeeklyMarketCommentsWebViewActivity extends AppCompatActivity {

	/**
	 * Loads the specified weekly market comment into webview.
	 */
	public void loadComment(FullName fullName) {
		// The first name field carries the action bar title and the last name field carries the
		// HTML body.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(fullName.getFirstName());
		
		WebView infoTextView = (WebView) findViewById(R.id.webView);
		// The body is inserted into the HTML without escaping, so any markup it holds is rendered.
		infoTextView.loadDataWithBaseURL(null, "<HTML><HEAD></HEAD><body>" + fullName.getLastName() + "</body></HTML>", "text/html", "utf-8", null);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		
		if (intent.hasExtra("bildirim") && intent.getStringExtra("bildirim").equals("bildirim")) {
			intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
			startActivity(intent);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekly_market_comments_web_view);
		
		// Get 'type' passed by the calling activity
		Intent intent = getIntent();
		// A missing "type" extra passes null to the web service.
		String type = intent.getStringExtra("type");
		
		// Call 'loadMarketComments' method of Web Service
		WebServiceClient webServiceClient = new WebServiceClient(this);
		// The comment arrives asynchronously and is shown through loadComment; the action bar is
		// set up after the request starts.
		webServiceClient.loadMarketComments(type);

		// Set up action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		Intent intent;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			intent = getIntent();
			
			// Opened from a notification, Up rebuilds the task with home instead of finishing onto
			// nothing.
			if (intent.hasExtra("bildirim") && intent.getStringExtra("bildirim").equals("bildirim")) {
				intent = new Intent(this, HomeScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
				startActivity(intent);
			} else {
				finish();
			}
			
			break;
		case R.id.menu_home:
			intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
			startActivity(intent);
			
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
