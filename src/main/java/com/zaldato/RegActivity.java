/*
 * Lets the user set the email stored under "email" in the "user" preferences, which also open
 * prefilled in the field. Save trims the input. An empty value only shows a toast. Otherwise a
 * mail task sends the email and the device's android id to the server. The preference is written
 * only after the server answers with success 1, so a refused or failed save leaves the stored
 * email unchanged.
 */
package com.zaldato;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import lib.ApiFunctions;
import lib.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the PayPal email that WithActivity pays to
 */

public class RegActivity extends SherlockFragmentActivity {
	/**
	 * Held as a field so that the anonymous click listener can reach the activity as a Context.
	 */
	private Context context = this;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	EditText email;
	Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_actionbar_menu_normal);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#0099CC")));
		getSupportActionBar().setTitle("PayPal Account");
		// The same "user" file holds the "id" that SponActivity reads.
		pref = getSharedPreferences("user", Context.MODE_PRIVATE);
		editor = pref.edit();
		email = (EditText) findViewById(R.id.eEmail);
		email.setText(pref.getString("email", ""));
		save = (Button) findViewById(R.id.bSave);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String mail = email.getText().toString().trim();
				// Whitespace-only input trims to "" and is refused without a request.
				if (!mail.equals("")) {
					new mail(context, mail).execute("");
				} else {
					Toast.makeText(context, "Enter paypal email!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	class mail extends AsyncTask<String, String, Boolean> {
		ProgressDialog progDailog;
		Context mContext;
		String mail;
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes field writes from the
		 * background step visible to the main thread.
		 */
		int success;

		mail(Context context, String mail) {
			this.mContext = context;
			this.mail = mail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDailog = new ProgressDialog(mContext);
			progDailog.setMessage("Loading...");
			progDailog.setIndeterminate(false);
			progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDailog.setCancelable(true);
			progDailog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			JSONObject json = new ApiFunctions().registerMail(mail, DeviceInfo.androidId(mContext));
			try {
				// An empty object from a failed request has no "success", so getInt throws and the
				// save counts as failed.
				success = json.getInt("success");
			} catch (JSONException e) {
				success = 0;
			}
			// The Boolean result is ignored; onPostExecute decides on success alone.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean valid) {
			progDailog.dismiss();
			if (success == 1) {
				editor.putString("email", mail);
				// commit writes synchronously, so the email is stored before the toast appears.
				editor.commit();
				Toast.makeText(mContext, "Email saved!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Save email false!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
