/*
 * Builds a win/loss summary for each matchup from all stored games and shows it in a list, or
 * leaves an empty-state text when there are none. afterViews sets up the toolbar and ads, then
 * groups every game by its faction and enemy pair into FactionGames records and passes them to
 * FactionsResultsAdapter. Ad handling reads the same shared premium flag as the premium screen.
 * Back and the home arrow both return to the profile screen.
 */
package com.zennefen.duelystdeckmaker.ui.profile;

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
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.FactionsResultsAdapter;
import com.zennefen.duelystdeckmaker.utils.objects.FactionGames;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_factionsresults)
public class FactionsResultsActivity extends AppCompatActivity {
    Context context;
    List<FactionGames> lFactionGames;
    @ViewById TextView tv_list_null;
    @ViewById ListView lv_factionsresults;
    FactionsResultsAdapter adapter;
    @ViewById Toolbar toolbar;
    ActionBar actionBar;
    List<Game> lGames;
    @ViewById RelativeLayout rl_zennefen_banner;
    @ViewById RelativeLayout rl_banners;

    private static final long AD_DELAY = 3000;
    private AdView mAdView;

    @AfterViews
    public void afterViews() {
        context = this;
        setupActionBar();
        loadAds();

        // The loop bound comes from count(), so it relies on count() matching the number of games
        // getAll() returns.
        int numGames = GamesRepository.count();

        lGames = GamesRepository.getAll();
        lFactionGames = new ArrayList<>();
        // Set when the current game's matchup already has an entry; it also ends the inner search
        // early so each game is counted once.
        boolean encontrado = false;

        // Group games by faction and enemy, counting wins and losses
        for (int i = 0; i < numGames; i++) {
            Game game = lGames.get(i);
            int countFactionGames = lFactionGames.size();

            // Linear search over the matchups collected so far, keyed on the ordered pair
            // (faction, enemy) compared with equals. For example, games A vs B win, A vs B loss
            // and C vs B win give two entries: A/B with 1 win and 1 loss, and C/B with 1 win and 0
            // losses.
            for (int j = 0; j < countFactionGames && !encontrado; j++) {
                FactionGames auxFactionGames = lFactionGames.get(j);

                if (auxFactionGames.getEnemy().equals(game.getEnemy()) && auxFactionGames.getFaction().equals(game.getFaction())) {
                    encontrado = true;

                    if (game.isResult()) {
                        auxFactionGames.wins++;
                    } else {
                        auxFactionGames.lose++;
                    }
                }
            }

            // The first game of a new matchup starts its entry at 1-0 or 0-1, depending on the
            // result.
            if (!encontrado) {
                FactionGames newFactionGame = new FactionGames();
                newFactionGame.setEnemy(game.getEnemy());
                newFactionGame.setFaction(game.getFaction());

                if (game.isResult()) {
                    newFactionGame.setWins(1);
                    newFactionGame.setLose(0);
                } else {
                    newFactionGame.setWins(0);
                    newFactionGame.setLose(1);
                }

                lFactionGames.add(newFactionGame);
            }

            // Reset for the next game; without it every later game would skip both the search and
            // the insert and be missing from the totals.
            encontrado = false;
        }

        adapter = new FactionsResultsAdapter(context, lFactionGames);

        // With no games the list gets no adapter and tv_list_null stays visible.
        if (lFactionGames != null && lFactionGames.size() > 0) {
            tv_list_null.setVisibility(View.GONE);
            lv_factionsresults.setAdapter(adapter);
        }
    }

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

    private void loadAds() {
        if (DeckMakerApplication.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    private void loadAdBanner() {
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.test_device)).build();
        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };

        // The delayed load runs on the main thread after the listener below has been attached.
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
                // Either outcome hides the fallback banner, so it covers only the wait for the ad.
                rl_zennefen_banner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens the profile screen and finishes this one instead of relying on the back
        // stack.
        ProfileActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }
}
