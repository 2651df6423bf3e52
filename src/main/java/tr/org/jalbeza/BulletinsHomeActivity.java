/*
 * Builds the bulletins menu through MenuScreenActivity: five rows added in order and then shown,
 * so tap positions 0 to 4 follow the addRow calls.
 */
package tr.org.jalbeza;

import android.os.Bundle;

/**
 * The bulletins section: daily registration bulletin, weekly and monthly bulletins, e-bulletins
 * and the magazine.
 */
public class BulletinsHomeActivity extends MenuScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_markets_home);
        actionBar.setTitle("Bültenler");

        // addRow returns the stored intent, so this extra goes with row 0 and
        // RegistrationBulletinActivity gets bulletinType 1.
        addRow(getString(R.string.daily_registration_bulletin), RegistrationBulletinActivity.class).putExtra("bulletinType", "1");
        addRow("Haftalık Bültenler", WeeklyBulletinsActivity.class);
        addRow("Aylık Bültenler", MonthlyBulletinsActivity.class);
        addRow("E-Bültenler", EBulletinsActivity.class);
        addRow("Dergi", MagazinePDFCoverActivity.class);
        showRows();
    }
}
