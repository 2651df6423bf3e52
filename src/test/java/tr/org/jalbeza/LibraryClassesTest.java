/*
 * Checks helper classes with small hand-made inputs: bitmap sample sizes and scale factors, the
 * cached Google sign-in reader, tile equality, the month adapter with marked days, and the graph
 * screen's period buttons. Most cases call the class directly. Only the graph case opens an
 * activity, and it compares the chart against the series exposed by MarketsTest.
 */
package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.GridView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.image.TileInfo;
import app.image2.BitmapSizes;
import app.signin.SignInCache;
import com.github.mikephil.charting.data.Entry;
import ui.adapter.CalendarAdapter;
import util.LiraValueFormatter;

public class LibraryClassesTest extends AppTestBase {

    private static ImageSize size(int width, int height) {
        return new ImageSize(width, height);
    }

    /** Fit inside and crop, in powers of two or not, never below 1, raised to fit the texture limit. */
    @Test
    public void bitmapSampleSizes() {
        // For 4000x3000 into 1000x1000 the ratios are 4 by width and 3 by height. Fit-inside takes
        // 4 without powers of two. With powers of two it halves only while a half still exceeds
        // the target: 2000 > 1000 gives 2, then 1000 > 1000 and 750 > 1000 both fail, so it stops
        // at 2. Crop takes the smaller ratio, 3, and in power-of-two mode stops at 2 once 1000 >
        // 1000 fails.
        assertEquals(2, BitmapSizes.sampleSize(size(4000, 3000), size(1000, 1000), ViewScaleType.FIT_INSIDE, true));
        assertEquals(4, BitmapSizes.sampleSize(size(4000, 3000), size(1000, 1000), ViewScaleType.FIT_INSIDE, false));
        assertEquals(2, BitmapSizes.sampleSize(size(4000, 3000), size(1000, 1000), ViewScaleType.CROP, true));
        assertEquals(3, BitmapSizes.sampleSize(size(4000, 3000), size(1000, 1000), ViewScaleType.CROP, false));
        // A source smaller than the target gives ratio 0, which is raised to 1.
        assertEquals(1, BitmapSizes.sampleSize(size(100, 100), size(1000, 1000), ViewScaleType.FIT_INSIDE, false));
        // A 10000-wide source with an equal target still gets a sample size above 1 because of the
        // texture limit: 5 plainly, and 8 in power-of-two mode.
        assertEquals(8, BitmapSizes.sampleSize(size(10000, 100), size(10000, 100), ViewScaleType.FIT_INSIDE, true));
        assertEquals(5, BitmapSizes.sampleSize(size(10000, 100), size(10000, 100), ViewScaleType.FIT_INSIDE, false));
    }

    @Test
    public void bitmapScaleFactorsAndSizes() {
        // Fit-inside gives 1000/4000 = 0.25. Crop scales by height to a width of 1333, so the
        // factor is 1333/4000.
        assertEquals(0.25f, BitmapSizes.scaleFactor(size(4000, 3000), size(1000, 1000), ViewScaleType.FIT_INSIDE, false), 1e-6f);
        assertEquals(1333f / 4000f, BitmapSizes.scaleFactor(size(4000, 3000), size(1000, 1000), ViewScaleType.CROP, false), 1e-6f);
        // A 100x100 source for a 200x200 target stays at 1 when the last argument is false, and is
        // scaled to 2 when it is true.
        assertEquals(1f, BitmapSizes.scaleFactor(size(100, 100), size(200, 200), ViewScaleType.FIT_INSIDE, false), 0f);
        assertEquals(2f, BitmapSizes.scaleFactor(size(100, 100), size(200, 200), ViewScaleType.FIT_INSIDE, true), 0f);
        assertEquals(3, BitmapSizes.sampleSizeForTexture(size(5000, 3000)));
        // A zero size gives 0, not 1.
        assertEquals(0, BitmapSizes.sampleSizeForTexture(size(0, 0)));
        // The aware's zero width is replaced by the given width 30, while its non-zero height 50
        // is kept even though it exceeds 40.
        ImageSize resolved = BitmapSizes.resolveSize(new NonViewAware(size(0, 50), ViewScaleType.CROP), size(30, 40));
        assertEquals(30, resolved.getWidth());
        assertEquals(50, resolved.getHeight());
    }

    @Test
    public void signInCacheReadsTheStoredAccount() {
        SignInCache cache = SignInCache.getInstance(context());
        // With nothing stored, no account is returned.
        assertNull(cache.getSignInAccount());
        android.content.SharedPreferences prefs = context().getSharedPreferences("com.google.android.gms.signin", 0);
        // The default entry holds the account id, and the account JSON is kept under
        // "googleSignInAccount:" plus that id.
        prefs.edit().putString("defaultGoogleSignInAccount", "7").putString("googleSignInAccount:7", "{\"id\":\"7\",\"email\":\"uye@example.org\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"o7\",\"grantedScopes\":[\"email\"]}").commit();
        GoogleSignInAccount account = cache.getSignInAccount();
        assertEquals("uye@example.org", account.getEmail());
        // Unparseable JSON yields null instead of an exception.
        prefs.edit().putString("googleSignInAccount:7", "not json").commit();
        assertNull(cache.getSignInAccount());
        // If the account entry is missing while the default id remains, the result is also null.
        prefs.edit().remove("googleSignInAccount:7").commit();
        assertNull(cache.getSignInAccount());
    }

    @Test
    public void tilesAreEqualByGridPositionScaleRatioAndBounds() {
        // Tiles that differ only in the last two arguments are equal. Changing 1.75f, the second
        // int or the rect's bottom makes them unequal, and so do null and another type.
        TileInfo tile = new TileInfo(1, 2, null, 1.75f, 0.5f, new RectF(0, 0, 10, 10), true, 0);
        assertTrue(tile.equals(new TileInfo(1, 2, null, 1.75f, 0.5f, new RectF(0, 0, 10, 10), false, 5)));
        assertFalse(tile.equals(new TileInfo(1, 2, null, 4f, 0.5f, new RectF(0, 0, 10, 10), true, 0)));
        assertFalse(tile.equals(new TileInfo(1, 3, null, 1.75f, 0.5f, new RectF(0, 0, 10, 10), true, 0)));
        assertFalse(tile.equals(new TileInfo(1, 2, null, 1.75f, 0.5f, new RectF(0, 0, 10, 11), true, 0)));
        assertFalse(tile.equals(null));
        assertFalse(tile.equals("tile"));
    }

    @Test
    public void calendarAdapterPadsTheMonthAndMarksDays() {
        // 1 September 2026 is a Tuesday, so two blank cells precede day 1: 2 + 30 = 32. 1 November
        // 2026 is a Sunday, so it gets no blanks and 30 cells.
        CalendarAdapter september = new CalendarAdapter(context(), new GregorianCalendar(2026, Calendar.SEPTEMBER, 20));
        assertEquals(32, september.getCount());
        assertEquals(Arrays.asList("", "", "1"), Arrays.asList(september.days).subList(0, 3));
        assertEquals("30", september.days[31]);
        // Marked days are day strings. Position 6 holds day 5 (two blanks, then day 1 at index 2),
        // so its icon shows. Position 7 (day 6) and blank position 0 stay INVISIBLE.
        september.setMarkedDays(new ArrayList<>(Arrays.asList("5", "17")));
        GridView parent = new GridView(context());
        assertEquals(View.VISIBLE, september.getView(6, null, parent).findViewById(R.id.date_icon).getVisibility());
        assertEquals(View.INVISIBLE, september.getView(7, null, parent).findViewById(R.id.date_icon).getVisibility());
        assertEquals(View.INVISIBLE, september.getView(0, null, parent).findViewById(R.id.date_icon).getVisibility());
        assertEquals(30, new CalendarAdapter(context(), new GregorianCalendar(2026, Calendar.NOVEMBER, 1)).getCount());

        Calendar now = Calendar.getInstance();
        // A clone is passed so that now still serves for the expected day. indexOf on the day's
        // text then finds today's cell, whose background must be the focused drawable.
        CalendarAdapter current = new CalendarAdapter(context(), (Calendar) now.clone());
        int todayCell = Arrays.asList(current.days).indexOf("" + now.get(Calendar.DAY_OF_MONTH));
        View today = current.getView(todayCell, null, parent);
        assertEquals(R.drawable.item_background_focused, shadowOf(today.getBackground()).getCreatedFromResId());
    }

    /**
     * Collects the y values of the chart's first data set, in order.
     */
    private static List<Float> values(LineChart chart) {
        List<Float> out = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSets().get(0).getYVals()) out.add(entry.getVal());
        return out;
    }

    /** The sample draws its index's last month as it arrives, again after TL and Aylık; a year and three years take 12 and 3. */
    @Test
    public void graphSampleDrawsTheIndexItAsksFor() throws Exception {
        // Each series entry is [x, value]. The monthly chart must show the values of the last 30
        // entries.
        GraphSampleActivity screen = open(GraphSampleActivity.class, new Intent().putExtra("indexType", "1"));
        LineChart chart = screen.findViewById(R.id.chart);
        JSONArray series = MarketsTest.series("1");
        List<Float> month = new ArrayList<>();
        for (int i = series.length() - 30; i < series.length(); i++) month.add((float) series.getJSONArray(i).getDouble(1));
        assertEquals(month, values(chart));
        // Switching to TL and back to monthly redraws the same values, with a LiraValueFormatter
        // on the left axis.
        screen.tlButton(null);
        screen.monthChart(null);
        assertEquals(month, values(chart));
        assertTrue(chart.getAxisLeft().getValueFormatter() instanceof LiraValueFormatter);
        // The year view draws 12 points and the three-year view draws 3.
        screen.yearChart(null);
        assertEquals(12, values(chart).size());
        screen.threeYearChart(null);
        assertEquals(3, values(chart).size());
    }
}
