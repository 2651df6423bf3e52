/*
 * Shows a line chart of an index's values, fetched from a web service, with buttons that pick one
 * of three ranges (xType "1", "2" or "3") and one of two value kinds (yType "1" or "2"). A button
 * click recolours its button group, stores the choice and calls requestData, which passes
 * indexType and both selectors to WebServiceClient.loadIndexGraph. setIndexData takes a loaded
 * series, stores it in the vector for the current range, and calls updateChart to build x labels,
 * y entries and axis bounds before the chart is redrawn. onCreate must run first, since it binds
 * the buttons, chart, axes and loader and makes the first request with both selectors at "1".
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.storage.NameValuePair;

import app.content.WebServiceClient;

import marker.CustomMarkerView;

import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.animation.Easing;

import java.util.ArrayList;
import java.util.Vector;

@SuppressWarnings("unused")
public class IndexGraphActivity extends AppCompatActivity implements View.OnClickListener {
	
	/**
	 * Read from the "indexType" intent extra; "1" and "2" choose the action bar title, and the
	 * value is sent with every request.
	 */
	private String indexType = "";
	private WebServiceClient dataLoader = null;
	private Bitmap chartBitmap;	
	/**
	 * Range selector: "1", "2" or "3" decides which vector setIndexData fills and which one
	 * updateChart reads.
	 */
	public String xType;
	/**
	 * Value selector: "1" or "2" decides which y-axis loop in updateChart runs and its lower
	 * margin.
	 */
	public String yType;
	private LineChart chart;
	/**
	 * One series per range; each load replaces only the vector for the current xType.
	 */
	private Vector<NameValuePair> monthData = null;
	private Vector<NameValuePair> yearData = null;
	private Vector<NameValuePair> threeYearData = null;
	
	/**
	 * Filled with the distinct month and year parts during updateChart, joined by "-", and emptied
	 * again once the dataset label is built.
	 */
	private String monthLabels = "";	
	private String yearLabels = "";

	private XAxis xAxis;
	public YAxis leftAxis;
	
	public String[] monthNames;
	public float scale = Float.parseFloat("2.72");
	boolean loaded = false;
	public static final String DOCUMENT_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download/pdf_documentary.pdf";
	private String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/Download/";
	
	private Button monthButton = null;
	private Button yearButton = null;
	private Button threeYearButton = null;
	private Button tlButton = null;
	private Button dollarButton = null;
	
	/**
	 * By the activity lifecycle, onCreate has already set both selectors to "1" and sent the first
	 * request before this method runs.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// the saved types are read but not applied
		savedInstanceState.getString("xType");
		savedInstanceState.getString("yType");
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the same keys that onRestoreInstanceState reads.
		outState.putString("xType", xType);
		outState.putString("yType", yType);
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * dataLength is the size of the series just loaded and must not exceed the vector for the
	 * current xType. Each name is split on "-" as year-month-day: for a name "a-b-c" the x label
	 * is "c.b" for range "1" and "c.b.a" for the others.
	 */
	private void updateChart(int dataLength, float range) {

		ArrayList<String> xVals = new ArrayList<String>();
		
		leftAxis = chart.getAxisLeft();
		leftAxis.setStartAtZero(false);
		// A starting count only; each range branch below replaces it.
		leftAxis.setLabelCount(dataLength);

		if (xType == "1") {
			// With 20 points, 20/4 = 5 labels are skipped between each one drawn.
			xAxis.setLabelsToSkip(dataLength/4);
			
			for (int i = 0; i < monthData.size(); i++) {
				String tmpMonth = monthData.elementAt(i).getName();
				xVals.add(tmpMonth.split("-")[2] + "." + tmpMonth.split("-")[1]);	
				// The test is a substring check on the joined string, so a month part is added
				// only the first time it appears; months 03, 03, 04 give "03-04".
				if (!monthLabels.contains(tmpMonth.split("-")[1])) {
					monthLabels = monthLabels.equals("") ? monthLabels + tmpMonth.split("-")[1] : monthLabels + "-" + tmpMonth.split("-")[1];
				}
				if (!yearLabels.contains(tmpMonth.split("-")[0])) {
					yearLabels = yearLabels.equals("") ? yearLabels + tmpMonth.split("-")[0] : yearLabels + "-" + tmpMonth.split("-")[0];
				}
			}
			// The y label count shrinks for longer ranges: 30 points give 15 here, while the year
			// branch divides by 16 and the three-year branch by 32.
			leftAxis.setLabelCount(dataLength/2);
		} else if (xType == "2") {
			xAxis.setLabelsToSkip(dataLength/4);
			for (int i = 0; i < yearData.size(); i++) {
				String tmpMonth = yearData.elementAt(i).getName();
				xVals.add(tmpMonth.split("-")[2] + "." + tmpMonth.split("-")[1] + "." + tmpMonth.split("-")[0]);
				if (!monthLabels.contains(tmpMonth.split("-")[1])) {
					monthLabels = monthLabels.equals("") ? monthLabels + tmpMonth.split("-")[1] : monthLabels + "-" + tmpMonth.split("-")[1];
				}
				if (!yearLabels.contains(tmpMonth.split("-")[0])) {
					yearLabels = yearLabels.equals("") ? yearLabels + tmpMonth.split("-")[0] : yearLabels + "-" + tmpMonth.split("-")[0];
				}
			}
			leftAxis.setLabelCount(dataLength/16);
		} else if (xType == "3") {
			xAxis.setLabelsToSkip(dataLength/4);
			for (int i = 0; i < threeYearData.size(); i++) {
				String tmpMonth = threeYearData.elementAt(i).getName();
				xVals.add(tmpMonth.split("-")[2] + "." + tmpMonth.split("-")[1] + "." + tmpMonth.split("-")[0]);
				if (!monthLabels.contains(tmpMonth.split("-")[1])) {
					monthLabels = monthLabels.equals("") ? monthLabels + tmpMonth.split("-")[1] : monthLabels + "-" + tmpMonth.split("-")[1];
				}
				if (!yearLabels.contains(tmpMonth.split("-")[0])) {
					yearLabels = yearLabels.equals("") ? yearLabels + tmpMonth.split("-")[0] : yearLabels + "-" + tmpMonth.split("-")[0];
				}
			}
			leftAxis.setLabelCount(dataLength/32);
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		// Both limits start at 0, so the maximum is set only when some value is above 0 and the
		// minimum only when some value is below 0; values 500, 1200, 800 set the maximum to 2200
		// and never set the minimum.
		float finalValue = 0f;
		float startPoint = 0f;
		
		if (yType == "1") {
			for (int i = 0; i < dataLength; i++) {
				float val = 0f;
				// Selects the source vector by range; an xType outside "1" to "3" leaves val at 0.
				switch(xType) {
					case "1":
						val = Float.parseFloat(monthData.elementAt(i).getValue());
						break;
					case "2":
						val = Float.parseFloat(yearData.elementAt(i).getValue());
						break;
					case "3":
						val = Float.parseFloat(threeYearData.elementAt(i).getValue());
						break;
				}
						
				
				if (val > finalValue) {
					// Each new maximum moves the axis top to 1000 above it, so the last call holds
					// the largest value plus 1000.
					leftAxis.setAxisMaxValue(val + 1000);
					finalValue = val;
				}
				if (val < startPoint) {
					leftAxis.setAxisMinValue(val - 1000);
					startPoint = val;
				}
				
				// The x index i matches the position of the label added to xVals for the same
				// point.
				yVals.add(new Entry(val, i));
			}
		} else if (yType == "2") {
			for (int i = 0; i < dataLength; i++) {
				float val = 0f;
				switch (xType) {
					case "1":
						val = Float.parseFloat(monthData.elementAt(i).getValue());
						break;
					case "2":
						val = Float.parseFloat(yearData.elementAt(i).getValue());
						break;
					case "3":
						val = Float.parseFloat(threeYearData.elementAt(i).getValue());
						break;
				}	
				if (val > finalValue) {
					leftAxis.setAxisMaxValue(val + 1000);
					finalValue = val;
				}
				if (val < startPoint) {
					// For yType "2" the lower margin is 200 instead of the 1000 used for yType
					// "1".
					leftAxis.setAxisMinValue(val - 200);
					startPoint = val;
				}
				
				yVals.add(new Entry(val, i));
			}
		}

		// Gives a label such as "03-04/a" (months, then years), and the reset lets the next call
		// start from empty strings.
		String label = monthLabels + "/" + yearLabels;
		monthLabels = "";
		yearLabels = "";
			
		// create a dataset
		LineDataSet set2 = new LineDataSet(yVals, label);
		set2.setColor(Color.BLUE);

		set2.setDrawCircles(false);

		ArrayList dataSets = new ArrayList();
		dataSets.add(set2);
		
		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);
		
		// A new marker view is attached on each update before the data is set.
		CustomMarkerView mv = new CustomMarkerView(getApplicationContext(), R.layout.custom_marker_view);
		chart.setMarkerView(mv);
		chart.setData(data);
	}
	
	/**
	 * Marks the second value button and asks for the current range again; the chart only changes
	 * once setIndexData receives the new series.
	 */
	public void showDollar() {
		tlButton.setTextColor(Color.BLACK);
		dollarButton.setTextColor(Color.WHITE);
		yType = "2";
		requestData(xType, "2");
	}

	public void showTl() {
		tlButton.setTextColor(Color.WHITE);
		dollarButton.setTextColor(Color.BLACK);
		yType = "1";
		requestData(xType, "1");
	}

	
	/**
	 * Recolours the three range buttons so only the chosen one is white, then reloads with the
	 * current yType.
	 */
	public void showMonth() {
		monthButton.setTextColor(Color.WHITE);
		yearButton.setTextColor(Color.BLACK);
		threeYearButton.setTextColor(Color.BLACK);
		xType = "1";
		requestData(xType, yType);
	}

	public void showYear() {
		monthButton.setTextColor(Color.BLACK);
		yearButton.setTextColor(Color.WHITE);
		threeYearButton.setTextColor(Color.BLACK);
		xType = "2";
		requestData(xType, yType);
	}

	public void showThreeYear() {
		monthButton.setTextColor(Color.BLACK);
		yearButton.setTextColor(Color.BLACK);
		threeYearButton.setTextColor(Color.WHITE);
		xType = "3";
		requestData(xType, yType);
	}
	
	/**
	 * Only starts the load; the chart is updated when the series reaches setIndexData.
	 */
	public void requestData(String requestType, String yAxisType) {
		dataLoader.loadIndexGraph(indexType, requestType, yAxisType);
	}

	/**
	 * Any xType other than "1" or "2" stores the series in threeYearData. The new Vector is
	 * replaced at once, so the field ends up holding the vector passed in.
	 */
	public void setIndexData(Vector<NameValuePair> indexData) {
		if (xType == "1") {
			monthData = new Vector<NameValuePair>();
			monthData = indexData;
		} else if (xType == "2") {
			yearData = new Vector<NameValuePair>();
			yearData = indexData;
		} else {
			threeYearData = new Vector<NameValuePair>();
			threeYearData = indexData;
		}
		int dataSize = indexData.size();
		
		updateChart(dataSize, 100f);
		// Forces a redraw so the data set in updateChart appears.
		chart.invalidate();

	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_graph);
         
        ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        monthButton = (Button) findViewById(R.id.monthButton);
        yearButton = (Button) findViewById(R.id.yearButton);
        threeYearButton = (Button) findViewById(R.id.threeYearButton);
        tlButton = (Button) findViewById(R.id.tlButton);
        dollarButton = (Button) findViewById(R.id.dollarButton);
        
        monthButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
        threeYearButton.setOnClickListener(this);
        tlButton.setOnClickListener(this);
        dollarButton.setOnClickListener(this);
        
        // The first highlight matches the "1" defaults set for xType and yType below.
        monthButton.setTextColor(Color.WHITE);
        tlButton.setTextColor(Color.WHITE);
        
        indexType = getIntent().getStringExtra("indexType");
        
        // Index types other than "1" and "2" keep the default title.
        if (indexType.equals("1")) {
        	actionBar.setTitle(getResources().getString(R.string.title_cotton_index));
        } else if (indexType.equals("2")) {
           	actionBar.setTitle(getResources().getString(R.string.title_grape_index));
        }

        monthNames = new String[] { getResources().getString(R.string.jan), getResources().getString(R.string.feb), getResources().getString(R.string.mar), getResources().getString(R.string.apr), 
        		getResources().getString(R.string.may), getResources().getString(R.string.jun), getResources().getString(R.string.jul), getResources().getString(R.string.aug), 
        		getResources().getString(R.string.sep), getResources().getString(R.string.okt), getResources().getString(R.string.nov), getResources().getString(R.string.dec) };
        
        xType = "1";
        yType = "1";
        
        chart = (LineChart) findViewById(R.id.chart);
        // no description text
        chart.setDescription("");
        
        // The chart library draws value labels only while fewer than 60 entries are visible.
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        
        // Both axes animate over 2500 ms with the same easing.
        chart.animateXY(2500, 2500, Easing.EasingOption.EaseInOutQuart, Easing.EasingOption.EaseInOutQuart);
        
        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        

        xAxis.setTextColor(getResources().getColor(R.color.dark_green));

        leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.dark_green));
        
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        leftAxis.setDrawAxisLine(false);
        
        chart.getAxisRight().setEnabled(false);
        
        dataLoader = new WebServiceClient(this);
        
        // Sent after the chart and axes are set up, because updateChart uses chart and xAxis when
        // the data arrives.
        requestData(xType, yType);
        
    }
    
    /**
     * Home: when the intent carries the extra "bildirim" with that same value, the home screen
     * starts in a new, cleared task; otherwise the activity just finishes. menu_home always starts
     * the home screen that way.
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
    			startActivity(intent);
    		} else {
    		    finish();
    		}
            break;
        case R.id.menu_home: 
			Intent intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
     * Captures the chart's drawing cache, on a white background, into chartBitmap; any exception
     * is only printed.
     */
    public void pdfButton(View view) {
    	try {
            chart.buildDrawingCache();
            chart.setDrawingCacheEnabled(true);
            chart.setDrawingCacheBackgroundColor(Color.WHITE);
            chartBitmap = chart.getDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

	/**
	 * Sends each of the five buttons to its show method; other views are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.monthButton:
			showMonth();
			break;
		case R.id.yearButton:
			showYear();
			break;
		case R.id.threeYearButton:
			showThreeYear();
			break;
		case R.id.tlButton:
			showTl();
			break;
		case R.id.dollarButton:
			showDollar();
			break;
		}
	}

	/**
	 * Back uses the same "bildirim" rule as the home button.
	 */
	@Override
	public void onBackPressed() {
		Intent bildirim = getIntent();
		if (bildirim.hasExtra("bildirim") && bildirim.getStringExtra("bildirim").equals("bildirim")) {
			Intent intent = new Intent(this, HomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
		    finish();
		}
	}
}
