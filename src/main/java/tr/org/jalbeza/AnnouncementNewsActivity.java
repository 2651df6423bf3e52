/*
 * onCreate starts the news load, and the list is filled only when showItems receives the items.
 * Taps then read that same list by position to build the detail intent.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.content.WebServiceClient;
import app.storage.ContactInfo;

import ui.adapter.NewsListAdapter;

import java.util.List;

/**
 * Lists the news with their pictures; a tap opens the item's body.
 */
public class AnnouncementNewsActivity extends ScreenActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept for onItemClick and null until showItems runs. The list view has no adapter or click
     * listener before then, so a tap can't reach it early.
     */
    private List<ContactInfo> items = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_announcement);
        actionBar.setTitle("Haberler");
        // Only starts the request. The list view gets its adapter solely in showItems.
        new WebServiceClient(this).loadAnnouncementNews("", "2");
    }

    public void showItems(List<ContactInfo> items) {
        this.items = items;
        ListView listView = (ListView) findViewById(R.id.announcementListView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new NewsListAdapter(this, items));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AnnounceNewsWebActivity.class);
        // The detail screen receives the item's name as id and its address as header, with
        // activityType set to haber.
        intent.putExtra("id", items.get(position).getName());
        intent.putExtra("header", items.get(position).getAddress());
        intent.putExtra("activityType", "haber");
        startActivity(intent);
    }
}
