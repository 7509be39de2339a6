/*
 * Lists the saved decks and lets the user open or delete one. afterViews loads every deck into
 * lDecks, wires the list and its two listeners, sets up the toolbar and decides on ads. A tap
 * starts MainDeckActivity for that deck and closes this screen. A long press asks for
 * confirmation, then removes the deck, its card links and its games. If the app is not premium, a
 * banner ad is requested after a delay, and the in-house banner is hidden once the ad either loads
 * or fails. Back and the toolbar home button both return to MainActivity.
 */
package com.zennefen.duelystdeckmaker.ui.deck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.DeleteDeck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.DecksListAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_decks)
public class DecksActivity extends AppCompatActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    ListView lv_decks;
    @ViewById
    TextView list_deck_null;
    @ViewById
    RelativeLayout rl_banners;
    @ViewById
    RelativeLayout rl_zennefen_banner;

    Context context;
    ActionBar actionBar;
    DecksListAdapter adapter;
    List<Deck> lDecks;

    /**
     * Delay in milliseconds before the ad request is sent.
     */
    private static final long AD_DELAY = 3000;
    private AdView mAdView;

    @AfterViews
    public void afterViews() {
        context = this;

        lDecks = DecksRepository.getAll();

        loadAds();

        setupActionBar();

        adapter = new DecksListAdapter(context, this, lDecks);

        // With a null or empty list the adapter is never attached, so the "no decks" text stays
        // visible and the list shows no rows.
        if (lDecks != null && lDecks.size() > 0) {
            list_deck_null.setVisibility(View.GONE);
            lv_decks.setAdapter(adapter);
        }

        // List on click listener
        lv_decks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The row position indexes lDecks directly, so rows must stay in the same order as
                // that list.
                Deck deck = lDecks.get(position);
                MainDeckActivity_.intent(context).iddeck(deck.getId()).start();
                // This screen is finished rather than kept on the back stack; the deck screen's
                // back action goes to MainActivity instead.
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        lv_decks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.delete_deck))
                        .setMessage(getString(R.string.question_delete_deck))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // position is final so that the dialog callback, which runs later,
                                // can use the position that was long-pressed.
                                Deck deck = lDecks.remove(position);

                                // A nonzero platform id marks a deck that also has a server copy.
                                // A DeleteDeck record keeping that id is saved so the remote
                                // deletion can still be handled after the local row is gone;
                                // local-only decks skip this.
                                if (deck.getIdplatform() != 0) {
                                    DeleteDeck deleteDeck = new DeleteDeck();
                                    deleteDeck.setIdplatform(deck.getIdplatform());
                                    deleteDeck.save();
                                }
                                // Card links and games are deleted by deck id before the deck row
                                // itself, while its id is still in hand.
                                CardsDecksRepository.deleteAll_byDeckId(deck.getId());
                                GamesRepository.deleteAll_byDeckId(deck.getId());
                                deck.delete();
                                adapter.removePosition(position);
                                // Once the last deck is gone the empty-list message is shown
                                // again.
                                if (lDecks.size() == 0)
                                    list_deck_null.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                // Returning true consumes the long press, so a plain item click does not also
                // fire.
                return true;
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
        // Premium users get no banner area at all; everyone else gets a delayed ad request.
        if (DeckMakerApplication_.premiumApp)
            rl_banners.setVisibility(View.GONE);
        else
            loadAdBanner();
    }

    private void loadAdBanner() {
        mAdView = findViewById(R.id.adView);

        // Request for Ads
        final AdRequest adRequest = new AdRequest.Builder()
                // Add a test device to show Test Ads
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device)).build();

        // The request is posted to a Handler made on the current thread, so it runs on that thread
        // AD_DELAY ms later, after the listener below has already been set.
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
                // Both a loaded ad and a failed request hide the in-house banner, so it shows only
                // while the request is pending.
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
        // Back always starts MainActivity and closes this screen instead of returning to whatever
        // came before.
        MainActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }
}
