/*
 * Shows every card stored for one deck as a four-column grid, with the same toolbar, ad banner and
 * back navigation as StatisticsGamesActivity. afterViews loads the list, then sets up the toolbar,
 * then the ads. Leaving by the back key or the toolbar arrow reopens MainDeckActivity_ for the
 * same deck.
 */
package com.zennefen.duelystdeckmaker.ui.deck;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.SummaryAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_summary)
public class SummaryActivity extends AppCompatActivity {

    /**
     * The deck id from the intent extras is used directly as the key for CardsDecksRepository,
     * without first looking the deck up.
     */
    @Extra long iddeck;

    @ViewById Toolbar toolbar;
    @ViewById RecyclerView rv_cards;
    @ViewById RelativeLayout rl_banners, rl_zennefen_banner;
    ActionBar actionBar;
    Context context;
    private SummaryAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private AdView mAdView;
    private static final long AD_DELAY = 3000;

    @AfterViews
    public void afterViews(){
        context = this;

        // LIST SETUP
        loadData();

        // SETUP TOOLBAR
        setupActionBar();

        loadAds();
    }

    // Load Data
    private void loadData(){
        // Tells RecyclerView that adapter changes do not change its own size, so it need not
        // re-measure itself when items change.
        rv_cards.setHasFixedSize(true);
        // Four cards per row.
        mLayoutManager = new GridLayoutManager(context, 4);
        rv_cards.setLayoutManager(mLayoutManager);
        // The list goes straight to SummaryAdapter with no null or empty check, unlike the
        // statistics screen.
        List<CardDeck> lCardsDecks = CardsDecksRepository.find_byDeckid(iddeck);
        mAdapter = new SummaryAdapter(context, lCardsDecks);
        rv_cards.setAdapter(mAdapter);
    }

    /**
     *
     * TOOLBAR
     */
    // SETUP TOOLBAR
    private void setupActionBar(){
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
     * ADS
     */
    // LOAD ADS
    private void loadAds(){
        if (DeckMakerApplication_.premiumApp){
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    // ADS
    private void loadAdBanner() {
        // Same ad flow as the statistics screen: no request for premium users; otherwise one
        // request three seconds after setup, and the placeholder is hidden on success or failure.
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.test_device)).build();

        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };
        // The delayed load is posted on the UI thread's Handler, so loadAd runs on that thread.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);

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


    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh MainDeckActivity_ for this deck, finishes this one, and applies the
        // right_in and right_out animations.
        MainDeckActivity_.intent(this).iddeck(iddeck).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
