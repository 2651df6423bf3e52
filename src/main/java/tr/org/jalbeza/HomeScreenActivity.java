/*
 * Runs the home screen: it shows a price page in a WebView, opens other screens from buttons, and
 * manages notification registration and category settings. onCreate checks Play services and
 * starts RegistrationIntentService when the token is not yet flagged as sent. While the activity
 * is resumed, the registration receiver opens UserSettingsActivity with request code 1 if settings
 * were never applied. onActivityResult for code 1 either sends the chosen categories through
 * sendNotificationSettings or writes back the category snapshot that onSettingsButtonClick took.
 * Default shared preferences hold the token, the status flags and the ten category booleans.
 */
package tr.org.jalbeza;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;

import playservices.PlayServicesAvailability;

import app.content.WebServiceClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.content.ContextCompat;

import util.ConnectionChecker;

import tr.org.jalbeza.gcm.RegistrationIntentService;

public class HomeScreenActivity extends AppCompatActivity{
    private WebServiceClient apiClient=null;
    /**
     * Copy of the "sentTokenToServer" preference, read in onCreate and again on each registration
     * broadcast.
     */
    private boolean sentTokenToServer=false;
    private boolean notificationSet=false;
    private BroadcastReceiver registrationReceiver;
    /**
     * The ten category fields are a snapshot that onSettingsButtonClick takes before opening
     * settings; a cancelled result writes them back. When the receiver opens settings instead,
     * they still hold false, so cancelling then writes false for every category.
     */
    private boolean cottonEnabled=false;
    private boolean grapeEnabled=false;
    private boolean seedEnabled=false;
    private boolean animalEnabled=false;
    private boolean financeEnabled=false;
    private boolean bulletinEnabled=false;
    private boolean announceEnabled=false;
    private boolean newsEnabled=false;
    private boolean activityEnabled=false;
    private boolean magazineEnabled=false;

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows the library dialog with request
     * code 9000; any other error finishes the activity. Both cases return false.
     */
    private boolean checkPlayServices() {
        PlayServicesAvailability apiAvailability = PlayServicesAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds a comma list of category numbers 1 to 10 in fixed order from the preferences, e.g.
     * cotton, seed and news set give "1,3,8". With none set it sends "0". A missing token is sent
     * as "".
     */
    private void sendNotificationSettings(){
        //Sharedpreferences tanımlandı.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token = sharedPreferences.getString("token", "");
        boolean cottonPref = sharedPreferences.getBoolean("cotton", false);
        boolean grapePref = sharedPreferences.getBoolean("grape", false);
        boolean seedPref= sharedPreferences.getBoolean("seed", false);
        boolean animalPref= sharedPreferences.getBoolean("animal", false);
        boolean financePref=sharedPreferences.getBoolean("finance", false);
        boolean bulletinPref=sharedPreferences.getBoolean("bulletin", false);
        boolean announcePref=sharedPreferences.getBoolean("announce", false);
        boolean newsPref=sharedPreferences.getBoolean("news", false);
        boolean activityPref=sharedPreferences.getBoolean("activity", false);
        boolean magazinePref=sharedPreferences.getBoolean("magazine", false);
        String categoryList="";

        if(cottonPref)
            categoryList+="1,";
        if(grapePref)
            categoryList+="2,";
        if(seedPref)
            categoryList+="3,";
        if(animalPref)
            categoryList+="4,";
        if(financePref)
            categoryList+="5,";
        if(bulletinPref)
            categoryList+="6,";
        if(announcePref)
            categoryList+="7,";
        if(newsPref)
            categoryList+="8,";
        if(activityPref)
            categoryList+="9,";
        if(magazinePref)
            categoryList+="10,";
        // Every append ends with a comma, so a non-empty list always takes the first branch and
        // the else only runs when no category is set.
        if(categoryList.length() > 0 && categoryList.charAt(categoryList.length()-1)==',')
            categoryList = categoryList.substring(0, categoryList.length()-1);
        else          //Eğer kategori seçilmedi ise boş mesaj göndersin.
            categoryList="0";

        apiClient.submitRequest(token, "2", categoryList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen_table);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        Drawable background = ContextCompat.getDrawable(this, R.drawable.actionbar_bg);
        actionBar.setBackgroundDrawable(background);

        apiClient=new WebServiceClient(this);

        // Re-reads both flags from preferences on every broadcast. It starts settings with request
        // code 1, so the result reaches the case in onActivityResult.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                sentTokenToServer = sharedPreferences.getBoolean("sentTokenToServer", false);
                notificationSet= sharedPreferences.getBoolean("bildirimAyarlandi", false);
                if(notificationSet==false){ //Eğer kullanıcı daha önceden ayar atamadıysa.. Ayarlar ekranını göster.
                    Intent i = new Intent(HomeScreenActivity.this, UserSettingsActivity.class);
                    startActivityForResult(i, 1);
                }
            }
        };

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sentTokenToServer = sharedPreferences.getBoolean("sentTokenToServer", false);
        // The service starts only when Play services are available and the token is not flagged as
        // sent; loadPricesWebView runs in every case, even after checkPlayServices has called
        // finish.
        if (checkPlayServices()) {
            if(!sentTokenToServer){//Token daha önce sunucuya gönderilmemişse
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            }

        }
        loadPricesWebView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    /**
     * Returns true at once when connected. Otherwise it shows a non-cancelable dialog whose OK
     * button only dismisses it, and returns false so button handlers skip opening their screen.
     */
    public boolean isConnected(){
        if(ConnectionChecker.getInstance().isConnected(this))
            return true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.connection_warning)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
        return false;
    }

    /**
     * The page loads only when connected; without a connection, or after a load error, the WebView
     * is hidden.
     */
    public void loadPricesWebView(){
        final WebView myWebView = (WebView) findViewById(R.id.webView);
        if(ConnectionChecker.getInstance().isConnected(this)) {
            myWebView.setVisibility(View.VISIBLE);
            myWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedError (WebView view, int errorCode, String description, String
                        failingUrl) {
                    view.setVisibility(View.INVISIBLE);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url){
                    // Returning false keeps followed links inside this WebView.
                    return false;
                }
            });
            myWebView.setWebChromeClient(new WebChromeClient());
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.loadUrl("https://exchange.example/appTescilFiyatlari.php?android");
            // Transparent, so the layout background shows behind the page.
            myWebView.setBackgroundColor(0x00000000);
        }
        else
            myWebView.setVisibility(View.INVISIBLE);
    }

    /**
     * These three handlers open a profile page with ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no installed app handles the link.
     */
    public void onFBButtonClick(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.facebook.com/exampleexchange")); //facebook sayfamız
        startActivity(intent);
    }

    public void onTwitterButtonClick(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/exampleexchange")); //tw sayfamız
        startActivity(intent);
    }

    public void onInstagramButtonClick(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleexchange/")); // instagram sayfamız
        startActivity(intent);
    }

    public void onMarketsButtonClick(View view){
        if(isConnected()) {
            Intent intent = new Intent(this, MarketsHomeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens without the connectivity check that most other buttons use.
     */
    public void onCorporateButtonClick(View view){
        Intent intent = new Intent(this, CorporateHomeActivity.class);
        startActivity(intent);
    }

    public void onCalendarButtonClick(View view){
        if(isConnected()) {
            Intent intent = new Intent(this, ActivityCalendarActivity.class);
            startActivity(intent);
        }
    }

    public void onAnnouncementButtonClick(View view){
        if(isConnected()) {
            Intent intent = new Intent(this, AnnouncementActivity.class);
            startActivity(intent);
        }
    }

    public void onBulletinsButtonClick(View view){
        if(isConnected()) {
            Intent intent = new Intent(this, BulletinsHomeActivity.class);
            startActivity(intent);
        }
    }

    public void onNewsButtonClick(View view) {
        if(isConnected()) {
            Intent intent = new Intent(this, NewsSlidingActivity.class);
            startActivity(intent);
        }
    }
    public void onContributionMemberButtonClick(View view) {
        if(isConnected()) {
            Intent intent = new Intent(this, ContributionMemberHomeActivity.class);
            startActivity(intent);
        }
    }
    public void onSuggestionButtonClick(View view) {
        if(isConnected()) {
            Intent intent = new Intent(this, SuggestionActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Uses a new WebServiceClient for the contact info request, separate from apiClient.
     */
    public void onCommunicationButtonClick(View view) {
        WebServiceClient aConnection;
        aConnection = new WebServiceClient(this);
        aConnection.loadContactInfo();
    }

    /**
     * Sets the flag and shows the toast only on exact string equality; any other reply, even the
     * same JSON with different spacing, changes nothing.
     */
    public void handleNotificationResponse(String result){
        if(result.equals("{\"durum\":1}")) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("bildirimAyarlandi", true);
            editor.apply();
            Toast.makeText(this, R.string.notification_updated, Toast.LENGTH_SHORT).show();
        }
    }

    public void openCommunication(){
        Intent intent = new Intent(this, CommunicationActivity.class);
        startActivity(intent);
    }

    /**
     * Only request code 1 is handled. RESULT_OK sends the saved categories; any other result
     * restores the snapshot with commit, which writes synchronously.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case (1) : {        //Settings Activity'sinden dönüş
                if (resultCode == RESULT_OK) { //Kullanıcı ayarları kaydetti
                    //Notification ayarlarını uygula
                    sendNotificationSettings();
                } else {
                    //Önceki haline getir
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putBoolean("cotton", cottonEnabled);
                    editor.putBoolean("grape", grapeEnabled);
                    editor.putBoolean("seed", seedEnabled);
                    editor.putBoolean("animal", animalEnabled);
                    editor.putBoolean("finance", financeEnabled);
                    editor.putBoolean("bulletin", bulletinEnabled);
                    editor.putBoolean("announce", announceEnabled);
                    editor.putBoolean("news", newsEnabled);
                    editor.putBoolean("activity", activityEnabled);
                    editor.putBoolean("magazine", magazineEnabled);
                    editor.commit();
                }
            }
        }
    }

    /**
     * Opens settings only once the token is flagged as sent, otherwise it shows a toast. The
     * snapshot is taken first so a cancelled result can restore it.
     */
    public void onSettingsButtonClick(View view){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean prefSentTokenToServer = sharedPreferences.getBoolean("sentTokenToServer", false);
        if (prefSentTokenToServer) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            cottonEnabled = sharedPreferences.getBoolean("cotton", false);
            grapeEnabled = sharedPreferences.getBoolean("grape", false);
            seedEnabled = sharedPreferences.getBoolean("seed", false);
            animalEnabled = sharedPreferences.getBoolean("animal", false);
            financeEnabled = sharedPreferences.getBoolean("finance", false);
            bulletinEnabled = sharedPreferences.getBoolean("bulletin", false);
            announceEnabled = sharedPreferences.getBoolean("announce", false);
            newsEnabled = sharedPreferences.getBoolean("news", false);
            activityEnabled = sharedPreferences.getBoolean("activity", false);
            magazineEnabled = sharedPreferences.getBoolean("magazine", false);
            Intent i = new Intent(this, UserSettingsActivity.class);
            startActivityForResult(i, 1); // 1 -> sonuç kontrolü için yapıldi
        }
        else{
            Toast.makeText(this, R.string.notification_unregistered, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for "registrationComplete" only while resumed; broadcasts sent while the
        // activity is paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
    }
}
