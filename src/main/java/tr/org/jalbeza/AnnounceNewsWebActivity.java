package tr.org.jalbeza;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.content.WebServiceClient;
import app.storage.ContactInfo;

/**
 * Shows one announcement or news item. Its body arrives later through showAnnouncement.
 */
public class AnnounceNewsWebActivity extends AppCompatActivity {

    /**
     * The notes text is placed into the body as markup, unchanged.
     */
    public void showAnnouncement(ContactInfo activityText) {
        WebView webview = findViewById(R.id.webView);
        webview.loadDataWithBaseURL(null, "<HTML><HEAD></HEAD><body>" + activityText.getNotes() + "</body></HTML>", "text/html", "utf-8", null);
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
        setContentView(R.layout.activity_ebulletins_web_view);
        Intent msg = getIntent();
        // AnnouncementActivity sends "id", "header" and "activityType". "activityType" must be
        // present, because equals is called on it.
        String id = msg.getStringExtra("id");
        String header = msg.getStringExtra("header");
        String activityType = msg.getStringExtra("activityType");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(header);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        WebServiceClient newsService = new WebServiceClient(this);
        // "duyuru" requests type "1"; any other value requests "2".
        newsService.loadAnnouncementNews(id, activityType.equals("duyuru") ? "1" : "2");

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
