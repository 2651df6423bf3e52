package tr.org.jalbeza;

import android.os.Bundle;

import app.content.WebServiceClient;

import com.joanzapata.pdfview.PDFView;

import java.io.File;

/**
 * Downloads the PDF bulletin named by the "bulletinPDFType" extra and shows it.
 */
public class BulletinsPDFViewActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_magazine_pdfview);
        // The extra passes through as is. A missing extra sends null.
        new WebServiceClient(this).downloadBulletinPdf(getIntent().getStringExtra("bulletinPDFType"));
    }

    /**
     * Called once the download has ended, whether or not it succeeded.
     */
    public void showPdf() {
        // This must be the same path the download writes to. Every PDF bulletin shares this one
        // file, so each download replaces the last.
        File file = new File(getFilesDir().getPath() + "/ITBData/bulletin.pdf");
        PDFView pdfView = (PDFView) findViewById(R.id.pdfview);
        pdfView.fromFile(file).defaultPage(1).load();
    }
}
