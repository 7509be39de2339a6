/*
 * Lists the cards held by GaunletActivity_, reading both the cards and the card-deck entries from
 * its static getters and passing them to a DeckCardsListAdapter. The list is rebuilt whenever the
 * ACTION_DECK_UPDATE broadcast arrives.
 */
package com.zennefen.duelystdeckmaker.ui.gaunlet;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.ui.adapters.DeckCardsListAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_deck)
public class DeckGaunletFragment extends Fragment {

    @ViewById
    ListView lv_cards;
    List<Card> lCards;
    Context context;

    @AfterViews
    public void afterViews() {
        context = getActivity();
        loadData();
    }

    /**
     * Each call builds a fresh adapter from the current static lists instead of updating the old
     * one.
     */
    private void loadData() {
        List<CardDeck> lCardsDecks = GaunletActivity_.getCardsDecks();
        lCards = GaunletActivity_.getCards();

        lv_cards.setAdapter(new DeckCardsListAdapter(context, getActivity(), lCards, lCardsDecks));
    }

    @Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE")
    public void updateUiReceiver(Intent intent) {
        // A null intent is ignored; any non-null intent with this action triggers a full reload.
        if (intent != null) {
            loadData();
        }
    }
}
