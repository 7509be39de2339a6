/*
 * Lists recorded games, one row each with when the game was played, the crest of the deck's
 * faction, the crest of the enemy faction and a win or loss badge. getView inflates item_game only
 * when no recycled view is passed, then fills every field from the Game at that position. Faction
 * strings become crests by matching them against localized faction names. The badge background
 * goes through setBackgroundResource below Jelly Bean and through setBackground from Jelly Bean
 * on.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.utils.view.CircleImageView;

import java.util.List;

import org.joda.time.DateTime;

public class GamesListAdapter extends BaseAdapter {

	/** Vars **/
	final String TAG = "GamesListAdapter";
	Context context;
	Activity activity;
	/**
	 * The caller's list, used directly for the row count and the lookup by position.
	 */
	List<Game> lGames;

	/* CONSTRUCTOR */
	public GamesListAdapter(Context context, Activity activity, List<Game> list) {
		this.context = context;
		this.activity = activity;
		this.lGames = list;
	}

	@Override
	public int getCount() {
		return lGames.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Silences the deprecation warning from Resources.getDrawable(int), which the Jelly Bean and
	 * later branch calls.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inf = LayoutInflater.from(context);
			v = inf.inflate(R.layout.item_game, null);
		}

		final Game e = lGames.get(position);

		TextView tv_date = v.findViewById(R.id.tv_date);
		TextView tv_result = v.findViewById(R.id.tv_result);
		CircleImageView cv_faction1 = v.findViewById(R.id.cv_faction1);
		CircleImageView cv_faction2 = v.findViewById(R.id.cv_faction2);

		// Joda-Time formats the stored date as a two-digit day, the short month name in the
		// default locale, then 24-hour hours and minutes.
		tv_date.setText("" + new DateTime(e.getDate()).toString("dd MMM, HH:mm"));

		// The player's faction is read from the game's deck rather than from the Game, so getDeck
		// must return a deck for the row to render.
		String faction = e.getDeck().getFaction();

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

		// The enemy faction is a string stored on the Game itself and goes through the same crest
		// chain.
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

		// setBackground exists only from API 16 (Jelly Bean), so older devices take the
		// setBackgroundResource path; on both paths a win shows buttonshape with the w string and
		// a loss shows buttonshape2 with the l string.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			if(e.isResult() == true){
				tv_result.setBackgroundResource(R.drawable.buttonshape);
				tv_result.setText(context.getResources().getString(R.string.w));
			}else{
				tv_result.setBackgroundResource(R.drawable.buttonshape2);
				tv_result.setText(context.getResources().getString(R.string.l));
			}
		} else {

			if(e.isResult() == true){
				tv_result.setBackground(context.getResources().getDrawable(R.drawable.buttonshape));
				tv_result.setText(context.getResources().getString(R.string.w));
			}else{
				tv_result.setBackground(context.getResources().getDrawable(R.drawable.buttonshape2));
				tv_result.setText(context.getResources().getString(R.string.l));
			}
		}

		return v;
	}
}
