/*
 * Builds the sliding menu view and routes taps on its rows. onCreateView inflates sliding_menu,
 * then setupViewFragment attaches one shared BaseSlidingClick to six rows. onClick tells the rows
 * apart by view id and calls a helper that opens a dialog, an activity of this app, or an outside
 * page through ACTION_VIEW.
 */
package com.zaldato.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldato.HistoryActivity;
import com.zaldato.R;
import com.zaldato.RegActivity;
import com.zaldato.WithActivity;

public class MenuFragment extends Fragment {
	View myFragmentView;
	LinearLayout account,history,offer,redeem,rate,like,rules;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myFragmentView= inflater.inflate(R.layout.sliding_menu, container, false);
		
		// setupViewFragment looks up its rows in myFragmentView, so it has to run after the
		// inflate above.
		setupViewFragment();
		return myFragmentView;
}
	
	private void setupViewFragment() {
		// Generic click listener
		BaseSlidingClick slidingClick = new BaseSlidingClick();
		
		account = (LinearLayout) myFragmentView.findViewById(R.id.sliding_menu_profile);
		account.setOnClickListener(slidingClick);
		
		history = (LinearLayout) myFragmentView.findViewById(R.id.sliding_menu_histories);
		history.setOnClickListener(slidingClick);
		
		redeem =  (LinearLayout) myFragmentView.findViewById(R.id.sliding_menu_withdraw);

		redeem.setOnClickListener(slidingClick);
		
		rate =  (LinearLayout) myFragmentView.findViewById(R.id.sliding_menu_rate);
		rate.setOnClickListener(slidingClick);
		
		like =  (LinearLayout) myFragmentView.findViewById(R.id.sliding_menu_like);
		like.setOnClickListener(slidingClick);
		
		rules =  (LinearLayout) myFragmentView.findViewById(R.id.sliding_menu_rules);
		rules.setOnClickListener(slidingClick);
	}

	
	
	public class BaseSlidingClick implements View.OnClickListener{

		/**
		 * Shows the rules layout in a new dialog each time; setCancelable(true) lets the back key
		 * dismiss it.
		 */
		private void doRules() {
			Dialog dlg = new Dialog(getActivity());
			dlg.setContentView(R.layout.rules);
			dlg.setTitle("Rules");
			dlg.setCancelable(true);
			dlg.show();		
		}

		private void doRate() {
			// The store address is built from this app's own package name, so it always points at
			// the installed app's listing.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://market.android.com/details?id=" + getActivity().getPackageName()));
					startActivity(marketIntent);	
		}

		private void doLike() {
			// Opens a fixed web page through any app that handles ACTION_VIEW for it.
			Intent myIntent =new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/example.rewards"));
					startActivity(myIntent);	
		}

		private void doHistories() {
			Intent ihistory = new Intent(getActivity(), HistoryActivity.class);
			startActivity(ihistory);
		}

		private void doRedeem() {
			Intent iwith = new Intent(getActivity(), WithActivity.class);
			startActivity(iwith);
		}

		protected void doAccount() {
			Intent iwith = new Intent(getActivity(), RegActivity.class);
			startActivity(iwith);
		}

		
		@Override
		public void onClick(View v) {
			// Rows are matched by view id; a click from any other view falls to default and does
			// nothing.
			switch (v.getId()) {
						case R.id.sliding_menu_rules:
							doRules();
							break;
						case R.id.sliding_menu_profile:
							doAccount();
							break;
						case R.id.sliding_menu_withdraw:	
							doRedeem();						
							break;
						case R.id.sliding_menu_histories:
							doHistories();
							break;
						case R.id.sliding_menu_rate:
							doRate();
							break;
						case R.id.sliding_menu_like:
							doLike();
							break;
						default:
							break;
					}
		}

		
		
		
	}
	
	

}
