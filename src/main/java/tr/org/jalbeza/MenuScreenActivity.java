/*
 * Subclasses call addRow for each entry, set extras on the returned intent, then call showRows. A
 * tap starts the intent at the same index as the tapped title. Rows must all be added before
 * showRows, which hands the titles list to the adapter.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ui.adapter.NavMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A section menu: one row a screen, in the order the rows are added.
 */
public abstract class MenuScreenActivity extends ScreenActivity implements AdapterView.OnItemClickListener {

    /**
     * titles and targets grow together in addRow, so index i of each describes the same row.
     */
    private final List<String> titles = new ArrayList<String>();
    private final List<Intent> targets = new ArrayList<Intent>();

    protected Intent addRow(String title, Class<?> screen) {
        Intent intent = new Intent(this, screen);
        titles.add(title);
        targets.add(intent);
        // The returned intent is the stored one, so extras the caller sets travel with this row.
        return intent;
    }

    protected void showRows() {
        // The subclass layout must contain marketsListView.
        ListView listView = (ListView) findViewById(R.id.marketsListView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new NavMenuAdapter(this, R.layout.nav_menu_list_item, titles));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A second tap on the same row starts the same stored intent again, with the same extras.
        startActivity(targets.get(position));
    }
}
