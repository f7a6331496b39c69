package com.zaldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends AppTest {

	SharedPreferences user() {
		return ctx.getSharedPreferences("user", 0);
	}

	static void assertOpens(Class<?> screen, Activity from) {
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registersTheDeviceAndAsksForAnInviteCode() throws Exception {
		api.invitePoints = 150;
		launch();
		assertEquals("1001", user().getString("id", null));
		assertEquals("0", user().getString("payout", null));
		assertEquals("", user().getString("idinvite", null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Enter invite code earn 150 Points",
				((EditText) dialog.findViewById(R.id.code)).getHint().toString());
	}

	@Test
	public void deviceWithoutAGoogleAccountRegistersToo() throws Exception {
		shadowOf(AccountManager.get(ctx)).removeAllAccounts();
		launch();
		assertEquals("1001", user().getString("id", null));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void acceptedInviteCodeIsKeptAndOpensTheMainScreen() throws Exception {
		Activity splash = invited();
		assertEquals("1001", user().getString("idinvite", null));
		assertEquals("100", user().getString("payout", null));
		assertOpens(MainActivity.class, splash);
	}

	@Test
	public void emptyOrRefusedInviteCodeKeepsTheDialog() throws Exception {
		Activity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.save).performClick();
		assertEquals("Enter invite code!", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.code)).setText("1001");
		dialog.findViewById(R.id.save).performClick();
		settle();
		assertEquals("Fail. Try with other invite code!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void skipWithDontShowAgainGoesStraightToTheMainScreenNextTime() throws Exception {
		Activity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.check)).setChecked(true);
		dialog.findViewById(R.id.dismiss).performClick();
		assertOpens(MainActivity.class, splash);
		Activity again = launch();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertOpens(MainActivity.class, again);
	}

	@Test
	public void bannedOutdatedOrOfflineDeviceIsStopped() throws Exception {
		api.banned.add("device-1");
		launch();
		assertEquals("Your device was banned!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(user().contains("id"));

		api.minVersion = "1.1";
		Activity splash = launch();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please update new version!", shadowOf(update).getMessage());
		update.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle();
		assertEquals("http://market.android.com/details?id=com.zaldato",
				shadowOf(splash).getNextStartedActivity().getDataString());
		assertTrue(splash.isFinishing());

		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		launch();
		assertEquals("Internet connection false!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
