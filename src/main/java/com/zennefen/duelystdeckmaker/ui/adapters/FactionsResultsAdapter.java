/*
 * Shows one row per faction matchup: the player's faction crest, the enemy's crest and a win rate
 * worked out from the row's win and loss counts. getView reuses a recycled row view when it gets
 * one and otherwise inflates item_faction_game. Each faction string becomes a crest by comparing
 * it with the localized faction names from string resources. The rate is printed with two decimals
 * and colored by whether it reaches 50.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.utils.objects.FactionGames;
import com.zennefen.duelystdeckmaker.utils.view.CircleImageView;

import java.util.List;

public class FactionsResultsAdapter extends BaseAdapter {

	/** Vars **/
	final String 						TAG = "GamesListAdapter";
	Context 							context;
	Activity 							activity;
	/**
	 * Rows in display order; getCount returns its size and getView reads it by position.
	 */
	List<FactionGames>					lFactionGames;

	/* CONSTRUCTOR */
	public FactionsResultsAdapter(Context context, List<FactionGames> list) {
		this.context 		= context;
		this.lFactionGames	= list;
	}
	@Override
	public int getCount() {
		return lFactionGames.size();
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
			v = inf.inflate(R.layout.item_faction_game, null);
		}

		final FactionGames e = lFactionGames.get(position);

		TextView tv_result = v.findViewById(R.id.tv_result);
		CircleImageView cv_faction1 = v.findViewById(R.id.cv_faction1);
		CircleImageView cv_faction2 = v.findViewById(R.id.cv_faction2);

		// Names are matched against localized resource strings, so a FactionGames faction must be
		// in the current resource language for a crest to be set.
		String faction = e.getFaction();

		if (faction.equals(context.getString(R.string.abyssian))){
			cv_faction1.setImageResource(R.drawable.abyssian_crest);
		}else if (faction.equals(context.getString(R.string.lyonar))){
			cv_faction1.setImageResource(R.drawable.lyonar_crest);
		}else if (faction.equals(context.getString(R.string.magmar))){
			cv_faction1.setImageResource(R.drawable.magmar_crest);
		}else if (faction.equals(context.getString(R.string.songhai))){
			cv_faction1.setImageResource(R.drawable.songhai_crest);
		}else if (faction.equals(context.getString(R.string.vetruvian))){
			cv_faction1.setImageResource(R.drawable.vetruvian_crest);
		}else if (faction.equals(context.getString(R.string.vanar))){
			cv_faction1.setImageResource(R.drawable.vanar_crest);
		}else if (faction.equals(context.getString(R.string.neutral))){
			cv_faction1.setImageResource(R.drawable.neutral);
		}

		// Reassigning faction lets the same comparison chain set the enemy crest.
		faction = e.getEnemy();

		if (faction.equals(context.getString(R.string.abyssian))){
			cv_faction2.setImageResource(R.drawable.abyssian_crest);
		}else if (faction.equals(context.getString(R.string.lyonar))){
			cv_faction2.setImageResource(R.drawable.lyonar_crest);
		}else if (faction.equals(context.getString(R.string.magmar))){
			cv_faction2.setImageResource(R.drawable.magmar_crest);
		}else if (faction.equals(context.getString(R.string.songhai))){
			cv_faction2.setImageResource(R.drawable.songhai_crest);
		}else if (faction.equals(context.getString(R.string.vetruvian))){
			cv_faction2.setImageResource(R.drawable.vetruvian_crest);
		}else if (faction.equals(context.getString(R.string.vanar))){
			cv_faction2.setImageResource(R.drawable.vanar_crest);
		}else if (faction.equals(context.getString(R.string.neutral))){
			cv_faction2.setImageResource(R.drawable.neutral);
		}

		// Casting to double keeps the division fractional; 3 wins and 1 loss give 3 / 4 * 100 =
		// 75.0.
		double percentage = ((double)e.wins/((double)e.wins+(double)e.lose))*100;

		// String.format uses the default locale, so 75.0 shows as "75.00%", or with a comma as the
		// decimal mark on some devices.
		tv_result.setText(String.format("%.2f", percentage) + "%");

		// Below 50 takes buttonshape2; exactly 50 and above take buttonshape.
		if (percentage < 50){
			tv_result.setBackgroundResource(R.drawable.buttonshape2);
		}else{
			tv_result.setBackgroundResource(R.drawable.buttonshape);
		}

		return v;
	}
}
