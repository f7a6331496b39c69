package com.zaldato;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fyber.Fyber;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Opens the Fyber offer wall for app id key1 and security token key2, for the registered user,
 * and closes when the offer wall returns
 */

public class SponActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
		startActivityForResult(Fyber.offerWall(this, getIntent().getStringExtra("key1"), id,
				getIntent().getStringExtra("key2")), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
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
}
