/*
 * Shows saved decks in item_deck rows with the deck's name and faction crest, its unit, spell and
 * artifact counts, its army total out of 40, and its win and loss counts. getView reads the Deck
 * at the position and asks GamesRepository for the win and loss totals by deck id on every bind.
 * removePosition refreshes the rows from lDecks as it currently stands.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;

import java.util.List;

public class DecksListAdapter extends BaseAdapter {

    final String TAG = "DecksListAdapter";

    Context context;
    Activity activity;

    /**
     * Held by reference, so removing a deck from this list and then calling removePosition drops
     * its row.
     */
    List<Deck> lDecks;

    public DecksListAdapter(Context context, Activity activity, List<Deck> lDecks) {
        this.context = context;
        this.activity = activity;
        this.lDecks = lDecks;
    }

    @Override
    public int getCount() {
        return lDecks.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {

        if(view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_deck, null);
        }

        Deck deck = lDecks.get(position);

        LinearLayout ll_deck = view.findViewById(R.id.ll_deck);
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_faction = view.findViewById(R.id.iv_faction);
        TextView tv_spells = view.findViewById(R.id.tv_spells);
        TextView tv_units = view.findViewById(R.id.tv_units);
        TextView tv_artifacts = view.findViewById(R.id.tv_artifacts);
        TextView tv_army = view.findViewById(R.id.tv_army);
        TextView tv_win = view.findViewById(R.id.tv_win);
        TextView tv_lose = view.findViewById(R.id.tv_lose);


        // Both queries run each time a row is bound, so scrolling repeats them for every row that
        // comes into view.
        int win = GamesRepository.find_win_byDeckId(deck.getId());
        int lose = GamesRepository.find_lose_byDeckId(deck.getId());

        tv_name.setText(deck.getName());
        tv_spells.setText(deck.getSpells() + "");
        tv_units.setText(deck.getUnits() + "");
        tv_artifacts.setText(deck.getArtifacts() + "");
        // Java evaluates + from left to right, so the three ints are added before "/40" is
        // appended: 20 units, 15 spells and 5 artifacts give "40/40".
        tv_army.setText(deck.getUnits() + deck.getSpells() + deck.getArtifacts() + "/40");
        // The ": " prefix is joined to the number so setText gets a String rather than a resource
        // id.
        tv_win.setText(": " + win);
        tv_lose.setText(": " + lose);

        // The faction is compared with localized string resources; a faction that matches none
        // leaves the crest a recycled row already had.
        String faction = deck.getFaction();
        if(faction.equals(context.getString(R.string.abyssian))) iv_faction.setImageResource(R.drawable.abyssian_crest);
            else if(faction.equals(context.getString(R.string.lyonar))) iv_faction.setImageResource(R.drawable.lyonar_crest);
            else if(faction.equals(context.getString(R.string.magmar))) iv_faction.setImageResource(R.drawable.magmar_crest);
            else if(faction.equals(context.getString(R.string.songhai))) iv_faction.setImageResource(R.drawable.songhai_crest);
            else if(faction.equals(context.getString(R.string.vetruvian))) iv_faction.setImageResource(R.drawable.vetruvian_crest);
            else if(faction.equals(context.getString(R.string.vanar))) iv_faction.setImageResource(R.drawable.vanar_crest);
            else if(faction.equals(context.getString(R.string.neutral))) iv_faction.setImageResource(R.drawable.neutral);


        return view;
    }

    public void removePosition(int position){
        notifyDataSetChanged();
    }

}
