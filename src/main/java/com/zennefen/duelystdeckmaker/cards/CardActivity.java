/*
 * Shows one card in detail, chosen by the cardid extra that the launching screen passes in.
 * afterViews looks up the card through CardsRepository and fills the stat, text and art views. It
 * picks the frame from the card's type string and the rarity icon from its rarity string, then
 * sets up the toolbar and the ad banner. When no card matches the id, the views keep their layout
 * defaults. Back and the toolbar home button return to the card list screen.
 */
package com.zennefen.duelystdeckmaker.cards;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_card)
public class CardActivity extends AppCompatActivity {

    ActionBar actionBar;

    /**
     * Injected from the launching intent's extras before afterViews runs.
     */
    @Extra
    long cardid;

    Card card;

    Context context;

    @ViewById
    ImageView iv_card, iv_rarity;

    @ViewById
    TextView tv_ability, tv_health, tv_attack, tv_cost, tv_name, tv_type;

    @ViewById
    RelativeLayout rl_health, rl_attack, rl_container, rl_banners, rl_zennefen_banner;

    @ViewById
    Toolbar toolbar;

    private AdView mAdView;

    private static final long AD_DELAY = 3000;

    @AfterViews
    void afterViews() {
        context = this;

        card = CardsRepository.find_byCardid(cardid);

        // A missing card skips loadData, so the views keep their layout defaults, but the toolbar
        // and ads are still set up.
        if (card != null) loadData();

        setupActionBar();
        loadAds();
    }

    private void loadData() {
        tv_ability.setText(card.getText());
        // Numbers are turned into strings first, because TextView.setText(int) would treat the int
        // as a string resource id.
        tv_health.setText(card.getHealth() + "");
        tv_attack.setText(card.getAttack() + "");
        tv_cost.setText(card.getCost() + "");
        tv_name.setText(card.getName());
        tv_type.setText(card.getType());
        // The card art id comes from DeckMakerApplication_.getImageId, looked up by the card name,
        // and is set directly.
        int id = DeckMakerApplication_.getImageId(context, card.getName());
        iv_card.setImageResource(id);

        // Artifacts and spells have no attack or health. INVISIBLE hides those badges but keeps
        // their space, so the layout does not shift. Any other type string gets the entity frame
        // with both badges shown.
        if (card.getType().equals("Artifact")) {
            rl_health.setVisibility(View.INVISIBLE);
            rl_attack.setVisibility(View.INVISIBLE);
            rl_container.setBackgroundResource(R.drawable.card_artifact);
        } else if (card.getType().equals("Spell")) {
            rl_health.setVisibility(View.INVISIBLE);
            rl_attack.setVisibility(View.INVISIBLE);
            rl_container.setBackgroundResource(R.drawable.card_spell);
        } else {
            rl_container.setBackgroundResource(R.drawable.card_entity);
        }

        // Basic cards show no rarity icon. The four other listed rarities each get their own
        // drawable, and an unlisted rarity string leaves iv_rarity as the layout set it.
        if (card.getRarity().equals("Basic")) {
            iv_rarity.setVisibility(View.GONE);
        }
        else if (card.getRarity().equals("Common")) {
            iv_rarity.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.common, null));
        } else if (card.getRarity().equals("Rare")) {
            iv_rarity.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.rare, null));
        } else if (card.getRarity().equals("Epic")) {
            iv_rarity.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.epic, null));
        } else if (card.getRarity().equals("Legendary")) {
            iv_rarity.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.legendary, null));
        }
    }


    private void setupActionBar() {
        //Set Custom ToolBar view:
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
        // For premium users the banner container is removed and no ad is requested.
        if (DeckMakerApplication.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    private void loadAdBanner() {
        // The banner request is tagged for test devices and posted to a UI-thread Handler. It is
        // sent three seconds later, by which time the listener below is already attached.
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device))
                .build();

        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };

        new Handler().postDelayed(mMyRunnable, AD_DELAY);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Once an ad loads, the fallback banner is hidden.
                rl_zennefen_banner.setVisibility(View.GONE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load also hides the fallback banner.
                rl_zennefen_banner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reopens the card list as a new activity rather than returning to an existing one, then
        // finishes this screen with a slide transition.
        CardsActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        // The home arrow reuses the back navigation.
        onBackPressed();
    }

}
