package tr.org.jalbeza;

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

import app.content.WebServiceClient;
import app.storage.ContactInfo;
import ui.adapter.HeadlineAdapter;

import java.util.List;

/**
 * This class is used for displaying the announcements news.
 *
 */

public class AnnouncementActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * This stays null until showAnnouncements runs. The click listener is registered in the same
     * place, so onItemClick always sees an adapter.
     */
    private HeadlineAdapter announcementAdapter = null;

    /**
     * Each call replaces the adapter and its list. Repeated results are not merged.
     */
    public void showAnnouncements(List<ContactInfo> announcements) {
        ListView ebulletins = (ListView) findViewById(R.id.announcementListView);
        ebulletins.setOnItemClickListener(this);

        announcementAdapter = new HeadlineAdapter(this, R.layout.announcements_list_item, announcements);
        ebulletins.setAdapter(announcementAdapter);
    }

    @Override
    public void onBackPressed() {
        // gets the starting intent
        Intent incomingIntent = getIntent();
        //if opened from a notification then back to the home screen
        //else do standard back pressed action
        if (incomingIntent.hasExtra("bildirim") && incomingIntent.getStringExtra("bildirim").equals("bildirim")) {
            Intent intent = new Intent(this, HomeScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);//starts the home screen on a cleared task
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_announcement);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // show announcements
        WebServiceClient service = new WebServiceClient(this);
        // Type "1" is the same code AnnounceNewsWebActivity sends for "duyuru".
        service.loadAnnouncements("", "1");//loading announcements
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactInfo selectedAnnouncement = announcementAdapter.getItem(position);
        Intent intent = new Intent(this, AnnounceNewsWebActivity.class);
        // getName carries the id and getAddress carries the header. "duyuru" makes the detail
        // screen request type "1".
        intent.putExtra("id", selectedAnnouncement.getName());
        intent.putExtra("header", selectedAnnouncement.getAddress());
        intent.putExtra("activityType", "duyuru");

        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                //gets the starting intent
                Intent incomingIntent = getIntent();
                //if opened from a notification then back to the home screen
                //else do standard back pressed action
                if (!incomingIntent.hasExtra("bildirim") || !incomingIntent.getStringExtra("bildirim").equals("bildirim")) {
                    finish();
                } else {
                    intent = new Intent(this, HomeScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);//starts the home screen on a cleared task
                    startActivity(intent);
                }
                break;
            case R.id.menu_home:

                intent = new Intent(this, HomeScreenActivity.class);//main activity
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);//starts the home screen on a cleared task
                startActivity(intent);
                break;
        }

        // The superclass is called even after an item has been handled here.
        return super.onOptionsItemSelected(item);
    }
}
