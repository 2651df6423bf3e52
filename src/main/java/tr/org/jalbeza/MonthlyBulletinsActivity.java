/*
 * Lists six bulletin kinds and opens a viewer for the one tapped. The first entry opens the
 * registration bulletin screen; the other five open the PDF bulletin screen, each with its own
 * type code passed as a string extra. Label order in onCreate and the position checks in
 * onItemClick must stay aligned. Back and up lead to a fresh HomeScreenActivity task when the
 * screen was launched with the "bildirim" extra, and finish it otherwise.
 */
package tr.org.jalbeza;

import ui.adapter.NavMenuAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MonthlyBulletinsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The extra must exist and equal "bildirim" for the home route; FLAG_ACTIVITY_CLEAR_TASK then
     * leaves HomeScreenActivity as the only activity in its task.
     */
    @Override
    public void onBackPressed() {
        // Intent'i al
        Intent intent = getIntent();
        if (intent.hasExtra("bildirim") && intent.getStringExtra("bildirim").equals("bildirim")) {
            // bildirim extra var ve değeri "bildirim" ise HomeScreenActivity açılacak
            Intent homeScreenIntent = new Intent(this, HomeScreenActivity.class);
            // Geri dönüldüğünde HomeScreenActivity'nin daha önceki aktivitelerin stack'ine eklenmesini engelle
            homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeScreenIntent);
        } else {
            // Intent extras yok veya "bildirim" dışındaki bir değer varsa, geri dön
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_bulletins);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Six labels, whose order fixes the positions that onItemClick maps to screens and type
        // codes.
        List<String> bulletins = new ArrayList<String>();
        bulletins.add("Tescil Bülteni");
        bulletins.add("Pamuk Bülteni");
        bulletins.add("Üzüm Bülteni");
        bulletins.add("Emtia Bülteni");
        bulletins.add("Finans Bülteni");
        bulletins.add("Dış Ticaret Bülteni");

        ListView listView = (ListView) findViewById(R.id.monthlyBulletinsListView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new NavMenuAdapter(this, R.layout.nav_menu_list_item, bulletins));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens RegistrationBulletinActivity with bulletinType "3"; that activity picks
        // its monthly title from this value and passes it on to its loader. Positions 1 to 5 open
        // BulletinsPDFViewActivity with bulletinPDFType "4", "5", "6", "7" and "9" in that order.
        // Any other position does nothing.
        if (position==0) {
            Intent intent = new Intent(this, RegistrationBulletinActivity.class);
            intent.putExtra("bulletinType", "3"); // 3 tescil bülteni
            startActivity(intent);
        }
        else if (position==1){
            Intent intent = new Intent(this, BulletinsPDFViewActivity.class);
            intent.putExtra("bulletinPDFType", "4");
            startActivity(intent);
        }
        else if (position==2){
            Intent intent = new Intent(this, BulletinsPDFViewActivity.class);
            intent.putExtra("bulletinPDFType", "5");
            startActivity(intent);
        }
        else if (position==3){
            Intent intent = new Intent(this, BulletinsPDFViewActivity.class);
            intent.putExtra("bulletinPDFType", "6");
            startActivity(intent);
        }
        else if (position==4){
            Intent intent = new Intent(this, BulletinsPDFViewActivity.class);
            intent.putExtra("bulletinPDFType", "7");
            startActivity(intent);
        }
        else if (position==5){
            Intent intent = new Intent(this, BulletinsPDFViewActivity.class);
            intent.putExtra("bulletinPDFType", "9");
            startActivity(intent);
        }
    }

    /**
     * Both handled cases still fall through to the superclass, whose result is returned. The home
     * item always clears the task; the up arrow repeats the back rule.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.menu_home:
                // Navigate to HomeScreenActivity
                intent = new Intent(this, HomeScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case android.R.id.home:
                // Geri tuşuna basıldığında yapılacak işlemler burada olacak
                Intent currentIntent = getIntent();
                if (currentIntent.hasExtra("bildirim") && currentIntent.getStringExtra("bildirim").equals("bildirim")) {
                    // "bildirim" değeri "bildirim" ise HomeScreenActivity'ye yönlendir
                    intent = new Intent(this, HomeScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // Aksi halde geri dön
                    finish();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
