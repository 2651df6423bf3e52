/*
 * Follows the cotton menu's pattern with type 2 on the closing-prices, comments, instant-saloon
 * and index rows. It has five rows and no world-data row.
 */
package tr.org.jalbeza;

import android.os.Bundle;

/**
 * The dry grape market's screens: those its notifications open, its instant saloon and its index.
 */
public class DryGrapeActivity extends MenuScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_markets_home);
        actionBar.setTitle("Çek.siz Kuru Üzüm");

        addRow(getString(R.string.dry_grape__closing_prices), ClosingPricesActivity.class).putExtra("closingPricesType", "2");
        addRow("Çek.siz Kuru Üzüm Yorumu", WeeklyMarketCommentsWebViewActivity.class).putExtra("type", "2");
        // bulletinPDFType 5 selects the document that BulletinsPDFViewActivity downloads.
        addRow("Üzüm Bülteni", BulletinsPDFViewActivity.class).putExtra("bulletinPDFType", "5");
        addRow(getString(R.string.title_grape_instant_saloon), InstantSaloonActivity.class).putExtra("instantPricesType", "2");
        addRow(getString(R.string.title_grape_index), IndexGraphActivity.class).putExtra("indexType", "2");
        showRows();
    }
}
