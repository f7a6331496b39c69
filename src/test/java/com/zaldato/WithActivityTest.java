package com.zaldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WithActivityTest extends AppTest {

	@Test
	public void redeemsWhileTheBalanceCoversTheAmount() throws Exception {
		api.invitePoints = 600;
		invited();
		ctx.getSharedPreferences("user", 0).edit().putString("email", "me@example.com").commit();
		Activity with = open(new Intent(ctx, WithActivity.class));
		assertEquals("me@example.com", ((EditText) with.findViewById(R.id.ePaymentAccount)).getText().toString());
		with.findViewById(R.id.bRequestReward).performClick();
		settle();
		assertEquals("Withdraw success!", ShadowToast.getTextOfLatestToast());
		((Spinner) with.findViewById(R.id.eAmount)).setSelection(1);
		settle();
		with.findViewById(R.id.bRequestReward).performClick();
		settle();
		assertEquals("Balance not enough!", ShadowToast.getTextOfLatestToast());
		((Spinner) with.findViewById(R.id.eAmount)).setSelection(0);
		settle();
		with.findViewById(R.id.bRequestReward).performClick();
		settle();
		assertEquals("Withdraw success!", ShadowToast.getTextOfLatestToast());
		assertEquals("100", new lib.ApiFunctions().with(ctx, "0").getString("payout"));
	}

	@Test
	public void withoutAnEmailAsksForOneFirst() throws Exception {
		launch();
		Activity with = open(new Intent(ctx, WithActivity.class));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please add paypal email before withdraw!", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle();
		assertEquals(RegActivity.class.getName(), shadowOf(with).getNextStartedActivity().getComponent().getClassName());
		assertTrue(with.isFinishing());
	}
}
