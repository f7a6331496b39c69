/*
 * Tests the main screen reached through main(). The wall page loads for user 1001 with an
 * "Android" JavaScript interface. Back goes back in the page while it can, and otherwise asks
 * before exit; "No" keeps the activity and "Yes" finishes it. Load errors and market links are
 * checked, and the home icon toggles the menu, each row of which opens its target.
 */
package com.zaldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
	/**
	 * The wall address for the first registered user, whose id is 1001.
	 */
	static final String WALL = "https://rewards-api.example/api/wall.php?aid=1001";

	@Test
	public void showsTheOfferWallAndAsksBeforeExit() throws Exception {
		Activity main = main();
		WebView web = (WebView) main.findViewById(R.id.web);
		assertEquals(WALL, shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
		// Pretends the page has history, so back must call goBack instead of opening the dialog.
		shadowOf(web).setCanGoBack(true);
		main.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedPageShowsOfflineTextAndMarketLinksGoToTheStore() throws Exception {
		Activity main = main();
		WebView web = (WebView) main.findViewById(R.id.web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A lookup failure on the wall replaces the page with offline text.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", WALL);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("Unable to load information"));
		// A market link that the page can't load is started as an activity instead, and the last
		// loaded URL stays the wall.
		client.onReceivedError(web, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "scheme", "market://details?id=x");
		assertEquals("market://details?id=x", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals(WALL, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void homeIconShowsTheMenuWhoseRowsOpenTheirTargets() throws Exception {
		Activity main = main();
		View menu = main.findViewById(R.id.menu);
		// onCreate never sets the pane's visibility, so it starts hidden.
		assertEquals(View.GONE, menu.getVisibility());
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertRow(main, R.id.sliding_menu_profile, RegActivity.class.getName());
		assertRow(main, R.id.sliding_menu_histories, HistoryActivity.class.getName());
		assertRow(main, R.id.sliding_menu_withdraw, WithActivity.class.getName());
		assertRow(main, R.id.sliding_menu_rate, "http://market.android.com/details?id=com.zaldato");
		assertRow(main, R.id.sliding_menu_like, "https://www.facebook.com/example.rewards");
		// The rules row opens a dialog titled "Rules" instead of starting a screen.
		main.findViewById(R.id.sliding_menu_rules).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Rules", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, menu.getVisibility());
	}

	/**
	 * Explicit intents are compared by class name, and implicit ones by their data URI.
	 */
	static void assertRow(Activity main, int row, String target) {
		main.findViewById(row).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(target, started.getComponent() != null ? started.getComponent().getClassName()
				: started.getDataString());
	}
}
