/*
 * Fetches the magazine PDF and shows it in a PDFView, with back and up navigation that depends on
 * how the screen was launched. onCreate calls checkStoragePermission. That method starts
 * WebServiceClient.loadMagazine at once when storage writing is allowed; otherwise it requests
 * permission with code 99, and onRequestPermissionsResult starts the load after a grant.
 * onDownloadResult takes the download outcome: on success it opens the saved file from internal
 * storage; on failure it clears the stored magazine URL and shows an error dialog. When the screen
 * was launched with the "bildirim" extra, back and up lead to a fresh HomeScreenActivity task
 * instead of closing.
 */
package tr.org.jalbeza;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.content.WebServiceClient;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import util.AppPreferences;

import java.io.File;

public class MagazinePDFViewActivity extends AppCompatActivity  implements OnPageChangeListener {
    /**
     * Returns true when the magazine load was started right away, and false when a permission
     * request is still pending, with or without an explanation dialog first. On API 29 (Q) and
     * later no write-permission check is made at all. Request code 99 must match the case handled
     * in onRequestPermissionsResult, which starts the load after a grant.
     */
    public boolean checkStoragePermission() {
        // Eğer SDK sürümü Q'dan büyük ya da eşitse
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new WebServiceClient(this).loadMagazine();
            return true;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Eğer izin verilmişse, dosya indirme işlemine geç.
            new WebServiceClient(this).loadMagazine();
            return true;
        } else {
            // Eğer izin reddedilmişse ya da daha önce hiç sorulmamışsa, izin isteği göster.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Kullanıcıya izin neden gerekiyor açıklanıyor.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_write_permission)
                        .setMessage(R.string.text_write_permission)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Kullanıcı izin vermek isterse tekrar istek gönder.
                                ActivityCompat.requestPermissions(MagazinePDFViewActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        99);
                            }
                        })
                        .create()
                        .show();
            } else {
                // İzin isteği yoksa direkt olarak izin isteği gönder.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        99);
            }
        }
        // Reached only from the request branches; loading then waits for
        // onRequestPermissionsResult.
        return false;
    }

    /**
     * Only a result of exactly "OK" counts as success, and result must not be null because equals
     * is called on it. On success the file comes from the app's internal files directory: with a
     * files path of /data/x/files, it reads /data/x/files/ITBData/magazine.pdf. On failure, null
     * is stored under "magazinePDFURL" in AppPreferences before the error dialog appears.
     */
    public void onDownloadResult(String result) {
        final Context context = this;

        if (result.equals("OK")) {
            String filename = "magazine.pdf";
            String folderName = "/ITBData/";
            String varsayilanDosyaYolu = getApplicationContext().getFilesDir().getPath() + folderName;
            File file = new File(varsayilanDosyaYolu + filename);

            // Dosyayı açma
            try {
                // Any exception from finding the view or opening the file is printed and
                // swallowed, which leaves the viewer empty.
                PDFView pdfView = (PDFView) findViewById(R.id.pdfview);
                // Opens on page 1 with swipe paging and no minimap, and registers this activity
                // for page changes.
                pdfView.fromFile(file)
                        .defaultPage(1)
                        .showMinimap(false)
                        .enableSwipe(true)
                        .onPageChange(this)
                        .load();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            AppPreferences prefs = new AppPreferences(context);
            prefs.putString("magazinePDFURL", null);
            // The button handler is empty, so pressing it only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.info)
                    .setMessage(R.string.file_error)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) { }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Required by OnPageChangeListener, which onDownloadResult registers; page changes need no
     * handling here.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * The extra must be present and equal to "bildirim" for the home route. The clear-task flag
     * removes every activity in the task, so HomeScreenActivity becomes the only one left. Any
     * other launch just finishes this screen.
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
        setContentView(R.layout.activity_magazine_pdfview);
        // Assumes the theme provides an action bar. The permission check comes last, after the
        // layout holding the PDF view is set.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);
        checkStoragePermission();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    /**
     * Both handled cases still fall through to the superclass, and its result is returned. The
     * home item always clears the task and opens HomeScreenActivity; the up arrow follows the same
     * rule as onBackPressed.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 99: {
                // An empty grant array means the request was cancelled, so nothing loads. The
                // permission is checked once more before the load starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        new WebServiceClient(this).loadMagazine();
                    }
                }
                return;
            }
        }
    }
}
