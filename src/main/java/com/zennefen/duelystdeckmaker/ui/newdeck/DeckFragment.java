/*
 * Lists the cards currently in the deck being built, read from static state on NewDeckActivity_,
 * and removes a card when its row is tapped unless its type is "General". afterViews fills the
 * list once. After that, a receiver that is registered between onResume and onPause rebuilds the
 * list whenever the deck-update action is broadcast.
 */
package com.zennefen.duelystdeckmaker.ui.newdeck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.ui.adapters.DeckCardsListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_deck)
public class DeckFragment extends Fragment {

    Context context;
    List<Card> lCards;

    @ViewById
    ListView lv_cards;

    /**
     * Rebuilds the list on each deck-update broadcast, but only receives while the fragment is
     * resumed.
     */
    private BroadcastReceiver deckUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @AfterViews
    public void afterViews(){
        context = getActivity();
        loadData();
        loadListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE");
        // Uses the context set in afterViews, so this relies on afterViews having run before the
        // first resume; onPause unregisters the same receiver so the registrations stay paired.
        this.context.registerReceiver(deckUpdateReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        this.context.unregisterReceiver(deckUpdateReceiver);
        super.onPause();
    }

    /**
     * Copies both activity lists into new ArrayLists and sets a new adapter on each call, so
     * lCards always matches the rows the adapter shows when the click handler looks up a position.
     */
    private void loadData(){
        List<CardDeck> lCardsDecks = new ArrayList<>();
        lCards = new ArrayList<>();
        lCardsDecks.addAll(NewDeckActivity_.getCardsDecks());
        lCards.addAll(NewDeckActivity_.getCards());
        lv_cards.setAdapter(new DeckCardsListAdapter(context, getActivity(), lCards, lCardsDecks));
    }

    private void loadListeners(){
        lv_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Card card = lCards.get(position);
                // The deck's general cannot be removed. This handler does not refresh the list
                // itself; loadData runs again only when the deck-update broadcast arrives.
                if(!card.getType().equals("General")) {
                    NewDeckActivity_.removeCard(lCards.get(position));
                }
            }
        });
    }

}
