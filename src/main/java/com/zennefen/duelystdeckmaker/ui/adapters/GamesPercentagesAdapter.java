/*
 * Shows ready-made matchup percentages, one row per MatchesPercentageObject, with the player's
 * faction crest, the enemy faction crest and a whole-number percentage. getView reuses or inflates
 * item_percentage and maps each faction string to a crest by comparing it with the localized
 * faction names. It then picks the badge background from the value. No division happens here: the
 * percentage comes ready from getValue, unlike in FactionsResultsAdapter.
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
import com.zennefen.duelystdeckmaker.utils.objects.MatchesPercentageObject;
import com.zennefen.duelystdeckmaker.utils.view.CircleImageView;

import java.util.List;

public class GamesPercentagesAdapter extends BaseAdapter {

	/** Vars **/
	final String TAG = "GamesListAdapter";
	Context context;
	Activity activity;
	/**
	 * The caller's list, used as is; its size sets the row count and getView reads it by position.
	 */
	List<MatchesPercentageObject> lMatchesPercentageObject;

	/* CONSTRUCTOR */
	public GamesPercentagesAdapter(Context context, Activity activity, List<MatchesPercentageObject> list) {
		this.context = context;
		this.activity = activity;
		this.lMatchesPercentageObject = list;
	}

	@Override
	public int getCount() {
		return lMatchesPercentageObject.size();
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
			v = inf.inflate(R.layout.item_percentage, null);
		}

		final MatchesPercentageObject e = lMatchesPercentageObject.get(position);

		TextView tv_result = v.findViewById(R.id.tv_result);
		CircleImageView cv_faction1 = v.findViewById(R.id.cv_faction1);
		CircleImageView cv_faction2 = v.findViewById(R.id.cv_faction2);

		// A string equal to none of the seven localized names matches no branch, so no crest is
		// set in this call.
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

		// The same chain sets the enemy crest, read from getFactionEnemy.
		faction = e.getFactionEnemy();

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

		// The int is shown as it is with a percent sign, so 62 appears as "62%".
		tv_result.setText(e.getValue() + "%");

		// The two branches test the value in opposite ways but give the same result, and both call
		// setBackgroundResource: 49 gets buttonshape2, while 50 and above get buttonshape.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			int percentage = e.getValue();
			if (percentage < 50){
				tv_result.setBackgroundResource(R.drawable.buttonshape2);
			}else{
				tv_result.setBackgroundResource(R.drawable.buttonshape);
			}
		}else {
			int percentage = e.getValue();
			if (percentage >= 50){
				tv_result.setBackgroundResource(R.drawable.buttonshape);
			}else{
				tv_result.setBackgroundResource(R.drawable.buttonshape2);
			}
		}

		return v;
	}
}
