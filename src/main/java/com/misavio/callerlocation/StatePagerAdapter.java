/*
 * A one-page pager: every position gets a new StdCodeFragment with the title "STD Codes", and a
 * count of 1 means the pager only asks for position 0.
 */
package com.misavio.callerlocation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * STDcodes' single page, the STD code search.
 */
class StatePagerAdapter extends FragmentPagerAdapter {

	StatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new StdCodeFragment();
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "STD Codes";
	}
}
