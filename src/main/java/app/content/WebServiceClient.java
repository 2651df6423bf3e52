/*
 * Fetches content for the app's screens from one HTTPS POST endpoint and hands it back as the
 * app's storage model objects. Each public method builds a request body with ServiceUrlBuilder and
 * starts a fresh AsyncTask inner class. That task shows a progress dialog, calls postRequest on a
 * worker thread, parses the JSON reply on the UI thread, and calls a method on the activity given
 * to the constructor. Most tasks treat a reply of exactly "[]", or any failure, as no data. The
 * schema, corporate page and contact tasks fall back to JSON from ChairmanMessage when
 * ConnectionChecker reports no connection, and after a reply they write to local stores and set
 * flags. pageType, schemaType and pendingResponse are client fields that tasks read later, so they
 * hold the latest call's values.
 */
package app.content;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.BulletinItem;
import app.storage.CommunicationDatabase;
import app.storage.ContactInfo;
import app.storage.CorporatePageDao;
import app.storage.FileDownloader;
import app.storage.FullName;
import app.storage.LinkInfo;
import app.storage.MappingEntry;
import app.storage.NameValuePair;
import app.storage.ProductItem;
import app.storage.ReportData;
import app.storage.ReportTable;
import app.storage.Section;
import app.storage.TableData;
import app.storage.TextBlock;
import app.storage.TextBlockGroup;

import util.AppPreferences;
import util.BulletinTitleResolver;
import util.ConnectionChecker;

import tr.org.jalbeza.ActivityCalendarActivity;
import tr.org.jalbeza.AnnounceNewsWebActivity;
import tr.org.jalbeza.AnnouncementActivity;
import tr.org.jalbeza.AnnouncementNewsActivity;
import tr.org.jalbeza.BulletinsPDFViewActivity;
import tr.org.jalbeza.CifQuotationActivity;
import tr.org.jalbeza.ClosingPricesActivity;
import tr.org.jalbeza.CorporateHomeActivity;
import tr.org.jalbeza.EBulletinsActivity;
import tr.org.jalbeza.EBulletinsWebViewActivity;
import tr.org.jalbeza.GraphSampleActivity;
import tr.org.jalbeza.HomeScreenActivity;
import tr.org.jalbeza.IndexGraphActivity;
import tr.org.jalbeza.InstantSaloonActivity;
import tr.org.jalbeza.MagazinePDFViewActivity;
import tr.org.jalbeza.NewsSlidingActivity;
import tr.org.jalbeza.R;
import tr.org.jalbeza.RegistrationBulletinActivity;
import tr.org.jalbeza.SchemaActivity;
import tr.org.jalbeza.SuggestionActivity;
import tr.org.jalbeza.WeeklyMarketCommentsWebViewActivity;

/**
 * Runs one request per call against the mobile endpoint and hands the parsed result to the screen
 * that created it. Every task casts the shared activity to one specific screen class (the index
 * task to either chart screen), so each load method must be called only from that screen; a
 * mismatched screen raises a ClassCastException, which the task's catch swallows.
 */
public class WebServiceClient {
    /**
     * Cast once in the constructor and used by every task for its dialog, its strings, the local
     * stores and the final callback, so all tasks of one client report to this same screen.
     */
    private Activity activity = null;
    /**
     * Its build methods return the string that postRequest writes as the POST body; each load
     * method picks the builder matching its request.
     */
    private ServiceUrlBuilder requestBuilder = null;
    /**
     * Set by loadCorporateNews and read by CorporateNewsTask in both doInBackground and
     * onPostExecute. The task reads it when it runs, so two overlapping calls make both tasks use
     * the second type.
     */
    private String pageType = null;
    /**
     * Set by loadSchema and read by SchemaTask offline in doInBackground and again in
     * onPostExecute; like pageType, it reflects the latest call rather than the one that started a
     * given task.
     */
    private String schemaType = null;
    /**
     * Written on the worker thread by HomeMessageTask and read, then reset, on the UI thread. It
     * starts empty, so a request that throws before assigning hands the screen an empty string.
     */
    private String pendingResponse = "";

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException
     * out of this constructor, since nothing here catches it.
     */
    public WebServiceClient(Context context) {
        activity = (Activity) context;
        requestBuilder = new ServiceUrlBuilder(activity);
    }


    public void loadCalendarDates(String date) {
        // This catch covers only building the query and starting the task; failures inside the
        // task are handled by the task's own catches and never reach the caller.
        try {
            new CalendarDatesTask().execute(new String[] { requestBuilder.buildDateQuery(date) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty id runs the list task, which reports to AnnouncementNewsActivity; any other id runs
     * the detail task, which reports to AnnounceNewsWebActivity. Both send the same id/type query.
     * A null id throws at equals and is caught below, so nothing starts.
     */
    public void loadAnnouncementNews(String id, String type) {
        try {
            if (id.equals("")) {
                new AnnouncementNewsListTask().execute(new String[] { requestBuilder.buildIdTypeQuery(id, type) });
            } else {
                new AnnouncementDetailTask().execute(new String[] { requestBuilder.buildIdTypeQuery(id, type) });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results go to AnnouncementActivity.showAnnouncements as a list, or null when the reply is
     * "[]" or the request fails.
     */
    public void loadAnnouncements(String id, String type) {
        try {
            new AnnouncementListTask().execute(new String[] { requestBuilder.buildIdTypeQuery(id, type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a task that saves the PDF named in the reply as bulletin.pdf and then calls showPdf
     * on the screen.
     */
    public void downloadBulletinPdf(String type) {
        try {
            new BulletinPdfTask().execute(new String[] { requestBuilder.buildTypeQuery(type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No arguments are needed; the builder supplies the whole query.
     */
    public void loadCifQuotations() {
        try {
            new CifQuotationTask().execute(new String[] { requestBuilder.buildCifQuotationQuery() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type goes into buildListQuery; the reply is one table that ClosingPricesTask turns into
     * a ReportData.
     */
    public void loadClosingPrices(String type) {
        try {
            new ClosingPricesTask().execute(new String[] { requestBuilder.buildListQuery(type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is stored locally and then HomeScreenActivity.openCommunication is called, so
     * this must be started from that screen.
     */
    public void loadContactInfo() {
        try {
            new ContactInfoTask().execute(new String[] { requestBuilder.buildContactInfoQuery() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCorporateNews(String pageType) {
        // Stored before the task starts because the task reads the field both offline in
        // doInBackground and after the reply in onPostExecute.
        this.pageType = pageType;
        try {
            new CorporateNewsTask().execute(new String[] { requestBuilder.buildCorporatePageQuery(pageType) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSchema(String schemaType) {
        try {
            // Stored before starting, for the same reason as pageType: SchemaTask chooses the
            // offline JSON, the preference key and the flag from it.
            this.schemaType = schemaType;
            new SchemaTask().execute(new String[] { requestBuilder.buildBoardQuery(schemaType) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As with announcements, an empty id selects the list task and a non-empty one selects the
     * detail task for that bulletin.
     */
    public void loadEBulletins(String id) {
        try {
            if (id.equals("")) {
                new EBulletinListTask().execute(new String[] { requestBuilder.buildIdQuery(id) });
            } else {
                new EBulletinDetailTask().execute(new String[] { requestBuilder.buildIdQuery(id) });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses buildDateOnlyQuery, unlike loadCalendarDates, and reports to showCalendarEvents on the
     * same ActivityCalendarActivity.
     */
    public void loadCalendarEvents(String date) {
        try {
            new CalendarEventsTask().execute(new String[] { requestBuilder.buildDateOnlyQuery(date) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The builder takes the notification codes, the token and the type, unlike the order in this
     * method's signature.
     */
    public void submitRequest(String token, String type, String notificationCodes) {
        try {
            new HomeMessageTask().execute(new String[] { requestBuilder.buildNotificationQuery(notificationCodes, token, type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three values go to buildPeriodQuery in this order; the parsed pairs go to
     * GraphSampleActivity when the caller is one, otherwise to IndexGraphActivity.
     */
    public void loadIndexGraph(String type, String period, String currency) {
        try {
            new IndexGraphTask().execute(new String[] { requestBuilder.buildPeriodQuery(type, period, currency) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply becomes a ReportTable for InstantSaloonActivity.populateTable, with null rows when
     * the row data can't be read.
     */
    public void loadInstantSaloon(String type) {
        try {
            new InstantSaloonTask().execute(new String[] { requestBuilder.buildSimpleTypeQuery(type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The task downloads the magazine PDF only when its URL differs from the one saved last time.
     */
    public void loadMagazine() {
        try {
            new MagazinePdfTask().execute(new String[] { requestBuilder.buildMagazineQuery() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same buildTypeQuery as downloadBulletinPdf, but the reply is parsed as sections of
     * products for RegistrationBulletinActivity.
     */
    public void loadRegistrationBulletin(String type) {
        try {
            new RegistrationBulletinTask().execute(new String[] { requestBuilder.buildTypeQuery(type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String postRequest(String query) throws Exception {
        // Runs synchronously and blocks on the network, so it is called only from doInBackground;
        // Android rejects network access on the main thread with NetworkOnMainThreadException. The
        // endpoint comes from the system property service.url when set, otherwise from the
        // built-in default.
        HttpsURLConnection conn = (HttpsURLConnection) new URL(System.getProperty("service.url", "https://commodity-exchange.example/ws/mobile.php"))
            .openConnection();
        // A read stall over 10 s or a connect over 15 s throws SocketTimeoutException, which
        // reaches the calling task's catch.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        OutputStream os = conn.getOutputStream();
        // The query is sent as UTF-8 in the request body. The writer is flushed and closed before
        // getResponseCode, which then waits for the reply.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
        writer.write(query);
        writer.flush();
        writer.close();
        os.close();
        int responseCode = conn.getResponseCode();
        String result = "";
        // Only status 200 counts as success. Any other status, for example 404, is thrown as an
        // Exception whose message is just "404", and every caller catches and prints it.
        if (responseCode == HttpsURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // Lines are appended without their separators, so a multi-line reply arrives as one
            // string; the JSON parsers downstream don't rely on the breaks.
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            reader.close();
            conn.disconnect();
            return result;
        } else {
            conn.disconnect();
            throw new Exception("" + responseCode);
        }
    }

    /**
     * Reuses the announcement id/type query; the task also keeps "icerik" for each item and
     * reports to NewsSlidingActivity.showNews.
     */
    public void loadSlidingNews(String id, String type) {
        try {
            new NewsSlidingListTask().execute(new String[] { requestBuilder.buildIdTypeQuery(id, type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadMarketComments(String type) {
        try {
            // buildKindQuery shapes the body; the reply is one comment object for
            // WeeklyMarketCommentsWebViewActivity.
            new MarketCommentsTask().execute(new String[] { requestBuilder.buildKindQuery(type) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSuggestion(String nameSurname, String phone, String email, String message) {
        try {
            // The four fields go to buildSuggestionQuery in the same order; SuggestionTask turns
            // the reply into the one-string result the screen expects.
            new SuggestionTask().execute(new String[] { requestBuilder.buildSuggestionQuery(nameSurname, phone, email, message) });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a Vector of date strings to showCalendarDates and never null: a "[]" reply, a failed
     * request and an empty array all give an empty Vector.
     */
    public class CalendarDatesTask extends AsyncTask<String, String, JSONArray> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, as in every task below.
            // setCancelable(true) lets the user close the dialog with Back, but the task keeps
            // running and still calls the screen.
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            try {
                if (result != null && result.length() > 0) {
                    Vector<String> dates = new Vector<>();
                    for (int i = 0; i < result.length(); i++) {
                        // getString turns each element into text, so numeric entries arrive in
                        // their string form.
                        String dateStr = result.getString(i);
                        dates.add(dateStr);
                    }
                    ((ActivityCalendarActivity)activity).showCalendarDates(dates);
                }
                else {
                    Vector<String> dates = new Vector<>();
                    ((ActivityCalendarActivity)activity).showCalendarDates(dates);
                }
                // The dialog is closed only after the screen has the dates; a throw in
                // showCalendarDates goes to the catch first.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            JSONArray result = null;
            try {
                // A reply of exactly "[]" leaves result null without parsing. Any exception,
                // including a non-200 status or malformed JSON, also ends with null.
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONArray(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * ContactInfo is used here only as a carrier: each server key is put through a setter of
     * another name, and showAnnouncements receives the items in that form.
     */
    public class AnnouncementListTask extends AsyncTask<String, String, JSONArray> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            try {
                List<ContactInfo> data = null;
                // A null result passes null rather than an empty list. Only the exact string "[]"
                // is caught, so a reply such as "[ ]" parses to an empty array and gives an empty
                // list.
                if (result != null) {
                    data = new ArrayList<ContactInfo>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        ContactInfo item = new ContactInfo();
                        // getString throws JSONException when a key is absent, so one item lacking
                        // any of the five keys sends the whole batch to the catch and the screen
                        // is not called.
                        item.setName(obj.getString("id"));
                        item.setAddress(obj.getString("baslik"));
                        item.setEmail(obj.getString("aciklama"));
                        item.setPhone(obj.getString("tarih"));
                        item.setWebsite(obj.getString("mansetResim"));
                        data.add(item);
                    }
                }
                progressDialog.dismiss();
                ((AnnouncementActivity) activity).showAnnouncements(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            JSONArray result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONArray(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Same mapping as the announcement list, plus "icerik" stored through setFax.
     */
    public class NewsSlidingListTask extends AsyncTask<String, String, JSONArray> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            try {
                List<ContactInfo> data = null;
                if (result != null) {
                    data = new ArrayList<ContactInfo>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        ContactInfo item = new ContactInfo();
                        item.setName(obj.getString("id"));
                        item.setAddress(obj.getString("baslik"));
                        item.setEmail(obj.getString("aciklama"));
                        item.setFax(obj.getString("icerik"));
                        item.setPhone(obj.getString("tarih"));
                        item.setWebsite(obj.getString("mansetResim"));
                        data.add(item);
                    }
                }
                progressDialog.dismiss();
                ((NewsSlidingActivity) activity).showNews(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            JSONArray result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONArray(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Same query and key mapping as AnnouncementListTask, but the result goes to
     * AnnouncementNewsActivity.showItems.
     */
    public class AnnouncementNewsListTask extends AsyncTask<String, String, JSONArray> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            try {
                List<ContactInfo> data = null;
                if (result != null) {
                    data = new ArrayList<ContactInfo>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        ContactInfo item = new ContactInfo();
                        item.setName(obj.getString("id"));
                        item.setAddress(obj.getString("baslik"));
                        item.setEmail(obj.getString("aciklama"));
                        item.setPhone(obj.getString("tarih"));
                        item.setWebsite(obj.getString("mansetResim"));
                        data.add(item);
                    }
                }
                progressDialog.dismiss();
                ((AnnouncementNewsActivity) activity).showItems(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            JSONArray result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONArray(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * The reply is a single object; only "icerik" is kept, through setNotes, on an otherwise empty
     * ContactInfo.
     */
    public class AnnouncementDetailTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                ContactInfo data = null;
                if (result != null) {
                    data = new ContactInfo();
                    data.setNotes(result.getString("icerik"));
                }
                progressDialog.dismiss();
                ((AnnounceNewsWebActivity) activity).showAnnouncement(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                String s = postRequest(params[0]);
                // A "[]" reply or a failure gives null, and showAnnouncement receives null.
                if (!s.equals("[]")) {
                    result = new JSONObject(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Builds one Section per element of "veri", each holding its own product list from "urunler".
     */
    public class RegistrationBulletinTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                Vector<Section> data = null;
                if (result != null) {
                    data = new Vector<>();
                    JSONArray bulletinArr = result.getJSONArray("veri");
                    // The top-level "tarih" is read once and used as the title of every section.
                    String bulletinDate = result.getString("tarih");
                    for (int i = 0; i < bulletinArr.length(); i++) {
                        Section section = new Section();
                        LinkInfo link = new LinkInfo();
                        JSONObject bulletinObj = bulletinArr.getJSONObject(i);
                        link.setLabel(bulletinObj.getString("kategoriAdi"));
                        // kategoriAdi becomes the link label, and kategoriToplam is stored through
                        // setUrl.
                        link.setUrl(bulletinObj.getString("kategoriToplam"));
                        section.setTitle(bulletinDate);
                        section.setLink(link);
                        JSONArray itemArr = bulletinObj.getJSONArray("urunler");
                        ArrayList<ProductItem> items = new ArrayList<>();
                        // Each product needs all eight keys; one missing key throws, no sections
                        // reach populateBulletins, and the catch only prints it.
                        for (int j = 0; j < itemArr.length(); j++) {
                            JSONObject itemObj = itemArr.getJSONObject(j);
                            ProductItem item = new ProductItem();
                            item.setCode(itemObj.getString("adi"));
                            item.setPrice(itemObj.getString("fiyatEnAz"));
                            item.setColor(itemObj.getString("fiyatEnCok"));
                            item.setSize(itemObj.getString("fiyatOrt"));
                            item.setBrand(itemObj.getString("islemAdedi"));
                            item.setImageUrl(itemObj.getString("kiymet"));
                            item.setDescription(itemObj.getString("miktar"));
                            item.setName(itemObj.getString("satisSekli"));
                            items.add(item);
                        }
                        section.setItems(items);
                        data.add(section);
                    }
                }
                progressDialog.dismiss();
                ((RegistrationBulletinActivity) activity).populateBulletins(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                String s = postRequest(params[0]);
                // There is no "[]" check here: such a reply makes new JSONObject throw, the catch
                // prints it, and null reaches onPostExecute.
                result = new JSONObject(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class BulletinPdfTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progressDialog.dismiss();
                ((BulletinsPDFViewActivity) activity).showPdf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The result is "OK" on every path, including a failed request or download, so showPdf
            // is called the same way in either case.
            String result = "";
            try {
                String s = postRequest(params[0]);
                JSONObject obj = null;
                // A "[]" reply skips the download.
                if (!s.equals("[]")) {
                    obj = new JSONObject(s);
                }
                if (obj != null) {
                    String urlPath = obj.getString("url");
                    FileDownloader downloader = new FileDownloader(activity);
                    // Called on the worker thread, with bulletin.pdf as the name to save under.
                    downloader.download(urlPath, "bulletin.pdf");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = "OK";
            return result;
        }
    }

    public class CalendarEventsTask extends AsyncTask<String, String, JSONArray> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            // The cast sits before the try, so only ActivityCalendarActivity may start this task;
            // any other screen throws ClassCastException outside the catch.
            Vector<MappingEntry> eventList = new Vector<>();
            ActivityCalendarActivity parent = (ActivityCalendarActivity) activity;
            try {
                // A null result, from "[]" or a failed request, throws NullPointerException at
                // result.length(). The catch closes the dialog and passes null, so here the screen
                // gets null for no events, unlike the empty Vector that showCalendarDates
                // receives.
                for (int i = 0; i < result.length(); i++) {
                    JSONObject obj = result.getJSONObject(i);
                    MappingEntry mapping = new MappingEntry();
                    // baslik is stored as value, aciklama as source and kayitUrl as target; a
                    // missing key also lands in the catch and gives null.
                    mapping.setValue(obj.getString("baslik"));
                    mapping.setSource(obj.getString("aciklama"));
                    mapping.setTarget(obj.getString("kayitUrl"));
                    eventList.add(mapping);
                }
                progressDialog.dismiss();
                parent.showCalendarEvents(eventList);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                parent.showCalendarEvents(null);
            }
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            JSONArray result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONArray(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class MagazinePdfTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progressDialog.dismiss();
                ((MagazinePDFViewActivity) activity).onDownloadResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                String s = postRequest(params[0]);
                JSONObject obj = null;
                // A "[]" reply skips everything below and still returns "OK".
                if (!s.equals("[]")) {
                    obj = new JSONObject(s);
                }
                if (obj != null) {
                    obj.getString("baslik");
                    obj.getString("baslikKisa");
                    obj.getString("resim");
                    String pdfUrl = obj.getString("url");
                    // The last downloaded URL is kept under "magazinePDFURL", and the file is
                    // fetched only when nothing is saved or the server's URL differs. Example:
                    // saved a.pdf and reply a.pdf return "OK" with no download, while reply b.pdf
                    // downloads and saves b.pdf.
                    AppPreferences prefs = new AppPreferences(activity);
                    String savedUrl = prefs.getString("magazinePDFURL");
                    if (savedUrl != null) {
                        if (!savedUrl.equals(pdfUrl)) {
                            FileDownloader downloader = new FileDownloader(activity);
                            downloader.download(pdfUrl, "magazine.pdf");
                            // The URL is saved only after download returns, so a download that
                            // throws keeps the old value and the next call tries again.
                            prefs.putString("magazinePDFURL", pdfUrl);
                        }
                    }
                    else {
                        FileDownloader downloader = new FileDownloader(activity);
                        downloader.download(pdfUrl, "magazine.pdf");
                        prefs.putString("magazinePDFURL", pdfUrl);
                    }
                }
                result = "OK";
            } catch (Exception e) {
                e.printStackTrace();
                // onDownloadResult receives "OK" or "ERROR", where "ERROR" covers a failed
                // request, a missing key and a download that threw.
                result = "ERROR";
            }
            return result;
        }
    }

    public class MarketCommentsTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // FullName is a carrier here: "baslik" goes in as the first name and "icerik" as
                // the last name. A "[]" reply or a failure passes null to loadComment.
                FullName comment = null;
                if (result != null) {
                    String title = result.getString("baslik");
                    String text = result.getString("icerik");
                    comment = new FullName();
                    comment.setFirstName(title);
                    comment.setLastName(text);
                }
                progressDialog.dismiss();
                ((WeeklyMarketCommentsWebViewActivity) activity).loadComment(comment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONObject(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class ClosingPricesTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                ReportData data = null;
                if (result != null) {
                    // The top level gives "tarih" and "altAciklama", and the "tablo" object gives
                    // the title, "baslikKucuk", the column names and the rows.
                    String dateStr = result.getString("tarih");
                    String needToKnow = result.getString("altAciklama");
                    JSONObject table = result.getJSONObject("tablo");
                    String title = table.getString("baslik");
                    String time = table.getString("baslikKucuk");
                    time.equals("");
                    JSONArray columns = table.getJSONArray("kolonlar");
                    String[] headers = new String[columns.length()];
                    for (int i = 0; i < columns.length(); i++) {
                        headers[i] = columns.getString(i);
                    }
                    JSONArray rows = table.getJSONArray("veriler");
                    // The grid is sized rows × column count. A row shorter than the header leaves
                    // trailing cells null, and a longer one throws ArrayIndexOutOfBoundsException,
                    // so nothing reaches the screen. Example: 3 columns and a row ["a","b"] give
                    // {"a","b",null}.
                    String[][] fieldValues = new String[rows.length()][columns.length()];
                    for (int i = 0; i < rows.length(); i++) {
                        JSONArray values = rows.getJSONArray(i);
                        for (int j = 0; j < values.length(); j++) {
                            String value = values.getString(j);
                            fieldValues[i][j] = value;
                        }
                    }
                    data = new ReportData();
                    // Stored as title = date, subtitle = table title, footer = baslikKucuk and
                    // summary = altAciklama.
                    data.setTitle(dateStr);
                    data.setSubtitle(title);
                    data.setFooter(time);
                    data.setHeaders(headers);
                    data.setRows(fieldValues);
                    data.setSummary(needToKnow);
                }
                progressDialog.dismiss();
                ((ClosingPricesActivity) activity).showClosingPrices(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONObject(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class InstantSaloonTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                ReportTable data = null;
                if (result != null) {
                    String dateStr = result.getString("tarih");
                    JSONObject table = result.getJSONObject("tablo");
                    String title = table.getString("baslik");
                    JSONArray columns = table.getJSONArray("kolonlar");
                    String[] headers = new String[columns.length()];
                    for (int i = 0; i < columns.length(); i++) {
                        headers[i] = columns.getString(i);
                    }
                    // This inner catch covers only the rows. If "veriler" is missing or not an
                    // array, or a row isn't an array, the table still reaches the screen with
                    // headers and null rows. An over-long row throws
                    // ArrayIndexOutOfBoundsException, which is not a JSONException, so the outer
                    // catch handles it instead.
                    try {
                        JSONArray rows = table.getJSONArray("veriler");
                        String[][] fieldValues = new String[rows.length()][columns.length()];
                        for (int i = 0; i < rows.length(); i++) {
                            JSONArray values = rows.getJSONArray(i);
                            for (int j = 0; j < values.length(); j++) {
                                String value = values.getString(j);
                                fieldValues[i][j] = value;
                            }
                        }
                        data = new ReportTable();
                        data.setTitle(dateStr);
                        data.setSubtitle(title);
                        data.setHeaders(headers);
                        data.setRows(fieldValues);
                    } catch (JSONException e) {
                        data = new ReportTable();
                        data.setTitle(dateStr);
                        data.setSubtitle(title);
                        data.setHeaders(headers);
                        data.setRows(null);
                    }
                }
                progressDialog.dismiss();
                ((InstantSaloonActivity) activity).populateTable(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONObject(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class CifQuotationTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                TableData[] data = null;
                if (result != null) {
                    // Both "tablolar" and "veriler" are objects keyed "1", "2" and so on rather
                    // than arrays. The loops rebuild order by counting keys with length() and
                    // looking each one up by number.
                    JSONObject tableObj = result.getJSONObject("tablolar");
                    JSONObject valueObj = result.getJSONObject("veriler");
                    int tableCount = tableObj.length();
                    valueObj.length();
                    data = new TableData[tableCount];
                    // Table keys run from 1 to tableCount and fill data from index 0. Example:
                    // keys "1" and "2" give data[0] from "1" and data[1] from "2". With keys "1"
                    // and "3", the lookup of "2" throws and no tables reach the screen.
                    for (int i = 1; i < tableCount + 1; i++) {
                        TableData table = new TableData();
                        table.setTitle(tableObj.getJSONObject("" + i).getString("baslik"));
                        JSONObject columnObj = tableObj.getJSONObject("" + i).getJSONObject("kolonlar");
                        int columnCount = columnObj.length();
                        String[] columns = new String[columnObj.length()];
                        // Column keys are 1-based too: key "j" goes into columns[j-1].
                        for (int j = 1; j < columnCount + 1; j++) {
                            columns[j - 1] = columnObj.getString("" + j);
                        }
                        table.setHeaders(columns);
                        // The rows of table i sit under the same key i in "veriler". The row count
                        // comes from that object's length, and each row must hold every column
                        // key, or the lookup throws.
                        JSONObject fieldObj = valueObj.getJSONObject("" + i);
                        int rowCount = fieldObj.length();
                        String[][] fieldValues = new String[rowCount][columnCount];
                        for (int j = 0; j < rowCount; j++) {
                            JSONObject rowNode = fieldObj.getJSONObject("" + (j + 1));
                            for (int k = 0; k < columnCount; k++) {
                                String value = rowNode.getString("" + (k + 1));
                                fieldValues[j][k] = value;
                            }
                        }
                        table.setRows(fieldValues);
                        data[i - 1] = table;
                    }
                }
                progressDialog.dismiss();
                ((CifQuotationActivity) activity).populateTables(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONObject(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class IndexGraphTask extends AsyncTask<String, String, JSONArray> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            try {
                Vector<NameValuePair> data = new Vector<>();
                // The dialog is dismissed first. A null result, from "[]" or a failed request,
                // throws in the loop, and the catch then skips setIndexData.
                progressDialog.dismiss();
                for (int i = 0; i < result.length(); i++) {
                    String nameVal = result.getString(i);
                    // Each element may be a nested array; getString gives its JSON text, and
                    // stripping quotes and brackets leaves name,value. Example: ["a",3.5] becomes
                    // a,3.5, giving name "a" and value "3.5".
                    nameVal = nameVal.replace("\"", "").replace("[", "").replace("]", "");
                    NameValuePair pair = new NameValuePair();
                    // Only the first two comma-separated parts are used: any further part is
                    // dropped, and an element with no comma throws at [1], which sends the whole
                    // batch to the catch.
                    pair.setName(nameVal.split(",")[0]);
                    pair.setValue(nameVal.split(",")[1]);
                    data.add(pair);
                }
                // GraphSampleActivity is tested first; every other caller is cast to
                // IndexGraphActivity.
                if (activity instanceof GraphSampleActivity) {
                    ((GraphSampleActivity) activity).setIndexData(data);
                } else {
                    ((IndexGraphActivity) activity).setIndexData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            JSONArray result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONArray(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class SchemaTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                TextBlockGroup data = null;
                if (result != null) {
                    // Each entry of "kisiler" becomes a TextBlock, with "adSoyad" as title,
                    // "gorev" as subtitle and "fotograf" as description.
                    String title = result.getString("baslik");
                    JSONArray bodArr = result.getJSONArray("kisiler");
                    TextBlock[] bods = new TextBlock[bodArr.length()];
                    for (int i = 0; i < bodArr.length(); i++) {
                        JSONObject bodObj = bodArr.getJSONObject(i);
                        TextBlock bod = new TextBlock();
                        bod.setTitle(bodObj.getString("adSoyad"));
                        bod.setDescription(bodObj.getString("fotograf"));
                        bod.setSubtitle(bodObj.getString("gorev"));
                        bod.getDescription().split("/");
                        bods[i] = bod;
                    }
                    String date = result.getString("tarih");
                    data = new TextBlockGroup();
                    data.setTitle(title);
                    data.setBlocks(bods);
                    data.setSubtitle(date);
                    // The reply's "tarih" is stored in preferences under the key that
                    // BulletinTitleResolver gives for schemaType.
                    AppPreferences prefs = new AppPreferences(activity);
                    prefs.putString(BulletinTitleResolver.getInstance().resolveTitle(schemaType), date);
                    // After a successful parse, whether online or offline, the flag for types "4",
                    // "5" or "3" is set. Each setter runs only while its flag is still false, and
                    // other types set nothing.
                    ChairmanMessage chm = new ChairmanMessage(activity);
                    if (schemaType.equals("4")) {
                        if (!chm.isParliamentLocked())
                            chm.setParliamentLocked(true);
                    }
                    else if (schemaType.equals("5")) {
                        if (!chm.isDisciplineLocked())
                            chm.setDisciplineLocked(true);
                    }
                    else if (schemaType.equals("3")) {
                        if (!chm.isDirectoryLocked())
                            chm.setDirectoryLocked(true);
                    }
                }
                progressDialog.dismiss();
                ((SchemaActivity) activity).showSchema(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                // Online, the reply is fetched as usual. Offline, the JSON held by ChairmanMessage
                // is used for types "4", "5" and "3", and any other type leaves result null. This
                // offline branch does not check the flags.
                if (ConnectionChecker.getInstance().isConnected(activity)) {
                    String s = postRequest(params[0]);
                    if (!s.equals("[]")) {
                        result = new JSONObject(s);
                    }
                }
                else {
                    ChairmanMessage chm = new ChairmanMessage(activity);
                    if (schemaType.equals("4")) {
                        result = new JSONObject(chm.getCouncilJson());
                    }
                    else if (schemaType.equals("5")) {
                        result = new JSONObject(chm.disciplineBoardJson());
                    }
                    else if (schemaType.equals("3")) {
                        result = new JSONObject(chm.managementBoardJson());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class CorporateNewsTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    String title = result.getString("baslik");
                    String content = result.getString("icerik");
                    String date = result.getString("tarih");
                    // The page is written to the local store under the resolved title for
                    // pageType, with the DAO opened before and closed after the insert.
                    // openCorporatePage is called whether or not anything was inserted.
                    CorporatePageDao rec = new CorporatePageDao(activity);
                    rec.open();
                    rec.insertPage(BulletinTitleResolver.getInstance().resolveTitle(pageType),
                        title, content, date);
                    rec.close();
                    // Types "1", "2" and "6" each have a flag that is set once a page of that type
                    // has been stored; other types store the page but set no flag.
                    ChairmanMessage chairMsg = new ChairmanMessage(activity);
                    if (pageType.equals("1")) {
                        if (!chairMsg.isMoPLocked())
                            chairMsg.setMoPLocked(true);
                    }
                    else if (pageType.equals("2")) {
                        if (!chairMsg.isHistoryLocked())
                            chairMsg.setHistoryLocked(true);
                    }
                    else if (pageType.equals("6")) {
                        if (!chairMsg.isQualityPolicyLocked())
                            chairMsg.setQualityPolicyLocked(true);
                    }
                }
                progressDialog.dismiss();
                ((CorporateHomeActivity) activity).openCorporatePage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                if (ConnectionChecker.getInstance().isConnected(activity)) {
                    String s = postRequest(params[0]);
                    if (!s.equals("[]")) {
                        result = new JSONObject(s);
                    }
                }
                else {
                    ChairmanMessage chairMsg = new ChairmanMessage(activity);
                    // Offline, the built-in JSON for a type is used only while its flag is false.
                    // Once the flag is set, by the first stored page online or offline, offline
                    // calls return null and nothing new is inserted before openCorporatePage.
                    if (pageType.equals("1") && !chairMsg.isMoPLocked()) {
                        result = new JSONObject(chairMsg.getMessageJson());
                    }
                    else if (pageType.equals("2") && !chairMsg.isHistoryLocked()) {
                        result = new JSONObject(chairMsg.historyJson());
                    }
                    else if (pageType.equals("6") && !chairMsg.isQualityPolicyLocked()) {
                        result = new JSONObject(chairMsg.getQualityPolicyJson());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class ContactInfoTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    String address = result.getString("adres");
                    String phone = result.getString("telefon");
                    String fax = result.getString("faks");
                    String email = result.getString("ePosta");
                    String date = result.getString("tarih");
                    CommunicationDatabase rec = new CommunicationDatabase(activity);
                    rec.open();
                    // Stored under the fixed name "communicationPage", with the arguments in the
                    // order address, email, phone, fax, date.
                    rec.insertRecord("communicationPage", address, email, phone, fax, date);
                    rec.close();
                    ChairmanMessage chairMsg = new ChairmanMessage(activity);
                    if (!chairMsg.isCommunicationLocked())
                        chairMsg.setCommunicationLocked(true);
                }
                progressDialog.dismiss();
                ((HomeScreenActivity) activity).openCommunication();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                if (ConnectionChecker.getInstance().isConnected(activity)) {
                    String s = postRequest(params[0]);
                    if (!s.equals("[]")) {
                        result = new JSONObject(s);
                    }
                }
                else {
                    ChairmanMessage chairMsg = new ChairmanMessage(activity);
                    // Same scheme as the corporate pages, with a single flag: the built-in contact
                    // JSON is used offline only until the first record has been stored.
                    if (!chairMsg.isCommunicationLocked()) {
                        result = new JSONObject(chairMsg.contactJson());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class HomeMessageTask extends AsyncTask<String, String, JSONArray> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            // The message is a literal string rather than a string resource like the other tasks
            // use.
            progressDialog.setMessage("İşlem gerçekleştiriliyor");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            // AsyncTask makes what doInBackground wrote visible to onPostExecute, so a single task
            // reads its own reply here. Two tasks overlapping on one client share the field.
            progressDialog.dismiss();
            ((HomeScreenActivity) activity).handleNotificationResponse(pendingResponse);
            // Reset so that a later request that throws before assigning hands the screen ""
            // instead of this reply.
            pendingResponse = "";
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            try {
                pendingResponse = postRequest(params[0]);
                pendingResponse.equals("{\"durum\":1}");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply reaches onPostExecute through pendingResponse, so null is returned here.
            return null;
        }
    }

    public class SuggestionTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.sending_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                String op = "";
                // The screen receives a single string: "1" followed by the success text, or "0"
                // followed by the server's "hataMesaji". showResultDialog has to split off the
                // first character. The progress dialog is dismissed first; a null result, from
                // "[]" or a failed request, then throws here, so no dialog result is shown.
                progressDialog.dismiss();
                if (result.getString("durum").equals("1")) {
                    op = "1" + activity.getString(R.string.send_success);
                }
                else {
                    op = "0" + result.getString("hataMesaji");
                }
                ((SuggestionActivity) activity).showResultDialog(op);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONObject(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class EBulletinListTask extends AsyncTask<String, String, JSONArray> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            try {
                List<BulletinItem> data = null;
                if (result != null) {
                    data = new ArrayList<BulletinItem>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        BulletinItem item = new BulletinItem();
                        // Each item needs "id", "baslik" and "tarih"; a missing key in any element
                        // means showBulletins is not called.
                        item.setId(obj.getString("id"));
                        item.setTitle(obj.getString("baslik"));
                        item.setDate(obj.getString("tarih"));
                        data.add(item);
                    }
                }
                progressDialog.dismiss();
                ((EBulletinsActivity)activity).showBulletins(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            JSONArray result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONArray(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class EBulletinDetailTask extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.getting_data));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                BulletinItem data = null;
                if (result != null) {
                    data = new BulletinItem();
                    // Only "icerik" is kept, as the bulletin content; a "[]" reply or a failure
                    // passes null to showBulletin.
                    data.setContent(result.getString("icerik"));
                }
                progressDialog.dismiss();
                ((EBulletinsWebViewActivity) activity).showBulletin(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                String s = postRequest(params[0]);
                if (!s.equals("[]")) {
                    result = new JSONObject(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
