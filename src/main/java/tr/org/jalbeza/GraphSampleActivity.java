/*
 * Shows a line chart of index values for the index type named by the launching intent. onCreate
 * configures the chart and its axes, then calls saveSelection, which asks WebServiceClient for
 * data. The answer arrives in setIndexData, which stores the name/value pairs in items and draws
 * the monthly view. monthChart, yearChart and threeYearChart set xType and call buildChart, which
 * uses xType and yType to choose the x labels and y values, replaces the chart data, and then
 * redraws. xType and yType are saved and restored with the instance state. Up and back navigation
 * go home with a cleared task when the intent carries the notification extra.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.NameValuePair;

import app.content.WebServiceClient;

import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.animation.Easing;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import marker.CustomMarkerView;

import androidx.core.content.ContextCompat;

import util.DollarValueFormatter;
import util.LiraValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

public class GraphSampleActivity extends AppCompatActivity {

    private String indexType="";
    private WebServiceClient dataStore = null;
    /**
     * Name/value pairs from the web service, null until setIndexData runs; buildChart reads them
     * in its "1" branches, so those branches need setIndexData to have run first.
     */
    private Vector<NameValuePair> items = null;
    private LineChart chart;
    private XAxis xAxis;
    private YAxis leftAxis;

    /**
     * secondaryLabel and primaryLabel gather the distinct second and first "-" parts of item
     * names, e.g. names "x-m1-d1" and "x-m2-d2" give primaryLabel "x" and secondaryLabel "m1-m2".
     */
    private String secondaryLabel="";
    private String primaryLabel="";

    public String[] monthNames;

    public String xType;
    public String yType;

    /**
     * Scales random values for yType "2": with yRange 100, each value falls in [0, 272).
     */
    public double randomScale=2.72;

    boolean isInitialized=false;
    private String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/Download/";
    public static final String pdfPath = Environment.getExternalStorageDirectory().getPath() + "/Download/pdf_documentary.pdf";
    private Bitmap chartBitmap;

    /**
     * Copies the chart's drawing cache, on a white background, into chartBitmap; any exception is
     * printed and chartBitmap keeps its previous value.
     */
    public void pdfButton(View v){


        try {
            chart.buildDrawingCache();
            chart.setDrawingCacheEnabled(true);
            chart.setDrawingCacheBackgroundColor(Color.WHITE);
            chartBitmap = chart.getDrawingCache();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * entryCount is the number of points; with yType "1" it reads items 0 to entryCount-1, so
     * items must hold at least that many pairs or get throws IndexOutOfBoundsException.
     */
    private void buildChart(int entryCount, float yRange){
        ArrayList<String> xVals=new ArrayList();

        leftAxis = chart.getAxisLeft();

        // Each item name needs at least three "-" parts, and the third becomes the x label, e.g.
        // "x-m1-d1" gives "d1"; a name with fewer parts throws ArrayIndexOutOfBoundsException.
        if(xType.equals("1")){
            String label;
            for(int i=0;i<items.size();i++){
                label=items.get(i).getName();
                xVals.add(label.split("-")[2]);
                // Whole "-" separated parts are compared, so "1" is added after "12". Labels are
                // never cleared, so repeated builds only add to them.
                if(!Arrays.asList(secondaryLabel.split("-")).contains(label.split("-")[1])) {
                    if (secondaryLabel.equals(""))
                        secondaryLabel += label.split("-")[1];
                    else
                        secondaryLabel += "-" + label.split("-")[1];
                }
                if(!Arrays.asList(primaryLabel.split("-")).contains(label.split("-")[0])){
                    if (primaryLabel.equals(""))
                        primaryLabel += label.split("-")[0];
                    else
                        primaryLabel += "-" + label.split("-")[0];


                }
            }
        }
        else if (xType.equals("2")){
            // Twelve month labels, January first, taken from monthNames, which onCreate fills.
            for (int i = 0; i < 12; i++) {
                xVals.add(monthNames[i%12]);
            }
        }
        else if (xType.equals("3")){
            // Labels the last three years ending at the current one: for year Y the labels are
            // Y-2, Y-1 and Y.
            Calendar date = Calendar.getInstance();
            int currentYear=date.get(date.YEAR);
            for (int i = 2; i >= 0; i--) {
                xVals.add(currentYear-i+"");
            }
        }

        // create a dataset and give it a type
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        int count = entryCount;

        // maxVal starts at 0, so the axis maximum is only raised for positive values. Each new
        // maximum sets it to that value plus 200: values 50, 120, 80 leave it at 320.
        float maxVal=0;
        // If yType matches neither branch, yVals stays empty and the data set has no points.
        if(yType.equals("1"))
            for (int i = 0; i < count; i++) {
                // Throws NumberFormatException if a value is not numeric.
                float val=Float.parseFloat(items.get(i).getValue());
                if(val > maxVal){
                    maxVal=val;
                    leftAxis.setAxisMaxValue(maxVal + 200f);
                }

                // The x index i places point i at label xVals[i].
                yVals.add(new Entry(val, i));
            }
        else if(yType.equals("2"))
            for (int i = 0; i < count; i++) {
                float val = (float) (Math.random() * yRange * randomScale);
                if(val > maxVal){
                    maxVal=val;
                    leftAxis.setAxisMaxValue(maxVal + 200f);
                }
                yVals.add(new Entry(val, i));
            }

        // e.g. "m1-m2/x"; when both labels are empty it is "/".
        String lineName=secondaryLabel+"/"+primaryLabel;

        LineDataSet set1 = new LineDataSet(yVals,lineName);

        set1.setColor(getResources().getColor(R.color.dark_blue));
        set1.setCircleColor(getResources().getColor(R.color.dark_blue));
        set1.setLineWidth(2f);
        set1.setCircleSize(4f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);

        set1.setFillColor(getResources().getColor(R.color.ice_blue));

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);

        // This LineData constructor takes the x label list together with the data sets; setData
        // replaces the previous data, and the caller invalidates to redraw.
        LineData data = new LineData(xVals,dataSets);
        chart.setData(data);
    }

    public void saveSelection(String period, String currency){ // veri alıp eklenmesi
        // The request is only started here; setIndexData receives the answer.
        dataStore.loadIndexGraph(indexType, period, currency);
    }

    /**
     * Replaces items and always redraws as the monthly view with 30 points, so the reply needs at
     * least 30 pairs.
     */
    public void setIndexData(Vector<NameValuePair> indexData){
        items = indexData;
        monthChart(null);
    }

    /**
     * Each of these three views sets xType and builds with a fixed point count (30, 12 or 3) and
     * yRange 100.
     */
    public void monthChart(View v){
        xType="1";
        buildChart(30,100);
        chart.invalidate();
    }
    public void yearChart(View v){
        xType="2";
        buildChart(12,100);
        chart.invalidate();
    }
    public void threeYearChart(View v){
        xType="3";
        buildChart(3,100);
        chart.invalidate();
    }

    /**
     * Only changes yType and the axis label formatter; the plotted data stays the same until the
     * next buildChart.
     */
    public void tlButton(View v){
        yType=getResources().getString(R.string.tl);
        leftAxis.setValueFormatter(new LiraValueFormatter());
        chart.invalidate();
    }
    public void dollarButton(View v){
        yType=getResources().getString(R.string.dollar);
        leftAxis.setValueFormatter(new DollarValueFormatter());
        chart.invalidate();
    }

    /**
     * With the matching extra, HomeScreenActivity starts as the root of a new, cleared task, so
     * back lands on the home screen instead of leaving the app.
     */
    @Override
    public void onBackPressed(){
        Intent notification = getIntent();
        if (notification.hasExtra("bildirim")
                && notification.getStringExtra("bildirim").equals("bildirim")) {        //Bağlantıyı bildirimden açtıysa
            Intent i = new Intent(this, HomeScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piyasalar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        Drawable background = ContextCompat.getDrawable(this, R.drawable.actionbar_bg);
        actionBar.setBackgroundDrawable(background);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // getStringExtra returns null when the extra is absent, and then the equals call below
        // throws NullPointerException, so the launching intent must set indexType.
        indexType = getIntent().getStringExtra("indexType");//Burada değeri alıyor

        //Sayfanın title i
        if(indexType.equals("1")){
            actionBar.setTitle(getResources().getString(R.string.title_cotton_index));
        }
        else if(indexType.equals("2")){
            actionBar.setTitle(getResources().getString(R.string.title_grape_index));
        }

        monthNames=new String[] {getResources().getString(R.string.jan), getResources().getString(R.string.feb),
                getResources().getString(R.string.mar), getResources().getString(R.string.apr), getResources().getString(R.string.may),
                getResources().getString(R.string.jun), getResources().getString(R.string.jul), getResources().getString(R.string.aug),
                getResources().getString(R.string.sep), getResources().getString(R.string.okt), getResources().getString(R.string.nov),
                getResources().getString(R.string.dec)};

        // Defaults make the first build after data arrives use item names for labels and item
        // values for points.
        xType="1";
        yType="1";

        chart = (LineChart) findViewById(R.id.chart); // Kontrol tanımlıyor
        chart.setHighlightEnabled(true);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        CustomMarkerView mv = new CustomMarkerView(this, R.layout.custom_marker_view);

        // set the marker to the chart
        chart.setMarkerView(mv);


        // animateX is called with a 2500 duration and an ease-in-out-quart curve.
        chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);


        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.dark_green));

        leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.dark_green));
        leftAxis.setStartAtZero(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawAxisLine(false);

        // With the right axis disabled, only the left axis formatters show values.
        chart.getAxisRight().setEnabled(false);



        // Must exist before saveSelection, which calls it.
        dataStore=new WebServiceClient(this);

        saveSelection("1","1");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent i ;
        Intent notification;
        // Up is handled like back. The home item always opens a cleared home task. Every case
        // still falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                notification = getIntent();
                if (notification.hasExtra("bildirim")
                        && notification.getStringExtra("bildirim").equals("bildirim")) {        //Bağlantıyı bildirimden açtıysa
                    i = new Intent(this, HomeScreenActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    finish();
                }
                break;
            case R.id.menu_home:
                i = new Intent(this, HomeScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the saved strings with resource strings and rebuilds from the current items on a
     * match; if neither key matches, nothing is redrawn. getString returns null for a missing key,
     * and equals then throws.
     */
    @Override
    public void onRestoreInstanceState(Bundle myBundle) {
        super.onRestoreInstanceState(myBundle);
        String xTypeRestore = myBundle.getString("xType");
        String yTypeRestore = myBundle.getString("yType");
        if(xTypeRestore.equals(getResources().getString(R.string.monthly)))
            monthChart(getWindow().getDecorView().getRootView());
        else if(xTypeRestore.equals(getResources().getString(R.string.yearly)))
            yearChart(getWindow().getDecorView().getRootView());
        else if(xTypeRestore.equals(getResources().getString(R.string.three_yearly)))
            threeYearChart(getWindow().getDecorView().getRootView());
        if(yTypeRestore.equals(getResources().getString(R.string.tl)))
            tlButton(getWindow().getDecorView().getRootView());
        else if(yTypeRestore.equals(getResources().getString(R.string.dollar)))
            dollarButton(getWindow().getDecorView().getRootView());

    }

    /**
     * Stores the two type codes before the superclass saves view state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putString("xType", xType);
        outState.putString("yType", yType);

        super.onSaveInstanceState(outState);
    }

}
