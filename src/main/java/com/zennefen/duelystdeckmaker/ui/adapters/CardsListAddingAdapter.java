/*
 * Lists cards in item_card_menu rows and shows, next to each card, how many copies a deck holds
 * out of three. getView binds stats, artwork or a faction crest, and the rarity badge. It then
 * scans the CardDeck entries for one with the same card id to fill the copy counter. add appends
 * cards, newCards swaps in a fresh list and updateCards replaces the deck entries, and each calls
 * notifyDataSetChanged so visible rows are bound again. getImageId turns a card name into a
 * drawable resource name.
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
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;

import java.util.ArrayList;
import java.util.List;

public class CardsListAddingAdapter extends BaseAdapter {

    final String TAG = "ConfigurationAdapter";

    Context context;
    Activity activity;

    List<Card> lCards;
    /**
     * Deck entries whose cards are matched by id against each row; a card with no matching entry
     * shows an empty counter.
     */
    List<CardDeck> lCardsDecks;

    public CardsListAddingAdapter(Context context, Activity activity, List<Card> lCards, List<CardDeck> lCardsDecks) {
        this.context = context;
        this.activity = activity;
        this.lCards = lCards;
        this.lCardsDecks = lCardsDecks;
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
    public View getView(int position, View view, ViewGroup viewGroup) {

        if(view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_card_menu, null);
        }

        Card card = lCards.get(position);

        LinearLayout ll_card = view.findViewById(R.id.ll_card);
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_card = view.findViewById(R.id.iv_card);
        TextView tv_cost = view.findViewById(R.id.tv_cost);
        TextView tv_attack = view.findViewById(R.id.tv_attack);
        TextView tv_health = view.findViewById(R.id.tv_health);
        TextView tv_ability = view.findViewById(R.id.tv_ability);
        final TextView tv_units = view.findViewById(R.id.tv_units);
        final ImageView iv_rarity = view.findViewById(R.id.iv_rarity);

        tv_name.setText(card.getName());
        tv_cost.setText("" + card.getCost());
        tv_attack.setText("" + card.getAttack());
        tv_health.setText("" + card.getHealth());
        tv_ability.setText("" + card.getText());

        // Uses this class's own getImageId; zero means no drawable has that name, and the faction
        // crest is used instead.
        int image_id = getImageId(context, card.getName());
        if(image_id != 0) iv_card.setImageResource(image_id);
        else{
            String faction = card.getFaction();

            if(faction.equals(context.getString(R.string.abyssian))) iv_card.setImageResource(R.drawable.abyssian_crest);
            else if(faction.equals(context.getString(R.string.lyonar))) iv_card.setImageResource(R.drawable.lyonar_crest);
            else if(faction.equals(context.getString(R.string.magmar))) iv_card.setImageResource(R.drawable.magmar_crest);
            else if(faction.equals(context.getString(R.string.songhai))) iv_card.setImageResource(R.drawable.songhai_crest);
            else if(faction.equals(context.getString(R.string.vetruvian))) iv_card.setImageResource(R.drawable.vetruvian_crest);
            else if(faction.equals(context.getString(R.string.vanar))) iv_card.setImageResource(R.drawable.vanar_crest);
            else if(faction.equals(context.getString(R.string.neutral))) iv_card.setImageResource(R.drawable.neutral);
        }

        // Clear any count left over from a recycled view
        tv_units.setText("");

        // Linear scan on each bind: with n entries and a match at index k, k + 1 entries are
        // checked; a card with no entry checks all n. Setting encontrado ends the loop at the
        // first match.
        int num_cardsDecks = lCardsDecks.size();
        boolean encontrado = false;
        for(int i = 0; i < num_cardsDecks && !encontrado; i++){
            CardDeck cardDeck = lCardsDecks.get(i);

            // A General gets an empty label on every pass, and since it never counts as found the
            // loop runs through all entries.
            if(card.getType().equals("General")){
                tv_units.setText("");
            }
            else if(cardDeck.getCard() != null && cardDeck.getCard().getId() == card.getId()){
                // An entry with count 2 shows "2/3"; the denominator is fixed text, not read from
                // the deck.
                tv_units.setText(cardDeck.getCount() + "/3");
                encontrado = true;
            }
            else tv_units.setText("");
        }

        switch (card.getRarity()){
            case "Basic":iv_rarity.setVisibility(View.GONE); break;
            case "Common": iv_rarity.setVisibility(View.VISIBLE); iv_rarity.setImageResource(R.drawable.common); break;
            case "Rare": iv_rarity.setVisibility(View.VISIBLE); iv_rarity.setImageResource(R.drawable.rare); break;
            case "Epic": iv_rarity.setVisibility(View.VISIBLE); iv_rarity.setImageResource(R.drawable.epic); break;
            case "Legendary": iv_rarity.setVisibility(View.VISIBLE); iv_rarity.setImageResource(R.drawable.legendary); break;
        }

        return view;
    }

    /**
     * Builds a resource name by lowercasing, turning spaces and hyphens into underscores, and
     * dropping apostrophes, exclamation marks and commas. For example, "Ab-C D's!" becomes
     * "ab_c_ds". getIdentifier returns 0 when no drawable has that name.
     */
    public static int getImageId(Context context, String cardName) {
        String resName = cardName.toLowerCase().replace(" ", "_").replace("'", "").replace("!", "").replace("-", "_").replace(",", "");
        return context.getResources().getIdentifier("drawable/" + resName, null, context.getPackageName());
    }

    /**
     * Appends into the list the adapter holds; until newCards is called, that is the list the
     * constructor received, so the caller's list grows too.
     */
    public void add(List<Card> newCards){
        lCards.addAll(newCards);
        notifyDataSetChanged();
    }

    /**
     * Builds a new ArrayList, so later add calls no longer touch the list the constructor
     * received.
     */
    public void newCards(List<Card> newCards){
        lCards = new ArrayList<>();
        lCards.addAll(newCards);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference, so later changes to it show on the next bind.
     */
    public void updateCards(List<CardDeck> newCardsDecks){
        lCardsDecks = newCardsDecks;
        notifyDataSetChanged();
    }


}
