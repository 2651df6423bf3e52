package tr.org.jalbeza;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Common frame of the section screens: the action bar with Up, the settings menu with its home
 * item, and Back and Up that go to a fresh home screen when the screen was opened from a
 * notification ("bildirim" extra equal to "bildirim"), and otherwise just close it.
 */
public abstract class ScreenActivity extends AppCompatActivity {

    protected ActionBar actionBar = null;

    /**
     * Subclasses must call this before touching actionBar, which is null until then. The theme
     * must provide a support action bar, or the next line throws.
     */
    protected void setScreen(int layoutId) {
        setContentView(layoutId);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeScreenActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, so the new home screen is the only one left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // hasExtra is checked first because getStringExtra returns null for a missing extra. Any
        // other value just closes the screen.
        if (intent.hasExtra("bildirim") && intent.getStringExtra("bildirim").equals("bildirim")) {
            openHome();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            openHome();
        } else if (id == android.R.id.home) {
            // Up behaves exactly like Back, including the trip home for notification launches.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
