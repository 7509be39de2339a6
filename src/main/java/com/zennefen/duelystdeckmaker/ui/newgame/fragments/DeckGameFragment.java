/*
 * Lists the deck's cards from NewGameActivity's shared lists, and a tap on a non-General card
 * removes one copy of it. Each tap that removes a card builds a new adapter over the same lists,
 * so the list shows the changed counts and any removed entries. The tapped position indexes
 * lCards, which the adapter receives together with the entry list.
 */
package com.zennefen.duelystdeckmaker.ui.newgame.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.ui.adapters.DeckCardsListAdapter;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_deck)
public class DeckGameFragment extends Fragment {
    @ViewById ListView lv_cards;

    Context context;
    List<Card> lCards;

    @AfterViews public void afterViews (){
        context = getActivity();
        loadData();
        loadListeners();
    }
    private void loadData() {
        List<CardDeck> lCardsDecks = NewGameActivity.getCardsDecks();
        lCards = NewGameActivity.getCards();
        DeckCardsListAdapter adapter = new DeckCardsListAdapter(context,getActivity(),lCards,lCardsDecks);
        lv_cards.setAdapter(adapter);
    }

    private void loadListeners() {
        lv_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the same list object that removeCard changes. The lookup happens before
                // removal, so the position still refers to the tapped card.
                Card card = lCards.get(position);
                if(!card.getType().equals("General")) {
                    NewGameActivity.removeCard(lCards.get(position));
                    loadData();
                }
            }
        });
    }
}
