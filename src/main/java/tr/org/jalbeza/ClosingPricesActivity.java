/*
 * Shows a closing-price report for one commodity type, chosen by the "closingPricesType" extra,
 * and keeps it refreshed. onCreate sets the matching title, binds the table and two header views,
 * then calls startRefreshing. That schedules a Timer tick every 30 seconds and hops each tick onto
 * the main thread through a Handler. Each tick asks shouldRefresh and, if allowed, clears the
 * table and asks the WebServiceClient to load prices for the type. showClosingPrices turns a
 * ReportData into a header row, striped body rows and a summary footer spanning all columns. The
 * timer is shared state, cancelled on Back, Up, Home and onDestroy.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.content.WebServiceClient;
import app.storage.ReportData;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ClosingPricesActivity extends AppCompatActivity {

    private TableLayout table = null;
    private TextView headerText = null;
    private TextView headerMiniText = null;

    private WebServiceClient loader = null;

    /**
     * Created only in startRefreshing, which onCreate calls. The cancel calls in the back, menu
     * and onDestroy paths rely on that having happened.
     */
    private Timer refreshTimer = null;

    /**
     * Values "1" to "4" each pick an action bar title. Any other value leaves the title unset but
     * is still passed to the loader on every refresh.
     */
    private String closingPricesType = null;

    /**
     * Lets the first tick load at once, whatever the day or hour.
     */
    private Boolean firstRun = true;

    public void startRefreshing() {
        // A no-argument Handler binds to the calling thread's Looper, here the main thread from
        // onCreate. Posting to it keeps view changes off the Timer thread.
        final Handler handler = new Handler();
        refreshTimer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Any exception in a tick is caught and dropped, so one failed load
                            // neither crashes the app nor stops later ticks.
                            Boolean shouldRefresh = shouldRefresh();

                            if (shouldRefresh) {
                                // The table is emptied before each load so the new report replaces
                                // the old one instead of appending below it. The header TextViews
                                // are overwritten by setText and need no clearing.
                                table.removeAllViews();
                                loader.loadClosingPrices(closingPricesType);
                            }

                        } catch (Exception e) {

                        }
                    }
                });
            }
        };
        // The first run starts immediately, then repeats every 30,000 ms. The timer is cancelled
        // on the back and home paths and in onDestroy.
        refreshTimer.schedule(doAsynchronousTask, 0, 1000 * 30); //execute in every 30 s
    }

    /**
     * The first call clears firstRun and returns true. Later calls use the device's local time.
     * Tuesday 12:30 gives hour 12, so true. Tuesday 15:05 gives hour 15, which is above 14, so
     * false. Saturday or Sunday at any hour gives false.
     */
    public Boolean shouldRefresh() {
        if (firstRun) {
            this.firstRun = false;
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        int d = calendar.get(Calendar.DAY_OF_WEEK);
        int h = calendar.get(Calendar.HOUR_OF_DAY);

        // no refresh on weekend days
        if (d == Calendar.SATURDAY || d == Calendar.SUNDAY) return false;

        // no refresh outside 11:00 - 14:59
        if (h < 11 || h > 14) return false;

        // weekday between 11:00 and 14:59
        return true;
    }

    /**
     * Only appends rows and never clears the table, so it relies on the refresh tick having
     * emptied it first.
     */
    public void showClosingPrices(ReportData reportData) {

        String title = reportData.getTitle();
        String subtitle = reportData.getSubtitle();
        String footer = reportData.getFooter();
        String[] tableHeaders = reportData.getHeaders();
        String[][] tableRows = reportData.getRows();
        String summary = reportData.getSummary();

        headerText.setText(subtitle);

        // The footer goes above the title only when it is non-null and non-empty. Footer "A" with
        // title "B" shows "A\nB". A null or "" footer shows only "B".
        String miniHeader = title;
        if (footer != null)
            if (!footer.equals(""))
                miniHeader = footer + "\n" + title;
        headerMiniText.setText(miniHeader);

        TableRow tr_head = new TableRow(this);

        for(int i = 0; i < tableHeaders.length; i++) {
            TextView label_column = new TextView(this);
            label_column.setTextColor(getResources().getColor(R.color.white));
            label_column.setBackgroundColor(getResources().getColor(R.color.green));
            label_column.setText(tableHeaders[i]);
            label_column.setPadding(10, 10, 0, 10);
            label_column.setTypeface(label_column.getTypeface(), Typeface.BOLD);
            // Every cell wraps its content and has weight 1, so leftover width is shared equally
            // among columns after each fits its text.
            label_column.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            tr_head.addView(label_column);
        }

        tr_head.setBackgroundColor(getResources().getColor(R.color.green));
        table.addView(tr_head);

        for (int i = 0; i < tableRows.length; i++){
            TableRow tr = new TableRow(this);
            for (int j = 0; j < tableRows[i].length; j++) {
                TextView useridtxt = new TextView(this);
                useridtxt.setTextColor(getResources().getColor(R.color.black));
                useridtxt.setText(tableRows[i][j]);
                useridtxt.setPadding(10, 10, 0, 10);
                useridtxt.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

                tr.addView(useridtxt);
            }

            // Zebra striping: even row indexes are light blue, odd ones white.
            if (i % 2 == 0)
                tr.setBackgroundColor(getResources().getColor(R.color.light_blue));
            else
                tr.setBackgroundColor(getResources().getColor(R.color.white));

            table.addView(tr);
        }

        TableRow tr_foot = new TableRow(this);
        TextView label_column = new TextView(this);
        label_column.setTextColor(getResources().getColor(R.color.white));
        label_column.setBackgroundColor(getResources().getColor(R.color.green));
        label_column.setText(summary);
        label_column.setPadding(10, 10, 0, 10);
        label_column.setTypeface(label_column.getTypeface(), Typeface.BOLD);
        // The footer is a single cell. The 100 px width is only a starting value; the weight and
        // span decide the final size.
        label_column.setLayoutParams(new TableRow.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TableRow.LayoutParams param = (TableRow.LayoutParams) label_column.getLayoutParams();
        // Spanning the header count stretches the summary across every column. With 5 headers,
        // span is 5. The params are set again afterwards so the changed span is applied.
        param.span = tableHeaders.length;
        label_column.setLayoutParams(param);
        tr_foot.addView(label_column);

        tr_foot.setBackgroundColor(getResources().getColor(R.color.green));
        table.addView(tr_foot);
    }

    @Override
    public void onBackPressed() {

        Intent intent = getIntent();
        String bildirim = "bildirim";

        if(intent.hasExtra("bildirim") && (intent.getStringExtra("bildirim").equals(bildirim))) {
            Intent i = new Intent(ClosingPricesActivity.this, HomeScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The timer is cancelled before leaving so no further ticks post loads against this
            // activity.
            refreshTimer.cancel();
            startActivity(i);
        } else {
            refreshTimer.cancel();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Covers exits that do not pass through Back, Up or Home. Timer.cancel can be called
        // repeatedly, and calls after the first do nothing.
        refreshTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closing_prices);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The launcher must supply this extra. Its value picks the title below and is passed to
        // every refresh.
        this.closingPricesType = intent.getStringExtra("closingPricesType");
        if (closingPricesType.equals("1")) actionBar.setTitle(getResources().getString(R.string.cotton_closing_prices));
        else if (closingPricesType.equals("2")) actionBar.setTitle(getResources().getString(R.string.dry_grape__closing_prices));
        else if (closingPricesType.equals("3")) actionBar.setTitle(getResources().getString(R.string.oily_seeds_closing_prices));
        else if (closingPricesType.equals("4")) actionBar.setTitle(getResources().getString(R.string.livestock_closing_prices));

        this.table = (TableLayout) findViewById(R.id.oilySeedsClosingPricesTableLayout);
        this.headerText = (TextView) findViewById(R.id.headerTextView);
        this.headerMiniText = (TextView) findViewById(R.id.headerMiniTextView);

        loader = new WebServiceClient(this);

        // Started last because the first tick fires with zero delay and uses table, the header
        // views and loader, all bound above.
        startRefreshing();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Up and Home cancel the timer before navigating, mirroring onBackPressed.
        switch (id) {
            case android.R.id.home:
                Intent intent = getIntent();
                String bildirim = "bildirim";
                if(intent.hasExtra("bildirim") && (intent.getStringExtra("bildirim").equals(bildirim))) {
                    Intent i = new Intent(ClosingPricesActivity.this, HomeScreenActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    refreshTimer.cancel();
                    startActivity(i);
                } else {
                    refreshTimer.cancel();
                    finish();
                }
                break;
            case R.id.menu_home:
                Intent i = new Intent(this, HomeScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                refreshTimer.cancel();
                startActivity(i);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
