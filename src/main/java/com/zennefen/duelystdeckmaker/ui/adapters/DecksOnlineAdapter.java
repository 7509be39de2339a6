/*
 * Binds online decks into a RecyclerView with their counts, vote totals and a faction crest. The
 * user can open, long-press or vote on a deck not yet stored locally. onBindViewHolder looks the
 * deck up in DecksRepository by platform id. A stored deck is drawn in amber with its row and vote
 * buttons made non-clickable; any other deck is drawn in the accent colour with tap, long-tap and
 * vote handlers. vote shows the activity's loading state, posts through WebServices and, on
 * success, raises the local counter and refreshes the rows, while each callback turns loading off.
 */
package com.zennefen.duelystdeckmaker.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.ui.interfaces.ListListener;
import com.zennefen.duelystdeckmaker.ui.online_decks.OnlineDecksActivity;
import com.zennefen.duelystdeckmaker.ui.viewholders.DecksOnlineViewHolder;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.WebServices;

import java.util.List;

public class DecksOnlineAdapter extends RecyclerView.Adapter<DecksOnlineViewHolder> implements SectionIndexer {

    /**
     * Held by reference; getItemCount, binding and getSections all read it directly.
     */
    private List<Deck> lDecks;

    /**
     * Receives taps and long taps with the position captured at bind time.
     */
    ListListener listListener;

    /**
     * Used only to show and hide the loading state around a vote.
     */
    OnlineDecksActivity onlineDecksActivity;

    Context context;

    public DecksOnlineAdapter(Context context, List<Deck> lDecks, OnlineDecksActivity onlineDecksActivity,  ListListener listListener) {
        this.lDecks = lDecks;
        this.context = context;
        this.listListener = listListener;
        this.onlineDecksActivity = onlineDecksActivity;
    }

    @Override
    public DecksOnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_deck, parent, false);

        return new DecksOnlineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DecksOnlineViewHolder holder, final int position) {

        // Final so the vote handlers created below can capture this deck.
        final Deck deck = lDecks.get(position);

        holder.tv_name.setText(deck.getName());
        // The ints are summed before "/40" is appended: 18 units, 17 spells and 5 artifacts give
        // "40/40".
        holder.tv_army.setText(deck.getUnits() + deck.getSpells() + deck.getArtifacts() + "/40");
        holder.tv_units.setText(deck.getUnits() + "");
        holder.tv_spells.setText(deck.getSpells() + "");
        holder.tv_artifacts.setText(deck.getArtifacts() + "");
        holder.tv_vote_up.setText("" + deck.getPositives() + "");
        holder.tv_vote_down.setText("" + deck.getNegatives() + "");


        String faction = deck.getFaction();

        // A non-null result means a deck with this platform id is stored locally, and that alone
        // picks the colour and clickability of the row.
        Deck auxDeck = DecksRepository.find_byIdPlatform(deck.getIdplatform());
        if(auxDeck != null){

            holder.civ_image.setBorderColor(ContextCompat.getColor(context, R.color.color_ambar));
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_ambar));

            // Clickability is set in both branches because holders are reused: a holder last bound
            // to an unstored deck must be switched off here, and the other branch switches it back
            // on.
            holder.ll_deck.setClickable(false);
            holder.ll_deck.setFocusable(false);
            holder.ll_deck.setLongClickable(false);

            holder.ll_vote_up.setClickable(false);
            holder.ll_vote_up.setFocusable(false);
            holder.ll_vote_up.setLongClickable(false);
            holder.ll_vote_down.setClickable(false);
            holder.ll_vote_down.setFocusable(false);
            holder.ll_vote_down.setLongClickable(false);

        }
        else{

            holder.civ_image.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

            holder.ll_deck.setClickable(true);
            holder.ll_deck.setFocusable(true);
            holder.ll_deck.setLongClickable(true);

            holder.ll_vote_up.setClickable(true);
            holder.ll_vote_up.setFocusable(true);
            holder.ll_vote_up.setLongClickable(true);
            holder.ll_vote_down.setClickable(true);
            holder.ll_vote_down.setFocusable(true);
            holder.ll_vote_down.setLongClickable(true);

            // New handlers are set on each bind and replace those from the deck this holder showed
            // before, so votes and taps act on the current deck.
            holder.ll_vote_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vote(deck,deck.getIdplatform(),true);
                }
            });

            holder.ll_vote_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vote(deck,deck.getIdplatform(),false);
                }
            });

            holder.ll_deck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.onItemClickListener(position);

                }
            });

            holder.ll_deck.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listListener.onItemLongClickListener(position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        // Set after both branches, so stored and unstored decks both get their faction crest.
        int imageId = DeckMakerApplication_.getFactionCrest(faction);
        holder.civ_image.setImageResource(imageId);


    }

    @Override
    public int getItemCount() {
        return lDecks.size();
    }

    /**
     * Each deck is its own section, so section and position indices are the same number, which the
     * two methods below return unchanged.
     */
    @Override
    public Object[] getSections() {
        return lDecks.toArray();
    }

    @Override
    public int getPositionForSection(int position) {
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    /**
     * idPlatform identifies the deck on the server; true sends an up vote and false a down vote.
     */
    private void vote(final Deck deck, long idPlatform, final boolean vote){

        // Loading is shown before the request and cleared in all four callbacks, so no outcome
        // leaves it showing.
        onlineDecksActivity.showLoading(true);

        WebServices.postVote(context, idPlatform, vote, new MyCallback() {
            @Override
            public void onSuccess() {

                // Only the local counter changes; the rows are bound again to show the new total.
                if(vote) deck.setPositives(deck.getPositives()+1);
                else deck.setNegatives(deck.getNegatives()+1);
                notifyDataSetChanged();

                onlineDecksActivity.showLoading(false);
            }

            @Override
            public void onUnauthenticated() {
                // Unauthenticated, network and unexpected errors leave the vote counters unchanged
                // and only clear the loading state.
                onlineDecksActivity.showLoading(false);
            }

            @Override
            public void onNetworkError() {
                onlineDecksActivity.showLoading(false);
            }

            @Override
            public void onUnexpectedError() {
                onlineDecksActivity.showLoading(false);
            }

        });


    }

}
