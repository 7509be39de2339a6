/*
 * Fills a card list with one item_card_menu row per Card and reports row taps through an optional
 * listener. getCount takes its size from the list given to the constructor. getView reuses a
 * recycled row when one is given and writes the card's name, cost, attack, health and text. It
 * then picks the card's own artwork, falling back to a faction crest, and shows a rarity badge. A
 * caller that wants taps registers a RecyclerViewItemListener; the click handler reads the field
 * at tap time, so registering after rows exist still works.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;

import java.util.List;

public class CardsListAdapter extends BaseAdapter {

    final String TAG = "ConfigurationAdapter";
    /**
     * Read when a row is tapped, not when it is bound, so setting or replacing it later affects
     * rows already on screen; while it is null, taps do nothing.
     */
    RecyclerViewItemListener recyclerViewItemListener;

    Context context;
    FragmentActivity activity;

    /**
     * Held by reference as passed in; getCount and getView read it directly, so its size and order
     * decide which rows appear.
     */
    List<Card> lCards;

    public CardsListAdapter(Context context,FragmentActivity activity, List<Card> lCards) {
        this.context = context;
        this.activity= activity;
        this.lCards = lCards;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A recycled row already holds the inflated layout, so inflation happens only for new rows
        // and the views below are looked up and rewritten on each bind.
        if(view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_card_menu, null);
        }

        // The list view asks only for positions from 0 to getCount() - 1, so this index is within
        // lCards.
        Card card = lCards.get(position);

        LinearLayout ll_card = view.findViewById(R.id.ll_card);
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_card = view.findViewById(R.id.iv_card);
        TextView tv_cost = view.findViewById(R.id.tv_cost);
        TextView tv_attack = view.findViewById(R.id.tv_attack);
        TextView tv_health = view.findViewById(R.id.tv_health);
        TextView tv_ability = view.findViewById(R.id.tv_ability);
        final ImageView iv_rarity = view.findViewById(R.id.iv_rarity);

        tv_name.setText(card.getName());
        // Numbers are joined with "" so setText gets a String; passing the bare int would make
        // Android treat it as a string resource id.
        tv_cost.setText("" + card.getCost());
        tv_attack.setText("" + card.getAttack());
        tv_health.setText("" + card.getHealth());
        tv_ability.setText("" + card.getText());

        // A non-zero id is used directly as the card image; zero sends the code to the faction
        // crest branch below.
        int image_id = DeckMakerApplication_.getImageId(context, card.getName());
        if(image_id != 0) iv_card.setImageResource(image_id);
        else{
            // The faction is compared with the app's localized string resources, so a match needs
            // the stored faction text to equal those strings exactly.
            String faction = card.getFaction();

            if(faction.equals(context.getString(R.string.abyssian))) iv_card.setImageResource(R.drawable.abyssian_crest);
            else if(faction.equals(context.getString(R.string.lyonar))) iv_card.setImageResource(R.drawable.lyonar_crest);
            else if(faction.equals(context.getString(R.string.magmar))) iv_card.setImageResource(R.drawable.magmar_crest);
            else if(faction.equals(context.getString(R.string.songhai))) iv_card.setImageResource(R.drawable.songhai_crest);
            else if(faction.equals(context.getString(R.string.vetruvian))) iv_card.setImageResource(R.drawable.vetruvian_crest);
            else if(faction.equals(context.getString(R.string.vanar))) iv_card.setImageResource(R.drawable.vanar_crest);
            else if(faction.equals(context.getString(R.string.neutral))) iv_card.setImageResource(R.drawable.neutral);
        }

        // Exact string match: Basic hides the badge, while Common, Rare, Epic and Legendary make
        // it visible with their own drawable.
        switch (card.getRarity()){
            case "Basic":iv_rarity.setVisibility(View.GONE); break;
            case "Common": iv_rarity.setVisibility(View.VISIBLE); iv_rarity.setImageResource(R.drawable.common); break;
            case "Rare": iv_rarity.setVisibility(View.VISIBLE); iv_rarity.setImageResource(R.drawable.rare); break;
            case "Epic": iv_rarity.setVisibility(View.VISIBLE); iv_rarity.setImageResource(R.drawable.epic); break;
            case "Legendary": iv_rarity.setVisibility(View.VISIBLE); iv_rarity.setImageResource(R.drawable.legendary); break;
        }

        // A new listener replaces the old one on every bind, so the captured position always
        // belongs to the card the row shows now.
        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerViewItemListener != null){
                    recyclerViewItemListener.onItemClick(position);
                }
            }
        });

        return view;
    }

    /**
     * Callback for row taps; the position is an index into the card list given to the adapter.
     */
    public interface RecyclerViewItemListener{
        void onItemClick(int position);
    }

    public void setRecyclerViewItemListener(RecyclerViewItemListener recyclerViewItemListener) {
        this.recyclerViewItemListener = recyclerViewItemListener;
    }
}
