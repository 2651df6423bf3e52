/*
 * Lists six fixed entries. The first three request a page through WebServiceClient and remember
 * its type; openCorporatePage then reads that page from CorporatePageDao under the name
 * BulletinTitleResolver gives and shows it below the menu. The other three start SchemaActivity
 * with a schemaType extra. pageType is the state shared between the click and the page display.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import app.content.WebServiceClient;
import app.storage.CorporatePage;
import app.storage.CorporatePageDao;

import ui.adapter.NavMenuAdapter;
import util.BulletinTitleResolver;

import java.util.Arrays;

/**
 * The corporate section: the chairman's message, the history and the quality policy are shown
 * below the menu from their stored copy; the boards open SchemaActivity.
 */
public class CorporateHomeActivity extends ScreenActivity implements AdapterView.OnItemClickListener {

    /**
     * Indexed by menu positions 0 to 2. The resolver maps them to chairmanMessage, history and
     * qualityPolicy, the names the stored pages are looked up by.
     */
    private static final String[] PAGE_TYPES = { "1", "2", "6" };
    /**
     * Indexed by position minus three: positions 3, 4 and 5 give parliament, directory and
     * discipline, matching the menu's title order.
     */
    private static final String[] SCHEMA_TYPES = { "parliament", "directory", "discipline" };

    private String pageType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_corporate_home);
        actionBar.setTitle("Kurumsal");

        ListView menuList = (ListView) findViewById(R.id.menuListView);
        menuList.setOnItemClickListener(this);
        menuList.setAdapter(new NavMenuAdapter(this, R.layout.nav_menu_list_item, Arrays.asList("Başkanın Mesajı",
                "Tarihçe", "Kalite Politikamız", getString(R.string.title_activity_parliament),
                getString(R.string.title_activity_directory_board), getString(R.string.title_activity_discipline_board))));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: position 1 sets pageType "2" and loads the history, while position 4 gives
        // SCHEMA_TYPES[1], "directory". Both arrays must stay aligned with the titles list above.
        if (position < PAGE_TYPES.length) {
            pageType = PAGE_TYPES[position];
            new WebServiceClient(this).loadCorporateNews(pageType);
        } else {
            Intent intent = new Intent(this, SchemaActivity.class);
            intent.putExtra("schemaType", SCHEMA_TYPES[position - PAGE_TYPES.length]);
            startActivity(intent);
        }
    }

    /**
     * Shows the page stored for the requested type; nothing when none is stored.
     */
    public void openCorporatePage() {
        CorporatePageDao dao = new CorporatePageDao(this);
        dao.open();
        // The DAO is opened just for this lookup and closed right after; the returned page object
        // is used after the close.
        CorporatePage page = dao.findByPageName(BulletinTitleResolver.getInstance().resolveTitle(pageType));
        dao.close();
        // When no row is stored, the header and web view keep whatever they showed before.
        if (page != null) {
            ((TextView) findViewById(R.id.headerTextView)).setText(page.getHeader());
            ((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null,
                    "<HTML><HEAD></HEAD><body>" + page.getContent() + "</body></HTML>", "text/html", "utf-8", null);
        }
    }
}
