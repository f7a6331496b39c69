/*
 * Main screen: a ViewPager of fragments from FragmentAdapter, and a menu pane holding a
 * MenuFragment that the home icon shows and hides. Fragments reach back into the activity. setTag
 * names the fragment that receives back presses, titleload and titlestop switch the title-bar
 * spinner, and showCloseDialog asks before finishing. The back button never finishes the activity
 * itself; it calls refresh on the tagged Fragmentfeature.
 */
package com.zaldato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.google.analytics.tracking.android.EasyTracker;
import com.zaldato.fragment.FragmentAdapter;
import com.zaldato.fragment.Fragmentfeature;
import com.zaldato.fragment.MenuFragment;

/**
 * Main screen: the offer wall page and the side menu that the home icon shows and hides
 */

public class MainActivity extends SherlockFragmentActivity {
	String tag;
	View menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before content is set, so this must stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_actionbar_menu_normal);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#0099CC")));
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
		menu = findViewById(R.id.menu);
		// After a recreation the fragment manager restores the menu fragment itself, so adding it
		// again would create a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.menu, new MenuFragment()).commit();
		}
	}

	/**
	 * onBackPressed looks up the fragment by this tag, so it has to name a Fragmentfeature before
	 * back is pressed.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	public void titleload() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	public void titlestop() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Each tap flips the pane between VISIBLE and GONE.
			menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back presses go to the tagged fragment's refresh, which decides between going back in its
	 * page and asking to exit.
	 */
	@Override
	public void onBackPressed() {
		((Fragmentfeature) getSupportFragmentManager().findFragmentByTag(tag)).refresh();
	}

	public void showCloseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Exit");
		builder.setMessage("Do you want to exit?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// A null listener lets "No" close the dialog and leave the activity running.
		builder.setNegativeButton("No", null);
		builder.create().show();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
