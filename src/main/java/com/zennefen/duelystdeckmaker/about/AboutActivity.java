/*
 * Hosts the about screen: a toolbar with an up arrow, a two-tab pager for the about and apps
 * pages, and an ad banner area. afterViews runs once the layout is injected. It first decides on
 * ads, then sets up the toolbar, then builds the pager. Ads are skipped entirely when the shared
 * premiumApp flag is set. Otherwise a banner request is sent three seconds later, and the fallback
 * banner is hidden once the request answers. Back and the toolbar home button both reopen the main
 * screen and close this one.
 */
package com.zennefen.duelystdeckmaker.about;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends AppCompatActivity {

    ActionBar actionBar;
    Context context;
    /**
     * Set only on the non-premium path in loadAdBanner; it stays null when premiumApp is true.
     */
    private AdView mAdView;
    FragmentPagerItemAdapter adapter;
    /**
     * Delay in milliseconds before the banner request is sent, so 3000 means the ad loads three
     * seconds after the views are ready.
     */
    private static final long AD_DELAY = 3000;

    @ViewById
    Toolbar toolbar;

    @ViewById
    SmartTabLayout smart_tab_layout;

    @ViewById
    ViewPager view_pager;

    @ViewById
    RelativeLayout rl_banners, rl_zennefen_banner;

    @AfterViews
    public void afterViews() {
        this.context = this;

        loadAds();
        setupActionBar();

        // Tab order follows the add calls: position 0 is the about page and position 1 is the apps
        // page, each titled by a localized string.
        adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getString(R.string.about), AboutFragment_.class)
                .add(getString(R.string.apps), AppsFragment_.class)
                .create());

        view_pager.setAdapter(adapter);

        // The tab strip builds its tabs from the pager, so the adapter has to be attached first.
        smart_tab_layout.setViewPager(view_pager);

    }

    private void loadAds() {
        // Premium users get no ad request at all, and GONE removes the whole banner container from
        // the layout instead of leaving blank space.
        if (DeckMakerApplication_.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    private void loadAdBanner() {
        mAdView = findViewById(R.id.adView);
        // Requests from the emulator and from the device named in the test_device string are
        // marked as test requests.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device))
                .build();

        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };

        // The Handler is created on the UI thread here, so loadAd runs on that thread after
        // AD_DELAY.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);

        // The listener is attached right after posting and well before the delayed loadAd runs, so
        // both callbacks are in place for the request.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // On success the ad takes the place of the fallback banner.
                rl_zennefen_banner.setVisibility(View.GONE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed request also hides the fallback banner, so the banner area shows
                // neither.
                rl_zennefen_banner.setVisibility(View.GONE);
            }
        });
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

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        // Routes the toolbar up arrow through the same navigation as the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Starts the main screen as a new activity and finishes this one instead of popping the
        // back stack. The transition override comes after both calls so it covers this switch.
        Intent intent = new Intent(this, MainActivity_.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }



}
