/*
 * Shows the cards of one faction, passed in the fragment arguments under "faction", in a ListView
 * sorted by cost, and filters them live from a search field in the options menu. afterViews loads
 * the list once and hands that same List to CardsListAdapter. Each query callback from
 * MyOnQueryTextListener goes through filterCards, which refills that list in place and notifies
 * the adapter. Tapping a row opens CardActivity for that card and finishes the host activity. A
 * broadcast with the ACTION_LOAD_CARDS action reloads the list with an empty query.
 */
package com.zennefen.duelystdeckmaker.cards;

import android.app.SearchManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.CardsListAdapter;
import com.zennefen.sergioctsdk.ZennefenInterface;

import java.lang.ref.WeakReference;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
@OptionsMenu(R.menu.search)
public class FactionCardsFragment extends Fragment implements CardsListAdapter.RecyclerViewItemListener {
    @OptionsMenuItem(R.id.action_search)
    MenuItem action_search;
    @ViewById
    ListView lv_cards;
    SearchManager searchManager;
    SearchView search_view;
    MyOnQueryTextListener myOnQueryTextListener;
    /**
     * Last query text seen by the search listener; it starts empty, so uiReceiver does nothing
     * until some query text has been entered.
     */
    String querySeek="";
    Context context;
    /**
     * Read once in afterViews, defaulting to "" when the argument is absent, and reused by every
     * later filter query.
     */
    String faction;
    List<Card> lCards;
    CardsListAdapter cardsListAdapter;

    //INICIALIZACIÃ“N
    @AfterViews
    public void afterViews() {
        context = getActivity();

        // Must be created here, before onCreateOptionsMenu runs setupSearchInterface, which
        // registers this listener on the SearchView.
        myOnQueryTextListener = new MyOnQueryTextListener(this);

        faction = getArguments().getString("faction", "");
        lCards = CardsRepository.find_byFaction(faction);

        // The adapter gets the same list instance that filterCards later clears and refills, so
        // the list must be changed in place, never reassigned.
        cardsListAdapter = new CardsListAdapter(context, getActivity(), lCards);
        cardsListAdapter.setRecyclerViewItemListener(this);
        lv_cards.setAdapter(cardsListAdapter);
    }

    @Override
    public void onItemClick(int position)
    {
        // position indexes lCards, the same list the adapter displays, so after a filter the
        // tapped row still maps to the Card shown in it.
        Card card = lCards.get(position);

        CardActivity_.intent(this)
                .cardid(card.getId())
                .start();
        // The host activity is finished right after starting the card screen, and
        // overridePendingTransition then applies the left slide animations to that switch.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Relies on action_search already holding the injected search menu item, since
        // setupSearchInterface calls getActionView on it without a null check.
        setupSearchInterface();

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupSearchInterface()
    {
        search_view = (SearchView) action_search.getActionView();
        search_view.setIconifiedByDefault(true);

        // The soft keyboard shows a Done action instead of a search action.
        search_view.setImeOptions(EditorInfo.IME_ACTION_DONE);
        search_view.setOnQueryTextListener(myOnQueryTextListener);
        if (null != searchManager && null != search_view)
        {
            search_view.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }

        // Whenever the field loses focus, including after clearFocus in onQueryTextSubmit, the
        // view is passed to ZennefenInterface.closeSoftKeyboard.
        search_view.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    ZennefenInterface.closeSoftKeyboard(context, search_view, null);
                }
            }
        });
        ZennefenInterface.closeSoftKeyboard(context, search_view, null);
    }

    private void filterCards(String query)
    {
        Log.i("Test", "QUERY: "+query);

        // Clearing and refilling keeps the list instance the adapter holds, so
        // notifyDataSetChanged redraws the new rows. Only the faction's cards matching the query
        // remain.
        lCards.clear();
        // The repository wraps the query in "%" on both sides, so "ice" matches any card whose
        // name or text contains "ice". An empty query becomes "%%" and matches every card of the
        // faction whose name or text is not null.
        lCards.addAll(CardsRepository.find_byFaction_andQuery(faction, query));
        cardsListAdapter.notifyDataSetChanged();
    }

    private class MyOnQueryTextListener implements SearchView.OnQueryTextListener {

        private final WeakReference<FactionCardsFragment> mFragmentWeakReference;

        private MyOnQueryTextListener(final FactionCardsFragment searchFragment) {
            mFragmentWeakReference = new WeakReference<FactionCardsFragment>(searchFragment);
        }

        @Override
        public boolean onQueryTextSubmit(final String query) {
            Log.d("Test", "onQueryTextSubmit() called with: query = [" + query + "]");
            search_view.clearFocus();
            ZennefenInterface.closeSoftKeyboard(context, search_view, null);
            return notifyNewQuery(query);
        }
        private boolean notifyNewQuery(final String query)
        {
            Log.d("Test", "notifyNewQuery() called with: query = [" + query + "]");
            boolean hasBeenProcessed=false;
            querySeek = query;
            filterCards(query);
            // Always false, so SearchView still runs its default handling for both submit and text
            // change.
            return hasBeenProcessed;
        }
        @Override
        public boolean onQueryTextChange(final String newText) {
            return notifyNewQuery(newText);
        }
    }
    @Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_LOAD_CARDS")
    public void uiReceiver() {
        // Reloads with an empty query only when a non-empty query has been stored. With no search
        // entered, the list already holds the faction's unfiltered cards.
        if(!querySeek.equals(""))
        {
            filterCards("");
        }
    }
}
