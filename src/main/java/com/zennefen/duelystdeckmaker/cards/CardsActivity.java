/*
 * Shows the card browser: seven tabs, one per faction plus neutral, each a FactionCardsFragment_
 * given its faction name as an argument. afterViews sets up the toolbar and ads, installs an
 * icon-only tab provider, then builds the pager adapter and binds it to the tab strip. The
 * provider's switch and the adapter's add order must line up position by position. Page scrolls
 * and page selections send an ACTION_LOAD_CARDS broadcast for any registered receivers. Back and
 * the home button return to the main screen.
 */
package com.zennefen.duelystdeckmaker.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cards)
public class CardsActivity extends AppCompatActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    SmartTabLayout smart_tab_layout;

    @ViewById
    ViewPager view_pager;

    @ViewById
    RelativeLayout rl_banners, rl_zennefen_banner;

    ActionBar actionBar;

    Context context;

    private AdView mAdView;
    private static final long AD_DELAY = 3000;

    FragmentPagerItemAdapter adapter;

    @OptionsMenuItem
    MenuItem action_search;

    @AfterViews
    public void afterViews() {

        context = this;

        setupActionBar();
        loadAds();

        smart_tab_layout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Inflated with attachToRoot false, because the tab strip adds the returned view
                // itself.
                ImageView icon = (ImageView) LayoutInflater.from(context).inflate(R.layout.custom_tab_icon, container, false);
                // Positions 0 to 5 are the six factions in adapter order, and position 6 is the
                // neutral tab, shown with the deck icon. Any further position throws, so a new tab
                // needs a case here as well.
                switch (position) {
                    case 0: icon.setImageResource(R.drawable.ic_abyssian_white); break;
                    case 1: icon.setImageResource(R.drawable.ic_lyonar_white); break;
                    case 2: icon.setImageResource(R.drawable.ic_magmar_white); break;
                    case 3: icon.setImageResource(R.drawable.ic_songhai_white); break;
                    case 4: icon.setImageResource(R.drawable.ic_vetruvian_white); break;
                    case 5: icon.setImageResource(R.drawable.ic_vanar_white); break;
                    case 6: icon.setImageResource(R.drawable.ic_deck_white); break;

                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return icon;
            }
        });

        // Each tab carries its localized faction name under the "faction" key. The same string
        // serves as both tab title and argument, so the fragment receives the translated name.
        adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getString(R.string.abyssian), FactionCardsFragment_.class, new Bundler().putString("faction", getString(R.string.abyssian)).get())
                .add(getString(R.string.lyonar), FactionCardsFragment_.class, new Bundler().putString("faction", getString(R.string.lyonar)).get())
                .add(getString(R.string.magmar), FactionCardsFragment_.class, new Bundler().putString("faction", getString(R.string.magmar)).get())
                .add(getString(R.string.songhai), FactionCardsFragment_.class, new Bundler().putString("faction", getString(R.string.songhai)).get())
                .add(getString(R.string.vetruvian), FactionCardsFragment_.class, new Bundler().putString("faction", getString(R.string.vetruvian)).get())
                .add(getString(R.string.vanar), FactionCardsFragment_.class, new Bundler().putString("faction", getString(R.string.vanar)).get())
                .add(getString(R.string.neutral), FactionCardsFragment_.class, new Bundler().putString("faction", getString(R.string.neutral)).get())
                .create());

        view_pager.setAdapter(adapter);

        // The pager gets its adapter before the strip is bound, so the strip can build all seven
        // tabs from it.
        smart_tab_layout.setViewPager(view_pager);

        // Registered on the tab strip rather than the pager; the strip relays the pager's page
        // events to this listener.
        smart_tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires repeatedly while a swipe is in progress, so this broadcast
                // goes out many times per page change. It carries only the action and no extras.
                Intent intent = new Intent();
                intent.setAction("com.zennefen.duelystdeckmaker.ACTION_LOAD_CARDS");
                sendBroadcast(intent);

            }

            @Override
            public void onPageSelected(int position) {

                // Selection sends the same broadcast again when a new page becomes selected.
                Intent intent = new Intent();
                intent.setAction("com.zennefen.duelystdeckmaker.ACTION_LOAD_CARDS");
                sendBroadcast(intent);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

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

    private void loadAds() {
        // Premium removes the banner container; otherwise a test-tagged banner request is
        // scheduled.
        if (DeckMakerApplication.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    private void loadAdBanner() {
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

        // Posted to a Handler on the UI thread, so the request goes out three seconds after the
        // views are ready, and the listener below is attached by then.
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
                // A failed load hides the fallback banner too.
                rl_zennefen_banner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reopens the main screen as a new activity and finishes this one. The slide transition is
        // applied after both calls.
        MainActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        // The home arrow reuses the back navigation.
        onBackPressed();
    }

}
