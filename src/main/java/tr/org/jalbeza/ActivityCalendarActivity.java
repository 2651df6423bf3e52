/*
 * Shows a month grid of days, marks the days that have events, and lists the activities of a
 * picked day. onCreate picks the starting month from the "bildirim" and "tarih" extras or from
 * today, then builds a CalendarGridAdapter, whose constructor requests event dates through
 * loadDayEvents and WebServiceClient. showCalendarDates takes the marked dates and attaches the
 * adapter, and the adapter's getView reads markedDays and the shared hasEvent flag to tag and
 * colour each cell. Tapping a cell requests that day's events, showCalendarEvents fills three
 * parallel lists, and tapping a list row opens a details dialog with an optional registration
 * link.
 */
package tr.org.jalbeza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.content.WebServiceClient;
import app.storage.MappingEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ActivityCalendarActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView nextButton, prevButton;
    private GridView calendarGrid;
    private TextView monthLabel;
    private Calendar calendar;
    private int month, year;
    private final DateFormat dateFormat = new DateFormat();
    /**
     * Grid adapter for the shown month, replaced on every month change by showMonth.
     */
    private CalendarGridAdapter dayAdapter;
    /**
     * Entries are split on "-" as year-month-day. This stays null until the first showCalendarDates
     * call.
     */
    private Vector<String> markedDays = null;
    /**
     * Activities of the last day loaded; its index matches the rows of activityList.
     */
    private Vector<MappingEntry> activities = null;
    /**
     * Set when a day cell is tapped and cleared in onDestroy.
     */
    private boolean dayPicked = false;
    private TextView dateLabel = null;
    private ListView activityList;
    /**
     * Titles, details and URLs are parallel: the same index describes the same activity, and the
     * item click handler relies on that.
     */
    private ArrayList<String> activityTitles = null;
    private ArrayList<String> activityDetails = null;
    private ArrayList<String> activityUrls = null;
    private ArrayAdapter<String> activityAdapter = null;
    /**
     * Scratch flag shared with CalendarGridAdapter.getView. It is set when a cell matches a marked
     * day and cleared right after the cell is tagged.
     */
    private boolean hasEvent = false;
    /**
     * The current date, which buildCells compares against to colour today's cell orange.
     */
    private GregorianCalendar today = null;
    private WebServiceClient eventService = null;

    /**
     * Displays the calendar for a month and year
     */
    private void showMonth(int currentMonth, int currentYear) {
        // populate the grid view
        dayAdapter = null;
        // Detaches the old adapter before the new one is built, so the grid never draws cells from
        // the previous month.
        calendarGrid.setAdapter(null);

        // The adapter is created with forward set to true, so its constructor requests event dates
        // with an empty date string. Each month change therefore asks for dates again.
        dayAdapter = new CalendarGridAdapter(getApplicationContext(), R.id.calendar_day_gridcell, 0, currentMonth, currentYear, true);
        // The month is kept 1-based in this activity, but Calendar counts months from 0, hence the
        // minus one.
        calendar.set(currentYear, currentMonth - 1, 1);
        monthLabel.setText(DateFormat.format("MMMM yyyy", calendar.getTime()));
        dayAdapter.notifyDataSetChanged();

        calendarGrid.setAdapter(dayAdapter);

    }

    //requests the dates that have events
    public void loadDayEvents(String selectedDate) {
        // Called from the CalendarGridAdapter constructor. eventService must already exist at that
        // point, which is why onCreate creates it before the adapter.
        eventService.loadCalendarDates(selectedDate);

    }

    public void showCalendarDates(Vector<String> markedDays) {
        this.markedDays = new Vector<String>();
        // Keeps the caller's vector itself, so getView reads whatever it holds when each cell is
        // drawn.
        this.markedDays = markedDays;
        // Reattaching the adapter makes the grid redraw, so every cell is checked against the new
        // marked days.
        calendarGrid.setAdapter(this.dayAdapter);

    }

    //read and display the contents of the activities for the event day
    public void showCalendarEvents(Vector<MappingEntry> activities) {
        // A null or empty result hides the list. INVISIBLE keeps the list's space in the layout.
        if (activities != null && activities.size() > 0) {

            activityList.setVisibility(View.VISIBLE);

            this.activities = new Vector<MappingEntry>();
            this.activities = activities;

            activityTitles = new ArrayList<String>();
            activityDetails = new ArrayList<String>();
            activityUrls = new ArrayList<String>();
            // Each MappingEntry supplies the row title from getValue, the dialog text from
            // getSource and the registration URL from getTarget.
            for (int i = 0; i < this.activities.size(); i++) {
                activityTitles.add(this.activities.get(i).getValue());
                activityDetails.add(this.activities.get(i).getSource());
                activityUrls.add(this.activities.get(i).getTarget());

            }

            activityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, activityTitles);
            this.activityList.setAdapter(activityAdapter);

            activityAdapter.notifyDataSetChanged();
            this.activityTitles = new ArrayList<String>();


        } else {
            activityList.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        // gets the starting intent
        Intent incomingIntent = getIntent();
        //if opened from a notification then back to the home screen
        //else do standard back pressed action
        if (incomingIntent.hasExtra("bildirim") && incomingIntent.getStringExtra("bildirim").equals("bildirim")) {
            Intent intent = new Intent(this, HomeScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);//starts the home screen on a cleared task
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Switches to the previous or next month.
     */
    @Override
    public void onClick(View v) {
        // Month arithmetic is 1-based and wraps across years. Going back from 1 gives 12 of the
        // previous year, and going forward from 12 gives 1 of the next year.
        if (v == prevButton) {
            // previous month button
            if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }

            showMonth(month, year);
        }

        if (v == nextButton) {
            // next month button
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }

            showMonth(month, year);
        }

    }

    /**
     * Called when the activity is first created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_calendar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Etkinlik Takvimi");

        today = new GregorianCalendar();

        // initialize calendar
        calendar = Calendar.getInstance(Locale.getDefault());
        // Weeks start on Monday, which matches the Monday-first column order that buildCells lays
        // out.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // gets the starting intent
        Intent incomingIntent = getIntent();

        // find the current month and year label
        monthLabel = (TextView) findViewById(R.id.currentMonth);
        // show the month and year of the notified date or of today; a notification without a
        // date ("" or no "tarih" extra) shows today's month
        if (incomingIntent.hasExtra("bildirim") && incomingIntent.getStringExtra("bildirim").equals("bildirim")
                && !TextUtils.isEmpty(incomingIntent.getStringExtra("tarih"))) {
            if (incomingIntent.hasExtra("tarih")) {
                String calendarTarih = incomingIntent.getStringExtra("tarih");
                // "tarih" is read as year-month-day separated by "-". Part 1 becomes the month and
                // part 0 the year, and Integer.valueOf throws if either part is not numeric.
                month = Integer.valueOf(calendarTarih.split("-")[1]);
                year = Integer.valueOf(calendarTarih.split("-")[0]);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // If parsing fails, only the stack trace is printed. month and year are
                    // already set, so the grid still opens on that month, but the label is left
                    // unset here.
                    Date date = formatter.parse(calendarTarih);
                    monthLabel.setText(DateFormat.format("MMMM yyyy", date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Calendar.MONTH is 0-based, so one is added to fit this activity's 1-based month.
            month = calendar.get(Calendar.MONTH) + 1;
            year = calendar.get(Calendar.YEAR);
            monthLabel.setText(DateFormat.format("MMMM yyyy", calendar.getTime()));
        }

        // set listeners
        prevButton = (ImageView) findViewById(R.id.prevMonth);
        prevButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.nextMonth);
        nextButton.setOnClickListener(this);

        this.dateLabel = (TextView) findViewById(R.id.tvDate);
        this.dateLabel.setText("");
        calendarGrid = (GridView) findViewById(R.id.calendar);

        activityList = (ListView) findViewById(R.id.lv_activity_details);

        // Each row opens a dialog with the activity details. It reads the parallel lists at the
        // tapped position, so those lists must be filled before any row can be tapped.
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // The position indexes the parallel lists filled in showCalendarEvents.
                final String activityDetails = ActivityCalendarActivity.this.activityDetails.get(position);
                final String url = ActivityCalendarActivity.this.activityUrls.get(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCalendarActivity.this);
                builder.setTitle("Etkinlik Detayları");
                builder.setMessage(activityDetails)
                        .setCancelable(true)
                        .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // do nothing
                            }
                        });

                // The registration button appears only when the activity has a non-empty URL.
                if (url != null && !url.equals(""))
                    builder.setNegativeButton("Kayıt Ol", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Opens the registration page in a web view, passing the URL and a
                            // page title.
                            Intent intent = new Intent(ActivityCalendarActivity.this, ContributionMemberQueryWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("pageName", "Etkinlik Kayıt");
                            startActivity(intent);

                        }
                    });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // Must be created before the adapter below, because the adapter's constructor calls
        // loadDayEvents, which uses eventService.
        eventService = new WebServiceClient(this);

        // This adapter reaches the grid only through showCalendarDates or showMonth.
        dayAdapter = new CalendarGridAdapter(getApplicationContext(), R.id.calendar_day_gridcell, 0, month, year, true);
        dayAdapter.notifyDataSetChanged();

        // Any "bildirim" extra with a non-empty "tarih" triggers loading, whatever its value. "tarih"
        // must then hold three "-"-separated parts, which are shown as dd.MM.yyyy.
        if (incomingIntent.hasExtra("bildirim") && !TextUtils.isEmpty(incomingIntent.getStringExtra("tarih"))) {
            String tarih = incomingIntent.getStringExtra("tarih");
            eventService.loadCalendarEvents(tarih);
            String[] tarihSplit = tarih.split("-");
            this.dateLabel.setText(tarihSplit[2] + "." + tarihSplit[1] + "." + tarihSplit[0] + " Tarihindeki Etkinlikler");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        dayPicked = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Home behaves like onBackPressed: it finishes normally but restarts the home screen when
        // the activity was opened from a notification. menu_home always restarts the home screen
        // on a cleared task.
        switch (item.getItemId()) {
            case android.R.id.home:
                //gets the starting intent
                Intent incomingIntent = getIntent();
                //if opened from a notification then back to the home screen
                //else do standard back pressed action

                if (!incomingIntent.hasExtra("bildirim") || !incomingIntent.getStringExtra("bildirim").equals("bildirim")) {

                    finish();
                } else {
                    intent = new Intent(this, HomeScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);//starts the home screen on a cleared task
                    startActivity(intent);
                }
                break;
            case R.id.menu_home:
                intent = new Intent(this, HomeScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);//starts the home screen on a cleared task
                startActivity(intent);
                break;

        }

        // The superclass is called even for items already handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Turns a month into grid cells encoded as "day-COLOR-month-year" strings. TURQ marks filler
     * days from the neighbouring months, GREY the shown month's days, and ORANGE today. getView
     * parses each string into a button whose tag carries the date, and onClick uses that tag to
     * request the day's events.
     */
    public class CalendarGridAdapter extends BaseAdapter implements View.OnClickListener {

        // constants
        private final String[] weekdayNames = {"Pzt", "Sal", "Çar", "Prş", "Cum", "Cts", "Paz"};
        /**
         * Month names are read from the outer activity's resources when the adapter is created,
         * and indexed from 0 for January.
         */
        private final String[] monthNames = {
                ActivityCalendarActivity.this.getResources().getString(R.string.jan), ActivityCalendarActivity.this.getResources().getString(R.string.feb),
                ActivityCalendarActivity.this.getResources().getString(R.string.mar), ActivityCalendarActivity.this.getResources().getString(R.string.apr),
                ActivityCalendarActivity.this.getResources().getString(R.string.may), ActivityCalendarActivity.this.getResources().getString(R.string.jun),
                ActivityCalendarActivity.this.getResources().getString(R.string.jul), ActivityCalendarActivity.this.getResources().getString(R.string.aug),
                ActivityCalendarActivity.this.getResources().getString(R.string.sep), ActivityCalendarActivity.this.getResources().getString(R.string.okt),
                ActivityCalendarActivity.this.getResources().getString(R.string.nov), ActivityCalendarActivity.this.getResources().getString(R.string.dec)

        };
        /**
         * February is listed with 28 days; buildCells adds the leap day where needed.
         */
        private final int[] monthLengths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        private final SimpleDateFormat cellDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        private final Context context;
        private final List<String> cells;
        private int daysInMonth, today, todayWeekday;
        /**
         * A single field reused by every getView call; it holds the button of the cell being
         * drawn.
         */
        private Button calendarDay;
        private TextView numEvents;

        public CalendarGridAdapter(Context context, int resource,
                                   int firstDay, int month, int year, boolean forward) {
            super();

            this.context = context;

            cells = new ArrayList<String>();

            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            setToday(calendar.get(Calendar.DAY_OF_MONTH));
            // DAY_OF_WEEK counts Sunday as 1, so subtracting 2 maps Monday to 0.
            setWeekday(calendar.get(Calendar.DAY_OF_WEEK) - 2);


            String selectedDate = "";
            // With forward false, the first shown day is formatted as year-MM-dd with zero
            // padding, so month 3 and day 5 become "-03-05" after the year. With forward true, the
            // string stays empty.
            if (!forward) {
                selectedDate += String.valueOf(year) + "-";
                if (month < 10)
                    selectedDate += "0";
                selectedDate += String.valueOf(month) + "-";
                if (firstDay < 10)
                    selectedDate += "0";
                selectedDate += String.valueOf(firstDay);
            }

            // Event dates are requested before the cells are built. The grid picks them up when
            // showCalendarDates reattaches this adapter.
            loadEvents(selectedDate);

            buildCells(month, year);
        }

        //request the event dates from the activity
        private void loadEvents(String selectedDate) {
            ActivityCalendarActivity.this.loadDayEvents(selectedDate);
        }

        private String monthName(int month) {
            return monthNames[month];
        }

        private int monthLength(int monthNumber) {
            return monthLengths[monthNumber];
        }

        private void buildCells(int month, int year) {

            // The 1-based month becomes the 0-based index used by the name and length tables and
            // by GregorianCalendar.
            int currentMonthNumber = month - 1;
            String monthName = monthName(currentMonthNumber);
            daysInMonth = monthLength(currentMonthNumber);

            //get first day of the specified month
            GregorianCalendar cal = new GregorianCalendar(year, currentMonthNumber, 1);
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            int previousMonth = 0;
            int nextMonth = 0;
            int previousYear = 0;
            int nextYear = 0;
            //calculate previous month's day count
            int previousMonthLength = 0;
            // December's next month is January of the next year, and January's previous month is
            // December of the previous year. Every other month keeps the same year on both sides.
            if (currentMonthNumber == 11) {
                previousMonth = currentMonthNumber - 1;
                previousMonthLength = monthLength(previousMonth);
                nextYear = year + 1;
                previousYear = year;
                nextMonth = 0;
            } else if (currentMonthNumber == 0) {
                previousMonth = 11;
                nextMonth = currentMonthNumber + 1;
                previousMonthLength = monthLength(previousMonth);
                previousYear = year - 1;
                nextYear = year;
            } else {
                previousMonth = currentMonthNumber - 1;
                previousMonthLength = monthLength(previousMonth);
                nextMonth = currentMonthNumber + 1;
                previousYear = year;
                nextYear = year;
            }

            // Gives the number of leading filler cells, with Monday as 0. Sunday comes out as -1
            // and is moved to 6, the last column.
            int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 2;
            // Sunday is the last day of a week starting on Monday
            if (currentWeekDay < 0) {
                currentWeekDay = 6;
            }
            // In a leap year, February gets 29 days, and March's previous-month length, which is
            // February's, also becomes 29.
            if ((cal.isLeapYear(cal.get(Calendar.YEAR))) && (month == 2)) {
                ++daysInMonth;
            } else if ((cal.isLeapYear(cal.get(Calendar.YEAR))) && (month == 3)) {
                ++previousMonthLength;
            }

            //fill in the days from previous month on calendar
            for (int i = 0; i < currentWeekDay; i++) {
                // Fills the days before the 1st with the last days of the previous month. Example:
                // a month that starts on Wednesday has currentWeekDay 2, and with a 31-day
                // previous month that gives cells 30 and 31.
                cells.add((previousMonthLength - currentWeekDay + 1 + i) + "-TURQ-" + (previousMonth + 1) + "-"
                        + previousYear);
            }

            // first fill cells
            for (int i = 1; i <= daysInMonth; i++) {

                // A cell is highlighted only when day, month and year all match. getToday is the
                // day of month captured in the constructor, and both month values are 0-based.
                if (i == getToday() && currentMonthNumber == ActivityCalendarActivity.this.today.get(Calendar.MONTH)
                        && year == ActivityCalendarActivity.this.today.get(Calendar.YEAR)) {

                    cells.add(i + "-ORANGE-" + (currentMonthNumber + 1) + "-" + year);
                } else {
                    cells.add(i + "-GREY-" + (currentMonthNumber + 1) + "-"
                            + year);
                }
            }

            //fill in the days from next month on calendar
            for (int j = 0; j < cells.size() % 7; j++) {
                // Filler cells after the month are numbered from 1 and carry the next month's
                // 1-based number and nextYear.
                cells.add(((j + 1) + "-TURQ-" + (nextMonth + 1) + "-" + nextYear));
            }
        }

        private void setToday(int i) {
            today = i;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getToday() {
            return today;
        }

        @Override
        public String getItem(int position) {
            return cells.get(position);
        }

        /**
         * @see android.widget.ListAdapter#getCount()
         */
        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell only when the grid has no recycled view to hand back.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.calendar_grid, parent, false);
            }

            calendarDay = (Button) convertView.findViewById(R.id.calendar_day_gridcell);
            // All day buttons share this adapter as their click listener.
            calendarDay.setOnClickListener(this);

            // cell format: day-COLOR-month-year
            String[] calendarDate = cells.get(position).split("-");

            String calendarDay = calendarDate[0];
            String calendarMonth = calendarDate[2];
            String calendarYear = calendarDate[3];
            String calendarMonthColor = calendarDate[1];

            // Compares the numbers, not the strings, so "05" in a marked date matches the cell day
            // "5". Each marked entry must have at least three numeric parts, or Integer.valueOf
            // throws.
            if (markedDays != null && !markedDays.isEmpty())
                for (int j = 0; j < markedDays.size(); j++) {
                    if (Integer.valueOf(markedDays.get(j).split("-")[2]).equals(Integer.valueOf(calendarDay)) && Integer.valueOf(markedDays.get(j).split("-")[1]).equals(Integer.valueOf(calendarMonth)) && Integer.valueOf(markedDays.get(j).split("-")[0]).equals(Integer.valueOf(calendarYear))) {
                        numEvents = (TextView) convertView.findViewById(R.id.num_events_per_day);
                        numEvents.setText("***");
                        this.calendarDay.setBackgroundColor(getResources().getColor(R.color.brown));
                        hasEvent = true;
                    }
                }

            if (hasEvent) {
                // The "-Etkin" suffix gives the tag a fourth part. onClick uses that part to
                // decide whether to load events or to show the no-events dialog.
                this.calendarDay.setTag(calendarDay + "-" + calendarMonth + "-" + calendarYear + "-" + "Etkin");
                hasEvent = false;
            } else
                this.calendarDay.setTag(calendarDay + "-" + calendarMonth + "-" + calendarYear);

            // set text day of month
            this.calendarDay.setText(calendarDay);

            // days of the previous or next month
            if (calendarDate[1].equals("TURQ")) {
                this.calendarDay.setTextColor(getResources().getColor(R.color.turquoise));
            }
            //days of the shown month
            if (calendarDate[1].equals("GREY")) {
                this.calendarDay.setTextColor(getResources().getColor(R.color.medium_gray));

            }
            //today
            if (calendarDate[1].equals("ORANGE")) {
                this.calendarDay.setTextColor(getResources().getColor(R.color.orange));
            }

            return convertView;
        }

        /**
         * Stores today's day of the week, counted from Monday.
         *
         * @param i
         */
        public void setWeekday(int i) {
            todayWeekday = i;

        }

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View view) {
            // The tag is either "day-month-year" or "day-month-year-Etkin", as set in getView.
            String date_month_year = (String) view.getTag();

            ActivityCalendarActivity.this.dayPicked = true;

            String[] dateSplit = date_month_year.split("-");

            // Pads day and month to two digits, so "5-3-year" is shown as "05.03.year".
            if (Integer.valueOf(dateSplit[1]) < 10) {
                dateSplit[1] = "0" + dateSplit[1];
            }
            if (Integer.valueOf(dateSplit[0]) < 10) {
                dateSplit[0] = "0" + dateSplit[0];
            }
            ActivityCalendarActivity.this.dateLabel.setText(dateSplit[0] + "." + dateSplit[1] + "."
                    + dateSplit[2] + " Tarihindeki Etkinlikler");

            // Only cells tagged as marked days request events, in year-month-day order, for
            // example "year-03-05". Other cells show a no-events dialog and hide the list.
            if (dateSplit.length == 4) {
                eventService.loadCalendarEvents(dateSplit[2] + "-" + dateSplit[1] + "-" + dateSplit[0]);
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCalendarActivity.this);
                builder.setTitle("Etkinlik Detayları");
                builder.setMessage("Seçtiğiniz güne ait etkinlik kaydı bulunmamaktadır.")
                        .setCancelable(true)
                        .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // do nothing
                            }
                        });
                AlertDialog alert = builder.create();
                activityList.setVisibility(View.INVISIBLE);
                alert.show();
            }

            try {
                cellDateFormat.parse(date_month_year);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
