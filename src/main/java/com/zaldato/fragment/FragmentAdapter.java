/*
 * Supplies a one-page pager: the single title in CONTENT names the page, getCount follows the
 * length of CONTENT, and getItem returns the same shared Fragmentfeature for any position.
 */
package com.zaldato.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldato.R;

public class FragmentAdapter extends FragmentPagerAdapter {

	
	/**
	 * Created once with the adapter, so every getItem call hands back this same instance rather
	 * than a new fragment.
	 */
	Fragmentfeature featureFragment = new Fragmentfeature();

	
	protected static final String[] CONTENT = new String[] { "FEATURE OFFERS", };
	private int mCount = CONTENT.length;
	public int currentPosition;
	
	public FragmentAdapter(FragmentManager fm) {
		
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0 : return featureFragment;
			default: return featureFragment;
		}
		
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps any position inside CONTENT; with one title, position 2 gives 2 % 1 = 0
		// and still returns the first title.
		return CONTENT[position % CONTENT.length];
	}

	public static class MainHelpFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.invite, null);
		}
	}
	
	
}
