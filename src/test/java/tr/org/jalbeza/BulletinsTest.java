/*
 * Drives the bulletin screens against the test service. Each test opens activities through
 * AppTestBase.open, which settles background loads, then checks list contents, started intents and
 * downloaded files. Menu checks read the next started intent, so each click is followed by
 * nextStarted before the next click. The magazine test also rewrites the stored address preference
 * and the service.url property to reach the re-download and failure branches.
 */
package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import util.AppPreferences;

public class BulletinsTest extends AppTestBase {

    /**
     * Same ITBData directory under the files directory that BulletinsPDFViewActivity reads
     * bulletin.pdf from.
     */
    private static File downloaded(String name) {
        return new File(context().getFilesDir(), "ITBData/" + name);
    }

    @Test
    public void bulletinsHomeOpensEachKind() {
        ListView menu = open(BulletinsHomeActivity.class, null).findViewById(R.id.marketsListView);
        String[] screens = { "RegistrationBulletinActivity", "WeeklyBulletinsActivity", "MonthlyBulletinsActivity", "EBulletinsActivity", "MagazinePDFCoverActivity" };
        // Checks row i against the i-th class name, matching the addRow order in
        // BulletinsHomeActivity.
        for (int i = 0; i < screens.length; i++) MarketsTest.clickRow(menu, i, "tr.org.jalbeza." + screens[i]);
        shadowOf(menu).performItemClick(0);
        // Row 0's intent carries bulletinType 1, from the extra set on addRow's return value.
        assertEquals("1", nextStarted().getStringExtra("bulletinType"));
    }

    @Test
    public void registrationBulletinShowsCategoriesAndProducts() {
        RegistrationBulletinActivity daily = open(RegistrationBulletinActivity.class, new Intent().putExtra("bulletinType", "1"));
        // The title begins with the bulletin's date as the service sends it, followed by the daily
        // bulletin string.
        assertEquals("11.12.2026 " + daily.getString(R.string.daily_registration_bulletin), title(daily));
        ExpandableListView list = daily.findViewById(R.id.ListViewExpandable);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("Pamuk", ((TextView) group.findViewById(R.id.lblListHeader)).getText().toString());
        // The group header shows the total_sale label and then the total with two decimals.
        assertEquals(daily.getString(R.string.total_sale) + " 3203000.00", ((TextView) group.findViewById(R.id.totalHeader)).getText().toString());
        assertEquals(2, adapter.getChildrenCount(0));
        View product = adapter.getChildView(0, 1, false, null, list);
        StringBuilder figures = new StringBuilder();
        // Collects the eight fields of the second product, separated by "|". The checks below test
        // containment only, so they don't pin which field holds each figure.
        for (int id : new int[] { R.id.lblListItem, R.id.formOfSaleType, R.id.processCountType, R.id.minimumType, R.id.maximumType,
                R.id.meanType, R.id.quantityType, R.id.valueType }) {
            figures.append(((TextView) product.findViewById(id)).getText()).append('|');
        }
        for (String figure : new String[] { "Kütlü", "Sözleşmeli", "8", "30,50", "32,00", "31,20", "40000", "1248000.00" }) {
            assertTrue(figures + " has " + figure, figures.toString().contains(figure));
        }

        RegistrationBulletinActivity monthly = open(RegistrationBulletinActivity.class, new Intent().putExtra("bulletinType", "3"));
        // Type 3 yields a month-and-year prefix and the monthly bulletin string.
        assertEquals("Kasım 2026 " + monthly.getString(R.string.monthly_registration_bulletin), title(monthly));
    }

    @Test
    public void weeklyAndMonthlyBulletinsDownloadAndShowTheirPdf() throws Exception {
        MarketsTest.clickRow(open(WeeklyBulletinsActivity.class, null).findViewById(R.id.weeklyBulletinsListView), 0,
                BulletinsPDFViewActivity.class.getName());
        ListView monthly = open(MonthlyBulletinsActivity.class, null).findViewById(R.id.monthlyBulletinsListView);
        // Monthly row 0 opens the registration bulletin rather than a PDF; row 5 opens a PDF with
        // type 9.
        MarketsTest.clickRow(monthly, 0, RegistrationBulletinActivity.class.getName());
        shadowOf(monthly).performItemClick(5);
        assertEquals("9", nextStarted().getStringExtra("bulletinPDFType"));

        BulletinsPDFViewActivity weekly = open(BulletinsPDFViewActivity.class, new Intent().putExtra("bulletinPDFType", "8"));
        // open() has already settled the download, so the file is complete before it is read.
        assertTrue(Files.readString(downloaded("bulletin.pdf").toPath()).contains("Haftalik Bulten"));
        // A page count of 2 shows that the downloaded file is the one the view loaded.
        assertEquals(2, ((PDFView) weekly.findViewById(R.id.pdfview)).getPageCount());
    }

    @Test
    public void eBulletinsListAndOpen() {
        EBulletinsActivity list = open(EBulletinsActivity.class, null);
        ListView rows = list.findViewById(R.id.announcementListView);
        assertEquals(2, rows.getAdapter().getCount());
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("E-Bülten Kasım 2026", ((TextView) second.findViewById(R.id.headerTextView)).getText().toString());
        assertEquals("01.11.2026", ((TextView) second.findViewById(R.id.dateTextView)).getText().toString());
        shadowOf(rows).performItemClick(0);
        Intent open = nextStarted();
        // Row 0's id 31 is what the detail screen passes back to the loader.
        assertEquals("31", open.getStringExtra("id"));
        // open() reuses the captured intent with its class set, so the id extra reaches the detail
        // screen.
        EBulletinsWebViewActivity bulletin = open(EBulletinsWebViewActivity.class, open);
        assertTrue(shadowOf((WebView) bulletin.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Borsadan haberler."));
    }

    @Test
    public void magazineCoverOpensTheMagazine() {
        MagazinePDFCoverActivity cover = open(MagazinePDFCoverActivity.class, null);
        // Calls the click handler directly with a null view instead of tapping a button.
        cover.onPDFClick(null);
        assertEquals(MagazinePDFViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        MagazinePDFViewActivity magazine = open(MagazinePDFViewActivity.class, null);
        // A page count of 4 shows that the magazine file is the one the view loaded.
        assertEquals(4, ((PDFView) magazine.findViewById(R.id.pdfview)).getPageCount());
    }

    /** The magazine is fetched again only when its address changed; a failed load warns and forgets the address. */
    @Test
    public void magazineDownloadOnceAndErrorBranch() throws Exception {
        open(MagazinePDFViewActivity.class, null);
        AppPreferences prefs = new AppPreferences(context());
        String url = prefs.getString("magazinePDFURL");
        assertTrue(url.endsWith("/files/dergi.pdf"));
        // Overwrites the file. Since the stored address still matches, the next open must leave
        // this text in place.
        Files.writeString(downloaded("magazine.pdf").toPath(), "kept");
        open(MagazinePDFViewActivity.class, null);
        assertEquals("kept", Files.readString(downloaded("magazine.pdf").toPath()));

        // A different stored address forces a fresh download, after which the service's address is
        // stored again.
        prefs.putString("magazinePDFURL", "https://localhost/files/eski.pdf");
        open(MagazinePDFViewActivity.class, null);
        assertTrue(Files.readString(downloaded("magazine.pdf").toPath()).contains("Dergi"));
        assertEquals(url, prefs.getString("magazinePDFURL"));

        String serviceUrl = System.getProperty("service.url");
        // Port 1 has no listener, so the download fails. The finally block restores the property
        // even when an assertion fails.
        System.setProperty("service.url", "https://localhost:1/ws/mobile.php");
        try {
            MagazinePDFViewActivity failed = open(MagazinePDFViewActivity.class, null);
            // A failed download clears the stored address and shows the file_error dialog.
            assertNull(prefs.getString("magazinePDFURL"));
            assertEquals(failed.getString(R.string.file_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            System.setProperty("service.url", serviceUrl);
        }
    }
}
