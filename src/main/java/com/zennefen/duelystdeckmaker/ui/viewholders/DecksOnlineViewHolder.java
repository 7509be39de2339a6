/*
 * RecyclerView holder for one row of an online deck list. It looks up the row's image, name, army
 * and card-type counters, vote counters and clickable containers once, when the holder is created.
 * The fields are public so the adapter can bind data and attach listeners without searching the
 * view tree again on each bind.
 */
package com.zennefen.duelystdeckmaker.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.utils.view.CircleImageView;

public class DecksOnlineViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout ll_vote_down;
    public LinearLayout ll_vote_up;
    public LinearLayout ll_deck;




    public CircleImageView civ_image;
    public TextView tv_name;

    public TextView tv_army;
    public TextView tv_units;
    public TextView tv_spells;
    public TextView tv_artifacts;

    public TextView tv_vote_up;
    public TextView tv_vote_down;

    /**
     * Each lookup runs once per inflated row, not once per bind; an id missing from the row layout
     * leaves its field null.
     */
    public DecksOnlineViewHolder(View itemView) {
        super(itemView);
        civ_image = itemView.findViewById(R.id.civ_image);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_army = itemView.findViewById(R.id.tv_army);
        tv_units = itemView.findViewById(R.id.tv_units);
        tv_spells = itemView.findViewById(R.id.tv_spells);
        tv_artifacts = itemView.findViewById(R.id.tv_artifacts);
        tv_vote_up = itemView.findViewById(R.id.tv_vote_up);
        tv_vote_down = itemView.findViewById(R.id.tv_vote_down);
        // The vote and deck containers are the touch targets, separate from the text views that
        // only show counts.
        ll_vote_down = itemView.findViewById(R.id.ll_vote_down);
        ll_vote_up = itemView.findViewById(R.id.ll_vote_up);
        ll_deck = itemView.findViewById(R.id.ll_deck);


    }
}
