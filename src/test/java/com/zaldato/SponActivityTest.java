/*
 * Checks the wall's "Android" interface: empty keys show "Error!" and start nothing. Real keys
 * open SponActivity, which starts the offer wall for result with the app id, user id 1001 and
 * token, and finishes once that result arrives.
 */
package com.zaldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zaldato.fragment.Fragmentfeature;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SponActivityTest extends AppTest {

	@Test
	public void wallPageOpensTheFyberOfferWallForTheUser() throws Exception {
		Activity main = main();
		WebView web = (WebView) main.findViewById(R.id.web);
		Fragmentfeature.WebAppInterface android = (Fragmentfeature.WebAppInterface) shadowOf(web)
				.getJavascriptInterface("Android");
		android.showFyber("", "");
		assertEquals("Error!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		android.showFyber("app1", "token1");
		Activity spon = next(main);
		Intent wall = shadowOf(spon).getNextStartedActivityForResult().intent;
		assertEquals("app1", wall.getStringExtra("appId"));
		// The user id comes from the "id" that registration stored in the "user" preferences.
		assertEquals("1001", wall.getStringExtra("userId"));
		assertEquals("token1", wall.getStringExtra("token"));
		// Any result makes SponActivity finish, whatever the result code.
		shadowOf(spon).receiveResult(wall, Activity.RESULT_OK, null);
		assertTrue(spon.isFinishing());
	}
}
