package com.zaldato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric against the API stand-in that runs on port api.port (README) and
 * prints the screen or dialog that the user reaches.
 */
public class RunApp extends AppTest {

	@Override
	protected int serve() {
		return Integer.parseInt(System.getProperty("api.port", "8080"));
	}

	@Test
	public void run() throws Exception {
		device(System.getProperty("android.id", "run-device"));
		Activity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog) {
			System.out.println("Alert: " + shadowOf((AlertDialog) dialog).getMessage());
		} else if (dialog != null && dialog.isShowing()) {
			System.out.println("Invite dialog: " + ((TextView) dialog.findViewById(R.id.code)).getHint());
		}
		if (shadowOf(splash).peekNextStartedActivity() != null) {
			Activity main = next(splash);
			System.out.println("Screen: " + main.getClass().getSimpleName());
		}
	}
}
