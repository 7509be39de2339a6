/*
 * Shows the about page, with links to external pages and buttons that start in-app purchases
 * through the billing helper stored on the application class. The settings panel with the purchase
 * options is shown only when that helper exists and premium is not yet owned. Every purchase
 * reports to one shared listener. That listener acts only on a successful "premium" purchase: it
 * sets the global premium flag and restarts the main screen so ads disappear.
 */
package com.zennefen.duelystdeckmaker.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.utils.billing.IabHelper;
import com.zennefen.duelystdeckmaker.utils.billing.IabResult;
import com.zennefen.duelystdeckmaker.utils.billing.Purchase;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about)
public class AboutFragment extends Fragment {

    Context context;

    @ViewById
    TextView tv_twitter;

    @ViewById
    LinearLayout ll_settings;

    /**
     * Shared by all four purchase buttons. Failures return silently, and a successful purchase of
     * any SKU other than "premium", such as "beer_2", has no effect here either.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                return;
            }
            else if (purchase.getSku().equals("premium")) {

                Toast.makeText(context, getString(R.string.premium_purchased), Toast.LENGTH_SHORT).show();



                // Sets the in-memory flag that every screen's loadAds reads, so screens built
                // after this point skip their ad banners.
                DeckMakerApplication_.premiumApp = true;

                // Starting a fresh main screen and finishing the host activity rebuilds the UI
                // with the new flag.
                MainActivity_.intent(context).start();
                getActivity().finish();

            }
        }
    };

    @AfterViews
    public void afterViews() {
        // The context is cached for the purchase listener, which runs after the billing flow
        // returns.
        context = getActivity();

        // Both conditions are needed: without a billing helper no purchase can start, and premium
        // owners have nothing left to buy here.
        if (DeckMakerApplication_.mHelper != null && ! DeckMakerApplication_.premiumApp)ll_settings.setVisibility(View.VISIBLE);
        else ll_settings.setVisibility(View.GONE);
    }

    @Click(R.id.b_remove_ads)
    public void onClickBuy() {
        // The same request code 6 is passed for every SKU; the listener tells purchases apart by
        // SKU, not by code.
        DeckMakerApplication_.mHelper.launchPurchaseFlow(getActivity(), "premium", 6, mPurchaseFinishedListener);
    }

    @Click(R.id.tv_web)
    public void onWebClick() {
        // Each link handler builds an ACTION_VIEW intent for a fixed address and lets the system
        // choose the browser or app that opens it.
        String url = "http://links.example/web";
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);

    }


    @Click(R.id.tv_twitter)
    public void onTwitterClick() {
        String url = "https://links.example/twitter";
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);

    }

    @Click(R.id.tv_linkedin)
    public void onLinkedinClick() {
        String url = "https://links.example/linkedin";
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);

    }

    @Click(R.id.tv_google_plus)
    public void onGooglePlayClick() {
        String url = "https://links.example/googleplus";
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);

    }


    @Click(R.id.b_beer_1)
    public void onBeer1Buy() {
        // Tip purchases use the same listener as premium, but that listener has no follow-up step
        // for them.
        DeckMakerApplication_.mHelper.launchPurchaseFlow(getActivity(), "beer_1", 6, mPurchaseFinishedListener);
    }
    @Click(R.id.b_beer_2)
    public void onBeer2Buy() {
        DeckMakerApplication_.mHelper.launchPurchaseFlow(getActivity(), "beer_2", 6, mPurchaseFinishedListener);
    }
    @Click(R.id.b_beer_3)
    public void onBeer3Buy() {
        DeckMakerApplication_.mHelper.launchPurchaseFlow(getActivity(), "beer_3", 6, mPurchaseFinishedListener);
    }


}
