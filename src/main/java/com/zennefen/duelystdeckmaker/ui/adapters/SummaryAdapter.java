/*
 * Shows the cards of one deck as a scrolling list in which each row holds the card's image, a copy
 * count and a rarity gem. The adapter reads CardDeck entries from the list it was given.
 * RecyclerView creates a SummaryViewHolder per row from item_summary, then onBindViewHolder fills
 * it for a position. getImageId turns a card name into a drawable resource name and looks it up at
 * runtime, so card art depends on drawables being named after the normalised card name.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;

import java.util.List;

/**
 * Adapter to show the list of cards, with the card count, image and rarity
 */

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.SummaryViewHolder> {

    // Array containing the cards of the deck
    private List<CardDeck> lCardsDecks;
    /**
     * Used in onBindViewHolder to resolve card images by name through its resources and package
     * name.
     */
    private Context context;

    public SummaryAdapter(Context context, List<CardDeck> lCardsDecks) {
        this.context = context;
        this.lCardsDecks = lCardsDecks;
    }

    @Override
    public int getItemCount() {
        return lCardsDecks.size();
    }

    @Override
    public SummaryAdapter.SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params are read.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summary, parent, false);
        return new SummaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {

        // Get the card
        CardDeck cardDeck = lCardsDecks.get(position);
        Card card = cardDeck.getCard();

        // Set the card count
        if (cardDeck.getCount() > 1) {
            holder.tv_card_count.setVisibility(View.VISIBLE);
            holder.tv_card_count.setText(cardDeck.getCount() + "/3");
        } else {
            holder.tv_card_count.setVisibility(View.GONE);
            holder.tv_card_count.setText("");
        }

        // Set the card image as the imageResource
        int imageId = getImageId(context, card.getName());
        // getIdentifier returns 0 when no drawable matches the name, so cards without art show the
        // platform's delete icon.
        if (imageId != 0) {
            holder.iv_card.setImageResource(imageId);
        } else
            holder.iv_card.setImageResource(android.R.drawable.ic_delete);

        // Set the card rarity
        if (card.getRarity().equals("Basic")) {
            holder.iv_rarity.setVisibility(View.GONE);
        } else {
            if (card.getRarity().equals("Common")) {
                holder.iv_rarity.setVisibility(View.VISIBLE);
                holder.iv_rarity.setImageResource(R.drawable.common);
            } else if (card.getRarity().equals("Rare")) {
                holder.iv_rarity.setVisibility(View.VISIBLE);
                holder.iv_rarity.setImageResource(R.drawable.rare);
            } else if (card.getRarity().equals("Epic")) {
                holder.iv_rarity.setVisibility(View.VISIBLE);
                holder.iv_rarity.setImageResource(R.drawable.epic);
            } else if (card.getRarity().equals("Legendary")) {
                holder.iv_rarity.setVisibility(View.VISIBLE);
                holder.iv_rarity.setImageResource(R.drawable.legendary);
            }
        }
    }

    /**
     * Get the image resource based on the card's name
     */
    public static int getImageId(Context context, String name) {
        // Normalises the name into a resource name: lower case, spaces and hyphens become
        // underscores, and apostrophes, exclamation marks and commas are dropped. For example
        // "Sun-Wisp's Call!" becomes "sun-wisp's call!", then "sun-wisp's_call!",
        // "sun-wisps_call!", "sun-wisps_call" and finally "sun_wisps_call".
        name = name.toLowerCase();
        name = name.replace(" ", "_");
        name = name.replace("\'", "");
        name = name.replace("!", "");
        name = name.replace("-", "_");
        name = name.replace(",", "");
        // The "drawable/" prefix supplies the type inside the name, which is why the type argument
        // is null; the lookup is done in this app's package.
        return context.getResources().getIdentifier("drawable/" + name, null, context.getPackageName());
    }

    /**
     * View holder containing the TextView of the card's count, the ImageView of the card image and the ImageView of the card rarity
     */
    public static class SummaryViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_card_count;
        public ImageView iv_card;
        public ImageView iv_rarity;

        /**
         * Looks up the three row views once, when the holder is created, so binding does not
         * search the view tree again.
         */
        public SummaryViewHolder(View v) {
            super(v);
            tv_card_count = v.findViewById(R.id.tv_card_count);
            iv_card = v.findViewById(R.id.iv_card);
            iv_rarity = v.findViewById(R.id.iv_rarity);
        }
    }
}
