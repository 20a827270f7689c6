/*
 * A two-page pager: position 0 builds BlockNumbersFragment and every other position builds
 * CallLogFragment. The count of 2 limits positions to 0 and 1, which match the two titles.
 */
package com.misavio.callerlocation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * CallBlock's pages: the block list, then the log of blocked calls.
 */
class StdCodesPagerAdapter extends FragmentPagerAdapter {

	StdCodesPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new BlockNumbersFragment() : new CallLogFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position == 0 ? "Block List" : "Blocked Calls";
	}
}
