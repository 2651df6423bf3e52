/*
 * Tests the event calendar screen under Robolectric: moving between months with the header
 * buttons, reading and tagging grid cells, tapping days to list events and open their details,
 * opening from a notification with or without a date, and building month grids straight from the
 * adapter. Each grid item is a string "day-COLOUR-month-year". The helpers cell(), label() and
 * month() turn the adapter, views and dates into plain text that the assertions compare. Most
 * cases first reach December 2026 through openDecember2026(), because that is the month holding
 * the test events.
 */
package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarTest extends AppTestBase {

    /**
     * Finds the cell for a day written "d-m-yyyy" by splitting each adapter item into day, colour,
     * month and year, then matching on day, month and year. TURQ items are skipped because they
     * are padding days of the neighbouring months; in December 2026 the first item
     * "30-TURQ-11-2026" is one of them. It builds a fresh view through getView with a null
     * convertView. If no cell matches, it throws AssertionError naming the day, so the test fails
     * with a readable message.
     */
    private static View cell(ActivityCalendarActivity screen, String dayMonthYear) {
        GridView grid = screen.findViewById(R.id.calendar);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String[] parts = ((String) grid.getAdapter().getItem(i)).split("-");
            if ((parts[0] + "-" + parts[2] + "-" + parts[3]).equals(dayMonthYear) && !parts[1].equals("TURQ")) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        throw new AssertionError("no cell " + dayMonthYear);
    }

    private static String label(ActivityCalendarActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The month argument is 1-based while GregorianCalendar counts from 0, hence month - 1.
     * Formatting with DateFormat makes the expected header follow the default locale instead of a
     * fixed string.
     */
    private static String month(int year, int month) {
        return DateFormat.format("MMMM yyyy", new GregorianCalendar(year, month - 1, 1).getTime()).toString();
    }

    /** Opens the calendar and moves with the month buttons to December 2026, where the events are. */
    private ActivityCalendarActivity openDecember2026() {
        ActivityCalendarActivity screen = open(ActivityCalendarActivity.class, null);
        Calendar now = Calendar.getInstance();
        // Counts the clicks from today's month to December 2026. If today is March 2025, that is
        // (2026-2025)*12 + (12-3) = 21 clicks on next. A date after December 2026 gives a negative
        // count, so prev is clicked abs(steps) times. In December 2026 itself the count is zero
        // and nothing is clicked.
        int steps = (2026 - now.get(Calendar.YEAR)) * 12 + (12 - (now.get(Calendar.MONTH) + 1));
        for (int i = 0; i < Math.abs(steps); i++) screen.findViewById(steps > 0 ? R.id.nextMonth : R.id.prevMonth).performClick();
        settle();
        return screen;
    }

    @Test
    public void monthGridMarksTheDaysWithEvents() {
        ActivityCalendarActivity screen = openDecember2026();
        assertEquals("Etkinlik Takvimi", title(screen));
        assertEquals(month(2026, 12), label(screen, R.id.currentMonth));
        GridView grid = screen.findViewById(R.id.calendar);
        // 1 December 2026 is a Tuesday, so the Monday-first grid opens with exactly one padding
        // day from November.
        assertEquals("30-TURQ-11-2026", grid.getAdapter().getItem(0));
        // The 15th has events: its counter shows "***" and its tag carries the "-Etkin" suffix.
        // The 16th has none, so its tag is the bare date.
        assertEquals("***", ((TextView) cell(screen, "15-12-2026").findViewById(R.id.num_events_per_day)).getText().toString());
        assertEquals("15-12-2026-Etkin", cell(screen, "15-12-2026").findViewById(R.id.calendar_day_gridcell).getTag());
        assertEquals("16-12-2026", cell(screen, "16-12-2026").findViewById(R.id.calendar_day_gridcell).getTag());

        screen.findViewById(R.id.nextMonth).performClick();
        settle();
        assertEquals(month(2027, 1), label(screen, R.id.currentMonth));
        assertEquals("8-1-2027-Etkin", cell(screen, "8-1-2027").findViewById(R.id.calendar_day_gridcell).getTag());
        // Two prev clicks from January 2027 go back past December to November 2026. One settle()
        // after both is enough before reading the header.
        screen.findViewById(R.id.prevMonth).performClick();
        screen.findViewById(R.id.prevMonth).performClick();
        settle();
        assertEquals(month(2026, 11), label(screen, R.id.currentMonth));
    }

    @Test
    public void tappingDaysListsEventsOrSaysThereAreNone() {
        ActivityCalendarActivity screen = openDecember2026();
        // A day with events fills the list below the grid and titles it with the dotted date.
        cell(screen, "15-12-2026").findViewById(R.id.calendar_day_gridcell).performClick();
        settle();
        assertEquals("15.12.2026 Tarihindeki Etkinlikler", label(screen, R.id.tvDate));
        ListView events = screen.findViewById(R.id.lv_activity_details);
        assertEquals(View.VISIBLE, events.getVisibility());
        assertEquals(2, events.getAdapter().getCount());
        assertEquals("Pamuk Çalıştayı", events.getAdapter().getItem(0));

        // Tapping the first event shows its description. Its negative button opens the web view
        // activity with the event's registration URL in the "url" extra.
        shadowOf(events).performItemClick(0);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sektör temsilcileriyle pamuk çalıştayı.", shadowOf(details).getMessage().toString());
        details.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent register = nextStarted();
        assertEquals(ContributionMemberQueryWebViewActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("https://exchange.example/kayit/calistay", register.getStringExtra("url"));
        // The second event's dialog keeps its negative button hidden (GONE).
        shadowOf(events).performItemClick(1);
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // An empty day shows a message dialog and hides the list as INVISIBLE, not GONE.
        cell(screen, "16-12-2026").findViewById(R.id.calendar_day_gridcell).performClick();
        settle();
        assertEquals("Seçtiğiniz güne ait etkinlik kaydı bulunmamaktadır.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.INVISIBLE, events.getVisibility());
    }

    @Test
    public void notificationOpensTheMonthAndDayOfItsDate() {
        // The "tarih" extra uses yyyy-MM-dd. The screen opens that month and selects the day,
        // listing its single event.
        ActivityCalendarActivity screen = open(ActivityCalendarActivity.class,
                new Intent().putExtra("bildirim", "bildirim").putExtra("tarih", "2026-12-22"));
        assertEquals(month(2026, 12), label(screen, R.id.currentMonth));
        assertEquals("22.12.2026 Tarihindeki Etkinlikler", label(screen, R.id.tvDate));
        ListView events = screen.findViewById(R.id.lv_activity_details);
        assertEquals(1, events.getAdapter().getCount());
        assertEquals("Lisanslı Depoculuk Semineri", events.getAdapter().getItem(0));

        // without a date, as the push service and the splash send it, today's month opens
        Calendar now = Calendar.getInstance();
        // A missing "tarih" and an empty one are both checked. Each leaves the date label blank.
        for (Intent dateless : new Intent[] { new Intent().putExtra("bildirim", "bildirim"), new Intent().putExtra("bildirim", "bildirim").putExtra("tarih", "") }) {
            screen = open(ActivityCalendarActivity.class, dateless);
            assertEquals(month(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), label(screen, R.id.currentMonth));
            assertEquals("", label(screen, R.id.tvDate));
        }
    }

    /** Leading days of the month before, from Monday; leap and common Februaries; turns of the year; today. */
    @Test
    public void monthGrids() {
        ActivityCalendarActivity screen = open(ActivityCalendarActivity.class, null);
        // Columns are month (1-based), year, cell count, first item, an item that must appear, and
        // the last item. Feb 2028 starts on a Tuesday: 1 January day + 29 days + 5 March days =
        // 35. Feb 2027 starts on a Monday and fills exactly 28 cells. Dec 2030 needs 6 November
        // days + 31 + 5 January days = 42. GREY marks days of the shown month and TURQ marks the
        // other months.
        Object[][] months = {
                { 2, 2028, 35, "31-TURQ-1-2028", "29-GREY-2-2028", "5-TURQ-3-2028" },
                { 2, 2027, 28, "1-GREY-2-2027", "28-GREY-2-2027", "28-GREY-2-2027" },
                { 3, 2028, 35, "28-TURQ-2-2028", "29-TURQ-2-2028", "2-TURQ-4-2028" },
                { 1, 2027, 35, "28-TURQ-12-2026", "31-TURQ-12-2026", "31-GREY-1-2027" },
                { 12, 2030, 42, "25-TURQ-11-2030", "31-GREY-12-2030", "5-TURQ-1-2031" } };
        for (Object[] m : months) {
            // CalendarGridAdapter is an inner class, so it is created through the screen instance.
            // Months are passed 1-based.
            ActivityCalendarActivity.CalendarGridAdapter grid = screen.new CalendarGridAdapter(context(), 0, 0, (Integer) m[0], (Integer) m[1], true);
            String where = m[0] + "/" + m[1];
            assertEquals(where, m[2], grid.getCount());
            assertEquals(where, m[3], grid.getItem(0));
            boolean has = false;
            for (int i = 0; i < grid.getCount(); i++) has |= grid.getItem(i).equals(m[4]);
            assertTrue(where, has);
            assertEquals(where, m[5], grid.getItem(grid.getCount() - 1));
        }
        Calendar now = Calendar.getInstance();
        ActivityCalendarActivity.CalendarGridAdapter current = screen.new CalendarGridAdapter(context(), 0, 0,
                now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), true);
        // Today's cell is coloured ORANGE instead of GREY.
        String today = now.get(Calendar.DAY_OF_MONTH) + "-ORANGE-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        boolean found = false;
        for (int i = 0; i < current.getCount(); i++) found |= current.getItem(i).equals(today);
        assertTrue(today, found);
        ActivityCalendarActivity.CalendarGridAdapter nextYear = screen.new CalendarGridAdapter(context(), 0, 0,
                now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) + 1, true);
        // The same month one year later has no ORANGE cell. So only the actual date is marked, not
        // the same day and month in another year.
        for (int i = 0; i < nextYear.getCount(); i++) assertFalse(nextYear.getItem(i).contains("ORANGE"));
    }
}
