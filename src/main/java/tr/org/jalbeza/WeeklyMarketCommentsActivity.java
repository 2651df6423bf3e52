/*
 * Shows a two-entry market comment menu: position 0 opens the comment web view with type "1" and
 * position 1 with type "2", the same values SplashScreenActivity sends for notification codes "1C"
 * and "2B". Back and Up start a fresh home-screen task when the launch intent carries "bildirim"
 * equal to "bildirim", and otherwise they finish. The home menu item always starts that fresh
 * task.
 */
package tr.org.jalbeza;

import ui.adapter.NavMenuAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity represents Weekly Market Comments menu.
 */
public class WeeklyMarketCommentsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Opens Cotton Market Comment WebView.
	 */
	public void openCottonComment() {
		// No "bildirim" extra is added, so Back in the web view just finishes and returns to this
		// menu.
		Intent intent = new Intent(this, WeeklyMarketCommentsWebViewActivity.class);
		intent.putExtra("type", "1");
		
		startActivity(intent);
	}
	
	/**
	 * Opens Dry Grape Market Comment WebView.
	 */
	public void openDryGrapeComment() {
		Intent intent = new Intent(this, WeeklyMarketCommentsWebViewActivity.class);
		intent.putExtra("type", "2");
		
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		
		// NEW_TASK with CLEAR_TASK drops every activity in the task before the home screen starts,
		// so Back from home does not come back here.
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
		setContentView(R.layout.activity_weekly_market_comments);

		// Set up action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Load marketsListView with appropriate list items
		List<String> items = new ArrayList<String>();
		// The order of these two entries must match the positions tested in onItemClick.
		items.add("Pamuk Piyasası Yorumu");
		items.add("Çek.siz Kuru Üzüm Yorumu");
		
		ListView weeklyMarketCommentsListView = (ListView) findViewById(R.id.marketsListView);
		weeklyMarketCommentsListView.setOnItemClickListener(this);

		// Define a new Adapter
		NavMenuAdapter adapter = new NavMenuAdapter(this, R.layout.nav_menu_list_item, items);

		// Assign adapter to ListView
		weeklyMarketCommentsListView.setAdapter(adapter);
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
		// Up follows onBackPressed exactly, so a notification-opened screen resets to home either
		// way.
		case android.R.id.home:
			intent = getIntent();
			
			if (intent.hasExtra("bildirim") && intent.getStringExtra("bildirim").equals("bildirim")) {
				intent = new Intent(this, HomeScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
				startActivity(intent);
			} else {
				finish();
			}
			
			break;
		// The home item resets the task whether or not the screen came from a notification.
		case R.id.menu_home:
			intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
			startActivity(intent);
			
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each position maps to one helper; any other position does nothing.
		if (position == 0) {
			openCottonComment();
		} else if (position == 1) {
			openDryGrapeComment();
		}
	}
}
