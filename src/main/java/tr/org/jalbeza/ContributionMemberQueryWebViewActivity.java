package tr.org.jalbeza;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page of the "url" extra under the "pageName" extra as title.
 */
public class ContributionMemberQueryWebViewActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_ebulletins_web_view);
        // The title is null when the screen is started without "pageName".
        actionBar.setTitle(getIntent().getStringExtra("pageName"));
        WebView webView = (WebView) findViewById(R.id.webView);
        // Without a WebViewClient, tapped links would leave the app for a browser. This one keeps
        // them in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
