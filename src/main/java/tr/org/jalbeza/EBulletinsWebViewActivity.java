/*
 * Loads one e-bulletin by the id extra. When showBulletin receives it, the bulletin's content is
 * written into the web view inside a minimal HTML page.
 */
package tr.org.jalbeza;

import android.os.Bundle;
import android.webkit.WebView;

import app.content.WebServiceClient;
import app.storage.BulletinItem;

/**
 * Shows the content of the e-bulletin whose id the "id" extra names.
 */
public class EBulletinsWebViewActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_ebulletins_web_view);
        // Only starts the request; the web view stays empty until showBulletin is called.
        new WebServiceClient(this).loadEBulletins(getIntent().getStringExtra("id"));
    }

    public void showBulletin(BulletinItem item) {
        WebView webView = (WebView) findViewById(R.id.webView);
        // With a null base URL, relative links in the content have no site to resolve against.
        webView.loadDataWithBaseURL(null, "<HTML><HEAD></HEAD><body>" + item.getContent() + "</body></HTML>", "text/html", "utf-8", null);
    }
}
