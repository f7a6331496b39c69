/*
 * Lets the user redeem points: the balance and email come from the "user" preferences, and a
 * missing email sends the user to RegActivity. The spinner position sets amountchoice to one of
 * four point amounts. Pressing the button checks the local balance against amountchoice and, when
 * it is enough, runs the with task, which calls ApiFunctions.with, takes the new balance from the
 * reply and shows the outcome as a toast.
 */
package com.zaldato;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import lib.ApiFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class WithActivity extends SherlockFragmentActivity {
	private Context context = this;
	ApiFunctions func;
	Button with;
	JSONObject json;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	int statuswith, amountchoice;
	EditText email;
	int balance, checkemail;
	String emailg;
	private String[] amount;

	private String payout = "0";
	private static String KEY_SUCCESS = "success";
	private static String KEY_PAYOUT = "payout";
	TextView payoutuser, usd;
	MenuItem po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_actionbar_menu_normal);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#0099CC")));
		getSupportActionBar().setTitle(
				Html.fromHtml("Redeem Rewards"));
		pref = getSharedPreferences("user", Context.MODE_PRIVATE);
		editor = pref.edit();
		// The stored payout must be a decimal integer string; with none stored yet the default "0"
		// gives a balance of 0.
		balance = Integer.parseInt(pref.getString("payout", "0"));
		email = (EditText) findViewById(R.id.ePaymentAccount);
		with = (Button) findViewById(R.id.bRequestReward);
		emailg = pref.getString("email", "");
		// With no stored email the form is not usable; the alert's only button moves to
		// RegActivity.
		if (!emailg.equals("")) {
			email.setText(emailg);
		} else {
			AlertDialog myAlertDialog = arlete();
			myAlertDialog.show();
		}
		with.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checked on the device only: with a balance of 600, choosing 500 sends the
				// request, while choosing 1000 shows the toast and sends nothing.
				if (balance >= amountchoice) {
					with withd = new with(context,String.valueOf(amountchoice));
					withd.execute("");
				} else {
					Toast.makeText(context, "Balance not enough!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Spinner spin = (Spinner) findViewById(R.id.eAmount);
		// The array gives only the labels; the point values come from the positions in
		// MyProcessEvent, so the array order must match 250, 500, 1000, 2000.
		amount = getResources().getStringArray(R.array.emount);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, amount);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spin.setAdapter(adapter);

		spin.setOnItemSelectedListener(new MyProcessEvent());

	}

	/**
	 * Not cancelable, and Ok finishes this screen after opening RegActivity.
	 */
	private AlertDialog arlete() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Please add paypal email before withdraw!");
		builder.setCancelable(false);
		builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(context,RegActivity.class);
				startActivity(i);
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.spon, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val = true;

		// The action-bar home button just closes this screen; other items go to the default
		// handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			val = super.onOptionsItemSelected(item);
			break;

		}
		return val;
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

	/**
	 * Maps the spinner position to a point amount; a position above 3 leaves amountchoice
	 * unchanged.
	 */
	public class MyProcessEvent implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				                               int position, long id) {
				switch(position){
				case 0:
					amountchoice=250;
					break;
				case 1:
					amountchoice=500;
					break;
				case 2:
					amountchoice=1000;
					break;
				case 3:
					amountchoice=2000;
					break;	
				}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing
		}
	}
	/**
	 * Sends one withdrawal request while a progress dialog is shown.
	 */
	class with extends AsyncTask<String, String, Boolean> {
		ProgressDialog progDailog;
		Context mContext = null;
		Exception exception = null;
		String amountwith,status;
		with(Context context,String am){
			this.mContext=context;
			this.amountwith=am;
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
			func = new ApiFunctions();
			// Reset before each request so a reply whose success cannot be read counts as a
			// failure.
			statuswith = 0;
			json = func.with(context, amountwith);
			try {
				// payout is read as a string and as an int; updating balance makes the next click
				// check against the server's new figure, though nothing here writes it back to
				// preferences.
				statuswith = json.getInt(KEY_SUCCESS);
				payout = json.getString(KEY_PAYOUT);
				balance = json.getInt(KEY_PAYOUT);
			} catch (JSONException e) {
				exception = e;
			}
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean valid) {
			progDailog.dismiss();
			if (statuswith == 1) {
				Toast.makeText(mContext, "Withdraw success!",
						Toast.LENGTH_SHORT).show();
				// Rebuilding the options menu makes onCreateOptionsMenu run again after a
				// successful withdrawal.
				supportInvalidateOptionsMenu();
			} else {
				Toast.makeText(mContext, "Withdraw false!",
						Toast.LENGTH_SHORT).show();
			}

			if (exception != null) {
				Toast.makeText(mContext, exception.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
