/*
 * Robolectric tests for the market screens, checked against the fixture reply served to them. Each
 * test opens a screen through AppTestBase and waits for its data where the screen loads it. It
 * then checks the views the screen built. Menu tests click list rows and read the intent each
 * click starts. Table tests read cells by row and column through the static helpers below. Chart
 * tests work out the expected points from /server/service.json themselves, so they follow the
 * fixture when it changes. Refresh tests change the process-wide default time zone or read a
 * screen's timer field, and put back what they change.
 */
package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class MarketsTest extends AppTestBase {

    /**
     * Clicks one row and checks the class of the next started intent. That intent is used up, so
     * calls made one after another check the clicks in order.
     */
    static void clickRow(ListView list, int position, String expectedScreen) {
        shadowOf(list).performItemClick(position);
        assertEquals(expectedScreen, nextStarted().getComponent().getClassName());
    }

    /**
     * Reads the text of one cell. Every child of the table must be a TableRow whose cells are
     * TextViews, or the casts throw ClassCastException.
     */
    static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /**
     * Returns the flat color of a view's background. It only works where the background is a
     * ColorDrawable.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void marketMenusOpenTheirScreens() {
        ListView markets = open(MarketsHomeActivity.class, null).findViewById(R.id.marketsListView);
        clickRow(markets, 0, CottonMarketActivity.class.getName());
        clickRow(markets, 1, DryGrapeActivity.class.getName());
        clickRow(markets, 2, WeeklyMarketCommentsActivity.class.getName());

        ListView cotton = open(CottonMarketActivity.class, null).findViewById(R.id.marketsListView);
        String[] cottonScreens = { "ClosingPricesActivity", "CifQuotationActivity", "WeeklyMarketCommentsWebViewActivity",
                "BulletinsPDFViewActivity", "BulletinsPDFViewActivity", "InstantSaloonActivity", "IndexGraphActivity" };
        // Row index matches array index, so row 0 must open ClosingPricesActivity and row 6
        // IndexGraphActivity.
        for (int i = 0; i < cottonScreens.length; i++) clickRow(cotton, i, "tr.org.jalbeza." + cottonScreens[i]);
        // Rows 3 and 4 open the same PDF screen, so only the extra tells them apart: row 4 passes
        // bulletinPDFType "4".
        shadowOf(cotton).performItemClick(4);
        assertEquals("4", nextStarted().getStringExtra("bulletinPDFType"));

        ListView grape = open(DryGrapeActivity.class, null).findViewById(R.id.marketsListView);
        String[] grapeScreens = { "ClosingPricesActivity", "WeeklyMarketCommentsWebViewActivity", "BulletinsPDFViewActivity",
                "InstantSaloonActivity", "IndexGraphActivity" };
        for (int i = 0; i < grapeScreens.length; i++) clickRow(grape, i, "tr.org.jalbeza." + grapeScreens[i]);
        // Row 4 of the grape menu opens the index chart with indexType "2", the series the range
        // test below reads.
        shadowOf(grape).performItemClick(4);
        assertEquals("2", nextStarted().getStringExtra("indexType"));
    }

    @Test
    public void closingPricesShowTheReport() throws Exception {
        ClosingPricesActivity screen = open(ClosingPricesActivity.class, new Intent().putExtra("closingPricesType", "1"));
        TableLayout table = screen.findViewById(R.id.oilySeedsClosingPricesTableLayout);
        // The table fills only after the load ends, so waiting for a first row keeps the checks
        // off an empty table.
        settleUntil(() -> table.getChildCount() > 0);
        assertEquals(screen.getString(R.string.cotton_closing_prices), title(screen));
        assertEquals("Pamuk Kapanış Fiyatları", ((TextView) screen.findViewById(R.id.headerTextView)).getText().toString());
        assertEquals("Tescil edilen satışlar\n11.12.2026", ((TextView) screen.findViewById(R.id.headerMiniTextView)).getText().toString());
        // Five rows: the heading row, data rows 1 to 3 striped light blue then white, and a
        // footnote row spanning all four columns.
        assertEquals(5, table.getChildCount());
        assertEquals("Ortalama", cell(table, 0, 3));
        assertEquals("Standart 2", cell(table, 2, 0));
        assertEquals(screen.getColor(R.color.light_blue), background(table.getChildAt(1)));
        assertEquals(screen.getColor(R.color.white), background(table.getChildAt(2)));
        assertEquals("Fiyatlar TL/kg olarak verilmiştir.", cell(table, 4, 0));
        assertEquals(4, ((TableRow.LayoutParams) ((TableRow) table.getChildAt(4)).getChildAt(0).getLayoutParams()).span);
        screen.onBackPressed();
    }

    /** After the first load, reloads happen only on weekdays from 11:00 to 14:59, local time. */
    @Test
    public void refreshWindow() throws Exception {
        ClosingPricesActivity prices = open(ClosingPricesActivity.class, new Intent().putExtra("closingPricesType", "2"));
        InstantSaloonActivity saloon = open(InstantSaloonActivity.class, new Intent().putExtra("instantPricesType", "1"));
        settleUntil(() -> ((TableLayout) saloon.findViewById(R.id.InstantSaloonTableLayout)).getChildCount() > 0);
        TimeZone original = TimeZone.getDefault();
        try {
            // Offsets -12 to +14 span 27 hours, so whatever the real clock says, some offsets land
            // inside the window and some outside. Both outcomes therefore get checked, against a
            // Calendar built under the same default zone.
            for (int offset = -12; offset <= 14; offset++) {
                // The format gives ids such as GMT-05:00 for -5 and GMT+03:00 for 3. Hour 14
                // counts as open, so 14:59 refreshes and 15:00 does not.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
                Calendar now = Calendar.getInstance();
                int day = now.get(Calendar.DAY_OF_WEEK), hour = now.get(Calendar.HOUR_OF_DAY);
                boolean open = day != Calendar.SATURDAY && day != Calendar.SUNDAY && hour >= 11 && hour <= 14;
                assertEquals("offset " + offset, open, prices.shouldRefresh());
                assertEquals("offset " + offset, open, saloon.shouldRefresh());
            }
        } finally {
            // The default zone is shared by the whole process, so it is restored even when an
            // assertion fails. Otherwise later tests would run in the last offset tried.
            TimeZone.setDefault(original);
        }
        prices.onBackPressed();
        saloon.onBackPressed();
    }

    /** Destroying a screen, as a rotation does, stops its refresh timer. */
    @Test
    public void refreshTimersStopWithTheirScreens() {
        ActivityController<?>[] screens = { Robolectric.buildActivity(ClosingPricesActivity.class, new Intent(context(), ClosingPricesActivity.class).putExtra("closingPricesType", "3")).setup(),
                Robolectric.buildActivity(InstantSaloonActivity.class, new Intent(context(), InstantSaloonActivity.class).putExtra("instantPricesType", "2")).setup() };
        for (ActivityController<?> screen : screens) {
            // Reads the private refreshTimer field by reflection, so renaming that field breaks
            // this test.
            Timer timer = ReflectionHelpers.getField(screen.get(), "refreshTimer");
            screen.pause().stop().destroy();
            // A cancelled java.util.Timer throws IllegalStateException on schedule, so this proves
            // destroy cancelled the timer and did not just leave it idle.
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() { } }, 0));
        }
    }

    @Test
    public void instantSaloonShowsTradesOrAnEmptyTable() throws Exception {
        InstantSaloonActivity cotton = open(InstantSaloonActivity.class, new Intent().putExtra("instantPricesType", "1"));
        TableLayout table = cotton.findViewById(R.id.InstantSaloonTableLayout);
        settleUntil(() -> table.getChildCount() > 0);
        assertEquals(cotton.getString(R.string.title_cotton_instant_saloon), title(cotton));
        assertEquals("Pamuk Anlık Salon Satışları", ((TextView) cotton.findViewById(R.id.headerTextView)).getText().toString());
        assertEquals("11.12.2026 12:40", ((TextView) cotton.findViewById(R.id.headerMiniTextView)).getText().toString());
        assertEquals(4, table.getChildCount());
        assertEquals("Kütlü Pamuk", cell(table, 3, 0));
        cotton.onBackPressed();

        // The grape fixture has no trades. The table still gets its heading row, so the wait ends
        // on that one row.
        InstantSaloonActivity grape = open(InstantSaloonActivity.class, new Intent().putExtra("instantPricesType", "2"));
        TableLayout empty = grape.findViewById(R.id.InstantSaloonTableLayout);
        settleUntil(() -> empty.getChildCount() > 0);
        assertEquals(1, empty.getChildCount());
        assertEquals("Tip", cell(empty, 0, 0));
        grape.onBackPressed();
    }

    /** Tables and cells numbered from "1" come out in their order: the first table above, the second below. */
    @Test
    public void cifQuotationTables() {
        CifQuotationActivity screen = open(CifQuotationActivity.class, null);
        assertEquals("Dünya Pamuk Fiyatları (cent/lb)", ((TextView) screen.findViewById(R.id.headerTextView)).getText().toString());
        assertEquals("New York Vadeli Pamuk (cent/lb)", ((TextView) screen.findViewById(R.id.headerSecondTextView)).getText().toString());
        TableLayout first = screen.findViewById(R.id.cifQuotationTableLayout);
        TableLayout second = screen.findViewById(R.id.cifQuotationSecondTableLayout);
        assertEquals(4, first.getChildCount());
        assertEquals("Menşei", cell(first, 0, 0));
        assertEquals("Avustralya", cell(first, 3, 0));
        // Prices keep the comma as decimal separator, as in 81,40.
        assertEquals("81,40", cell(first, 3, 1));
        assertEquals(3, second.getChildCount());
        assertEquals("Mayıs 2027", cell(second, 2, 0));
    }

    static JSONArray series(String index) throws Exception {
        // Reads the fixture from the root of the test classpath. It walks from indexes to the
        // given index key to its "seri" array, whose entries are [date, value] pairs.
        byte[] json = MarketsTest.class.getResourceAsStream("/server/service.json").readAllBytes();
        return new JSONObject(new String(json, StandardCharsets.UTF_8)).getJSONObject("indexes").getJSONObject(index).getJSONArray("seri");
    }

    /** The points after the latest date less the period, as the chart must show them. */
    private static int pointsSince(JSONArray series, LocalDate from) throws Exception {
        int count = 0;
        // isAfter is strict, so a point dated on the boundary is left out. With a last date of
        // 2026-12-11 and one month, from is 2026-11-11, and only points from 2026-11-12 on count.
        for (int i = 0; i < series.length(); i++) if (LocalDate.parse(series.getJSONArray(i).getString(0)).isAfter(from)) count++;
        return count;
    }

    @Test
    public void indexChartShowsTheReturnedPoints() throws Exception {
        IndexGraphActivity screen = open(IndexGraphActivity.class, new Intent().putExtra("indexType", "1"));
        JSONArray series = series("1");
        JSONArray last = series.getJSONArray(series.length() - 1);
        LocalDate end = LocalDate.parse(last.getString(0));
        LineData data = ((LineChart) screen.findViewById(R.id.chart)).getData();
        // The chart opens on the month range, so the expected label count is the points within one
        // month of the last date.
        int month = pointsSince(series, end.minusMonths(1));
        assertEquals(screen.getString(R.string.title_cotton_index), title(screen));
        assertEquals(month, data.getXVals().size());
        // The last point sits at index month - 1. Its value is compared as a float within 0.001.
        Entry lastEntry = data.getDataSets().get(0).getYVals().get(month - 1);
        assertEquals((float) last.getDouble(1), lastEntry.getVal(), 0.001f);
        // Labels are day.month with a two-digit month, and the day's leading zero is stripped
        // before comparing. A last date of 2026-12-05 expects "5.12" from the label "05.12".
        assertEquals(end.getDayOfMonth() + "." + String.format("%02d", end.getMonthValue()), data.getXVals().get(month - 1).replaceFirst("^0", ""));
        assertTrue(data.getDataSets().get(0).getLabel().endsWith("/" + end.getYear()));

        // With the service down, a second chart screen must open without leaving a dialog showing.
        serviceDown();
        open(IndexGraphActivity.class, new Intent().putExtra("indexType", "1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Year, three-year and month ranges, in TL and USD, each with the buttons pressed shown white. */
    @Test
    public void indexChartRangeAndCurrencySwitching() throws Exception {
        IndexGraphActivity screen = open(IndexGraphActivity.class, new Intent().putExtra("indexType", "2"));
        LineChart chart = screen.findViewById(R.id.chart);
        JSONArray series = series("2");
        JSONArray last = series.getJSONArray(series.length() - 1);
        LocalDate end = LocalDate.parse(last.getString(0));
        Button year = screen.findViewById(R.id.yearButton), threeYear = screen.findViewById(R.id.threeYearButton);
        Button month = screen.findViewById(R.id.monthButton), dollar = screen.findViewById(R.id.dollarButton), tl = screen.findViewById(R.id.tlButton);

        // The chart changes only after the main looper settles, so every click is followed by
        // settle before the data is read.
        year.performClick();
        settle();
        assertEquals(pointsSince(series, end.minusYears(1)), chart.getData().getXVals().size());
        // The pressed button shows white text and the other buttons of its group black.
        assertEquals(Color.WHITE, year.getCurrentTextColor());
        assertEquals(Color.BLACK, month.getCurrentTextColor());

        dollar.performClick();
        settle();
        assertEquals(Color.WHITE, dollar.getCurrentTextColor());
        assertEquals(Color.BLACK, tl.getCurrentTextColor());
        // The expected USD value divides the TL value by 34.25 and rounds to two decimals: a last
        // value of 685.00 gives 20.00.
        float usd = Math.round(last.getDouble(1) / 34.25 * 100) / 100f;
        java.util.List<Entry> entries = chart.getData().getDataSets().get(0).getYVals();
        assertEquals(usd, entries.get(entries.size() - 1).getVal(), 0.001f);

        threeYear.performClick();
        settle();
        assertEquals(pointsSince(series, end.minusYears(3)), chart.getData().getXVals().size());
        // Three-year labels carry the year as a third dotted field, as in 11.12.2026, unlike the
        // day.month labels of the month range.
        assertEquals(end.getYear() + "", chart.getData().getXVals().get(chart.getData().getXVals().size() - 1).split("\\.")[2]);

        // Switching back to TL must show the fixture value again.
        tl.performClick();
        settle();
        entries = chart.getData().getDataSets().get(0).getYVals();
        assertEquals((float) last.getDouble(1), entries.get(entries.size() - 1).getVal(), 0.001f);
    }

    @Test
    public void weeklyCommentsOpenAndShowTheComment() {
        ListView list = open(WeeklyMarketCommentsActivity.class, null).findViewById(R.id.marketsListView);
        // Row 1 is the grape comment and passes type "2". The started intent is then used to open
        // the comment screen itself.
        shadowOf(list).performItemClick(1);
        Intent grape = nextStarted();
        assertEquals("2", grape.getStringExtra("type"));
        WeeklyMarketCommentsWebViewActivity comment = open(WeeklyMarketCommentsWebViewActivity.class, grape);
        assertEquals("Kuru Üzüm Piyasası Haftalık Yorum", title(comment));
        WebView body = comment.findViewById(R.id.webView);
        // The body is checked through the HTML last passed to loadDataWithBaseURL, not through a
        // loaded URL.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("İhracat talebi kuru üzüm fiyatlarını destekledi."));
    }
}
