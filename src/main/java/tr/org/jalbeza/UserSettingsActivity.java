/*
 * Shows the settings preference screen with its own layout and, when created, asks for permission
 * to post notifications. The caller gets RESULT_OK from the save button and RESULT_CANCELED from
 * Back, each with an empty result intent, and this activity then finishes.
 */
package tr.org.jalbeza;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

/**
 * This activity represents user's settings.
 */
public class UserSettingsActivity extends PreferenceActivity {

	/**
	 * Returns true when no request is needed, below API 33 or with the permission already held,
	 * and false when a request has been started; the user's answer arrives later under request
	 * code 102, and onCreate ignores the return value.
	 */
	public boolean requestNotificationPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return true;
		}

		int perm = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);

		if (perm != PackageManager.PERMISSION_GRANTED) {
			// After an earlier denial the rationale dialog shows first, and the system request is
			// issued only if the user taps OK.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
				new AlertDialog.Builder(this)
					.setTitle(R.string.text_notification_permission_title)
					.setMessage(R.string.text_notification_permission)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(UserSettingsActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 102);
						}
					}).create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 102);
			}

			return false;
		}

		// Permission already granted
		return true;
	}

	/**
	 * Informs the caller that the settings were cancelled.
	 */
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_settings);
		addPreferencesFromResource(R.xml.settings);

		// Request Notification permission if needed
		requestNotificationPermission();
	}

	public void onSaveButtonClick(View view) {
		Intent returnIntent = new Intent();
		
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
