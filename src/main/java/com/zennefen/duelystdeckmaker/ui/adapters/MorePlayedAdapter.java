/*
 * Lists how often each of six factions was played, with the faction's name and crest, its game
 * count and its share of the games. The row count is fixed at six, so getView reads list positions
 * 0 to 5. The int faction code in each MorePlayed picks the name string and crest through the
 * constants below.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.ui.utils.MorePlayed;

import java.util.List;

public class MorePlayedAdapter extends BaseAdapter {

	/** Vars **/
	final String TAG = "MorePlayedAdapter";
	Context context;
	List<MorePlayed> lMorePlayed;

	/**
	 * Faction codes as MorePlayed.getFaction returns them; being final and set to constants lets
	 * them serve as switch case labels.
	 */
	final int ABYSSIAN 	= 0;
	final int LYONAR 	= 1;
	final int MAGMAR 	= 2;
	final int SONGHAI 	= 3;
	final int VETRUVIAN 	= 4;
	final int VANAR 		= 5;

	/**
	 * getCount returns this value, so the list must hold at least six entries or getView fails at
	 * lookup.
	 */
	int NUM_FACTIONS = 6;
	int countGames;

	/* CONSTRUCTOR */
	public MorePlayedAdapter(Context context, List<MorePlayed> list, int totalCount) {
		this.context = context;
		this.lMorePlayed = list;
		this.countGames = totalCount;
	}

	@Override
	public int getCount() {
		return NUM_FACTIONS;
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
			v = inf.inflate(R.layout.item_games_played, null);
		}

		// The row position indexes the list directly, so entry order sets display order.
		final MorePlayed e = lMorePlayed.get(position);

		ImageView iv_faction = v.findViewById(R.id.iv_faction);
		TextView tv_faction = v.findViewById(R.id.tv_faction);
		TextView tv_games = v.findViewById(R.id.tv_games);
		TextView tv_percentage = v.findViewById(R.id.tv_percentage);

		switch (e.getFaction()) {
			case ABYSSIAN:{
				tv_faction.setText(context.getString(R.string.abyssian));
				iv_faction.setImageResource(R.drawable.abyssian_crest);
				break;
			}
			case LYONAR:{
				tv_faction.setText(context.getString(R.string.lyonar));
				iv_faction.setImageResource(R.drawable.lyonar_crest);
				break;
			}
			case MAGMAR:{
				tv_faction.setText(context.getString(R.string.magmar));
				iv_faction.setImageResource(R.drawable.magmar_crest);
				break;
			}
			case SONGHAI:{
				tv_faction.setText(context.getString(R.string.songhai));
				iv_faction.setImageResource(R.drawable.songhai_crest);
				break;
			}
			case VETRUVIAN:{
				tv_faction.setText(context.getString(R.string.vetruvian));
				iv_faction.setImageResource(R.drawable.vetruvian_crest);
				break;
			}
			case VANAR:{
				tv_faction.setText(context.getString(R.string.vanar));
				iv_faction.setImageResource(R.drawable.vanar_crest);
				break;
			}
		}

		// Concatenating with "" turns the int count into the String that setText shows.
		tv_games.setText(""+e.getGames());

		// The share comes ready from MorePlayed and is printed with two decimals in the default
		// locale, so 12.5 appears as "12.50%".
		double percentage = e.getGamesPercentage();

		tv_percentage.setText(String.format("%.2f", percentage) + "%");

		return v;
	}
}
