/*
 * Tests the contact screen opened from home, its map, its call and email actions under the runtime
 * permission flow, the member menu's web pages, and the suggestion form. Contact data comes from
 * the test server, or with offline() from a built-in copy. Either way the contact lock flag read
 * through ChairmanMessage must end up set. Permissions are granted, denied or given a rationale
 * through Robolectric shadows, and results are fed straight into onRequestPermissionsResult.
 */
package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.content.ChairmanMessage;

public class ContactTest extends AppTestBase {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the home screen's communication button, so the activity receives the same
     * intent as in normal use.
     */
    private CommunicationActivity openContact() {
        HomeScreenActivity home = open(HomeScreenActivity.class, null);
        // Drains the intents the home screen queued on opening, so the next nextStarted() returns
        // the one started by the button click.
        while (nextStarted() != null) { }
        home.onCommunicationButtonClick(null);
        settle();
        Intent contact = nextStarted();
        assertEquals(CommunicationActivity.class.getName(), contact.getComponent().getClassName());
        return open(CommunicationActivity.class, contact);
    }

    @Test
    public void contactComesFromTheServiceAndShowsTheMap() {
        // Location is granted before opening, so the map is built at once. In permissionBranches,
        // without the grant, the map stays null.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CommunicationActivity contact = openContact();
        assertEquals("Atatürk Caddesi No:7 Alsancak İzmir", text(contact, R.id.comm_address_text));
        assertEquals("02324251000", text(contact, R.id.comm_phone_text));
        assertEquals("02324251001", text(contact, R.id.comm_fax_text));
        assertEquals("iletisim@exchange.example", text(contact, R.id.comm_email_text));
        assertTrue(new ChairmanMessage(contact).isCommunicationLocked());

        // The marker carries the itb string as its title, sits at latitude 38.42436, has its info
        // window open, and the camera zoom is 13.
        GoogleMap map = ((MapFragment) contact.getFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(contact.getString(R.string.itb), map.getMarker().getTitle());
        assertEquals(38.42436, map.getMarker().getPosition().latitude, 1e-9);
        assertTrue(map.getMarker().isInfoWindowShown());
        assertEquals(13f, map.getCamera().zoom, 0f);
        // Clicking the map starts Google navigation to the marker's coordinates, with longitude
        // 27.1325221.
        map.getOnMapClickListener().onMapClick(map.getMarker().getPosition());
        assertEquals(Uri.parse("google.navigation:q=38.42436,27.1325221"), nextStarted().getData());

        // Tapping the email address opens a chooser that wraps a mailto intent for the shown
        // address.
        contact.findViewById(R.id.comm_email_text).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromParts("mailto", "iletisim@exchange.example", null), mail.getData());
    }

    @Test
    public void offlineContactIsTheBuiltInOneStoredTheSameWay() {
        // Switching offline before opening makes the screen show the built-in address, and it
        // still sets the lock flag as the service path does.
        offline();
        CommunicationActivity contact = openContact();
        assertEquals("Gazi Bulvarı No:1 Konak İzmir", text(contact, R.id.comm_address_text));
        assertEquals("bilgi@exchange.example", text(contact, R.id.comm_email_text));
        assertTrue(new ChairmanMessage(contact).isCommunicationLocked());
    }

    /** Calling and the map wait for their permission, asked directly or after the rationale. */
    @Test
    public void permissionBranches() {
        // Without location permission, opening the screen requests ACCESS_FINE_LOCATION and no map
        // exists yet.
        CommunicationActivity contact = openContact();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(((MapFragment) contact.getFragmentManager().findFragmentById(R.id.map)).getMap());

        contact.findViewById(R.id.comm_phone_text).performClick();
        // Calling uses request code 98; the location request answered below uses 99.
        assertEquals(98, shadowOf(contact).getLastRequestedPermission().requestCode);
        // After a denial, every queued intent is drained and checked, and none of them may be
        // ACTION_CALL.
        contact.onRequestPermissionsResult(98, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_DENIED });
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertTrue(!Intent.ACTION_CALL.equals(started.getAction()));
        }
        // Both permissions are granted in the shadow before the granted results arrive, so the
        // package manager's state matches what the results report.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION);
        contact.onRequestPermissionsResult(98, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_GRANTED });
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:02324251000"), call.getData());
        // A granted location result (code 99) builds the map with its titled marker.
        contact.onRequestPermissionsResult(99, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(contact.getString(R.string.itb), ((MapFragment) contact.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarker().getTitle());

        // With CALL_PHONE denied again and the rationale flag set, a tap shows the AppCompat
        // rationale dialog first. Its positive button then requests CALL_PHONE again.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        contact.findViewById(R.id.comm_phone_text).performClick();
        androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(contact.getString(R.string.text_call_phone_permission), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void memberPagesOpenOnlyWhenConnected() {
        // Row 1 of the member menu starts the web view activity with the dues URL.
        ListView menu = open(ContributionMemberHomeActivity.class, null).findViewById(R.id.menuListView);
        shadowOf(menu).performItemClick(1);
        Intent dues = nextStarted();
        assertEquals(ContributionMemberQueryWebViewActivity.class.getName(), dues.getComponent().getClassName());
        assertEquals("https://exchange.example/appAidat", dues.getStringExtra("url"));
        // Opening that activity with the same intent loads the URL into its WebView and sets the
        // page title.
        ContributionMemberQueryWebViewActivity page = open(ContributionMemberQueryWebViewActivity.class, dues);
        assertEquals("Aidat Sorgulama ve Ödeme", title(page));
        assertEquals("https://exchange.example/appAidat", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Offline, row 0 starts nothing.
        offline();
        shadowOf(menu).performItemClick(0);
        assertNull(nextStarted());
    }

    /**
     * Opens a new form on each call, fills the four fields and sends through
     * onSendButtonClicked(null). settle() lets the reply and its dialog arrive before the caller
     * asserts.
     */
    private SuggestionActivity fill(String name, String phone, String email, String message) {
        SuggestionActivity form = open(SuggestionActivity.class, null);
        ((EditText) form.findViewById(R.id.nameSurnameEditText)).setText(name);
        ((EditText) form.findViewById(R.id.phoneEditText)).setText(phone);
        ((EditText) form.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) form.findViewById(R.id.messageEditText)).setText(message);
        form.onSendButtonClicked(null);
        settle();
        return form;
    }

    @Test
    public void suggestionIsSentAndTheFormCleared() {
        SuggestionActivity form = fill("Ayşe Yıldız", "05321112233", "ayse@example.org", "Mobil fiyat grafiği çok faydalı.");
        assertEquals(form.getString(R.string.send_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On success the message field is emptied.
        assertEquals("", text(form, R.id.messageEditText));
        // Reads the last submission recorded by the test server, keyed adSoyad, telefon and
        // ePosta.
        Map<String, String> sent = server.suggestions.get(server.suggestions.size() - 1);
        assertEquals("Ayşe Yıldız", sent.get("adSoyad"));
        assertEquals("05321112233", sent.get("telefon"));
        assertEquals("ayse@example.org", sent.get("ePosta"));
    }

    /** The service's reason is shown and the form kept for an empty field or an address without "@". */
    @Test
    public void suggestionErrors() {
        // Rejected submissions must leave the recorded list at this size.
        int before = server.suggestions.size();
        SuggestionActivity empty = fill("Ali Veli", "", "ali@example.org", "Merhaba");
        assertEquals("Telefon boş bırakılamaz.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Merhaba", text(empty, R.id.messageEditText));
        // An address without "@" is refused, and the typed address stays in its field.
        SuggestionActivity badMail = fill("Ali Veli", "0532", "ali.example.org", "Merhaba");
        assertEquals("E-posta adresi geçersiz.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("ali.example.org", text(badMail, R.id.emailEditText));
        assertEquals(before, server.suggestions.size());

        // With the service down, sending fails and the last dialog shown must no longer be
        // showing.
        serviceDown();
        fill("Ali Veli", "0532", "ali@example.org", "Merhaba");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
