/*
 * Shows a table of instant prices, loaded through WebServiceClient.loadInstantSaloon and refreshed
 * on a 30-second timer. Each timer tick is posted to the main thread through a Handler, where
 * shouldRefresh decides whether to clear the table and request again. A ReportTable is turned into
 * a header row and striped data rows. The shared refreshTimer is cancelled in onDestroy and on
 * each back or home navigation.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.storage.ReportTable;

import app.content.WebServiceClient;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class InstantSaloonActivity extends AppCompatActivity {
	
	private TableLayout table = null;
	private TextView headerText = null;
	private TextView headerMiniText = null;
	/**
	 * From the "instantPricesType" intent extra; "1" and "2" choose the title, and the value is
	 * sent with every load.
	 */
	private String instantPricesType = "";
	private WebServiceClient dataLoader = null;
	/**
	 * Created by startRefresh and cancelled before the activity leaves.
	 */
	private Timer refreshTimer = null;
	/**
	 * Lets the first check pass whatever the time, so the table is filled when the screen opens.
	 */
	private Boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_saloon);
         
        ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        
        instantPricesType = getIntent().getStringExtra("instantPricesType");
        
        if (instantPricesType.equals("1")) {
        	actionBar.setTitle(getResources().getString(R.string.title_cotton_instant_saloon));
        } else if (instantPricesType.equals("2")) {
           	actionBar.setTitle(getResources().getString(R.string.title_grape_instant_saloon));
        }
        
    	table = (TableLayout) findViewById(R.id.InstantSaloonTableLayout);
		headerText = (TextView) findViewById(R.id.headerTextView);
		headerMiniText = (TextView) findViewById(R.id.headerMiniTextView);
		dataLoader = new WebServiceClient(this);

    	// Called after the table, header views and loader are bound, since the first tick runs at
    	// once and uses them.
    	startRefresh();

    }
    
    @Override
    protected void onDestroy() {
    	refreshTimer.cancel();
    	super.onDestroy();
    }

    public void startRefresh() {
    	
    	// The Handler is tied to the thread that calls startRefresh, the main thread from
    	// onCreate, so the posted work may touch views while the Timer runs on its own thread.
    	final Handler handler = new Handler();
    	refreshTimer = new Timer();
    	
    	TimerTask doAsynchronousTask = new TimerTask() {       
    	    @Override
    	    public void run() {
    	        handler.post(new Runnable() {
    	            public void run() {       
    	                try {
							if (shouldRefresh()) {
				            	// Cleared before the request so the rows built in populateTable
				            	// are not added under the old ones.
				            	table.removeAllViews();
    	                		dataLoader.loadInstantSaloon(instantPricesType);
							}
    	                } catch (Exception e) {
    	                    // refresh errors are ignored
    	                }
    	            }
    	        });
    	    }
    	};
    	
    	// The timer ticks every 30000 ms, or 30 s, starting at once. It keeps running until
    	// refreshTimer.cancel() is called, at the latest in onDestroy.
    	refreshTimer.schedule(doAsynchronousTask, 0, 30000);
    }
    
    /**
     * After the first call, true only Monday to Friday for hours 11 through 14, that is 11:00 to
     * 14:59 local time; Wednesday 14:30 gives true, 15:00 gives false, and Saturday is always
     * false.
     */
    public Boolean shouldRefresh() {
    	if (firstLoad) {
    		firstLoad = false;	
    		return true;
    	}

    	Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
    	int hour = calendar.get(Calendar.HOUR_OF_DAY);

    	switch (day) {
        	case Calendar.SUNDAY:
        	case Calendar.SATURDAY:
        		return false;
        	default:
            	if (hour >= 11 && hour <= 14) {
            		return true;	
            	} else {
            		return false;
            	}
    	}

	}
    
    /**
     * The timer is cancelled before leaving so no tick keeps reloading into this screen.
     */
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home: 
    		Intent bildirim = getIntent();
    		if (bildirim.hasExtra("bildirim") && bildirim.getStringExtra("bildirim").equals("bildirim")) {
    			Intent intent = new Intent(this, HomeScreenActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
    	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				refreshTimer.cancel();
    			startActivity(intent);
    		} else {
				refreshTimer.cancel();
    			finish();
    		}
            break;
        case R.id.menu_home: 
			Intent intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			refreshTimer.cancel();
			startActivity(intent);
        default:
            break;
        }
    return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }
    
    /**
     * The subtitle goes in the large header and the title in the small one; a non-empty footer is
     * put before the title on its own line.
     */
    public void populateTable(ReportTable data) {
    	
    	String title = data.getTitle();
    	String header = data.getSubtitle();
    	String footer = data.getFooter();
    	String[] columnHeader = data.getHeaders();
    	String[][] rows = data.getRows();
    	
    	headerText.setText(header);
    	
    	if (footer != null && !footer.equals("")){
    		title = footer + "\n" + title;
    	}
    	
    	headerMiniText.setText(title);
    	
    	TableRow row = new TableRow(this);
		// Width MATCH_PARENT, height WRAP_CONTENT and weight 1 for the header row.
		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f);
		row.setLayoutParams(params);

		for (int i = 0; i < columnHeader.length; i++) {
			TextView cell = new TextView(this);
			cell.setTextColor(getResources().getColor(R.color.white));
			cell.setBackgroundColor(getResources().getColor(R.color.green));
			cell.setText(columnHeader[i]);
			cell.setPadding(4, 4, 0, 4);
			cell.setTypeface(cell.getTypeface(), Typeface.BOLD);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);	
			// Width 0, height -2 (WRAP_CONTENT) and weight 1 make all columns share the row width
			// equally.
			cell.setLayoutParams(new TableRow.LayoutParams(0, -2, 1));
			row.addView(cell);
		}
		
		row.setBackgroundColor(getResources().getColor(R.color.green));
		
		table.addView(row);

		for (int i = 0; i < rows.length; i++) {
			
			TableRow tableRow = new TableRow(this);
			
			for (int j = 0; j < rows[i].length; j++) {
				
				TextView cell = new TextView(this);
				cell.setLayoutParams(new TableRow.LayoutParams(0, -2, 1));
				cell.setTextColor(getResources().getColor(R.color.black));
				// A cell with exactly three space-separated parts is shown on two lines: "a b c"
				// becomes "a b" over "c"; any other text is shown as it is.
				String[] dateParts = rows[i][j].split(" ");
				if (dateParts.length == 3) {
					cell.setText(dateParts[0] + " " + dateParts[1] + "\n" + dateParts[2]);
				} else {
					cell.setText(rows[i][j]);
				}
				cell.setPadding(4, 4, 0, 4);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				cell.setLayoutParams(new TableRow.LayoutParams(0, -2, 1));
				tableRow.addView(cell);
			}

			// Rows alternate light blue at even indexes and white at odd ones, starting with light
			// blue under the header.
			if (i % 2 == 0) {
				tableRow.setBackgroundColor(getResources().getColor(R.color.light_blue));
			} else {
				tableRow.setBackgroundColor(getResources().getColor(R.color.white));
			}
			table.addView(tableRow);
		}
    }
	/**
	 * Cancels the timer on both branches, then uses the same "bildirim" rule as the home button.
	 */
	@Override
	public void onBackPressed() {
		Intent bildirim = getIntent();
		if (bildirim.hasExtra("bildirim") && bildirim.getStringExtra("bildirim").equals("bildirim")) {
			Intent intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			refreshTimer.cancel();
			startActivity(intent);
		} else {
			refreshTimer.cancel();
		    finish();
		}
	}
}
