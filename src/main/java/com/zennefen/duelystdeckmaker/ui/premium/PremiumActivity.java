/*
 * Shows the premium upgrade screen: it hides the purchase section when there is no billing helper
 * or premium is already owned, shows a delayed ad banner to non-premium users, and starts the
 * in-app purchase of the "premium" item when the buy button is tapped. The section visibility and
 * the ad choice both read shared static state on DeckMakerApplication. A successful purchase sets
 * the premium flag and returns to the main screen, as do back and the toolbar home arrow.
 */
package com.zennefen.duelystdeckmaker.ui.premium;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.utils.billing.IabHelper;
import com.zennefen.duelystdeckmaker.utils.billing.IabResult;
import com.zennefen.duelystdeckmaker.utils.billing.Purchase;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_premium)
public class PremiumActivity extends AppCompatActivity {
    Context context;
    @ViewById Toolbar toolbar;
    @ViewById LinearLayout ll_settings;
    @ViewById RelativeLayout rl_banners;
    @ViewById RelativeLayout rl_zennefen_banner;
    ActionBar actionBar;

    /**
     * Wait in milliseconds before the banner request is sent, so 3000 means three seconds after
     * the views are bound.
     */
    private static final long AD_DELAY = 3000;
    private AdView mAdView;

    @AfterViews
    public void afterViews() {
        context = this;
        setupActionBar();
        loadAds();

        // A null helper means no purchase can be started, so the buy section is hidden in that
        // case as well as when premium is already owned.
        if (DeckMakerApplication.mHelper == null || DeckMakerApplication.premiumApp) {
            ll_settings.setVisibility(View.GONE);
        }
    }

    @Click(R.id.buy_button)
    public void onClickBuy() {
        // Taps are ignored when there is no helper or while another billing operation is still
        // running, so a second flow is never started on top of one in progress.
        if (DeckMakerApplication.mHelper != null && !DeckMakerApplication.mHelper.isAsyncInProgress()) {
            DeckMakerApplication.mHelper.launchPurchaseFlow(this, "premium", 6, mPurchaseFinishedListener);
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            // The && short-circuits, so info is read only when the result is not a failure; a
            // failed or cancelled purchase leaves the screen as it is.
            if (!result.isFailure() && info.getSku().equals("premium")) {
                Toast.makeText(context, getString(R.string.premium_purchased), Toast.LENGTH_SHORT).show();
                DeckMakerApplication_.premiumApp = true;

                MainActivity_.intent(context).start();
                finish();
            }
        }
    };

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

        // The Handler is created on the main thread here, so the load runs there three seconds
        // later, after the listener below is already attached.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The fallback banner stays only while the request is pending; it is hidden
                // whether the ad loads or fails.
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
        // Back always opens the main screen explicitly and finishes this one rather than returning
        // through the back stack.
        MainActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }
}
