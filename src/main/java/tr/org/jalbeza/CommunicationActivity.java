/*
 * Shows contact details from a local CommunicationDatabase and a map marker at a fixed coordinate.
 * onCreate fills the address, phone, fax and email views from the stored record and keeps the
 * phone number for calling, then requests location permission. Once that permission is granted,
 * initMap asks the MapFragment for its map asynchronously, and onMapReady positions the camera and
 * marker. A phone tap goes through requestCallPhonePermission, and an email tap opens a mail
 * chooser. onRequestPermissionsResult resumes the call or the map setup, matching request codes 98
 * and 99 to the two requests.
 */
package tr.org.jalbeza;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.storage.CommunicationDatabase;
import app.storage.CommunicationRecord;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class CommunicationActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * The same coordinate sets the camera, the marker and the navigation intent sent when the map
     * is tapped.
     */
    public LatLng location = new LatLng(38.42436, 27.1325221);


    private MapFragment mapFragment;
    /**
     * Set in onCreate from the stored record before any phone tap can reach callPhone.
     */
    private String phoneNumber;

    /**
     * ACTION_CALL dials straight away without the dialer's confirmation, so it needs CALL_PHONE
     * granted. Both callers check that first. A stored number "555" becomes the URI "tel:555".
     */
    private void callPhone() {

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * getMapAsync hands the map to onMapReady later. The NullPointerException catch means a layout
     * without the map fragment only logs a stack trace.
     */
    private void initMap() {
        try {
            mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * If CALL_PHONE is already granted, it dials at once and returns true. Otherwise it shows a
     * rationale dialog when the system asks for one, and that dialog's OK button sends the
     * request; if not, it requests directly. In both cases it returns false, and the call, if
     * granted, happens in onRequestPermissionsResult under code 98.
     */
    public boolean requestCallPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {

                new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.title_call_phone_permission)
                        .setMessage(R.string.text_call_phone_permission)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(CommunicationActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        98);
                            }
                        })
                        .create().show();

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        98);
            }

            return false;
        } else {
            callPhone();
            return true;
        }
    }

    /**
     * Same pattern as the phone request, with code 99. The map is only set up when fine location
     * is granted, so without it the map is never loaded.
     */
    public boolean requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.title_location_permission)
                        .setMessage(R.string.text_location_permission)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(CommunicationActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        99);
                            }
                        })
                        .create().show();

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }

            return false;
        } else {
            initMap();
            return true;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Any tap on the map starts navigation to the fixed coordinate, formatted as
        // "latitude,longitude". The tapped point is ignored.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q="+location.latitude+","+location.longitude));
                startActivity(intent);
            }
        });

        // Centres the camera on the fixed coordinate at zoom level 13.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
        Marker marker = map.addMarker(new MarkerOptions()
                .position(location)
                .title(getString(R.string.itb)));
        // The my-location layer needs location permission. This method is only reached through
        // initMap, which runs after that permission is granted.
        map.setMyLocationEnabled(true);
        // Opens the marker's title bubble at once, so it shows without a tap.
        marker.showInfoWindow();
    }

    @Override
    public void onBackPressed() {

        Intent intent = getIntent();
        String bildirim = "bildirim";

        // Same back rule as the other screens: the "bildirim" extra equal to "bildirim" restarts
        // HomeScreenActivity in a cleared task, and anything else finishes.
        if(intent.hasExtra("bildirim") && (intent.getStringExtra("bildirim").equals(bildirim))) {
            Intent i = new Intent(CommunicationActivity.this, HomeScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            finish();
        }

    }

    /**
     * TargetApi only tells lint to check this method's API use against the given level. It has no
     * effect at run time.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The database is opened, its single record read and closed again before the record's
        // values are used below.
        CommunicationDatabase communicationDatabase = new CommunicationDatabase(getApplicationContext());
        communicationDatabase.open();

        final CommunicationRecord record = communicationDatabase.getRecord();

        communicationDatabase.close();

        TextView addressText = (TextView) findViewById(R.id.comm_address_text);
        TextView phoneText = (TextView) findViewById(R.id.comm_phone_text);
        TextView faxText = (TextView) findViewById(R.id.comm_fax_text);
        final TextView emailText = (TextView) findViewById(R.id.comm_email_text);

        phoneNumber = record.getPhone();
        addressText.setText(record.getAddress());
        phoneText.setText(phoneNumber);
        faxText.setText(record.getFax());
        emailText.setText(record.getEmail());

        // Called after the views and phoneNumber are set, since it may show a dialog or go
        // straight on to map setup.
        requestLocationPermission();

        // Builds a mailto URI from the email view's current text and pre-fills the fixed subject
        // and body strings. The chooser lets the user pick a mail app.
        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", emailText.getText().toString(), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception while requesting the permission or starting the call is only
                    // logged, so a failed dial does not crash the screen.
                    requestCallPhonePermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent intent = getIntent();
                String bildirim = "bildirim";
                if(intent.hasExtra("bildirim") && (intent.getStringExtra("bildirim").equals(bildirim))) {
                    Intent i = new Intent(CommunicationActivity.this, HomeScreenActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    finish();
                }
                break;
            case R.id.menu_home:
                Intent i = new Intent(this, HomeScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty grantResults means the request was interrupted, so nothing is done. On a grant, the
     * permission is checked again before dialing or loading the map. Codes other than 98 and 99
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 98: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        callPhone();
                    }
                }
                break;
            }
            case 99: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        initMap();
                    }
                }
                break;
            }
        }
    }
}
