/*
 * Shows one row per faction card with its name, ability text and a picture, inflating item_faction
 * only when the list gives no recycled view. getView reads the card at the row's position and
 * picks the picture: a portrait drawable looked up from the card's filtered name, or the faction
 * crest when that lookup gives 0.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;

import java.util.List;

public class FactionsListAdapter extends BaseAdapter {

	/** Vars **/
	final String TAG = "FactionsListAdapter";
	Context context;
	/**
	 * The caller's own list, not a copy; getCount returns its size and getView indexes it by
	 * position.
	 */
	List<Card> lCards;

	/* CONSTRUCTOR */
	public FactionsListAdapter(Context context, List<Card> list) {
		this.context = context;
		this.lCards = list;
	}

	@Override
	public int getCount() {
		return lCards.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inf = LayoutInflater.from(context);
			v = inf.inflate(R.layout.item_faction, null);
		}

		final Card e = lCards.get(position);

		TextView tv_name = v.findViewById(R.id.tv_name);
		ImageView iv_card = v.findViewById(R.id.iv_card);
		TextView tv_ability = v.findViewById(R.id.tv_ability);

		tv_name.setText(e.getName());
		// Concatenating with "" hands setText a String whatever type getText returns.
		tv_ability.setText("" + e.getText());

		// The resource name is "portrait_" plus the filtered card name; a result of 0 means no
		// such drawable and selects the crest branch below.
		int idImage = DeckMakerApplication_.getImageId(context, "portrait_" + DeckMakerApplication_.getCardNameFiltered(e.getName()));

		if (idImage != 0) {
			iv_card.setImageResource(idImage);
		} else {
			iv_card.setImageResource(DeckMakerApplication_.getFactionCrest(e.getFaction()));
		}

		return v;
	}
}
