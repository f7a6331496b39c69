package com.zaldato;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import api.RewardsServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A device with a Google account and an android_id that runs the app against the API stand-in
 * server, reached through the JVM's https proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final RewardsServer api = new RewardsServer();
	protected final Context ctx = RuntimeEnvironment.getApplication();
	private final PausedExecutorService executor = new PausedExecutorService();
	private ServerSocket server;

	@Before
	public void setUpDevice() throws Exception {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(serve()));
		ShadowPausedAsyncTask.overrideExecutor(executor);
		shadowOf(AccountManager.get(ctx)).addAccount(new Account("user@gmail.com", "com.google"));
		device("device-1");
	}

	/** starts the API stand-in and gives its port */
	protected int serve() throws Exception {
		server = api.start(0);
		return server.getLocalPort();
	}

	@After
	public void tearDown() throws Exception {
		if (server != null)
			server.close();
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	protected void device(String androidId) {
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	/** runs the background tasks and what they post until the app is idle */
	protected void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/** sends the manifest's MAIN/LAUNCHER intent, as the home screen does */
	protected Activity launch() throws Exception {
		return open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
	}

	/** opens the screen that the given one started last */
	protected Activity next(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	protected Activity open(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** launches the app and skips the invite dialog: the main screen */
	protected Activity main() throws Exception {
		Activity splash = launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
		return next(splash);
	}

	/** the first user (id 1001) registers, then device-2 launches the app and enters that code */
	protected Activity invited() throws Exception {
		launch();
		device("device-2");
		Activity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.code)).setText("1001");
		dialog.findViewById(R.id.save).performClick();
		settle();
		return splash;
	}
}
