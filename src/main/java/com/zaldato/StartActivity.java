/*
 * Runs the launch sequence: after a connectivity check, two chained background tasks gather device
 * data and register it with the server, and the reply decides where the user goes next. Load reads
 * the advertising id, its limit-tracking flag and the GCM registration id, then starts reg, which
 * sends these with screen size, density and the account email through ApiFunctions.registerUser. A
 * status of 0 shows the update prompt and a success of 0 shows the ban notice; otherwise the
 * profile is written to the "user" preferences and showcode opens MainActivity or an invite-code
 * dialog. The tasks and callbacks share the activity's fields.
 */
package com.zaldato;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zaldato.lib.SaveCodeTask;

import java.io.IOException;

import lib.ApiFunctions;
import lib.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App splash
 */

public class StartActivity extends SherlockFragmentActivity {
	Boolean isConnectionExist = false;
	private Context mContext = this;
	ApiFunctions func;
	/**
	 * Both start at 0, so if the reply has no "status" key, getInt throws, status stays 0 and reg
	 * shows the update prompt.
	 */
	int success, status;
	JSONObject json;
	Button save, dismiss;
	EditText code;
	String codeget;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * idinvite starts as "" so showcode can call equals on it even when the reply lacked that key
	 * and reg never assigned it.
	 */
	String regId, gaid, payout, id, idinvite = "", countref, email, newu, note,
			key, token, trackgaid, pointinvite, emailget;
	CheckBox check;
	int screenWidth, screenHeight, screenDensity, switchCount, stepCount;
	Dialog dialog;
	JSONObject jsonExtra;
	int points;
	/**
	 * Set from whether the "show" key exists; the key is written only when the invite dialog is
	 * dismissed with the box ticked.
	 */
	boolean checkshow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_start);
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		AccountManager am = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
		Account[] list = am.getAccountsByType("com.google");
		// Takes the name of the first Google account, or "" on a device without one; it is sent to
		// registerUser as the email argument.
		emailget = list.length > 0 ? list[0].name.toString() : "";
		pref = getSharedPreferences("user", Context.MODE_PRIVATE);
		editor = pref.edit();
		checkshow = pref.contains("show");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.densityDpi;
		// Without a connection only the alert is shown, and its button finishes the activity, so
		// no registration runs.
		isConnectionExist = ConnectionDetector.checkInternetConnection(mContext);
		if (!isConnectionExist) {
			AlertDialog myAlertDialog = arleti();
			myAlertDialog.show();
		} else {
			Load loadinfo = new Load(mContext);
			loadinfo.execute("");
		}
	}

	/**
	 * Not cancelable, so Ok is the only way out and it closes the activity.
	 */
	private AlertDialog arleti() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Internet connection false!");
		builder.setCancelable(false);
		builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Shown by reg when the server returns success 0; Ok closes the activity.
	 */
	private AlertDialog arlet() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Rules");
		builder.setMessage("Your device was banned!");
		builder.setCancelable(false);
		builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Opens this package's store page, then finishes so the old version is not used further.
	 */
	private AlertDialog arletver() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Update");
		builder.setMessage("Please update new version!");
		builder.setCancelable(false);
		builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://market.android.com/details?id="
								+ getPackageName()));
				startActivity(marketIntent);
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Paired with onStop so the analytics tracker records when the activity becomes visible and
	 * when it stops being visible.
	 */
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
	 * Reads the advertising id and registers the device with GCM
	 */

	class Load extends AsyncTask<String, String, Boolean> {
		ProgressDialog progDailog;
		Context mContext = null;
		Exception exception = null;

		Load(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... args) {

			// Failures to read the advertising id are ignored, leaving gaid and trackgaid null;
			// those nulls are then sent to registerUser and stored in preferences.
			try {
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient
						.getAdvertisingIdInfo(getApplicationContext());
				gaid = adInfo.getId();
				if (adInfo.isLimitAdTrackingEnabled()) {
					trackgaid = "true";
				} else {
					trackgaid = "false";
				}
			} catch (IOException | GooglePlayServicesNotAvailableException
					| GooglePlayServicesRepairableException
					| NullPointerException e) {

			}
			// When no registration id is stored, registration is started, but regId is not read
			// again here, so reg sends the empty string on this run.
			regId = GCMRegistrar.getRegistrationId(mContext);
			if (regId.equals("")) {
				GCMRegistrar.register(mContext, "YOUR_GCM_SENDER_ID");
			}
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean valid) {
			// Starting reg here, on the UI thread after doInBackground, ensures gaid, trackgaid
			// and regId are set before they are sent.
			reg regi = new reg(mContext);
			regi.execute("");
			if (exception != null) {
				Toast.makeText(mContext, exception.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends the collected device data to the server and routes the user from the reply.
	 */
	class reg extends AsyncTask<String, String, Boolean> {
		ProgressDialog progDailog;
		Context mContext = null;
		Exception exception = null;
		int sessionIndex;

		reg(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... args) {

			func = new ApiFunctions();
			json = func.registerUser(mContext, String.valueOf(screenWidth),
					String.valueOf(screenHeight), String.valueOf(screenDensity),
					regId, gaid, trackgaid, emailget);
			// Keys are read in order; the first missing key throws and stops the rest, leaving
			// later fields at their earlier values and reporting the error as a toast.
			try {
				status = json.getInt("status");
				success = json.getInt("success");
				payout = json.getString("payout");
				id = json.getString("id");
				idinvite = json.getString("idinvite");
				countref = json.getString("countref");
				email = json.getString("email");
				newu = json.getString("new");
				pointinvite = json.getString("pointinvite");
			} catch (JSONException e) {
				exception = e;
			}
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean valid) {
			// The update check comes first: a reply with status 0 never reaches the success check,
			// whatever success holds.
			if (status == 0) {
				AlertDialog myAlertDialog = arletver();
				myAlertDialog.show();
			} else {
				if (success == 0) {
					AlertDialog myAlertDialog = arlet();
					myAlertDialog.show();
				} else {
					editor.putString("payout", payout);
					editor.putString("id", id);
					editor.putString("idinvite", idinvite);
					editor.putString("countref", countref);
					editor.putString("email", email);
					editor.putString("gaid", gaid);
					editor.putString("track", trackgaid);
					editor.putString("new", newu);
					editor.putString("gaid", gaid);
					// A null trackgaid compares unequal to "true", so a failed advertising-id read
					// stores tracking as false.
					if ("true".equals(trackgaid)) {
						editor.putBoolean("tracking", true);
					} else {
						editor.putBoolean("tracking", false);
					}
					// commit writes synchronously, so MainActivity, opened next by showcode, reads
					// the new values.
					editor.commit();
					showcode();
				}
			}
			if (exception != null) {
				Toast.makeText(mContext, exception.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void showcode() {
		// The dialog is skipped when the user earlier opted out with the checkbox or the server
		// already holds an invite code for this user.
		if (checkshow == true || !idinvite.equals("")) {
			Intent iten = new Intent(mContext, MainActivity.class);
			startActivity(iten);
			finish();
		} else {
			dialog = new Dialog(StartActivity.this);
			dialog.setContentView(R.layout.code);
			dialog.setTitle("Invite By");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Views are looked up on the dialog, not the activity, because they belong to the
			// R.layout.code content set on it.
			check = (CheckBox) dialog.findViewById(R.id.check);
			code = (EditText) dialog.findViewById(R.id.code);
			code.setHint("Enter invite code earn " + pointinvite + " Points");
			save = (Button) dialog.findViewById(R.id.save);
			dismiss = (Button) dialog.findViewById(R.id.dismiss);

			dismiss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The opt-out is saved only on dismiss; a submitted code is recorded in fcode
					// instead.
					if(check.isChecked()==true){
						editor.putString("show", "1");
						editor.commit();
					} 
					dialog.dismiss();
					Intent iten = new Intent(mContext, MainActivity.class);
					startActivity(iten);
					finish();
				}
			});

			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// codeget keeps the submitted text so fcode can store it as idinvite once the
					// code is accepted.
					if (!code.getText().toString().equals("")) {
						codeget = code.getText().toString();
						SaveCodeTask loadcode = new SaveCodeTask(codeget, StartActivity.this);
						loadcode.execute("");

					} else {
						Toast.makeText(mContext, "Enter invite code!", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * Receives the invite result. When saved is 1, it stores the accepted code and balance as the new
	 * payout, then moves on to MainActivity. Any other value keeps the dialog open for another
	 * code.
	 */
	public void fcode(int saved, String balance) {
		if (saved == 1) {
			editor.putString("idinvite", codeget);
			editor.putString("payout", balance);
			editor.commit();
			dialog.dismiss();
			Intent iten = new Intent(mContext, MainActivity.class);
			startActivity(iten);
			finish();
		} else {
			Toast.makeText(mContext, "Fail. Try with other invite code!",
					Toast.LENGTH_LONG).show();
		}
	}

}
