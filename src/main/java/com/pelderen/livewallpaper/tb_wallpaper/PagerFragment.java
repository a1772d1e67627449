/*
 * Builds the six customize steps of the pager, pairing each button id with a fragment class, tag,
 * title string and analytics event taken from the same array index. The last two calls also pass
 * fragment_customize_container as the target view. After all buttons are registered, the stored
 * current page is selected.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderen.livewallpaper.analytics.Analytics;

public class PagerFragment extends BasePagerFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String[] pageTags = new String[]{ "customize-page-1", "customize-page-2", "customize-page-3", "customize-page-4", "customize-page-5", "customize-page-6"};
		int[] btnRes = new int[]{ R.id.btn_page1, R.id.btn_page2, R.id.btn_page3, R.id.btn_page4, R.id.btn_page5, R.id.btn_page6};
		Analytics.Event[] events = new Analytics.Event[]{ Analytics.Event.REACHED_STEP_1, Analytics.Event.REACHED_STEP_2, Analytics.Event.REACHED_STEP_3, Analytics.Event.REACHED_STEP_4, Analytics.Event.REACHED_STEP_5, Analytics.Event.REACHED_STEP_6};

		// A fresh map on each onActivityCreated means the buttons are rebuilt rather than appended
		// to an old map.
		mButtonInfos = new SparseArray<> ();
		initButton (btnRes[0], CustomizeWallpaper.class, pageTags[0], R.string.txt_step_bkg, events[0]);
		initButton (btnRes[1], CustomizeAutoParticle.class, pageTags[1], R.string.txt_step_shape, events[1]);
		initButton (btnRes[2], CustomizeHue.class, pageTags[2], R.string.txt_step_hue, events[2]);
		initButton (btnRes[3], CustomizeInteraction.class, pageTags[3], R.string.txt_step_touch, events[3]);
		initButton (btnRes[4], OtherApps.class, R.id.fragment_customize_container, pageTags[4], R.string.txt_step_ad, events[4]);
		initButton (btnRes[5], ApplyWallpaper.class, R.id.fragment_customize_container, pageTags[5], R.string.txt_step_apply, events[5]);
		// mCurrentPageIdx is a position in the map, which SparseArray keeps in ascending key
		// order, and keyAt turns it into the button id selectPage expects.
		selectPage(mButtonInfos.keyAt(mCurrentPageIdx));
	}
}
