/*
 * Shows the games stored for one deck, in the descending order GamesRepository returns, with a
 * banner ad area for non-premium users. The deck id arrives as an intent extra, and afterViews
 * sets up the toolbar, starts ad loading and then fills the list. Both the back key and the
 * toolbar home button return to MainDeckActivity_ for the same deck id.
 */
package com.zennefen.duelystdeckmaker.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.GamesListAdapter;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_games)
public class GamesActivity extends AppCompatActivity{

    Context context;
    ActionBar actionBar;
    @ViewById
    ListView lv_games;
    GamesListAdapter adapter;
    /**
     * Injected from the launching intent; it must identify an existing deck, because afterViews
     * reads getId() from the lookup result.
     */
    @Extra
    long iddeck;
    @ViewById
    RelativeLayout rl_banners;
    private AdView mAdView;
    List<Game> lGames;
    @ViewById
    RelativeLayout rl_zennefen_banner;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView list_games_null;

    /**
     * Wait in milliseconds before the banner request is sent: 3000 means three seconds after
     * loadAdBanner runs.
     */
    private final static long AD_DELAY = 3000;

    @AfterViews
    public void afterViews(){
        context=this;
        setupActionBar();
        loadAds();

        Deck deck = DecksRepository.find_byId(iddeck);
        lGames = GamesRepository.getAllDescend_byDeckId(deck.getId());
        adapter = new GamesListAdapter(context,this, lGames);
        // The adapter is always built but attached only when there is at least one game; with a
        // null or empty result, list_games_null stays visible and the ListView has no adapter.
        if (lGames !=null && lGames.size()>0) {
            list_games_null.setVisibility(View.GONE);
            lv_games.setAdapter(adapter);
        }
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }

    private void loadAds() {
        // Premium users get the whole rl_banners container hidden, and no ad request is built.
        if (DeckMakerApplication_.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        }else {
            loadAdBanner();
        }
    }

    private void loadAdBanner() {
        mAdView = findViewById(R.id.adView);
        // The emulator and the device id held in the test_device string are registered as test
        // devices for this request.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.test_device)).build();
        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };
        // The Handler is created on the UI thread during afterViews, so the delayed loadAd runs
        // there, and the listener set below is in place well before the delay ends.
        Handler mHandler = new Handler();
        mHandler.postDelayed(mMyRunnable,AD_DELAY);

        // The rl_zennefen_banner placeholder is hidden whether the ad loads or fails, so it shows
        // only while the request is pending.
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


    @Override
    public void onBackPressed() {
        // Going back is explicit: it starts MainDeckActivity_ with the same iddeck, finishes this
        // screen and slides right, the reverse of the drawer's left animation.
        MainDeckActivity_.intent(this).iddeck(iddeck).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked(){
        onBackPressed();
    }
}
