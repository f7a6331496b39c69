/*
 * Checks paging end to end: after an invite bonus and eleven withdrawals, the first screen shows
 * ten rows, newest first. Scrolling to the end loads the remaining two rows, and a new device gets
 * an empty list.
 */
package com.zaldato;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import lib.ApiFunctions;
import lib.HistoryItem;

import org.junit.Test;

import view.customview;

public class HistoryActivityTest extends AppTest {

	@Test
	public void listsTheHistoryNewestFirstAndLoadsOlderPagesAtTheEnd() throws Exception {
		api.invitePoints = 5000;
		invited();
		for (int i = 0; i < 11; i++)
			new ApiFunctions().with(ctx, "100");
		Activity history = open(new Intent(ctx, HistoryActivity.class));
		ListView list = (ListView) history.findViewById(R.id.list);
		// Twelve entries exist, so the first page stops at ten.
		assertEquals(10, list.getCount());
		customview newest = (customview) list.getChildAt(0);
		assertEquals("-100", newest.point.getText().toString());
		assertEquals("PayPal withdraw", newest.name.getText().toString());
		// Selecting the last row puts it on screen, which triggers the scroll listener's next
		// page.
		list.setSelection(9);
		settle();
		assertEquals(12, list.getCount());
		HistoryItem invite = (HistoryItem) list.getItemAtPosition(11);
		assertEquals("+5000", invite.point);
		assertEquals("Invite bonus (code 1001)", invite.name);

		device("device-3");
		launch();
		history = open(new Intent(ctx, HistoryActivity.class));
		// The new device has no history, so the first page is empty and paging ends with no rows.
		assertEquals(0, ((ListView) history.findViewById(R.id.list)).getCount());
	}
}
