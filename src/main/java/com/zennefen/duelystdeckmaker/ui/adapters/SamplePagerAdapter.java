/*
 * Supplies four pager pages, a GeneralFragment, a DeckFragment, a FactionFragment and a
 * NeutralFragment at positions 0 to 3. getPageTitle and getItem share that numbering. The faction
 * string given to the constructor is used only as the title of page 2.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.ui.newdeck.DeckFragment;
import com.zennefen.duelystdeckmaker.ui.newdeck.FactionFragment;
import com.zennefen.duelystdeckmaker.ui.newdeck.GeneralFragment;
import com.zennefen.duelystdeckmaker.ui.newdeck.NeutralFragment;

public class SamplePagerAdapter extends FragmentStatePagerAdapter{

	Context context;
	String faction;

	public SamplePagerAdapter(FragmentManager supportFragmentManager, Context context, String faction) {
		super(supportFragmentManager);
		this.context 			= context;
		this.faction 			= faction;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// This value is kept only for positions outside 0 to 3, which getCount keeps the pager
		// from asking for.
		String pageTitle = "null";
		switch (position) {
			case 0:
				pageTitle = context.getResources().getString(R.string.general);
				break;
			case 1:
				pageTitle = context.getResources().getString(R.string.deck);
				break;
			case 2:
				pageTitle = faction;
				break;
			case 3:
				pageTitle = context.getResources().getString(R.string.neutral);
				break;
			default:
				break;
		}
		return pageTitle;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment with no arguments, so the pages get no faction from this
		// adapter.
		Fragment fragment = null;
		switch(position){
			case 0:
				fragment 	= new GeneralFragment();
				break;
			case 1:
				fragment 	= new DeckFragment();
				break;
			case 2:
				fragment 	= new FactionFragment();
				break;
			case 3:
				fragment 	= new NeutralFragment();
				break;
		}
		return fragment;
	}

	/**
	 * POSITION_NONE makes the pager treat every page as removed after notifyDataSetChanged, so all
	 * pages are rebuilt through getItem.
	 */
	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}
}
