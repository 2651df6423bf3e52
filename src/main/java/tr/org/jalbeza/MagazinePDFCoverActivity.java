/*
 * Opens a magazine cover screen, asks WebServiceClient.loadMagazine for the magazine when created,
 * and opens MagazinePDFViewActivity through onPDFClick. Back and home follow the same rule as the
 * other screens: with the extra "bildirim" set to "bildirim" the home screen starts in a new,
 * cleared task, otherwise the activity finishes.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.content.WebServiceClient;

public class MagazinePDFCoverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_pdfcover);

        ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);
        
    	// The client is a local variable, so nothing in this activity keeps a reference to it
    	// after the load is started.
    	WebServiceClient connection = new WebServiceClient(this);
    	connection.loadMagazine();

    }
    
    /**
     * menu_home always starts the home screen in a new, cleared task; the home arrow does so only
     * for the "bildirim" extra and otherwise finishes.
     */
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home: 
    		Intent bildirim = getIntent();
    		if (bildirim.hasExtra("bildirim") && bildirim.getStringExtra("bildirim").equals("bildirim")) {
    			Intent intent = new Intent(this, HomeScreenActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
    	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    			startActivity(intent);
    		} else {
    		    finish();
    		}
            break;
        case R.id.menu_home: 
			Intent intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
        default:
            break;
        }
    return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }
    
    /**
     * Takes a View, the signature a layout android:onClick attribute needs, and starts the PDF
     * view screen with no extras.
     */
    public void onPDFClick(View view) {
    	Intent i = new Intent(MagazinePDFCoverActivity.this, MagazinePDFViewActivity.class);
    	startActivity(i);
    }
    
	/**
	 * Uses the same "bildirim" rule as the home arrow in onOptionsItemSelected.
	 */
	@Override
	public void onBackPressed() {
		Intent bildirim = getIntent();
		if (bildirim.hasExtra("bildirim") && bildirim.getStringExtra("bildirim").equals("bildirim")) {
			Intent intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
		    finish();
		}
	}

}
