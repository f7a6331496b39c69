/*
 * Checks RegActivity's save flow: an empty field gives a toast, and a valid email is stored and
 * prefilled on the next open. A device the server doesn't know gets the failure toast.
 */
package com.zaldato;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegActivityTest extends AppTest {

	@Test
	public void savesThePaypalEmail() throws Exception {
		launch();
		Activity reg = open(new Intent(ctx, RegActivity.class));
		EditText email = (EditText) reg.findViewById(R.id.eEmail);
		// The field is empty here, so the click only shows a toast and sends nothing.
		reg.findViewById(R.id.bSave).performClick();
		assertEquals("Enter paypal email!", ShadowToast.getTextOfLatestToast());
		email.setText("me@example.com");
		reg.findViewById(R.id.bSave).performClick();
		settle();
		assertEquals("Email saved!", ShadowToast.getTextOfLatestToast());
		assertEquals("me@example.com", ctx.getSharedPreferences("user", 0).getString("email", null));
		reg = open(new Intent(ctx, RegActivity.class));
		assertEquals("me@example.com", ((EditText) reg.findViewById(R.id.eEmail)).getText().toString());

		// The server rejects an android id it never registered, so success is not 1 and the stored
		// email stays.
		device("unregistered");
		reg.findViewById(R.id.bSave).performClick();
		settle();
		assertEquals("Save email false!", ShadowToast.getTextOfLatestToast());
	}
}
