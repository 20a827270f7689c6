package com.misavio.callerlocation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ISDcodes' pages: a country's ISD code, then the countries of an ISD code.
 */
class IsdPagerAdapter extends FragmentPagerAdapter {

	IsdPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new CountryCodeFragment() : new IsdCodeFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position == 0 ? "Country" : "ISD Code";
	}
}
