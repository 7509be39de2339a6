/*
 * Runs the home screen of the deck app: once AndroidAnnotations has bound the views, afterViews
 * sets up the toolbar and navigation drawer, loads ads unless the app is premium, and fills the
 * screen from local data. The saved id of the last opened deck decides whether a start-game panel
 * with that deck's crest and name or a first-deck panel is shown, and the click handlers of those
 * panels launch the next screen and close this one. One of three stat summaries (a faction's win
 * rate, the most played faction or the least played faction) fills a shared information image and
 * text, and win and loss totals come from GamesRepository. Back presses close the drawer first,
 * then ask before exiting.
 */
package com.zennefen.duelystdeckmaker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.newdeck.FactionsActivity_;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity_;
import com.zennefen.duelystdeckmaker.ui.utils.Faction;
import com.zennefen.duelystdeckmaker.ui.utils.MorePlayed;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.WebServices;
import com.zennefen.sergioctsdk.ZennefenInterface;
import com.zennefen.sergioctsdk.Utils.Random;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main_parent)
public class MainActivity extends AppCompatActivity{
    //region VARIABLES

    Context context;
    /**
     * Deck looked up from iddeck in loadData. It stays null when no id is saved or the lookup
     * finds nothing.
     */
    Deck deck;
    /**
     * Id read from the "deck_opened" preference, where the default 0 means no deck is open.
     * onStartGameClick passes it on to the new-game screen.
     */
    long iddeck;

    ActionBarDrawerToggle mDrawerToggle;
    ActionBar actionBar;
    /**
     * Stays null for premium users or when the network check in loadAds fails, and
     * onActivityResult can set it back to null. In each of those cases displayInterstitial does
     * nothing.
     */
    InterstitialAd interstitial;
    /**
     * Found in loadAdBanner, whose load request only starts after AD_DELAY.
     */
    private AdView mAdView;

    //endregion

    //region TAGS

    //ACTIVITY MAIN//----------------------------------------------------------------------------------------------------------------------

    @ViewById Toolbar toolbar;
    @ViewById DrawerLayout drawer_layout;
    /**
     * Holds all banner content and is hidden entirely for premium users.
     */
    @ViewById RelativeLayout rl_banners;
    /**
     * Placeholder banner that is visible only until the ad banner either loads or fails, because
     * both callbacks hide it.
     */
    @ViewById RelativeLayout rl_zennefen_banner;
    @ViewById NavigationView nav_view;

    /**
     * Contents of the start-game panel, filled only when a saved deck id resolves to an existing
     * deck.
     */
    @ViewById TextView tv_name_deck;
    @ViewById ImageView iv_faction_deck;
    @ViewById RelativeLayout rl_start_game;
    @ViewById LinearLayout ll_first_deck;

    /**
     * Shared slot for the single stat picked in loadData. factionResults, morePlayed and
     * lessPlayed each overwrite both the image and the text.
     */
    @ViewById TextView tv_information;
    @ViewById ImageView iv_information;

    @ViewById TextView tv_win;
    @ViewById TextView tv_lose;

    /**
     * Overlay shown while syncDecks waits for its web call to return.
     */
    @ViewById RelativeLayout rl_loading;

    //endregion

    //region SYSTEM METHODS
    //////////////////////////SYSTEM//////////////////////////////////////

    @AfterViews
    public void afterViews() {

        // Kept so that loadAds can pass it to the network check.
        context = this;

        setSupportActionBar(toolbar);

        // Navigation drawer setup
        setupActionBar();

        // Instantiation and creation of the ads
        loadAds();

        // Load data
        loadData();
    }

    /**
     * Each branch below sets the visibility of both panels explicitly, so the layout's defaults
     * never decide which panel appears.
     */
    private void loadData() {

        //Obtain the deck id
        iddeck = PreferenceManager.getDefaultSharedPreferences(this).getLong("deck_opened", 0);

        // Checks if the deck is opened
        if (iddeck != 0) {
            rl_start_game.setVisibility(View.VISIBLE);
            ll_first_deck.setVisibility(View.GONE);

            // When the lookup misses, the result is null, and the else branch below handles that
            // case.
            deck = DecksRepository.find_byId(iddeck);
            if (deck != null) {
                String faction = deck.getFaction();
                // The faction string is mapped to a crest drawable by the application class.
                iv_faction_deck.setImageResource(DeckMakerApplication_.getFactionCrest(faction));
                tv_name_deck.setText(deck.getName());
            } else {
                // A saved id whose deck no longer exists hides the start panel and shows the
                // first-deck panel, as when no deck was opened.
                rl_start_game.setVisibility(View.GONE);
                ll_first_deck.setVisibility(View.VISIBLE);
            }
        } else {
            rl_start_game.setVisibility(View.GONE);
            ll_first_deck.setVisibility(View.VISIBLE);
        }

        //Calculate which data to show
        int result = Random.range(0, 4);
        // Values 0 and 3 both lead to factionResults, so the faction win rate takes two of the
        // four handled cases. Any other value leaves the information views as the layout set them.
        switch (result) {
            case 0:
                factionResults();
                break;
            case 1:
                morePlayed();
                break;
            case 2:
                lessPlayed();
                break;
            case 3:
                factionResults();
                break;
        }

        //Stats
        int win = GamesRepository.countWin();
        // The %s format turns the int into text, so 12 becomes "12". Passing the int straight to
        // setText would make Android treat it as a string resource id.
        tv_win.setText(String.format("%s", win));
        int lose = GamesRepository.countLose();
        tv_lose.setText(String.format("%s", lose));
    }

    /**
     * Shows the toolbar's home button with an empty title, then links the drawer to the toolbar
     * through the toggle.
     */
    private void setupActionBar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        //Navigation drawer behaviour
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // As a drawer listener, the toggle animates its icon while the drawer slides.
        drawer_layout.addDrawerListener(mDrawerToggle);
        // Makes the icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    /**
     * Premium users get neither banners nor an interstitial. Other users always get the delayed
     * banner, and the interstitial is requested only when the network check passes.
     */
    private void loadAds() {

        if (DeckMakerApplication_.premiumApp) {
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();

            if (ZennefenInterface.isNetworkAvailable(context)) {
                //Create the interstitial object
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getString(R.string.intersticial_ad_unit_id));

                // Create ad request.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) //This is for emulator
                        .addTestDevice(getString(R.string.test_device)) //Add the test device
                        .build();

                // Begin loading your interstitial.
                interstitial.loadAd(adRequest);

                // Set the AdListener.
                interstitial.setAdListener(new AdListener() {
                    // The interstitial is shown as soon as it loads, with no user action needed,
                    // so it appears over the home screen.
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        displayInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // After a failed load, isLoaded is false, so this call shows nothing.
                        displayInterstitial();
                    }
                });
            }
        }
    }

    /**
     * Time in milliseconds that postDelayed waits before the banner request starts.
     */
    private static final long AD_DELAY=3000L;

    /**
     * The Handler is created while afterViews runs on the main thread, so the delayed banner load
     * also runs on the main thread.
     */
    private void loadAdBanner() {

        // Look up the AdView as a resource and load a request.
        mAdView = findViewById(R.id.adView);

        // Create ad request.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) //This is for emulator
                .addTestDevice(getString(R.string.test_device)) //Add the test device
                .build();

        Runnable mMyRunnable = new Runnable()
        {
            @Override
            public void run() {
                // The request is built once outside the runnable and captured as final so that the
                // delayed code can use it.
                mAdView.loadAd(adRequest);
            }
        };

        // The listener below is attached in this same call, before the delayed load can begin, so
        // neither callback can be missed.
        new Handler().postDelayed(mMyRunnable, AD_DELAY);

        //Set the AdListener, hiding the own banner once the ad loads or fails
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Hiding the placeholder on both success and failure means it covers only the
                // delay and the load itself.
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
    public void finish() {
        super.finish();
    }

    @Override
    public void onStart() {

        //Send the screen name for tracking
        DeckMakerApplication.sendScreenName(this.getClass().getSimpleName());

        super.onStart();
    }

    /**
     * Called from both interstitial callbacks. The null and isLoaded checks make it a no-op when
     * the ad was never created, was cleared, or failed to load.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * The application's mHelper gets the first look at every result, and only the results it does
     * not handle reach the base class.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Pass on the activity result to the helper for handling
        if (!DeckMakerApplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // When the helper did handle the result, a resultCode of 6 together with the premium
            // flag drops the interstitial, after which displayInterstitial can no longer show it.
            if ((resultCode == 6) && DeckMakerApplication.premiumApp) {
                interstitial = null;
            }
        }
    }

    /**
     * Back closes the drawer if it is open. Only when the drawer is already closed does it open a
     * title-less dialog asking whether to leave.
     */
    @Override
    public void onBackPressed() {
        //If the drawer layout is open, close it.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit);

            Button btYes = dialog.findViewById(R.id.bt_yes);
            Button btNo = dialog.findViewById(R.id.bt_no);

            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Yes" ends the whole process instead of just finishing this activity.
                    System.exit(0);
                }
            });

            btNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "No" only dismisses the dialog and leaves the activity unchanged.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    //endregion

    //region METHODS

    ////////////////////////NAVIGATION DRAWER//////////////////////////

    public void closeDrawer(){
        // Close the navigation drawer
        drawer_layout.closeDrawer(GravityCompat.START);
    }

    ///////////////////////////////////////////////////////////////////

    ////////////////////////BUTTONS/////////////////////////////////////

    @Click(R.id.rl_start_game)
    public void onStartGameClick() {
        // The generated intent builder passes iddeck as an extra. Finishing afterwards takes this
        // screen off the back stack, and the transition call must come after start and finish to
        // replace their default animation.
        NewGameActivity_.intent(this).iddeck(iddeck).start();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.rl_first_deck)
    public void onFirstDeckClick() {
        // Deck creation begins with choosing a faction. As in onStartGameClick, this screen is
        // finished and the same slide animation is used.
        FactionsActivity_.intent(this).start();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Shows the loading overlay while WebServices.deleteDecksMethod runs. Each of the four
     * callbacks hides it again, so success, failed authentication, a network error and an
     * unexpected error all clear the overlay.
     */
    public void syncDecks(){

        rl_loading.setVisibility(View.VISIBLE);

        WebServices.deleteDecksMethod(this, new MyCallback() {
            @Override
            public void onSuccess() {
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onUnauthenticated() {
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onNetworkError() {
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onUnexpectedError() {
                rl_loading.setVisibility(View.GONE);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////

    ////////////////////////////RANDOM INFORMATION///////////////////////

    private void factionResults() {

        //Win percentage of a random faction
        Faction faction = Faction.ABYSSIAN;
        int auxWinGames;
        int auxAllGames;
        double winPercentage;
        int result;

        //Calculate which of the factions to show
        result = Random.range(0, 6);
        // Each case queries wins and total games by the faction's display name and sets the
        // matching enum for the crest. The default branch, reached by any value outside 0 to 5,
        // keeps the Abyssian crest with zero games.
        switch (result) {
            case 0:
                auxWinGames = GamesRepository.find_win_faction("Abyssian");
                auxAllGames = GamesRepository.find_games_faction("Abyssian");
                faction = Faction.ABYSSIAN;
                break;
            case 1:
                auxWinGames = GamesRepository.find_win_faction("Lyonar");
                auxAllGames = GamesRepository.find_games_faction("Lyonar");
                faction = Faction.LYONAR;
                break;
            case 2:
                auxWinGames = GamesRepository.find_win_faction("Magmar");
                auxAllGames = GamesRepository.find_games_faction("Magmar");
                faction = Faction.MAGMAR;
                break;
            case 3:
                auxWinGames = GamesRepository.find_win_faction("Songhai");
                auxAllGames = GamesRepository.find_games_faction("Songhai");
                faction = Faction.SONGHAI;
                break;
            case 4:
                auxWinGames = GamesRepository.find_win_faction("Vetruvian");
                auxAllGames = GamesRepository.find_games_faction("Vetruvian");
                faction = Faction.VETRUVIAN;
                break;
            case 5:
                auxWinGames = GamesRepository.find_win_faction("Vanar");
                auxAllGames = GamesRepository.find_games_faction("Vanar");
                faction = Faction.VANAR;
                break;
            default:
                auxWinGames=0;
                auxAllGames=0;
        }

        winPercentage = 0;
        // With zero games, the double division 0/0 would give NaN. This guard makes a faction that
        // was never played show 0% instead.
        if(auxAllGames!=0){
            winPercentage = ((double)auxWinGames / (double)auxAllGames) * 100;
        }

        iv_information.setImageResource(DeckMakerApplication_.getEnumFactionCrest(faction));
        // The %.0f format rounds to a whole number. For example, 2 wins out of 3 games gives
        // 66.67, which shows as "67% " followed by the win string.
        tv_information.setText(String.format("%.0f", winPercentage) + "% " + getString(R.string.win));
    }

    /**
     * Builds one MorePlayed entry per faction, holding its game count and its share of all games,
     * then picks the largest share for the crest. The text shows only a fixed label, not the share
     * itself.
     */
    private void morePlayed() {

        //Create the list to add the models
        List<MorePlayed> lMorePlayed = new ArrayList<>();

        // Variables
        Faction morePlayedFaction = Faction.ABYSSIAN;
        // A value of 0 here doubles as "nothing picked yet" in the loop below.
        double bestMorePlayed = 0;

        //Count all games
        int countGames = GamesRepository.count();

        //ABYSSIAN//----------------------------------------------------------------------------------------

        MorePlayed morePlayed = new MorePlayed();
        morePlayed.setFaction(Faction.ABYSSIAN);
        morePlayed.setGames(GamesRepository.find_games_faction("Abyssian"));
        // All six blocks reuse percentage. When countGames is 0, every block skips the division
        // and keeps 0.
        double percentage=0;
        if(countGames!=0) {
            percentage = (morePlayed.getGames() / (double) countGames) * 100;
        }
        morePlayed.setGamesPercentage(percentage);
        lMorePlayed.add(morePlayed);

        //LYONAR//----------------------------------------------------------------------------------------

        MorePlayed morePlayed2 = new MorePlayed();
        morePlayed2.setFaction(Faction.LYONAR);
        morePlayed2.setGames(GamesRepository.find_games_faction("Lyonar"));
        if(countGames!=0) {
            percentage = (morePlayed2.getGames() / (double) countGames) * 100;
        }
        morePlayed2.setGamesPercentage(percentage);
        lMorePlayed.add(morePlayed2);

        //MAGMAR//----------------------------------------------------------------------------------------

        MorePlayed morePlayed3 = new MorePlayed();
        morePlayed3.setFaction(Faction.MAGMAR);
        morePlayed3.setGames(GamesRepository.find_games_faction("Magmar"));
        if(countGames!=0) {
            percentage = (morePlayed3.getGames() / (double) countGames) * 100;
        }
        morePlayed3.setGamesPercentage(percentage);
        lMorePlayed.add(morePlayed3);

        //SONGHAI//----------------------------------------------------------------------------------------

        MorePlayed morePlayed4 = new MorePlayed();
        morePlayed4.setFaction(Faction.SONGHAI);
        morePlayed4.setGames(GamesRepository.find_games_faction("Songhai"));
        if(countGames!=0) {
            percentage = (morePlayed4.getGames() / (double) countGames) * 100;
        }
        morePlayed4.setGamesPercentage(percentage);
        lMorePlayed.add(morePlayed4);

        //VETRUVIAN//----------------------------------------------------------------------------------------

        MorePlayed morePlayed5 = new MorePlayed();
        morePlayed5.setFaction(Faction.VETRUVIAN);
        morePlayed5.setGames(GamesRepository.find_games_faction("Vetruvian"));
        if(countGames!=0) {
            percentage = (morePlayed5.getGames() / (double) countGames) * 100;
        }
        morePlayed5.setGamesPercentage(percentage);
        lMorePlayed.add(morePlayed5);

        //VANAR//----------------------------------------------------------------------------------------

        MorePlayed morePlayed6 = new MorePlayed();
        morePlayed6.setFaction(Faction.VANAR);
        morePlayed6.setGames(GamesRepository.find_games_faction("Vanar"));
        if(countGames!=0) {
            percentage = (morePlayed6.getGames() / (double) countGames) * 100;
        }
        morePlayed6.setGamesPercentage(percentage);
        lMorePlayed.add(morePlayed6);

        //----------------------------------------------------------------------------------------

        MorePlayed morePlayedTemp;
        int count = lMorePlayed.size();

        //Find which of the factions has more games
        for (int i = 0; i < count; i++) {
            morePlayedTemp = lMorePlayed.get(i);
            // While the best share is still 0, each entry replaces it, so when there are no games
            // at all the last faction, Vanar, is picked. After that, only a strictly larger share
            // wins, so ties keep the earlier faction; for example, shares 0, 40, 40, 10, 10, 0
            // pick Lyonar.
            if (bestMorePlayed != 0) {
                //Choose the one with the highest more played percentage
                if (bestMorePlayed < morePlayedTemp.getGamesPercentage()) {
                    bestMorePlayed = morePlayedTemp.getGamesPercentage();
                    morePlayedFaction = morePlayedTemp.getFaction();
                }
            } else {
                bestMorePlayed = morePlayedTemp.getGamesPercentage();
                morePlayedFaction = morePlayedTemp.getFaction();
            }
        }

        iv_information.setImageResource(DeckMakerApplication_.getEnumFactionCrest(morePlayedFaction));
        tv_information.setText(getString(R.string.most_played));

    }

    /**
     * Builds the same per-faction entries as morePlayed, but also records whether any share is 0,
     * then picks the smallest share.
     */
    private void lessPlayed() {

        //Create the list to add the models
        List<MorePlayed> lMorePlayed = new ArrayList<>();

        // Variables
        Faction lessPlayedFaction = Faction.ABYSSIAN;
        double bestLessPlayed = 0;
        // Becomes true once any faction has no games, and that includes every faction when
        // countGames is 0. It switches the loop below to choosing among the zero-share factions.
        boolean percentageZero=false;

        //Count all games
        int countGames = GamesRepository.count();

        //ABYSSIAN//----------------------------------------------------------------------------------------

        MorePlayed morePlayed = new MorePlayed();
        morePlayed.setFaction(Faction.ABYSSIAN);
        morePlayed.setGames(GamesRepository.find_games_faction("Abyssian"));
        double percentage=0;
        if(countGames!=0) {
            percentage = (morePlayed.getGames() / (double) countGames) * 100;
        }
        morePlayed.setGamesPercentage(percentage);
        if(percentage==0){
            percentageZero=true;
        }
        lMorePlayed.add(morePlayed);

        //LYONAR//----------------------------------------------------------------------------------------

        MorePlayed morePlayed2 = new MorePlayed();
        morePlayed2.setFaction(Faction.LYONAR);
        morePlayed2.setGames(GamesRepository.find_games_faction("Lyonar"));
        if(countGames!=0) {
            percentage = (morePlayed2.getGames() / (double) countGames) * 100;
        }
        morePlayed2.setGamesPercentage(percentage);
        if(percentage==0){
            percentageZero=true;
        }
        lMorePlayed.add(morePlayed2);

        //MAGMAR//----------------------------------------------------------------------------------------

        MorePlayed morePlayed3 = new MorePlayed();
        morePlayed3.setFaction(Faction.MAGMAR);
        morePlayed3.setGames(GamesRepository.find_games_faction("Magmar"));
        if(countGames!=0) {
            percentage = (morePlayed3.getGames() / (double) countGames) * 100;
        }
        morePlayed3.setGamesPercentage(percentage);
        if(percentage==0){
            percentageZero=true;
        }
        lMorePlayed.add(morePlayed3);

        //SONGHAI//----------------------------------------------------------------------------------------

        MorePlayed morePlayed4 = new MorePlayed();
        morePlayed4.setFaction(Faction.SONGHAI);
        morePlayed4.setGames(GamesRepository.find_games_faction("Songhai"));
        if(countGames!=0) {
            percentage = (morePlayed4.getGames() / (double) countGames) * 100;
        }
        morePlayed4.setGamesPercentage(percentage);
        if(percentage==0){
            percentageZero=true;
        }
        lMorePlayed.add(morePlayed4);

        //VETRUVIAN//----------------------------------------------------------------------------------------

        MorePlayed morePlayed5 = new MorePlayed();
        morePlayed5.setFaction(Faction.VETRUVIAN);
        morePlayed5.setGames(GamesRepository.find_games_faction("Vetruvian"));
        if(countGames!=0) {
            percentage = (morePlayed5.getGames() / (double) countGames) * 100;
        }
        morePlayed5.setGamesPercentage(percentage);
        if(percentage==0){
            percentageZero=true;
        }
        lMorePlayed.add(morePlayed5);

        //VANAR//----------------------------------------------------------------------------------------

        MorePlayed morePlayed6 = new MorePlayed();
        morePlayed6.setFaction(Faction.VANAR);
        morePlayed6.setGames(GamesRepository.find_games_faction("Vanar"));
        if(countGames!=0) {
            percentage = (morePlayed6.getGames() / (double) countGames) * 100;
        }
        morePlayed6.setGamesPercentage(percentage);
        if(percentage==0){
            percentageZero=true;
        }
        lMorePlayed.add(morePlayed6);

        //----------------------------------------------------------------------------------------

        MorePlayed morePlayedTemp;
        int count = lMorePlayed.size();

        //Find which of the factions has fewer games
        for (int i = 0; i < count; i++) {
            morePlayedTemp = lMorePlayed.get(i);
            // When zeros are present, each zero-share faction overwrites the pick, so the last one
            // in list order wins. For example, if Songhai and Vanar have no games, Vanar is shown.
            if (percentageZero) {
                //Choose a faction without games
                if (morePlayedTemp.getGamesPercentage() == 0){
                    bestLessPlayed = 0;
                    lessPlayedFaction = morePlayedTemp.getFaction();
                }
            } else {
                //Choose the one with the lowest played percentage
                if (bestLessPlayed > morePlayedTemp.getGamesPercentage() || bestLessPlayed==0) {
                    // Without zeros, the bestLessPlayed==0 test holds only for the first entry and
                    // seeds the search. After that, the strict comparison keeps the earliest of
                    // any tied minimums; for example, shares 30, 10, 20, 15, 15, 10 pick Lyonar.
                    bestLessPlayed = morePlayedTemp.getGamesPercentage();
                    lessPlayedFaction = morePlayedTemp.getFaction();
                }
            }
        }

        // As in morePlayed, only the crest and a fixed label are shown, not the share.
        iv_information.setImageResource(DeckMakerApplication_.getEnumFactionCrest(lessPlayedFaction));
        tv_information.setText(getString(R.string.less_played));

    }

    ///////////////////////////////////////////////////////////////////

    //endregion
}
