package com.zennefen.duelystdeckmaker.ui.newdeck;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * The type Neutral fragment.
 */
@EFragment(R.layout.fragment_deck)
@OptionsMenu(R.menu.search)
public class NeutralFragment extends Fragment {
	/**
	 * The List of cards.
	 */
	List<Card> lCards;
	/**
	 * The List with the cards of the deck.
	 */
	List<CardDeck> lCardsDecks;
	/**
	 * The Cards list adapter.
	 */
	CardsListAddingAdapter cardsListAddingAdapter;
	/**
	 * The Cards list.
	 */
	@ViewById
	ListView lv_cards;
	/**
	 * Search support.
	 */
	@OptionsMenuItem(R.id.action_search)
	MenuItem action_search;
	/**
	 * The Search manager.
	 */
	SearchManager searchManager;
	/**
	 * The Search view.
	 */
	SearchView search_view;
	/**
	 * The Context.
	 */
	Context context;
	/**
	 * The Query seek.
	 */
	String querySeek = "";
	/**
	 * The Listener.
	 */
	MyOnQueryTextListener myOnQueryTextListener;

	/**
	 * Do it when the view are created.
	 */
	@AfterViews
	public void afterViews() {
		context = getActivity();
		myOnQueryTextListener = new MyOnQueryTextListener(this);
		loadViews();
		loadListeners();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is set here as well, so it is available before the views exist.
		context = getActivity();
	}

	/**
	 * Load cards and add the adapter.
	 */
	private void loadViews() {
		// filterCards later refills this same list object instead of replacing it, and the
		// click handler indexes it by position.
		lCards = CardsRepository.find_byFaction_andHand("Neutral");
		lCardsDecks = NewDeckActivity_.getCardsDecks();
		cardsListAddingAdapter = new CardsListAddingAdapter(context, getActivity(), lCards, lCardsDecks);
		lv_cards.setAdapter(cardsListAddingAdapter);
	}

	/**
	 * Load clicks actions.
	 */
	private void loadListeners() {
		lv_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
						// The position is used as an index into lCards, so the list order must
						// match the rows on screen.
						NewDeckActivity_.setNewCard(lCards.get(position));
						cardsListAddingAdapter.updateCards(NewDeckActivity.getCardsDecks());
					}
				});
	}

	/**
	 * Refresh the list with the cards of the deck.
	 * @param intent the intent
	 */
	@Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE")
	public void updateUiReceiver(Intent intent) {
		// Nothing is refreshed when the intent is null.
		if (intent != null) {
			cardsListAddingAdapter.updateCards(NewDeckActivity.getCardsDecks());
		}
	}

	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater){
		setupSearchInterface();
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Setup search interface.
	 */
	private void setupSearchInterface(){
		search_view = (SearchView) action_search.getActionView();
		search_view.setIconifiedByDefault(true);
		search_view.setImeOptions(EditorInfo.IME_ACTION_DONE);
		search_view.setOnQueryTextListener(myOnQueryTextListener);
		// Searchable info is set only when searchManager has been assigned.
		if (searchManager != null && search_view != null)
			search_view.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
		search_view.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the soft keyboard.
				if (!hasFocus)
					ZennefenInterface.closeSoftKeyboard(context, search_view, null);
			}
		});
		ZennefenInterface.closeSoftKeyboard(context, search_view, null);
	}

	/**
	 * Filter cards by the query.
	 * @param query the query
	 */
	private void filterCards(String query) {
		Log.i("Test", "QUERY: " + query);
		// The list is emptied and refilled in place, then the adapter is notified. An empty result
		// leaves the list empty.
		lCards.clear();
		lCards.addAll(CardsRepository.find_byFaction_andHand_andQuery("Neutral", query));
		cardsListAddingAdapter.notifyDataSetChanged();
	}

	/**
	 * When cards load.
	 */
	@Receiver(actions = "com.zennefen.duelystdeckmaker.ACTION_LOAD_CARDS")
	public void uiReceiver() {
		// Re-filters only when a non-empty query was last recorded. It passes an empty query
		// rather than querySeek, and leaves querySeek unchanged.
		if (!querySeek.equals("")) {
			filterCards("");
		}
	}

	/**
	 * Inner class that handles input query from search view.
	 */
	private class MyOnQueryTextListener implements SearchView.OnQueryTextListener {
		/**
		 * The M fragment weak reference.
		 */
		private final WeakReference<NeutralFragment> mFragmentWeakReference;

		/**
		 * Instantiates a new listener.
		 * @param searchFragment the search fragment
		 */
		private MyOnQueryTextListener(NeutralFragment searchFragment) {
			mFragmentWeakReference = new WeakReference<NeutralFragment>(searchFragment);
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			Log.d("Test", "onQueryTextSubmit() called with: query = [" + query + "]");
			// Clear focus before closing the keyboard, so the SearchView does not take the input
			// back.
			search_view.clearFocus();
			ZennefenInterface.closeSoftKeyboard(context, search_view, null);
			return notifyNewQuery(query);
		}

		/**
		 * Notify new query.
		 * @param query the query
		 * @return the boolean
		 */
		private boolean notifyNewQuery(String query) {
			Log.d("Test", "notifyNewQuery() called with: query = [" + query + "]");
			final boolean hasBeenProcessed = false;
			// The query is recorded before filtering so uiReceiver knows a search is active.
			querySeek = query;
			filterCards(query);
			// Always false, so the SearchView still runs its default handling for both submit and
			// text change.
			return hasBeenProcessed;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			return notifyNewQuery(newText);
		}
	}


}
