/*
 * Shows a scrolling list of decks fetched page by page from a web service, and opens a tapped deck
 * in the deck editor. afterViews sets up the toolbar, the adapter over lDecks and the scroll
 * listener, then starts the first page request and the ad banner. Each successful page is appended
 * to lDecks and advances position by 10. The scroll listener asks for the next page when the user
 * scrolls down to the last item while loadingMore is false, and only showLoading changes that
 * flag, so page requests do not overlap. Tapping a row fetches that deck by platform id before
 * opening NewDeckActivity.
 */
package com.zennefen.duelystdeckmaker.ui.online_decks;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.UiThread;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.ui.adapters.DecksOnlineAdapter;
import com.zennefen.duelystdeckmaker.ui.interfaces.ListListener;
import com.zennefen.duelystdeckmaker.ui.newdeck.NewDeckActivity_;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.MyCallbackDecks;
import com.zennefen.duelystdeckmaker.webservices.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_online_decks)
public class OnlineDecksActivity extends AppCompatActivity implements ListListener{



    /**
     * Milliseconds to wait before requesting the banner ad.
     */
    private static final long AD_DELAY = 3000; //3s

    //region Vars
    int position = 0;
    //endregion

    //region Variables
    @ViewById RelativeLayout rl_banners;
    @ViewById RelativeLayout rl_loading;
    @ViewById RelativeLayout rl_zennefen_banner;
    @ViewById RecyclerView rv_decks;
    @ViewById Toolbar toolbar;
    @ViewById TextView tv_error;
    //endregion

    //region Components
    private AdView mAdView;
    ActionBar actionBar;
    Context context;
    DecksOnlineAdapter decksOnlineAdapter;
    List<Deck> lDecks;
    LinearLayoutManager linearLayoutManager;
    /**
     * Scroll metrics recomputed on each downward scroll: the first visible adapter position, the
     * total item count and the attached child count.
     */
    int pastVisibleItems;
    int totalItemCount;
    int visibleItemCount;
    /**
     * Starts true, so scrolling cannot start a second request while the first page is pending.
     */
    boolean loadingMore = true;
    //endregion

    @AfterViews public void afterViews(){

        context = this;

        //Toolbar
        setupActionBar();

        //Recyclerview
        lDecks = new ArrayList<>();
        // The RecyclerView's own size does not depend on its contents, so adapter updates skip a
        // full relayout.
        rv_decks.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_decks.setLayoutManager(linearLayoutManager);

        // The adapter holds this same lDecks list, so loadMoreData can append to it and then
        // notify.
        decksOnlineAdapter = new DecksOnlineAdapter(context,lDecks,this,this);

        rv_decks.setAdapter(decksOnlineAdapter);
        // The scroll listener is added before the first load; because loadingMore is already true,
        // it cannot fire a duplicate request.
        loadRecyclerView();
        loadDecks();

        loadAds();
    }

    /**
     * Runs on a background thread through the annotation, whether called from afterViews or from
     * the scroll listener.
     */
    @Background public void loadDecks(){

        WebServices.getDecksPosition(context, position, new MyCallbackDecks() {
            @Override
            public void onSuccessDecks(List<Deck> lDecks) {
                // This lDecks is the new page, not the field; it is appended to the list on
                // screen.
                loadMoreData(lDecks);
                // Advances by 10 on every success, whatever the page size, so offsets go 0, 10,
                // 20. A failed request leaves position unchanged.
                position = position + 10;
                // Clears loadingMore so the next scroll to the bottom can request the following
                // page.
                showLoading(false);
            }

            @Override
            public void onUnauthenticated() {
                // Each of the three failures shows the error text. loadingMore is still true from
                // the pending request, so scrolling asks for no further page after an error.
                loadError();
            }

            @Override
            public void onNetworkError() {
                loadError();
            }

            @Override
            public void onUnexpectedError() {
                loadError();
            }
        });
    }

    private void setupActionBar(){
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The title is left empty with custom views enabled; home shows as up and is handled
            // by onHomeClicked.
            actionBar.setTitle("");
        }
    }

    private void loadMoreData(List<Deck> lAuxDecks) {
        // An empty page changes nothing on screen, though the caller still advances position and
        // clears loadingMore.
        if(lAuxDecks.size() > 0) {
            lDecks.addAll(lAuxDecks);
            decksOnlineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed(){
        // Back always starts MainActivity and finishes this one, rather than returning to the
        // screen below, then plays the slide-right transition.
        MainActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }

    @UiThread
    public void loadError() {
        // Replaces both the spinner and the list with the error text.
        rl_loading.setVisibility(View.GONE);
        tv_error.setVisibility(View.VISIBLE);
        rv_decks.setVisibility(View.GONE);
    }

    @UiThread
    public void showLoading(boolean show){
        // true blocks scroll-triggered loads while a request runs; false unblocks them, shows the
        // list and hides the spinner.
        if(show){
            loadingMore = true;
            rl_loading.setVisibility(View.VISIBLE);
        }else{
            loadingMore = false;
            rv_decks.setVisibility(View.VISIBLE);
            rl_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // position here is the tapped row index, not the paging offset field.
        showLoading(true);
        // Kept in a shared static field, where the success callback reads the deck's name and
        // faction when opening the editor.
        DeckMakerApplication_.auxDeck = lDecks.get(position);
        WebServices.getDecksId(context, DeckMakerApplication_.auxDeck.getIdplatform(), new MyCallback() {
            @Override
            public void onSuccess() {
                // Opens the editor for the tapped deck, passing its name and faction and flagging
                // it as both new and online.
                NewDeckActivity_.intent(context).name(DeckMakerApplication_.auxDeck.getName()).faction(DeckMakerApplication_.auxDeck.getFaction()).newdeck(true).onlinedeck(true).start();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                showLoading(false);
            }

            @Override
            public void onUnauthenticated() {
                // Failures only hide the spinner; no message is shown.
                showLoading(false);
            }

            @Override
            public void onNetworkError() {
                showLoading(false);
            }

            @Override
            public void onUnexpectedError() {
                showLoading(false);
            }
        });
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClickListener(int position) {

    }

    // region Ads
    private void loadAds(){
        // Premium users get the whole banner area hidden and no ad request.
        if(DeckMakerApplication_.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        }else{
            loadAdBanner();
        }
    }

    private void loadAdBanner(){
        mAdView = findViewById(R.id.adView);
        // Requests from the emulator and from the device id in the test_device string receive test
        // ads.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device))
                .build();

        Runnable mMyRunnable = new Runnable(){
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };

        // The Handler uses the current thread's looper, and the request runs AD_DELAY later, so
        // the listener set just below is in place before loadAd is called.
        Handler handler = new Handler();
        handler.postDelayed(mMyRunnable, AD_DELAY);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The other banner view is hidden whether the ad loads or fails.
                rl_zennefen_banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                rl_zennefen_banner.setVisibility(View.GONE);
            }
        });
    }
    //endregion

    //region Functions
    private void loadRecyclerView(){
        rv_decks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls can request more; upward scrolls and passes with dy 0 are
                // skipped.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = rv.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (!loadingMore)
                    {
                        // Example: with 10 items loaded, first visible position 4 and 6 attached
                        // children, 4 + 6 >= 10, so the next page is requested. Attached children
                        // include partly visible rows.
                        if ( (visibleItemCount + pastVisibleItems) >= totalItemCount)
                        {
                            showLoading(true);
                            loadDecks();
                        }
                    }
                }
            }
        });
    }
    //endregion
}
