/*
 * Stand-in for the Fyber offer wall SDK (an ad service, not rebuilt here): the intent of its
 * offer wall screen for an app id, user id and security token, and that screen, which only says
 * for which app and user it stands.
 */
package com.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class Fyber {

	public static Intent offerWall(Context context, String appId, String userId, String token) {
		return new Intent(context, OfferWallActivity.class).putExtra("appId", appId)
				.putExtra("userId", userId).putExtra("token", token);
	}

	public static class OfferWallActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TextView text = new TextView(this);
			text.setText("Offer wall of app " + getIntent().getStringExtra("appId") + " for user "
					+ getIntent().getStringExtra("userId"));
			setContentView(text);
		}
	}
}
