/*
 * Lists cards in a compact row with a round picture, the name and the cost, inflating
 * item_card_deck when no recycled view is given. getView hides the cost for cards of type
 * "General". It then looks up a drawable named after the card and falls back to the faction crest
 * when none exists. add appends cards to the current list and newCards swaps in a fresh list; both
 * then call notifyDataSetChanged.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.utils.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SmallCardsListAdapter extends BaseAdapter {

	/** Vars **/
	final String TAG = "ConfigurationAdapter";
	Context context;
	Activity activity;
	/**
	 * At first this is the caller's list, so add also grows that list; after newCards it is an
	 * ArrayList owned by the adapter.
	 */
	List<Card> lCards;

	/* CONSTRUCTOR */
	public SmallCardsListAdapter(Context context, Activity activity, List<Card> list) {
		this.context = context;
		this.activity = activity;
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
			v = inf.inflate(R.layout.item_card_deck, null);
		}

		final Card e = lCards.get(position);

		TextView tv_name = v.findViewById(R.id.tv_name);
		CircleImageView iv_card = v.findViewById(R.id.iv_card);
		TextView tv_cost = v.findViewById(R.id.tv_cost);
		ImageView iv_diamond = v.findViewById(R.id.iv_diamond);

		tv_name.setText(e.getName());
		tv_cost.setText("" + e.getCost());

		// Both branches set cost and diamond visibility, because a recycled row may have been
		// hidden for an earlier General.
		if(e.getType().equals("General")){
			tv_cost.setVisibility(View.INVISIBLE);
			iv_diamond.setVisibility(View.INVISIBLE);
		}else{
			tv_cost.setVisibility(View.VISIBLE);
			iv_diamond.setVisibility(View.VISIBLE);
		}

		// The lookup uses the card name unchanged apart from the normalizing in getImageId, with
		// no prefix.
		int idImage = getImageId(context, e.getName());

		if (idImage != 0) {
			iv_card.setImageResource(idImage);
		} else {
			String faction = e.getFaction();

			if (faction.equals(context.getString(R.string.abyssian))){
				iv_card.setImageResource(R.drawable.abyssian_crest);
			}else if (faction.equals(context.getString(R.string.lyonar))){
				iv_card.setImageResource(R.drawable.lyonar_crest);
			}else if (faction.equals(context.getString(R.string.magmar))){
				iv_card.setImageResource(R.drawable.magmar_crest);
			}else if (faction.equals(context.getString(R.string.songhai))){
				iv_card.setImageResource(R.drawable.songhai_crest);
			}else if (faction.equals(context.getString(R.string.vetruvian))){
				iv_card.setImageResource(R.drawable.vetruvian_crest);
			}else if (faction.equals(context.getString(R.string.vanar))){
				iv_card.setImageResource(R.drawable.vanar_crest);
			}else if (faction.equals(context.getString(R.string.neutral))){
				iv_card.setImageResource(R.drawable.neutral);
			}
		}

		return v;
	}

	public static int getImageId(Context context, String name) {
		// Turns a card name into a drawable name: lowercase, with spaces and hyphens made
		// underscores and apostrophes, exclamation marks and commas removed, so "Iron-Fist's
		// Guard!" becomes "iron_fists_guard".
		name = name.toLowerCase().replace(" ", "_").replace("\'", "").replace("!", "").replace("-", "_").replace(",","");
		// getIdentifier returns 0 when no drawable has that name, which getView treats as having
		// no card picture.
		return context.getResources().getIdentifier("drawable/" + name, null, context.getPackageName());
	}

	public void add(List<Card> list){
		// addAll adds to whatever list lCards holds at the time, then the view is told to redraw.
		lCards.addAll(list);
		notifyDataSetChanged();
	}

	public void newCards(List<Card> list){
		// A new list is built and filled, so the list passed in is copied and later add calls
		// leave it unchanged.
		lCards = new ArrayList<Card>();
		lCards.addAll(list);
		notifyDataSetChanged();
	}
}
