/*
 * Lets the user name a new deck and pick its general from a fixed list of up to twelve general
 * cards. It then opens either the gauntlet screen or the deck editor, depending on the gaunlet
 * extra. afterViews sets up the toolbar, looks up the generals by name, starts the ad banner and
 * only then binds the list, so lCards is filled before the adapter and the click handler use it.
 * Back and the toolbar's up button both go to the main screen with a slide animation instead of
 * the default back behaviour.
 */
package com.zennefen.duelystdeckmaker.ui.newdeck;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.ui.adapters.FactionsListAdapter;
import com.zennefen.duelystdeckmaker.ui.gaunlet.GaunletActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_factions)
public class FactionsActivity extends AppCompatActivity {

    /**
     * Milliseconds to wait before requesting the banner ad.
     */
    private static final long AD_DELAY = 3000;

    @Extra
    boolean gaunlet = false;

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText et_name;
    @ViewById
    ListView lv_decks;
    @ViewById
    RelativeLayout rl_banners;
    @ViewById
    RelativeLayout rl_zennefen_banner;

    ActionBar actionBar;
    Context context;
    List<Card> lCards;

    private AdView mAdView;

    @AfterViews
    public void afterViews() {
        context = this;
        setupActionBar();
        loadCards();
        loadAds();
        loadViews();
    }

    /**
     * Looks up each general by card name and skips any name the repository does not return, so the
     * list may be shorter than twelve but keeps this order. List positions map straight to lCards
     * indexes in the click handler.
     */
    private void loadCards() {
        lCards = new ArrayList<>();
        Card card = CardsRepository.find_byCardname("Argeon Highmayne");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Zir'An Sunforge");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Kaleos Xaan");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Reva Eventide");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Zirix Starstrider");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Scioness Sajj");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Lilithe Blightchaser");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("cassyva_soulreaper");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Vaath the Immortal");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Starhorn the Seeker");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Faie Bloodwing");
        if (card != null)
            lCards.add(card);
        card = CardsRepository.find_byCardname("Kara Winterblade");
        if (card != null)
            lCards.add(card);
    }

    private void loadViews() {
        lv_decks.setAdapter(new FactionsListAdapter(context, lCards));
        lv_decks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is checked after trimming but passed on as typed, surrounding spaces
                // included.
                String name = et_name.getText().toString();
                Card card = lCards.get(position);
                // A name of only spaces, such as "   ", trims to empty and shows the error toast
                // instead of opening a screen.
                if(!name.trim().equals("")) {
                    if (gaunlet) {
                        GaunletActivity_.intent(context)
                                .name(name)
                                .generalid(card.getId())
                                .faction(card.getFaction())
                                .start();
                    } else {
                        // A new deck also gets newdeck(true), which the gauntlet intent lacks;
                        // both routes pass the general's id and faction.
                        NewDeckActivity_.intent(context)
                                .name(name)
                                .generalid(card.getId())
                                .faction(card.getFaction())
                                .newdeck(true)
                                .start();
                    }
                }else{
                    Toast.makeText(context, getString(R.string.error_no_name), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupActionBar() {
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The empty title keeps any activity name from showing beside the up arrow.
            actionBar.setTitle("");
        }
    }


    private void loadAds() {
        // Premium builds hide the whole banner container and never build an ad request.
        if (DeckMakerApplication.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    private void loadAdBanner() {
        mAdView = findViewById(R.id.adView);
        // Requests from the emulator and from the device named in the test_device resource are
        // marked as test requests.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device))
                .build();

        final Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };

        // The Handler is bound to the main thread's looper because this runs from afterViews, so
        // loadAd runs on the UI thread three seconds later. The listener is attached right after
        // posting, before that request begins.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Whether the ad loads or fails, the rl_zennefen_banner view is hidden.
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
        // Starts the main screen and finishes this one instead of calling super. The transition
        // override has to follow finish to replace the closing animation.
        MainActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }
}
