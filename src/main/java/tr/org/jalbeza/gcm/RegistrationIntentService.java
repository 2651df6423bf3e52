package tr.org.jalbeza.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import app.content.ServiceUrlBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;

/**
 * Stores the FCM token in default shared preferences and posts a registration query to the server.
 * Once the upload has ended it records whether the server accepted the token and broadcasts
 * "registrationComplete" whatever the outcome.
 */
public class RegistrationIntentService extends IntentService{

    private ServiceUrlBuilder requestBuilder = null;

    private String serverResponse = "";

    public RegistrationIntentService() {
        super("appstudio");
        // getApplication() is called inside the constructor, before the service is attached to its
        // context, so the builder receives whatever that call returns at that point.
        requestBuilder = new ServiceUrlBuilder(getApplication());
    }

    public void sendTokenToServer(String token, String type, String notificationCodes, String email, String name) {

        try {

            String query = requestBuilder.buildRegistrationQuery(notificationCodes, token, type, email, name);
            // The request runs on a separate AsyncTask; get() waits for it, so onHandleIntent
            // returns, and the completion broadcast is sent, after the upload has ended.
            new SendTokenTask().execute(query).get();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class SendTokenTask extends AsyncTask<String, String, JSONArray> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONArray doInBackground(String... url) {
            JSONArray fnlresult = null;

            try {

                serverResponse = postToServer(url[0]);

                // Only the server's acceptance marks the token as sent; onHandleIntent has stored
                // false before the upload.
                if (serverResponse.equals("{\"durum\":1}")) {
                    PreferenceManager.getDefaultSharedPreferences(RegistrationIntentService.this).edit().putBoolean("sentTokenToServer", true).apply();
                } else {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return fnlresult;
        }

        @Override
        protected void onPostExecute(JSONArray result) {

        }

    }

    /**
     * Sends query as the UTF-8 POST body and returns the response body with line breaks removed. A
     * status other than 200 throws an Exception whose message is the status code.
     */
    public String postToServer(String query) throws Exception {

        URL url = new URL(System.getProperty("service.url", "https://commodity-exchange.example/ws/mobile.php"));
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        // A 15 s connect timeout and a 10 s read timeout bound how long the background task can
        // block.
        urlConnection.setReadTimeout(10000);
        urlConnection.setConnectTimeout(15000);
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);

        OutputStream os = urlConnection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
        writer.write(query);
        writer.flush();
        writer.close();
        os.close();

        int responseCode = urlConnection.getResponseCode();
        String response = "";
        if (responseCode == HttpsURLConnection.HTTP_OK) {
            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            while ((line = br.readLine()) != null) {
                response += line;
            }
            br.close();
        } else {
            urlConnection.disconnect();
            throw new Exception("" + responseCode);
        }

        urlConnection.disconnect();

        return response;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // A missing extras bundle throws here, and the catch records sentTokenToServer=false.
            String token = intent.getExtras().getString("token");

            //Save the token
            sharedPref.edit().putString("token",token).apply();
            // The flag stays false unless the upload task sees the server accept the token, so a
            // failed upload is tried again on the next start of the home screen.
            sharedPref.edit().putBoolean("sentTokenToServer", false).apply();

            // Type "1" and notification codes "0" are fixed; the e-mail and name are sent empty.
            sendTokenToServer(token, "1" , "0", "" , "");

        } catch (Exception e) {
            sharedPref.edit().putBoolean("sentTokenToServer", false).apply();
        }

        //Notify UI that registration completed
        Intent registrationComplete = new Intent("registrationComplete");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
