/*
 * Adds the cotton menu rows through MenuScreenActivity. Each row is an intent whose extra tells a
 * shared target screen what to show. Type 1 is used here on the closing-prices, comments,
 * instant-saloon and index rows, where the dry grape menu uses 2.
 */
package tr.org.jalbeza;

import android.os.Bundle;

/**
 * The cotton market's screens: those its notifications open, its instant saloon and its index.
 */
public class CottonMarketActivity extends MenuScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_markets_home);
        actionBar.setTitle("Pamuk Piyasası");

        // Row order fixes tap positions; this is row 0.
        addRow(getString(R.string.cotton_closing_prices), ClosingPricesActivity.class).putExtra("closingPricesType", "1");
        addRow("Dünya Pamuk Verileri", CifQuotationActivity.class);
        addRow("Pamuk Piyasası Yorumu", WeeklyMarketCommentsWebViewActivity.class).putExtra("type", "1");
        // This row and the next open the same PDF screen. Only bulletinPDFType differs: 2 for
        // weekly, 4 for monthly.
        addRow("Haftalık Pamuk Bülteni", BulletinsPDFViewActivity.class).putExtra("bulletinPDFType", "2");
        addRow("Aylık Pamuk Bülteni", BulletinsPDFViewActivity.class).putExtra("bulletinPDFType", "4");
        addRow(getString(R.string.title_cotton_instant_saloon), InstantSaloonActivity.class).putExtra("instantPricesType", "1");
        addRow(getString(R.string.title_cotton_index), IndexGraphActivity.class).putExtra("indexType", "1");
        showRows();
    }
}
