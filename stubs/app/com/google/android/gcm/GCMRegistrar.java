/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar (a push service, not rebuilt here).
 * register keeps a new id in the app's preferences; getRegistrationId returns it, "" before.
 */
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public class GCMRegistrar {

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit()
				.putString("regId", UUID.randomUUID().toString()).commit();
	}
}
