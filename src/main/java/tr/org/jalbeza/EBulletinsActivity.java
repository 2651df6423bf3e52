/*
 * Requests the e-bulletin list with an empty id and receives it in showBulletins. A tap passes the
 * chosen bulletin's id to EBulletinsWebViewActivity, which calls the same loader with that id.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.content.WebServiceClient;
import app.storage.BulletinItem;

import ui.adapter.BulletinAdapter;

import java.util.List;

/**
 * Lists the e-bulletins by title and date; a tap opens the bulletin.
 */
public class EBulletinsActivity extends ScreenActivity implements AdapterView.OnItemClickListener {

    /**
     * Read by position in onItemClick. It is set in the same call that installs the adapter, so
     * taps always index the list that is shown.
     */
    private List<BulletinItem> bulletins = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_announcement);
        actionBar.setTitle("E-Bültenler");
        // An empty id asks for the list, while the detail screen passes a real id to this same
        // call.
        new WebServiceClient(this).loadEBulletins("");
    }

    public void showBulletins(List<BulletinItem> bulletins) {
        this.bulletins = bulletins;
        ListView listView = (ListView) findViewById(R.id.announcementListView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new BulletinAdapter(this, R.layout.announcements_list_item, bulletins));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EBulletinsWebViewActivity.class);
        // Only the id is passed on; the detail screen fetches the content itself.
        intent.putExtra("id", bulletins.get(position).getId());
        startActivity(intent);
    }
}
