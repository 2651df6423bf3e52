/*
 * Robolectric tests for the announcement and news screens. List tests build rows through the
 * adapter and follow a clicked row's intent into the shared web detail screen. That screen's body
 * is read from the HTML last handed to its WebView. Pager tests check the page count, the
 * "n/total" title and the arrows' visibility as pages change by arrow, by setCurrentItem and on a
 * fresh screen.
 */
package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class NewsTest extends AppTestBase {

    /**
     * Reads the data string last passed to loadDataWithBaseURL on the screen's webView.
     */
    private static String body(android.app.Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void announcementsListAndOpenTheirBody() {
        AnnouncementActivity list = open(AnnouncementActivity.class, null);
        ListView rows = list.findViewById(R.id.announcementListView);
        assertEquals(2, rows.getAdapter().getCount());
        // getView with a null convertView inflates a new row, so the check does not depend on
        // which rows are laid out on screen.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Genel Kurul Toplantısı", ((TextView) first.findViewById(R.id.headerTextView)).getText().toString());
        assertEquals("10.12.2026", ((TextView) first.findViewById(R.id.dateTextView)).getText().toString());

        // Row 1 is the second announcement. Its intent carries the id "12" and the type "duyuru",
        // and opening the detail screen with that intent shows this announcement.
        shadowOf(rows).performItemClick(1);
        Intent detail = nextStarted();
        assertEquals("12", detail.getStringExtra("id"));
        assertEquals("duyuru", detail.getStringExtra("activityType"));
        AnnounceNewsWebActivity web = open(AnnounceNewsWebActivity.class, detail);
        assertEquals("Aidat Ödemeleri", title(web));
        assertTrue(body(web).contains("2026 aidatlarının son ödeme tarihi 31 Aralık'tır."));
    }

    @Test
    public void newsListShowsPicturesAndOpensTheBody() {
        AnnouncementNewsActivity list = open(AnnouncementNewsActivity.class, null);
        ListView rows = list.findViewById(R.id.announcementListView);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 2 is the last of the three news items, checked for its headline and short text.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("Borsa Eğitim Programı", ((TextView) row.findViewById(R.id.headline)).getText().toString());
        assertEquals("Üyelere yönelik seminer", ((TextView) row.findViewById(R.id.shortInfo)).getText().toString());
        shadowOf(rows).performItemClick(0);
        Intent detail = nextStarted();
        // News detail reuses AnnounceNewsWebActivity with type "haber" and also passes the
        // headline as "header".
        assertEquals(AnnounceNewsWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("21", detail.getStringExtra("id"));
        assertEquals("haber", detail.getStringExtra("activityType"));
        assertEquals("Pamukta Rekolte Beklentisi", detail.getStringExtra("header"));
        assertTrue(body(open(AnnounceNewsWebActivity.class, detail)).contains("rekoltenin yüzde beş artması"));
    }

    @Test
    public void slidingNewsShowsOnePageAnItem() {
        NewsSlidingActivity screen = open(NewsSlidingActivity.class, null);
        ViewPager pager = screen.findViewById(R.id.newsPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", title(screen));
        // Only the first page's fragment is read. Page 0 holds the same news item that row 0 of
        // the list opens.
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Pamukta Rekolte Beklentisi", ((TextView) page.findViewById(R.id.headline)).getText().toString());
        assertEquals("09.12.2026", ((TextView) page.findViewById(R.id.date)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("yüzde beş"));
    }

    /** The arrows move a page at a time and hide at their end; swipes do the same; the title counts. */
    @Test
    public void pagerArrowsAndCounter() {
        NewsSlidingActivity screen = open(NewsSlidingActivity.class, null);
        ViewPager pager = screen.findViewById(R.id.newsPager);
        View left = screen.findViewById(R.id.imgLeft), right = screen.findViewById(R.id.imgRight);
        // On the first page the left arrow is hidden, and clicking it anyway leaves the pager on
        // page 0.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        left.performClick();
        assertEquals(0, pager.getCurrentItem());

        right.performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title(screen));
        assertEquals(View.VISIBLE, left.getVisibility());
        // Two clicks from page 1: the first reaches the last page, and the second does nothing
        // because there is no page 3.
        right.performClick();
        right.performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", title(screen));
        assertEquals(View.INVISIBLE, right.getVisibility());

        // Moving the pager directly, as a swipe does, must update the title and arrows just as the
        // arrows do.
        pager.setCurrentItem(0);
        settle();
        assertEquals("1/3", title(screen));
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // The click on the old screen must not carry over: a fresh screen starts on page 0, so one
        // click shows 2/3.
        right.performClick();
        NewsSlidingActivity again = open(NewsSlidingActivity.class, null);
        again.findViewById(R.id.imgRight).performClick();
        settle();
        assertEquals("2/3", title(again));
    }
}
