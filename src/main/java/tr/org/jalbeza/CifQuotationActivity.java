/*
 * Shows one or two titled tables of quotation data loaded through a WebServiceClient. onCreate
 * binds two TableLayouts and their header TextViews, then starts the CIF quotation load.
 * populateTables is the public entry that turns a TableData array into header and body rows built
 * in code, so the views must be bound before it runs. Back and Up follow the same rule. When the
 * launching intent carried the "bildirim" extra with that same value, they restart
 * HomeScreenActivity in a cleared task. Otherwise they just finish.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.content.WebServiceClient;
import app.storage.TableData;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class CifQuotationActivity extends AppCompatActivity {

    /**
     * Receives the header row and body rows of tableData[0]. secondTable receives those of every
     * later element.
     */
    private TableLayout firstTable = null;
    private TableLayout secondTable = null;
    private TextView headerText = null;
    private TextView headerSecondText = null;

    private String title = "";

    private WebServiceClient loader = null;

    /**
     * Index 0 goes to firstTable and headerText, and every other index goes to secondTable and
     * headerSecondText. With three elements, the second and third both append to secondTable, and
     * the third title replaces the second. Rows are only appended, never removed, so a second call
     * stacks a new copy under the old one. An empty array changes nothing.
     */
    public void populateTables(TableData[] tableData) {

        for(int i = 0 ; i < tableData.length ; i++) {
            TableData table = new TableData();

            table = tableData[i];

            String title = table.getTitle();
            String[] tableHeaders = table.getHeaders();
            String[][] tableRows = table.getRows();

            if (i == 0)
                headerText.setText(title);
            else headerSecondText.setText(title);

            TableRow tr_head = new TableRow(this);

            // Cells have zero width and alternating weights 0.7 and 0.3, so width is split by
            // weight. With two headers the columns get 70% and 30%. With four headers the weights
            // sum to 2.0, so each pair takes half the row, split 70/30.
            for(int j = 0; j < tableHeaders.length; j++){
                TextView label_column = new TextView(this);
                label_column.setTextColor(getResources().getColor(R.color.white));
                label_column.setBackgroundColor(getResources().getColor(R.color.green));
                label_column.setText(tableHeaders[j]);
                label_column.setPadding(10, 10, 0, 10);
                label_column.setTypeface(label_column.getTypeface(), Typeface.BOLD);
                if (j % 2 == 0)
                    label_column.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
                else
                    label_column.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));

                tr_head.addView(label_column);
            }

            tr_head.setBackgroundColor(getResources().getColor(R.color.green));

            if (i == 0)
                firstTable.addView(tr_head);
            else secondTable.addView(tr_head);

            // Body cells repeat the even/odd weights of the header so columns line up. No check
            // ties a row's length to the header count.
            for(int j = 0; j < tableRows.length; j++){
                TableRow tr = new TableRow(this);
                for(int k = 0; k < tableRows[j].length; k++){
                    TextView useridtxt = new TextView(this);
                    useridtxt.setTextColor(getResources().getColor(R.color.black));
                    useridtxt.setText(tableRows[j][k]);
                    useridtxt.setPadding(10, 10, 0, 10);
                    if (k % 2 == 0)
                        useridtxt.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
                    else
                        useridtxt.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));

                    tr.addView(useridtxt);
                }

                // Zebra striping by row index: rows 0, 2, 4… are light blue and rows 1, 3… are
                // white.
                if (j % 2 == 0)
                    tr.setBackgroundColor(getResources().getColor(R.color.light_blue));
                else
                    tr.setBackgroundColor(getResources().getColor(R.color.white));

                if (i == 0)
                    firstTable.addView(tr);
                else secondTable.addView(tr);
            }
        }
    }

    @Override
    public void onBackPressed() {

        Intent intent = getIntent();
        String bildirim = "bildirim";

        // hasExtra is checked first, so equals is only reached when the extra exists. A match
        // clears the task and opens HomeScreenActivity. Any other launch just finishes, back to
        // the previous screen.
        if(intent.hasExtra("bildirim") && (intent.getStringExtra("bildirim").equals(bildirim))) {
            Intent i = new Intent(CifQuotationActivity.this, HomeScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById calls below only work after the layout is set here.
        setContentView(R.layout.activity_cif_quotation);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Dünya Pamuk Verileri");

        this.firstTable = (TableLayout) findViewById(R.id.cifQuotationTableLayout);
        this.secondTable = (TableLayout) findViewById(R.id.cifQuotationSecondTableLayout);
        this.headerText = (TextView) findViewById(R.id.headerTextView);
        this.headerSecondText = (TextView) findViewById(R.id.headerSecondTextView);

        loader = new WebServiceClient(this);
        // The load is started only after all four view fields are bound, since populateTables
        // writes into them.
        loader.loadCifQuotations();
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
        // The Up case repeats the onBackPressed rule, while menu_home always clears the task into
        // HomeScreenActivity. Every item, handled or not, still reaches the superclass.
        switch (id) {
            case android.R.id.home:
                Intent intent = getIntent();
                String bildirim = "bildirim";
                if(intent.hasExtra("bildirim") && (intent.getStringExtra("bildirim").equals(bildirim))) {
                    Intent i = new Intent(CifQuotationActivity.this, HomeScreenActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    finish();
                }
                break;
            case R.id.menu_home:
                Intent i = new Intent(this, HomeScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
