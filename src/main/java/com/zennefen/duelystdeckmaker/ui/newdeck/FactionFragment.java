/*
 * Shows the cards of the deck's faction so they can be added to the deck being built, with a
 * search box that narrows the list. Tapping a non-General card hands it to NewDeckActivity_ and
 * refreshes the adapter's per-card deck entries, and a deck-update broadcast refreshes them the
 * same way. Typing or submitting a query stores it in querySeek and refills the shared lCards list
 * in place from the repository. A load-cards broadcast reloads with an empty query when a search
 * was active. The adapter, the click handler and filterCards all work on that one lCards object.
 */
package com.zennefen.duelystdeckmaker.ui.newdeck;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.CardsListAddingAdapter;
import com.zennefen.sergioctsdk.ZennefenInterface;

import java.lang.ref.WeakReference;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_deck)
@OptionsMenu(R.menu.search)
public class FactionFragment extends Fragment {

    @ViewById
    ListView lv_cards;

    @OptionsMenuItem(R.id.action_search)
    MenuItem action_search;

    Context context;
    SearchView search_view;
    MyOnQueryTextListener myOnQueryTextListener;
    SearchManager searchManager;
    List<Card> lCards;
    /**
     * Holds the last query typed or submitted; while it is empty, uiReceiver skips the reload.
     */
    String querySeek = "";
    CardsListAddingAdapter cardsListAddingAdapter;

    @AfterViews
    public void afterViews(){
        context = getActivity();
        myOnQueryTextListener = new MyOnQueryTextListener(this);
        // The adapter keeps this list object. filterCards changes its contents in place, so
        // reassigning lCards elsewhere would leave the adapter showing a stale list.
        lCards = CardsRepository.find_byFaction_andHand(NewDeckActivity_.getFaction());
        List<CardDeck> lCardsDecks = NewDeckActivity_.getCardsDecks();
        cardsListAddingAdapter = new CardsListAddingAdapter(context, getActivity(), lCards, lCardsDecks);
        lv_cards.setAdapter(cardsListAddingAdapter);
        loadListeners();
    }

    private void loadListeners(){
        lv_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Card card = lCards.get(position);
                // General cards are never added from here. After adding, the adapter gets the
                // activity's current deck entries so its counts can show the new card.
                if(!card.getType().equals("General")) {
                    NewDeckActivity_.setNewCard(lCards.get(position));
                    cardsListAddingAdapter.updateCards(NewDeckActivity.getCardsDecks());
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE")
    public void updateUiReceiver(Intent intent) {
        // Refreshes only the adapter's deck entries; the card list keeps its current filter.
        if (intent != null) {
            cardsListAddingAdapter.updateCards(NewDeckActivity.getCardsDecks());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Builds the search view before calling super; action_search must already hold the
        // inflated search item here, or getActionView cannot be reached.
        setupSearchInterface();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupSearchInterface() {
        search_view = (SearchView) action_search.getActionView();
        search_view.setIconifiedByDefault(true);
        search_view.setImeOptions(EditorInfo.IME_ACTION_DONE);
        search_view.setOnQueryTextListener(myOnQueryTextListener);

        if (searchManager != null && search_view != null) {
            search_view.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }

        search_view.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard whenever the search field loses focus.
                if (hasFocus == false)
                    ZennefenInterface.closeSoftKeyboard(context, search_view, null);
            }
        });

        ZennefenInterface.closeSoftKeyboard(context, search_view, null);
    }

    private void filterCards(String query) {
        Log.i("Test", "QUERY: " + query);
        // Clears and refills the list the adapter already holds instead of creating a new one, so
        // notifyDataSetChanged is enough for the ListView to redraw; each call runs a repository
        // query.
        lCards.clear();
        lCards.addAll(CardsRepository.find_byFaction_andHand_andQuery(NewDeckActivity_.getFaction(), query));
        cardsListAddingAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    @Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_LOAD_CARDS")
    public void uiReceiver() {
        // Reloads only when a query was in effect. querySeek is not reset here, so a later
        // broadcast reloads again until a new query is entered.
        if (!querySeek.equals("")) {
            filterCards("");
        }
    }


    /**
     * Bridges SearchView callbacks to filterCards. Both text changes and submits go through
     * notifyNewQuery, so every keystroke triggers a repository query.
     */
    private class MyOnQueryTextListener implements SearchView.OnQueryTextListener {
        private final WeakReference<FactionFragment> mFragmentWeakReference;

        private MyOnQueryTextListener(FactionFragment searchFragment){
            mFragmentWeakReference = new WeakReference<FactionFragment>(searchFragment);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            Log.d("Test", "onQueryTextSubmit() called with: " + "query = [" + query + "]");
            // Submitting drops focus and closes the keyboard, then filters with text the change
            // callback has usually already applied.
            search_view.clearFocus();
            ZennefenInterface.closeSoftKeyboard(context, search_view, null);
            return notifyNewQuery(query);
        }

        private boolean notifyNewQuery(String query){
            Log.d("Test", "notifyNewQuery() called with: " + "query = [" + query + "]");
            boolean hasBeenProcessed = false;
            querySeek = query;
            filterCards(query);
            // Always returns false, which lets SearchView also run its default handling for the
            // event.
            return hasBeenProcessed;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return notifyNewQuery(newText);
        }
    }

}
