/*
 * Shows one deck's win and loss counts against each of six factions, plus an ad banner. After the
 * views are bound, afterViews looks the deck up by the iddeck extra. For a found deck, loadDeck
 * picks the branch for the deck's faction, fills a MatchesPercentages with per-opponent lose and
 * win counts from GamesRepository, asks it for that faction's list, and hands the list to
 * GamesPercentagesAdapter. The toolbar and ads are set up next whether or not the deck was found.
 * Leaving by the back key or the toolbar's home arrow reopens MainDeckActivity_ for the same deck
 * and finishes this one.
 */
package com.zennefen.duelystdeckmaker.ui.deck;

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
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.GamesPercentagesAdapter;
import com.zennefen.duelystdeckmaker.utils.objects.MatchesPercentageObject;
import com.zennefen.duelystdeckmaker.utils.objects.MatchesPercentages;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_percentages)
public class StatisticsGamesActivity extends AppCompatActivity {

    /**
     * Row id of the deck, injected from the launching intent's extras; onBackPressed passes it
     * back to MainDeckActivity_ so that screen reopens the same deck.
     */
    @Extra long iddeck;

    @ViewById Toolbar toolbar;
    @ViewById ListView lv_percentages;
    /**
     * Empty-state text; loadDeck hides it only when it gets a non-empty list, and otherwise leaves
     * it as the layout defines it.
     */
    @ViewById TextView list_games_null;
    /**
     * rl_banners is the whole ad area and is hidden for premium users; rl_zennefen_banner is
     * hidden once the ad request either succeeds or fails.
     */
    @ViewById RelativeLayout rl_banners, rl_zennefen_banner;
    ActionBar actionBar;
    GamesPercentagesAdapter adapter;
    /**
     * Null when find_byId found nothing; loadDeck is only called when it is set.
     */
    Deck deck;
    Context context;

    private AdView mAdView;
    /**
     * Delay in milliseconds before the ad request is sent: 3000 means three seconds after the
     * views are set up.
     */
    private static final long AD_DELAY = 3000;

    @AfterViews
    public void afterViews(){
        context = this;
        // With no matching deck, loadDeck is skipped, so no adapter is set and the empty-state
        // text stays; the toolbar and ads still load below.
        deck = DecksRepository.find_byId(iddeck);
        if (deck != null) {
            loadDeck();
        }

        // SETUP TOOLBAR
        setupActionBar();

        loadAds();
    }

    private void loadDeck(){
        // The faction is compared with string resources resolved for the current configuration, so
        // a branch runs only if the stored text equals one of them exactly; with no match the list
        // stays null.
        String deckFaction = deck.getFaction();
        MatchesPercentages matchesPercentages = new MatchesPercentages(context);
        // Stays null unless a branch assigns it; the check after the branches treats null and
        // empty alike.
        List<MatchesPercentageObject> lMatchesPercentageObject = null;
        // LYONAR
        if (deckFaction.equals(getString(R.string.lyonar))) {
            // Each branch makes twelve repository calls, a find_lose and a find_win for each of
            // six opposing factions, all keyed by this deck's id and the opponent's faction
            // string, and all of them run before the branch's calcular method is called.
            matchesPercentages.setLyonar_abyssian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setLyonar_abyssian_win(GamesRepository.find_win(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setLyonar_lyonar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setLyonar_lyonar_win(GamesRepository.find_win(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setLyonar_magmar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setLyonar_magmar_win(GamesRepository.find_win(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setLyonar_songhai_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setLyonar_songhai_win(GamesRepository.find_win(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setLyonar_vetruvian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setLyonar_vetruvian_win(GamesRepository.find_win(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setLyonar_vanar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vanar)));
            matchesPercentages.setLyonar_vanar_win(GamesRepository.find_win(deck.getId(), getString(R.string.vanar)));
            // Only the Lyonar setters are filled in this branch, and only calcularLyonar is asked
            // for the result.
            lMatchesPercentageObject = matchesPercentages.calcularLyonar();
        }
        // ABYSSIAN
        else if (deckFaction.equals(getString(R.string.abyssian))) {
            // Same shape as the Lyonar branch, stored through the Abyssian setters, so only
            // calcularAbyssian should read them.
            matchesPercentages.setAbyssian_abyssian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setAbyssian_abyssian_win(GamesRepository.find_win(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setAbyssian_lyonar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setAbyssian_lyonar_win(GamesRepository.find_win(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setAbyssian_magmar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setAbyssian_magmar_win(GamesRepository.find_win(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setAbyssian_songhai_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setAbyssian_songhai_win(GamesRepository.find_win(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setAbyssian_vetruvian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setAbyssian_vetruvian_win(GamesRepository.find_win(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setAbyssian_vanar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vanar)));
            matchesPercentages.setAbyssian_vanar_win(GamesRepository.find_win(deck.getId(), getString(R.string.vanar)));
            lMatchesPercentageObject = matchesPercentages.calcularAbyssian();
        }
        // MAGMAR
        else if (deckFaction.equals(getString(R.string.magmar))) {
            // Same twelve lookups, stored through the Magmar setters.
            matchesPercentages.setMagmar_abyssian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setMagmar_abyssian_win(GamesRepository.find_win(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setMagmar_lyonar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setMagmar_lyonar_win(GamesRepository.find_win(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setMagmar_magmar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setMagmar_magmar_win(GamesRepository.find_win(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setMagmar_songhai_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setMagmar_songhai_win(GamesRepository.find_win(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setMagmar_vetruvian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setMagmar_vetruvian_win(GamesRepository.find_win(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setMagmar_vanar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vanar)));
            matchesPercentages.setMagmar_vanar_win(GamesRepository.find_win(deck.getId(), getString(R.string.vanar)));
            lMatchesPercentageObject = matchesPercentages.calcularMagmar();
        }
        // SONGHAI
        else if (deckFaction.equals(getString(R.string.songhai))) {
            // Same twelve lookups, stored through the Songhai setters.
            matchesPercentages.setSonghai_abyssian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setSonghai_abyssian_win(GamesRepository.find_win(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setSonghai_lyonar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setSonghai_lyonar_win(GamesRepository.find_win(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setSonghai_magmar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setSonghai_magmar_win(GamesRepository.find_win(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setSonghai_songhai_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setSonghai_songhai_win(GamesRepository.find_win(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setSonghai_vetruvian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setSonghai_vetruvian_win(GamesRepository.find_win(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setSonghai_vanar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vanar)));
            matchesPercentages.setSonghai_vanar_win(GamesRepository.find_win(deck.getId(), getString(R.string.vanar)));
            lMatchesPercentageObject = matchesPercentages.calcularSonghai();
        }
        // VETRUVIAN
        else if (deckFaction.equals(getString(R.string.vetruvian))) {
            // Same twelve lookups, stored through the Vetruvian setters.
            matchesPercentages.setVetruvian_abyssian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setVetruvian_abyssian_win(GamesRepository.find_win(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setVetruvian_lyonar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setVetruvian_lyonar_win(GamesRepository.find_win(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setVetruvian_magmar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setVetruvian_magmar_win(GamesRepository.find_win(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setVetruvian_songhai_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setVetruvian_songhai_win(GamesRepository.find_win(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setVetruvian_vetruvian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setVetruvian_vetruvian_win(GamesRepository.find_win(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setVetruvian_vanar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vanar)));
            matchesPercentages.setVetruvian_vanar_win(GamesRepository.find_win(deck.getId(), getString(R.string.vanar)));
            lMatchesPercentageObject = matchesPercentages.calcularVetruvian();
        }
        // VANAR
        else if (deckFaction.equals(getString(R.string.vanar))) {
            // Same twelve lookups, stored through the Vanar setters.
            matchesPercentages.setVanar_abyssian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setVanar_abyssian_win(GamesRepository.find_win(deck.getId(), getString(R.string.abyssian)));
            matchesPercentages.setVanar_lyonar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setVanar_lyonar_win(GamesRepository.find_win(deck.getId(), getString(R.string.lyonar)));
            matchesPercentages.setVanar_magmar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setVanar_magmar_win(GamesRepository.find_win(deck.getId(), getString(R.string.magmar)));
            matchesPercentages.setVanar_songhai_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setVanar_songhai_win(GamesRepository.find_win(deck.getId(), getString(R.string.songhai)));
            matchesPercentages.setVanar_vetruvian_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setVanar_vetruvian_win(GamesRepository.find_win(deck.getId(), getString(R.string.vetruvian)));
            matchesPercentages.setVanar_vanar_lose(GamesRepository.find_lose(deck.getId(), getString(R.string.vanar)));
            matchesPercentages.setVanar_vanar_win(GamesRepository.find_win(deck.getId(), getString(R.string.vanar)));
            lMatchesPercentageObject = matchesPercentages.calcularVanar();
        }

        // The list is shown only when a branch produced at least one entry; otherwise the adapter
        // stays null and the empty-state text stays visible.
        if (lMatchesPercentageObject != null && lMatchesPercentageObject.size() > 0) {
            // The adapter gets this activity twice, as the Context and as the activity itself.
            adapter = new GamesPercentagesAdapter(context, this, lMatchesPercentageObject);
            list_games_null.setVisibility(View.GONE);
            lv_percentages.setAdapter(adapter);
        }
    }

    /**
     *
     * TOOLBAR
     */
    // SETUP TOOLBAR
    private void setupActionBar(){
        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it; the null check skips configuration if no action bar is available.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The title is cleared so the activity label is not drawn next to the up arrow.
            actionBar.setTitle("");
        }
    }


    /**
     * ADS
     */
    // LOAD ADS
    private void loadAds(){
        // Premium users get no ad request; the whole banner area is hidden instead.
        if (DeckMakerApplication_.premiumApp){
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    // ADS
    private void loadAdBanner() {
        // The ad view is looked up by hand because it has no @ViewById field.
        mAdView = findViewById(R.id.adView);
        // The request is built once, up front, and marks the emulator and the device id from the
        // test_device resource as test devices.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.test_device)).build();

        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };
        // The Handler is created on the thread running afterViews, the UI thread, so loadAd runs
        // there after AD_DELAY rather than while the screen is first being laid out.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);

        // The listener is attached right after posting but before the delayed runnable can run, so
        // it is in place when loadAd fires.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Success and failure both hide the placeholder, so it only shows while the
                // request is pending.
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
     * Routes the toolbar's up arrow to the same path as the back key.
     */
    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A new MainDeckActivity_ is started for this deck instead of returning to a back-stack
        // entry, and finish removes this screen.
        MainDeckActivity_.intent(this).iddeck(iddeck).start();
        finish();
        // Called after start and finish so that right_in and right_out animate this transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
