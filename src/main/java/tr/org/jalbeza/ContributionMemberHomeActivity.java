/*
 * Shows a two-entry menu. Each tap opens ContributionMemberQueryWebViewActivity with a page name
 * and address passed as the "pageName" and "url" extras. onCreate builds the title list, binds it
 * through NavMenuAdapter and registers this activity as the click listener. onItemClick maps the
 * tapped position to its page. Back and Up either finish or, when launched with the "bildirim"
 * extra equal to "bildirim", restart HomeScreenActivity in a cleared task.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import util.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;

public class ContributionMemberHomeActivity extends AppCompatActivity  implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution_member_home);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The order of this list must match the positions in onItemClick: index 0 is member query
        // and index 1 is dues query and payment. Reordering here without changing the switch opens
        // the wrong page.
        List<String> titles = new ArrayList<>();
        titles.add("Üye Sorgulama");
        titles.add("Aidat Sorgulama ve Ödeme");

        ListView menuList = (ListView) findViewById(R.id.menuListView);
        menuList.setOnItemClickListener(ContributionMemberHomeActivity.this);

        NavMenuAdapter navMenuAdapter = new NavMenuAdapter(ContributionMemberHomeActivity.this,
                R.layout.nav_menu_list_item,
                titles);

        menuList.setAdapter(navMenuAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both values start empty and are only set inside a matching case, so a position with no
        // case sends nothing.
        String pageName = "";
        String urlStr = "";

        // Taps do nothing when ConnectionChecker reports no connection. The menu gives
        // no feedback in that case.
        if (ConnectionChecker.getInstance().isConnected(ContributionMemberHomeActivity.this)) {
            Intent intent = null;

            // Position 0 sends pageName "Üye Sorgulama" with its address. Position 1 sends "Aidat
            // Sorgulama ve Ödeme" with its address. Any higher position hits default and does
            // nothing.
            switch (position) {

                case 0:
                    pageName = "Üye Sorgulama";
                    urlStr = "https://exchange.example/UyeSorgulama?sadeceIcerik";
                    intent = new Intent(ContributionMemberHomeActivity.this, ContributionMemberQueryWebViewActivity.class);
                    intent.putExtra("url", urlStr);
                    intent.putExtra("pageName", pageName);
                    startActivity(intent);
                    break;
                case 1:
                    pageName = "Aidat Sorgulama ve Ödeme";
                    urlStr = "https://exchange.example/appAidat";
                    intent = new Intent(ContributionMemberHomeActivity.this, ContributionMemberQueryWebViewActivity.class);
                    intent.putExtra("url", urlStr);
                    intent.putExtra("pageName", pageName);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Up follows the "bildirim" rule of onBackPressed, while menu_home always clears the task
        // into HomeScreenActivity. Every item still reaches the superclass afterwards.
        switch (id) {
            case android.R.id.home:
                Intent intent = getIntent();
                String bildirim = "bildirim";
                if(intent.hasExtra("bildirim") && (intent.getStringExtra("bildirim").equals(bildirim))) {
                    Intent i = new Intent(ContributionMemberHomeActivity.this, HomeScreenActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    finish();
                }
                break;
            case R.id.menu_home:
                Intent i = new Intent(this, HomeScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        Intent intent = getIntent();
        String bildirim = "bildirim";

        // A matching "bildirim" extra clears the task and opens HomeScreenActivity. Every other
        // launch finishes, back to the previous screen.
        if(intent.hasExtra("bildirim") && (intent.getStringExtra("bildirim").equals(bildirim))) {
            Intent i = new Intent(ContributionMemberHomeActivity.this, HomeScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            finish();
        }
    }
}
