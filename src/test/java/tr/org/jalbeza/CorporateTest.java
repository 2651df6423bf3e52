/*
 * Tests the corporate section. Menu rows 0 to 2 load pages into a WebView and store them in
 * CorporatePageDao under the title resolved from a type code. Rows 3 to 5 start SchemaActivity for
 * a board, whose head and members are checked. Offline runs fall back to built-in pages and
 * boards. After each page or board, the matching ChairmanMessage lock flag is expected to be set.
 */
package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import app.content.ChairmanMessage;
import app.storage.CorporatePageDao;
import util.AppPreferences;
import util.BulletinTitleResolver;

public class CorporateTest extends AppTestBase {

    private static String header(CorporateHomeActivity screen) {
        return ((TextView) screen.findViewById(R.id.headerTextView)).getText().toString();
    }

    private static String body(CorporateHomeActivity screen) {
        // Returns the HTML last passed to loadDataWithBaseURL, which is how these pages reach the
        // WebView.
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Opens a fresh home screen each time, clicks the row and settles, so header and body belong
     * to that row.
     */
    private CorporateHomeActivity tap(int row) {
        CorporateHomeActivity screen = open(CorporateHomeActivity.class, null);
        shadowOf((ListView) screen.findViewById(R.id.menuListView)).performItemClick(row);
        settle();
        return screen;
    }

    /**
     * The page is stored under the title resolved from its type code, such as "1" or "2". The dao
     * is opened and closed around the lookup. The returned date shows which copy is stored: the
     * service's copy or the built-in one dated 2012-07-07 19:20:20.
     */
    private static String storedDate(String type) {
        CorporatePageDao dao = new CorporatePageDao(context());
        dao.open();
        String date = dao.findByPageName(BulletinTitleResolver.getInstance().resolveTitle(type)).getDate();
        dao.close();
        return date;
    }

    @Test
    public void pagesComeFromTheServiceAndAreStored() {
        CorporateHomeActivity screen = tap(0);
        assertEquals("Başkanın Mesajı", header(screen));
        assertTrue(body(screen).contains("yeni dönemde de güvenilir fiyat"));
        assertEquals("2026-11-20 10:00:00", storedDate("1"));
        assertTrue(new ChairmanMessage(screen).isMoPLocked());

        screen = tap(1);
        assertEquals("Tarihçe", header(screen));
        screen = tap(2);
        assertEquals("Kalite Politikamız", header(screen));
        assertTrue(new ChairmanMessage(screen).isQualityPolicyLocked());
    }

    @Test
    public void boardsOpenSchemaWithHeadAndMembers() {
        String[] types = { "parliament", "directory", "discipline" };
        // Rows 3, 4 and 5 map to types[0..2] through row - 3.
        for (int row = 3; row < 6; row++) {
            tap(row);
            assertEquals(types[row - 3], nextStarted().getStringExtra("schemaType"));
        }
        SchemaActivity board = open(SchemaActivity.class, new Intent().putExtra("schemaType", "parliament"));
        assertEquals(board.getString(R.string.title_activity_parliament), title(board));
        assertEquals("Orhan Yalçın", ((TextView) board.findViewById(R.id.tvHeadPersonName)).getText().toString());
        assertEquals("Meclis Başkanı", ((TextView) board.findViewById(R.id.tvHeadPersonRole)).getText().toString());
        GridView grid = board.findViewById(R.id.gvSchema);
        assertEquals(3, grid.getAdapter().getCount());
        android.view.View member = grid.getAdapter().getView(2, null, grid);
        // The member name is split over two lines in the grid cell.
        assertEquals("Gül Sevim\nUçar", ((TextView) member.findViewById(R.id.tvPersonName)).getText().toString());
        // The board's date is kept in AppPreferences under the title resolved from "4", not in the
        // page dao.
        assertEquals("2026-06-01 10:00:00", new AppPreferences(board).getString(BulletinTitleResolver.getInstance().resolveTitle("4")));
        assertTrue(new ChairmanMessage(board).isParliamentLocked());

        GridView directory = open(SchemaActivity.class, new Intent().putExtra("schemaType", "directory")).findViewById(R.id.gvSchema);
        // The view built for position 0 is passed back as convertView for position 1. The reused
        // view must show position 1's name.
        android.view.View recycled = directory.getAdapter().getView(1, directory.getAdapter().getView(0, null, directory), directory);
        assertEquals("Ayşe Nur Yılmaz Kaya", ((TextView) recycled.findViewById(R.id.tvPersonName)).getText().toString());

        SchemaActivity again = open(SchemaActivity.class, new Intent().putExtra("schemaType", "parliament"));
        assertEquals("Orhan Yalçın", ((TextView) again.findViewById(R.id.tvHeadPersonName)).getText().toString());
    }

    /** Offline: the built-in page while none is stored, the stored copy after; the service's newer page once online. */
    @Test
    public void offlineAndLockBranches() {
        // Offline with nothing stored, the built-in history is shown; it lacks "1891". It is
        // stored with its built-in date.
        offline();
        CorporateHomeActivity screen = tap(1);
        assertEquals("Tarihçe", header(screen));
        assertFalse(body(screen).contains("1891"));
        assertTrue(body(screen).contains("pamuk ve kuru üzüm ticaretini"));
        assertTrue(new ChairmanMessage(screen).isHistoryLocked());
        assertEquals("2012-07-07 19:20:20", storedDate("2"));

        // A second offline tap shows the stored built-in copy again.
        screen = tap(1);
        assertTrue(body(screen).contains("pamuk ve kuru üzüm ticaretini"));

        // Marks a connected Wi-Fi network as active, so the next tap reaches the service.
        shadowOf((android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The service's page contains "1891" and replaces the stored copy, and the stored date
        // moves to 2026-10-01 09:00:00. The following tap keeps showing it.
        screen = tap(1);
        assertTrue(body(screen).contains("1891"));
        assertEquals("2026-10-01 09:00:00", storedDate("2"));
        screen = tap(1);
        assertTrue(body(screen).contains("1891"));
    }

    @Test
    public void offlineBoardShowsBuiltInBoardWithBundledPhotos() {
        offline();
        SchemaActivity board = open(SchemaActivity.class, new Intent().putExtra("schemaType", "discipline"));
        assertEquals("Mustafa Aydın", ((TextView) board.findViewById(R.id.tvHeadPersonName)).getText().toString());
        ImageView head = board.findViewById(R.id.imgHeadPerson);
        // Offline board photos come from bundled drawables: m7 for the head and m8 for the first
        // member.
        assertEquals(R.drawable.m7, shadowOf(head.getBackground()).getCreatedFromResId());
        GridView grid = board.findViewById(R.id.gvSchema);
        ImageView photo = grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgPerson);
        assertEquals(R.drawable.m8, shadowOf(photo.getBackground()).getCreatedFromResId());
        // Only the discipline board's lock is set, not the parliament's, so each board has its own
        // flag.
        assertFalse(new ChairmanMessage(board).isParliamentLocked());
        assertTrue(new ChairmanMessage(board).isDisciplineLocked());
    }
}
