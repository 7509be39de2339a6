/*
 * Hub screen for one deck, chosen by the iddeck extra. afterViews loads the deck, remembers it as
 * the last deck opened, fills the title, faction crest and public checkbox, then sets up the
 * toolbar and ads. Each button starts another screen with the same deck id and finishes this one.
 * Toggling the checkbox either calls the web service for a deck that exists on the server while
 * online and signed in, or flips and saves the local private flag. If the server call fails, the
 * checkbox is switched back, and the publicError flag stops that switch from being treated as a
 * new user change.
 */
package com.zennefen.duelystdeckmaker.ui.deck;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.ui.fragments.GamesActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.NewDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity_;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.WebServices;
import com.zennefen.sergioctsdk.ZennefenInterface;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main_deck)
public class MainDeckActivity extends AppCompatActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    CheckBox cb_public;
    @ViewById
    ImageView iv_faction;
    @ViewById
    TextView tv_title;
    @ViewById
    RelativeLayout rl_banners;
    @ViewById
    RelativeLayout rl_zennefen_banner;
    @ViewById
    RelativeLayout rl_loading;

    ActionBar actionBar;
    /**
     * Row id of the deck to show, filled from the launching intent.
     */
    @Extra
    long iddeck;
    Deck deck;

    Context context;

    /**
     * Set just before an error callback reverts the checkbox. The listener then fires again for
     * the revert, sees the flag, clears it and does nothing else.
     */
    boolean publicError = false;

    private static final long AD_DELAY = 3000;
    private AdView mAdView;

    @AfterViews
    public void afterViews() {

        context = this;

        // Load the deck from the database
        deck = DecksRepository.find_byId(iddeck);

        // Save the last deck opened
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // apply() writes the preference asynchronously, so the last opened deck id is stored
        // without blocking screen setup.
        editor.putLong("deck_opened", iddeck).apply();

        // Load the content
        loadData();

        // Add the toolbar to the activity
        setupActionBar();

        // Load the ads
        loadAds();
    }

    @Click(R.id.btn_newGame)
    public void onNewGameClick() {

        // Every button passes the same deck id onward and finishes this screen, so the next
        // screen's own back action decides where the user returns.
        NewGameActivity_.intent(this).iddeck(iddeck).start();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.btn_editDeck)
    public void onEditDeckClick() {

        // The editor also receives the deck's faction and newdeck=false so it opens the existing
        // deck instead of starting a new one.
        NewDeckActivity_.intent(this).iddeck(iddeck).faction(deck.getFaction()).newdeck(false).start();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.btn_results)
    public void onResultsClick() {

        GamesActivity_.intent(this).iddeck(iddeck).start();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.btn_statistics)
    public void onStatisticsClick() {

        StatisticsGamesActivity_.intent(this).iddeck(iddeck).start();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.btn_summary)
    public void onSummaryClick() {

        SummaryActivity_.intent(this).iddeck(iddeck).start();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Loads the deck data: the title, the public checkbox and the faction image
     */
    private void loadData() {

        // Load the title, the deck name
        tv_title.setText(deck.getName());

        // Load the faction image
        switch (deck.getFaction()) {

            // A faction with no matching case leaves the crest image as it is in the layout.
            case "Abyssian":
                iv_faction.setImageResource(R.drawable.abyssian_crest);
                break;
            case "Lyonar":
                iv_faction.setImageResource(R.drawable.lyonar_crest);
                break;
            case "Magmar":
                iv_faction.setImageResource(R.drawable.magmar_crest);
                break;
            case "Songhai":
                iv_faction.setImageResource(R.drawable.songhai_crest);
                break;
            case "Vetruvian":
                iv_faction.setImageResource(R.drawable.vetruvian_crest);
                break;
            case "Vanar":
                iv_faction.setImageResource(R.drawable.vanar_crest);
                break;
        }

        // Load the public preference
        if (deck.isPrivatedeck()) {
            cb_public.setChecked(false);
        } else {
            cb_public.setChecked(true);
        }

        // Set the on check changed listener
        cb_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Show the loading animation
                rl_loading.setVisibility(View.VISIBLE);

                // Example: the user checks the box and the server call fails. publicError becomes
                // true and setChecked(false) fires this listener again, where this branch only
                // clears the flag and the box ends up unchecked.
                if (publicError) {
                    // The change comes from reverting the checkbox after an error: only reset the flag, once. Otherwise it would always unmark the checkbox again
                    publicError = false;
                } else {
                    // The server is used only when all three hold: the deck has a nonzero platform
                    // id, a network is available, and a user is signed in. Otherwise the change is
                    // kept locally.
                    if (deck.getIdplatform() != 0 && ZennefenInterface.isNetworkAvailable(context) && DeckMakerApplication_.user != null) {
                        // The deck is uploaded to the web server for it to say that is public or private depending on the current state
                        // Put request call for the public field
                        WebServices.putDecksPublic(context, deck, new MyCallback() {
                            @Override
                            public void onSuccess() {
                                rl_loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onUnauthenticated() {
                                // Each failure sets the flag before reverting, because setChecked
                                // calls this listener again at once.
                                publicError = true;
                                cb_public.setChecked(!cb_public.isChecked());
                                rl_loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onNetworkError() {
                                publicError = true;
                                cb_public.setChecked(!cb_public.isChecked());
                                rl_loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onUnexpectedError() {
                                publicError = true;
                                cb_public.setChecked(!cb_public.isChecked());
                                rl_loading.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Offline or local-only decks flip the stored flag and save it right away,
                        // keeping it the inverse of the checkbox.
                        rl_loading.setVisibility(View.GONE);
                        deck.setPrivatedeck(!deck.isPrivatedeck());
                        deck.save();
                    }
                }
            }
        });
    }

    private void setupActionBar() {

        // Set our custom toolbar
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
        if (DeckMakerApplication_.premiumApp)
            rl_banners.setVisibility(View.GONE);
        else
            loadAdBanner();
    }

    private void loadAdBanner() {
        // Same ad flow as the deck list: if the app is not premium, the request is posted after
        // AD_DELAY ms, and either outcome hides the in-house banner.
        mAdView = findViewById(R.id.adView);

        // Request for Ads
        final AdRequest adRequest = new AdRequest.Builder()
                // Add a test device to show Test Ads
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device)).build();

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

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity and finishes this screen, whichever screen opened
        // it.
        MainActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }
}
