/*
 * Lists the cards of one deck in item_card_deck rows, showing each card's name with its copy
 * count, its cost and its image. getView hides the cost for a General and shows its plain name.
 * For any other card it finds the CardDeck entry with the same card id and writes "name xN". The
 * image comes from getImageId, with the faction crest as the fallback. add and newCards change the
 * card list and refresh the rows.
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
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;

import java.util.ArrayList;
import java.util.List;

public class DeckCardsListAdapter extends BaseAdapter {

    final String TAG = "ConfigurationAdapter";

    Context context;
    Activity activity;

    List<Card> lCards;
    /**
     * Consulted only for copy counts; which rows exist is decided by lCards.
     */
    List<CardDeck> lCardsDecks;


    public DeckCardsListAdapter(Context context, Activity activity, List<Card> lCards, List<CardDeck> lCardsDecks) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if(view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_card_deck, null);
        }

        Card card = lCards.get(position);

        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_card = view.findViewById(R.id.iv_card);
        TextView tv_cost = view.findViewById(R.id.tv_cost);

        // Cost is written before the type check, so a General row still holds its cost text;
        // INVISIBLE, unlike GONE, keeps its space in the layout.
        tv_cost.setText("" + card.getCost());

        if(card.getType().equals("General")){
            tv_cost.setVisibility(View.INVISIBLE);
            tv_name.setText(card.getName());
        }
        else{
            // Made visible again because a recycled row may last have shown a General.
            tv_cost.setVisibility(View.VISIBLE);

            int num_cardsDecks = lCardsDecks.size();
            boolean encontrado = false;
            // Stops at the first entry with this card id; an entry with count 3 for a card named
            // "X" writes "X x3".
            for(int i = 0; i < num_cardsDecks && !encontrado; i++){
                CardDeck cardDeck = lCardsDecks.get(i);

                // Entries without a card are skipped before getId is called on them.
                if(cardDeck.getCard() != null && cardDeck.getCard().getId() == card.getId()){
                    tv_name.setText(card.getName() + " x" + cardDeck.getCount());
                    encontrado = true;
                }
            }
        }

        // A non-zero id is used as the card image; zero falls back to the crest chosen by the
        // faction string.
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

        return view;
    }

    /**
     * Lowercases the name, turns spaces and hyphens into underscores, and drops apostrophes,
     * exclamation marks and commas, so "Ab-C D's!" becomes "ab_c_ds"; getIdentifier returns 0 when
     * nothing matches.
     */
    public static int getImageId(Context context, String cardName) {
        String resName = cardName.toLowerCase().replace(" ", "_").replace("'", "").replace("!", "").replace("-", "_").replace(",", "");
        return context.getResources().getIdentifier("drawable/" + resName, null, context.getPackageName());
    }

    /**
     * Appends to the list the adapter holds, which is the constructor's list until newCards
     * replaces it.
     */
    public void add(List<Card> newCards){
        lCards.addAll(newCards);
        notifyDataSetChanged();
    }

    /**
     * Copies into a new ArrayList, so later add calls leave the caller's list untouched.
     */
    public void newCards(List<Card> newCards){
        lCards = new ArrayList<>();
        lCards.addAll(newCards);
        notifyDataSetChanged();
    }
}
