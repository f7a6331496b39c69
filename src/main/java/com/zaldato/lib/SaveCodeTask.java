/*
 * Sends a code together with the device's Android id to the server off the main thread, then
 * passes the reply's success and payout to StartActivity. onPreExecute shows a spinner,
 * doInBackground calls savecode and reads the two JSON fields, and onPostExecute closes the
 * spinner, calls fcode and shows any JSON error in a toast. The context must be a StartActivity,
 * because onPostExecute casts it.
 */
package com.zaldato.lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zaldato.StartActivity;

import lib.ApiFunctions;
import lib.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveCodeTask extends AsyncTask<String, String, Boolean> {
	ProgressDialog progDailog;
	Context mContext;
	Exception exception = null;
	JSONObject json;
	String payout;
	String code;
	/**
	 * Stays 0 when the reply cannot be parsed.
	 */
	int success;

	public SaveCodeTask(String code,Context contex) {
		mContext = contex;
		this.code=code;
		
		
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		progDailog = new ProgressDialog(mContext);
		progDailog.setMessage("Loading...");
		progDailog.setIndeterminate(false);
		progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable lets the user dismiss the spinner, but the request itself keeps running.
		progDailog.setCancelable(true);
		progDailog.show();
	}

	@Override
	protected Boolean doInBackground(final String... args) {
		ApiFunctions func = new ApiFunctions();
		json = func.savecode(code,DeviceInfo.androidId(mContext));
		try {
			
			success = json.getInt("success");
			payout = json.getString("payout");
			
		} catch (JSONException e) {
			// If success parses but payout is missing, success keeps its value, payout stays null,
			// and both are still passed to fcode.
			exception = e;
		}
		return true;
	}

	@Override
	protected void onPostExecute(final Boolean validCheck) {
		progDailog.dismiss();
			((StartActivity) mContext).fcode(success,payout);
		if (exception != null)
			Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_LONG)
					.show();
	}
}
