/*
 * Shows a one-entry bulletin menu whose entry opens the PDF viewer with bulletinPDFType "8". Back
 * and Up check the launch intent for "bildirim" equal to "bildirim". When it is present they start
 * the home screen with NEW_TASK and CLEAR_TASK, replacing the whole task, and otherwise they just
 * finish. The home menu item always resets to the home screen that way.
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
 * This activity represents Weekly Bulletins menu.
 */
public class WeeklyBulletinsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		
		// This is the same extra SplashScreenActivity adds to the screens it opens for a
		// notification after finishing itself, so this path starts the home screen rather than
		// returning to whatever lies beneath.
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
		setContentView(R.layout.activity_weekly_bulletins);

		// Set up action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Load ListView
		List<String> items = new ArrayList<String>();
		// The list order fixes positions: this entry is position 0 in onItemClick.
		items.add("Tescil Bülteni");
		
		ListView weeklyBulletinsListView = (ListView) findViewById(R.id.weeklyBulletinsListView);
		weeklyBulletinsListView.setOnItemClickListener(this);

		// Define a new Adapter
		NavMenuAdapter adapter = new NavMenuAdapter(this, R.layout.nav_menu_list_item, items);

		// Assign adapter to ListView
		weeklyBulletinsListView.setAdapter(adapter);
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
		// Up repeats the onBackPressed logic so both leave a notification-opened screen the same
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
		case R.id.menu_home:
			intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
			startActivity(intent);
			
			break;
		}

		// super is still called after handling either item, and its result is returned.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position 0 exists, so other positions are ignored; the PDF viewer is opened without
		// the "bildirim" extra.
		if (position == 0) {
			Intent intent = new Intent(this, BulletinsPDFViewActivity.class);
			intent.putExtra("bulletinPDFType", "8");
			
			startActivity(intent);
		}
	}
}
