/*
 * Base for customization pages: onCreateView inflates a card strip, asks the subclass how many
 * cards to make and lets it fill each through customizeElement, then appends a "more" card that
 * calls onClickMore. mElements mirrors the strip's order without the "more" card, which stays last
 * because cards are only inserted at indexes within mElements.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A strip of cards, followed by a "more" card.
 */
public abstract class CustomizeFragment extends Fragment {
	protected ArrayList<View> mElements;
	private ViewGroup mStrip;

	protected abstract int getElementCount();

	protected abstract void customizeElement(int position);

	protected void onClickMore(View card) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customize, container, false);
		mStrip = (ViewGroup) view.findViewById(R.id.card_strip);
		int count = getElementCount();
		mElements = new ArrayList<View>();
		for (int i = 0; i < count; i++) {
			addElement(i);
		}
		View more = inflater.inflate(R.layout.card, mStrip, false);
		((TextView) more.findViewById(R.id.card_text)).setText(R.string.txt_more);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickMore(v);
			}
		});
		mStrip.addView(more);
		return view;
	}

	protected void addElement(int position) {
		View card = LayoutInflater.from(mStrip.getContext()).inflate(R.layout.card, mStrip, false);
		// Inserting at the same index in both keeps list position equal to strip child index, and
		// customizeElement needs the card already in mElements.
		mElements.add(position, card);
		mStrip.addView(card, position);
		customizeElement(position);
	}

	/**
	 * Moves the card at from to stand before the card now at to; a to of the card count moves it
	 * last.
	 */
	protected void moveElement(int from, int to) {
		if (to > from) {
			// Removing first shifts later cards left, so the target drops by one: for cards A B C
			// D, moveElement(0, 3) uses index 2 and gives B C A D.
			to--;
		}
		View card = mElements.remove(from);
		mElements.add(to, card);
		mStrip.removeView(card);
		mStrip.addView(card, to);
	}
}
