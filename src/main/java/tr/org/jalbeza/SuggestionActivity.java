package tr.org.jalbeza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import app.content.WebServiceClient;

/**
 * Feedback form that sends name, phone, email and message through the web service client.
 */
public class SuggestionActivity extends AppCompatActivity {

	private EditText nameSurnameInput = null;
	private EditText phoneInput = null;
	private EditText emailInput = null;
	private EditText messageInput = null;

	/**
	 * Uses the focused view's window token; with no focused view there is nothing to hide and the
	 * call is skipped.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		if(view != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Clears form input.
	 */
	public void clearForm() {
		nameSurnameInput.setText("");
		phoneInput.setText("");
		emailInput.setText("");
		messageInput.setText("");
	}

	/**
	 * Displays a dialog with the result message; a leading "1" also clears the form.
	 */
	public void showResultDialog(String result) {
		// The first character of result is a status flag and the rest is the message; "1" clears
		// the form. An empty result throws here.
		if (result.substring(0, 1).equals("1")) {
			clearForm();
		}

		String message = result.substring(1);

		new AlertDialog.Builder(SuggestionActivity.this).setTitle(R.string.info).setMessage(message)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Walks the view tree recursively so every non-EditText view hides the keyboard on touch;
	 * returning false leaves the touch for the view's own handling.
	 */
	protected void attachKeyboardHiding(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard(SuggestionActivity.this);
					return false;
				}
			});
		}

		//  If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				attachKeyboardHiding(innerView);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		attachKeyboardHiding(findViewById(R.id.suggestionRelativeLayout)); // attach keyboard-hiding listener to all non-editview layout children of this activity

		// Set up action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg));
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Get form elements
		nameSurnameInput = (EditText) findViewById(R.id.nameSurnameEditText);
		phoneInput = (EditText) findViewById(R.id.phoneEditText);
		emailInput = (EditText) findViewById(R.id.emailEditText);
		messageInput = (EditText) findViewById(R.id.messageEditText);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		
		// Handle item selection
		switch (item.getItemId()) {
		// When opened from a notification there is no parent screen below, so Up starts home in a
		// cleared task instead of finishing.
		case android.R.id.home:
			intent = getIntent();
			
			if (intent.hasExtra("bildirim") && intent.getStringExtra("bildirim").equals("bildirim")) {
				intent = new Intent(this, HomeScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
				startActivity(intent);
			} else {
				finish();
			}
			
			break;
		case R.id.menu_home:
			intent = new Intent(this, HomeScreenActivity.class);
			// NEW_TASK with CLEAR_TASK drops every screen in the task, so home becomes the only
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intent);

			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Calls 'sendSuggestion' method of Web service.
	 */
	public void onSendButtonClicked(View view) {
		// Fields are sent as typed, with no validation here; empty strings are allowed.
		String nameSurname = nameSurnameInput.getText().toString();
		String phone = phoneInput.getText().toString();
		String email = emailInput.getText().toString();
		String message = messageInput.getText().toString();
		
		WebServiceClient webServiceClient = new WebServiceClient(this);
		webServiceClient.sendSuggestion(nameSurname, phone, email, message);
	}
}
