/*
 * Turns a list of MyApp into list rows, each showing the app's image and name. The row count is
 * the size of the list handed to the constructor, which is kept by reference rather than copied,
 * so rows follow that list as it stands when the view asks. getView reuses a recycled row when it
 * is given one and inflates the item layout otherwise.
 */
package com.zennefen.duelystdeckmaker.about;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.sergioctsdk.about.MyApp;

import java.util.List;

/**
 * One row per app of the maker's list: its image and its name.
 */
public class AppsAdapter extends BaseAdapter {

	/** Vars **/
	final String TAG = "AppsAdapter";
	Context context;
	Activity activity;
	List<MyApp> lApps;

	/* CONSTRUCTOR */
	public AppsAdapter(Context context, Activity activity, List<MyApp> list) {
		this.context = context;
		this.activity = activity;
		this.lApps = list;
	}

	@Override
	public int getCount() {
		return lApps.size();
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
		// Both fields are overwritten below, so a recycled row keeps nothing of the app it showed
		// before.
		if (v == null) {
			LayoutInflater inf = LayoutInflater.from(context);
			v = inf.inflate(R.layout.item_app, null);
		}

		final MyApp e = lApps.get(position);

		ImageView iv_app = v.findViewById(R.id.iv_app);
		TextView tv_app_name = v.findViewById(R.id.tv_app_name);

		iv_app.setImageResource(e.getImage());
		tv_app_name.setText(e.getName());

		return v;
	}
}
