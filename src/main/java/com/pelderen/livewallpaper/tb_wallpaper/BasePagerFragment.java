/*
 * Base for a pager of step buttons. A subclass registers each button with initButton after the
 * view exists. A click runs selectPage, which removes every registered page found by tag, marks
 * only the clicked button selected, adds a fresh page into that button's container and tags the
 * step's event.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelderen.livewallpaper.analytics.Analytics;

/**
 * Step buttons, each showing its page; one page at a time.
 */
public abstract class BasePagerFragment extends Fragment {
	protected static class ButtonInfo {
		Class<? extends Fragment> pageClass;
		int containerId;
		String tag;
		int titleRes;
		Analytics.Event event;
	}

	/**
	 * Keyed by button view id; nothing here creates it, so a subclass must set it before the first
	 * initButton call.
	 */
	protected SparseArray<ButtonInfo> mButtonInfos;
	protected int mCurrentPageIdx = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pager, container, false);
	}

	/**
	 * The page opens in the pager's own page container.
	 */
	protected void initButton(int btnRes, Class<? extends Fragment> pageClass, String tag, int titleRes, Analytics.Event event) {
		initButton(btnRes, pageClass, R.id.page_container, tag, titleRes, event);
	}

	protected void initButton(final int btnRes, Class<? extends Fragment> pageClass, int containerId, String tag, int titleRes, Analytics.Event event) {
		ButtonInfo info = new ButtonInfo();
		info.pageClass = pageClass;
		info.containerId = containerId;
		info.tag = tag;
		info.titleRes = titleRes;
		info.event = event;
		mButtonInfos.put(btnRes, info);
		// getView() must be non-null, so this can run only after onCreateView has returned.
		Button button = (Button) getView().findViewById(btnRes);
		button.setText(titleRes);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPage(btnRes);
			}
		});
	}

	/**
	 * Shows a new page for the button, in place of the page shown before.
	 */
	protected void selectPage(int btnRes) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < mButtonInfos.size(); i++) {
			// Pages are found by tag rather than tracked, so a page left by any button is removed
			// before the new one is added.
			Fragment shown = getFragmentManager().findFragmentByTag(mButtonInfos.valueAt(i).tag);
			if (shown != null) {
				transaction.remove(shown);
			}
			getView().findViewById(mButtonInfos.keyAt(i)).setSelected(mButtonInfos.keyAt(i) == btnRes);
		}
		ButtonInfo info = mButtonInfos.get(btnRes);
		transaction.add(info.containerId, Fragment.instantiate(getActivity(), info.pageClass.getName()), info.tag).commit();
		// This is the index in the SparseArray's ascending key order, not the order the buttons
		// were registered in.
		mCurrentPageIdx = mButtonInfos.indexOfKey(btnRes);
		Analytics.tagEvent(info.event);
	}
}
