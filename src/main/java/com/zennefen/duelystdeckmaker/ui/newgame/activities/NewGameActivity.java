/*
 * Loads one deck by the id given as an intent extra and fills static fields with it: the deck,
 * copies of its card entries, the matching full card records, and a count of card copies for each
 * cost from 0 to 9. The fragments in the pager read these fields through the static getters, so
 * loadData has to finish before the pager adapter is set. removeCard changes the same shared state
 * and sends a deck-update broadcast so that listening views redraw. If the deck is not found, or
 * the user presses back or home, the screen leaves by starting the deck screen for the same id.
 * Banner ads are requested after a delay unless the premium flag is set.
 */
package com.zennefen.duelystdeckmaker.ui.newgame.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.newgame.fragments.DeckGameFragment_;
import com.zennefen.duelystdeckmaker.ui.newgame.fragments.GeneralGameFragment_;
import com.zennefen.duelystdeckmaker.ui.newgame.fragments.ResultFragment_;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_new_game)
public class NewGameActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the banner request is sent, so 3000 waits three seconds.
     */
    private static final long AD_DELAY = 3000;
    static final String TAG = "NewGameActivity";

    @ViewById Toolbar toolbar;
    @ViewById RelativeLayout rl_banners, rl_zennefen_banner;
    @ViewById SmartTabLayout smart_tab_layout;
    @ViewById ViewPager view_pager;

    ActionBar actionBar;

    @Extra long iddeck;

    private AdView mAdView;

    FragmentPagerItemAdapter adapter;
    /**
     * Static so that the static removeCard can send its broadcast. It holds whichever instance
     * last ran afterViews.
     */
    static Context context;
    static Deck deck;
    /**
     * One entry per distinct card in the deck, each holding that card's copy count. removeCard
     * takes entries out of this list and out of lCards.
     */
    static List<CardDeck> lCardsDecks;
    static List<Card> lCards;
    /**
     * Index is the card cost and value is the number of copies at that cost. GeneralGameFragment
     * reads it directly, and it is replaced with a new array on each afterViews.
     */
    public static int[] valuesDeck;

    /**
     * Runs after view injection. When no deck matches iddeck, no pager or ads are set up and the
     * screen leaves at once through onBackPressed.
     */
    @AfterViews
    public void afterViews (){
        context = this;
        deck = DecksRepository.find_byId(iddeck);
        // Allocated here, before setUpInterface, because loadData zeroes and fills it.
        valuesDeck = new int[10];
        setupActionBar();
        if(deck != null)
        {
            setUpInterface();
            loadAds();
        }
        else
            onBackPressed();
    }

    private void setUpInterface() {
        loadData();
        // Each tab is an inflated ImageView, and its icon is chosen by page position. Icons exist
        // for positions 0 to 6 and any other position throws. The adapter below has three pages,
        // so only positions 0 to 2 are asked for.
        smart_tab_layout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView icon = (ImageView) LayoutInflater.from(context).inflate(R.layout.custom_tab_icon, container, false);
                switch (position) {
                    case 0:
                        icon.setImageResource(R.drawable.ic_abyssian_white);
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.ic_lyonar_white);
                        break;
                    case 2:
                        icon.setImageResource(R.drawable.ic_magmar_white);
                        break;
                    case 3:
                        icon.setImageResource(R.drawable.ic_songhai_white);
                        break;
                    case 4:
                        icon.setImageResource(R.drawable.ic_vetruvian_white);
                        break;
                    case 5:
                        icon.setImageResource(R.drawable.ic_vanar_white);
                        break;
                    case 6:
                        icon.setImageResource(R.drawable.ic_deck_white);
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return icon;
            }
        });
        // Three pages in fixed order: general, deck, result. Each page gets a "faction" string
        // argument. The adapter is set only after loadData, so fragments built by the pager find
        // the static lists already filled.
        adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getString(R.string.general), GeneralGameFragment_.class, new Bundler()
                        .putString("faction", getString(R.string.abyssian)).get())
                .add(getString(R.string.deck), DeckGameFragment_.class, new Bundler()
                        .putString("faction", getString(R.string.lyonar)).get())
                .add(getString(R.string.result), ResultFragment_.class, new Bundler()
                        .putString("faction", getString(R.string.magmar)).get())
                .create());

        view_pager.setAdapter(adapter);
        smart_tab_layout.setViewPager(view_pager);
    }

    private void loadData() {
        // Zeroed here as well, so a repeated load does not add to old counts.
        valuesDeck[0] = 0;
        valuesDeck[1] = 0;
        valuesDeck[2] = 0;
        valuesDeck[3] = 0;
        valuesDeck[4] = 0;
        valuesDeck[5] = 0;
        valuesDeck[6] = 0;
        valuesDeck[7] = 0;
        valuesDeck[8] = 0;
        valuesDeck[9] = 0;

        deck = DecksRepository.find_byId(iddeck);
        if(deck == null)
        {
            Toast.makeText(context,getString(R.string.error_deck),Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
        List<CardDeck> lAuxCardsDecks = CardsDecksRepository.find_byDeckid(deck.getId());
        // Builds new CardDeck objects holding count, deck and card, so the count changes made in
        // removeCard apply to these objects.
        lCardsDecks = new ArrayList<>();
        int numCardsDecks = lAuxCardsDecks.size();
        for (int i = 0; i < numCardsDecks; i++) {
            CardDeck cardDeck = new CardDeck();
            CardDeck auxCardDeck = lAuxCardsDecks.get(i);
            cardDeck.setCount(auxCardDeck.getCount());
            cardDeck.setDeck(auxCardDeck.getDeck());
            cardDeck.setCard(auxCardDeck.getCard());
            lCardsDecks.add(cardDeck);
        }
        lCards = new ArrayList<>();
        // Fills lCards at the same index as lCardsDecks, fetching the full record for each entry.
        // Example: entries (cost 2, count 3) and (cost 2, count 1) give valuesDeck[2] = 4.
        for (int i = 0; i < numCardsDecks; i++) {
            Card auxCard = CardsRepository.find_byCardid(lCardsDecks.get(i).getCard().getId());
            lCards.add(auxCard);
            // Adds the entry's count, as removeCard takes one per copy. Costs of 10 or more would
            // fall outside the array, so they are skipped.
            if(auxCard.getCost()<10)
                valuesDeck[auxCard.getCost()] = valuesDeck[auxCard.getCost()]+lCardsDecks.get(i).getCount();
        }
    }

    /**
     * The three getters return the live shared objects, so callers see later changes made by
     * removeCard.
     */
    public static Deck getDeck() {
        return deck;
    }

    public static List<CardDeck> getCardsDecks() {
        return lCardsDecks;
    }

    public static List<Card> getCards() {
        return lCards;
    }
    /**
     * Takes one copy of the card off the deck. It lowers the cost count when cost is below 10. It
     * then lowers one type counter: "Spell" lowers spells, "Artifact" lowers artifacts, and any
     * other type lowers units. Then it finds the first entry with the same id. A count of 2 drops
     * to 1 and both lists keep their size; a count of 1 removes the entry and the first matching
     * card from lCards.
     */
    public static void removeCard(Card card) {
        boolean encontrado = false;
        boolean encontrado2 = false;
        int numCardsDecks = lCardsDecks.size();
        if(card.getCost()<10)
            valuesDeck[card.getCost()] = valuesDeck[card.getCost()]-1;
        if (card.getType().equals("Spell"))
            deck.setSpells(deck.getSpells() - 1);
        else if (card.getType().equals("Artifact"))
            deck.setArtifacts(deck.getArtifacts() - 1);
        else
            deck.setUnits(deck.getUnits() - 1);
        for (int i = 0; !encontrado && i < numCardsDecks; i++) {
            CardDeck cardDeck = lCardsDecks.get(i);
            if (cardDeck.getCard().getId() == card.getId()) {
                if (cardDeck.getCount() > 1)
                    cardDeck.setCount(cardDeck.getCount() - 1);
                else {
                    lCardsDecks.remove(i);
                    int numCards = lCards.size();
                    // lCards is searched by id rather than by index i, and the loop stops at the
                    // first match.
                    for (int j = 0; !encontrado2 && j < numCards; j++) {
                        Card auxCard = lCards.get(j);
                        if (auxCard.getId() == card.getId()) {
                            lCards.remove(j);
                            encontrado2 = true;
                        }
                    }
                }
                encontrado = true;
            }
        }
        // Sent with no extras. GeneralGameFragment reloads its whole view when this action
        // arrives.
        Intent broadcast = new Intent();
        broadcast.setAction("com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE");
        context.sendBroadcast(broadcast);
    }
    /**
     * Uses the toolbar as the action bar, with the up arrow shown and an empty title. If no action
     * bar results, these settings are skipped.
     */
    private void setupActionBar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }

    /**
     * Premium hides the whole banner container, so no ad request is made.
     */
    private void loadAds() {
        // check if make premium
        if (DeckMakerApplication.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    /**
     * Builds a request that marks the emulator and one configured device as test devices. The
     * request is posted on a Handler and sent after AD_DELAY. The listener is attached right after
     * posting, before the delayed load runs. Whether the ad loads or fails, rl_zennefen_banner is
     * hidden, so that layout shows only until the request ends.
     */
    private void loadAdBanner() {
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device))
                .build();
        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };
        Handler mHandler = new Handler();
        mHandler.postDelayed(mMyRunnable, AD_DELAY);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                rl_zennefen_banner.setVisibility(View.GONE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                rl_zennefen_banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does not call super. It opens the deck screen for the same iddeck, finishes this screen, and
     * then sets the slide animation for that change.
     */
    @Override
    public void onBackPressed() {
        // Go to MainDeckActivity
        MainDeckActivity_.intent(this).iddeck(iddeck).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
    /**
     * The up arrow in the toolbar takes the same route as back.
     */
    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }

}
