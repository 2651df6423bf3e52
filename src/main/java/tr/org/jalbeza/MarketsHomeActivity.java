/*
 * Shows a list of three market screens and opens the one the user taps. The labels added in
 * onCreate are tied to onItemClick only by list position, so reordering one side means reordering
 * the other. Back and up lead to HomeScreenActivity in a cleared task when the screen was launched
 * with the "bildirim" extra set to "bildirim", and finish it otherwise.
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

public class MarketsHomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Each opener starts its activity with a plain intent, carrying no extras or flags.
     */
    public void openCottonMarket() {
        Intent intent = new Intent(this, CottonMarketActivity.class);
        startActivity(intent);
    }

    public void openWeeklyComments() {
        Intent intent = new Intent(this, WeeklyMarketCommentsActivity.class);
        startActivity(intent);
    }
    public void openDryGrape() {
        Intent intent = new Intent(this, DryGrapeActivity.class);
        startActivity(intent);
    }

    /**
     * The extra must be present and equal to "bildirim" for the home route, where the clear-task
     * flag leaves HomeScreenActivity alone in the task; otherwise the screen just finishes.
     */
    @Override
    public void onBackPressed() {
        // Intent'i al
        Intent intent = getIntent();
        if (intent.hasExtra("bildirim") && intent.getStringExtra("bildirim").equals("bildirim")) {
            // bildirim extra var ve değeri "bildirim" ise HomeScreenActivity açılacak
            Intent homeScreenIntent = new Intent(this, HomeScreenActivity.class);
            // Geri dönüldüğünde HomeScreenActivity'nin daha önceki aktivitelerin stack'ine eklenmesini engelle
            homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeScreenIntent);
        } else {
            // Intent extras yok veya "bildirim" dışındaki bir değer varsa, geri dön
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markets_home);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Position order matters: 0 opens CottonMarketActivity, 1 DryGrapeActivity and 2
        // WeeklyMarketCommentsActivity, so the third label's screen is opened by the second branch
        // in onItemClick's order of declaration.
        List<String> markets = new ArrayList<String>();
        markets.add("Pamuk Piyasası");
        markets.add("Çek.siz Kuru Üzüm");
        markets.add("Haftalık Piyasa Yorumları");

        // This activity handles item clicks itself, and NavMenuAdapter draws each label with
        // nav_menu_list_item.
        ListView listView = (ListView) findViewById(R.id.marketsListView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new NavMenuAdapter(this, R.layout.nav_menu_list_item, markets));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside 0 to 2 matches no branch and does nothing.
        if (position==0) {
            openCottonMarket();
        }
        else if (position==1) {
            openDryGrape();
        }
        else if (position==2) {
            openWeeklyComments();
        }
    }

    /**
     * Both handled cases still fall through to the superclass, whose result is returned. The home
     * item always opens HomeScreenActivity in a cleared task; the up arrow follows the
     * onBackPressed rule.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.menu_home:
                // Navigate to HomeScreenActivity
                intent = new Intent(this, HomeScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case android.R.id.home:
                // Geri tuşuna basıldığında yapılacak işlemler burada olacak
                Intent currentIntent = getIntent();
                if (currentIntent.hasExtra("bildirim") && currentIntent.getStringExtra("bildirim").equals("bildirim")) {
                    // "bildirim" değeri "bildirim" ise HomeScreenActivity'ye yönlendir
                    intent = new Intent(this, HomeScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // Aksi halde geri dön
                    finish();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
