/*
 * Shows a registration bulletin as an expandable list, where each group is a section link and its
 * children are that section's products. onCreate reads the bulletinType extra, sets a monthly or
 * daily title, finds the list view and asks WebServiceClient to load that bulletin type.
 * populateBulletins takes the loaded sections, puts the first section's title before the current
 * action-bar title, builds the group list and the label-keyed child map, and attaches a
 * RegistrationExpandableAdapter. Back and up follow the "bildirim" rule shared by the other
 * screens.
 */
package tr.org.jalbeza;

import ui.adapter.RegistrationExpandableAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.content.WebServiceClient;
import app.storage.LinkInfo;
import app.storage.ProductItem;
import app.storage.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class RegistrationBulletinActivity extends AppCompatActivity {
    /**
     * Kept as a field because populateBulletins reads and changes the title set in onCreate.
     */
    private ActionBar actionBar = null;
    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableAdapter = null;
    /**
     * groups holds one LinkInfo per section in section order, and childrenByGroup maps each
     * group's label to that section's items; the adapter reads both.
     */
    private List<LinkInfo> groups;
    private HashMap<String, List<ProductItem>> childrenByGroup;

    final List<ProductItem> emptyChildList = new ArrayList<ProductItem>();

    /**
     * Rebuilds both collections on each call, and sections must contain at least one element. If
     * two sections share a label, groups keeps both but the map keeps only the later section's
     * items under that label.
     */
    public void populateBulletins(Vector<Section> sections) {
        groups = new ArrayList<LinkInfo>();
        childrenByGroup = new HashMap<String, List<ProductItem>>();

        // set actionbar title - using first new title
        String newTitle = sections.get(0).getTitle();
        // The cast assumes the current title is a String, as set from a string resource in
        // onCreate. For example, a section title "A" before "Monthly" gives "A Monthly".
        String oldTitle = (String)actionBar.getTitle();
        actionBar.setTitle( newTitle + " "+ oldTitle);

        // populate groups, children
        for (int i=0; i < sections.size(); i++) {
            Section section = sections.get(i);
            LinkInfo link = section.getLink();
            groups.add(link);
            List<ProductItem> children = section.getItems();
            childrenByGroup.put(groups.get(i).getLabel(), children);
        }
        expandableAdapter = new RegistrationExpandableAdapter(this, groups, childrenByGroup);
        expandableListView.setAdapter(expandableAdapter);
    }

    /**
     * The extra must be present and equal to "bildirim" for the home route;
     * FLAG_ACTIVITY_CLEAR_TASK leaves HomeScreenActivity as the task's only activity.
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
        setContentView(R.layout.activity_registration_bulletin_sample);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Only "3" selects the monthly title and any other value gives the daily one. The same
        // value goes unchanged to the loader.
        String bulletinType = getIntent().getStringExtra("bulletinType");
        if ( bulletinType.equals("3")) {
            actionBar.setTitle(getString(R.string.monthly_registration_bulletin));
        } else {
            actionBar.setTitle(getString(R.string.daily_registration_bulletin));
        }

        // bind to listview
        expandableListView = (ExpandableListView) findViewById(R.id.ListViewExpandable);

        // fetch bulletins
        new WebServiceClient(this).loadRegistrationBulletin(bulletinType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    /**
     * Both handled cases still fall through to the superclass, whose result is returned. The home
     * item always clears the task.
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
