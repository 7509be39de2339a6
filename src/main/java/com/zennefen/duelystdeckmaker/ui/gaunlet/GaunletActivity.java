/*
 * Runs a draft that builds a deck of up to 30 cards, starting from a chosen general. On creation
 * it saves a new Deck and seeds the card lists with the general. It then shuffles a queue of
 * rarity codes and fills a three-card offer for the first code. The selector fragment shows that
 * offer, and each pick goes through setNewCard, which updates counts and then either loads the
 * next offer or clears it when drafting ends. All draft state is kept in static fields so that the
 * static methods and the fragments share it; going back saves the cards and opens the deck screen.
 */
package com.zennefen.duelystdeckmaker.ui.gaunlet;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zennefen.sergioctsdk.Utils.Random;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_new_deck)
public class GaunletActivity extends AppCompatActivity{

    static final String TAG = "GaunletActivity";
    /**
     * Passed to Handler.postDelayed, so the ad request waits this many milliseconds.
     */
    static final private long AD_DELAY = 5;

    /**
     * lCards holds each distinct card in the deck, with the general first; lCardsBasic and lCards2
     * are the candidate pools for the offer being built.
     */
    static List<Card> lCards, lCardsBasic, lCards2;
    /**
     * One entry per distinct card, each with its copy count; saveDeck writes this list to storage.
     */
    static List<CardDeck> lCardsDecks;
    List<Integer> basicList = new ArrayList<>();
    /**
     * Shuffled queue of rarity codes still to draft. It is static, so it outlives an activity
     * instance and is cleared in afterViews.
     */
    static List<Integer> result = new ArrayList<>();
    static Deck deck;
    /**
     * The three cards offered now. It is set to null once drafting ends, and the selector fragment
     * reads null as a complete deck.
     */
    static Card[] cardsArray;
    /**
     * Number of drafted cards at each cost, indexed by cost, for costs 0 to 9.
     */
    static int[] valuesDeck;

    /** The context. */
    static Context context;


    /** The faction. */
    @Extra
    static String faction;

    /** The name. */
    @Extra
    String name;

    /** The generalid. */
    @Extra
    long generalid;

    /** The m ad view. */
    private AdView mAdView;

    /** The rl banners. */
    @ViewById
    RelativeLayout rl_banners;

    /** The rl zennefen banner. */
    @ViewById
    RelativeLayout rl_zennefen_banner;

    /** The smart tab layout. */
    @ViewById
    SmartTabLayout smart_tab_layout;

    /** The toolbar. */
    @ViewById
    Toolbar toolbar;

    /**
     * The action bar.
     */
    ActionBar actionBar;

    /** The view pager. */
    @ViewById
    ViewPager view_pager;

    /** The adapter. */
    FragmentPagerItemAdapter adapter;



    /**
     * After views.
     */
    @AfterViews
    public void afterViews(){
        // These static fields are shared with the fragments. They must be allocated before
        // loadDataNewDeck writes valuesDeck and loadData fills cardsArray. The context is stored
        // so that the static setNewCard can send its broadcast.
        context=this;
        cardsArray= new Card[3];
        // Without this clear, leftover codes from an earlier draft would stay in the static queue.
        result.clear();
        valuesDeck= new int[10];
        // Must run before loadData, which reads the lCards list created here.
        loadDataNewDeck();
        loadInterface();
        loadData();
    }

    /**
     * Builds the draft queue from 28 fixed rarity codes plus one final code, shuffles them into
     * result, and prepares the first offer. Codes as loadNextCards reads them: 1 Basic, 2 Common,
     * 3 Rare, 4 Epic, 5 Legendary, 6 two Common plus one faction Basic, 7 two Basic plus one
     * faction Common.
     */
    private void loadData() {
        basicList.add(1);
        basicList.add(1);
        basicList.add(1);
        basicList.add(1);
        basicList.add(1);
        basicList.add(1);
        basicList.add(2);
        basicList.add(3);
        basicList.add(3);
        basicList.add(3);
        basicList.add(3);
        basicList.add(3);
        basicList.add(3);
        basicList.add(3);
        basicList.add(3);
        basicList.add(6);
        basicList.add(6);
        basicList.add(6);
        basicList.add(7);
        basicList.add(7);
        basicList.add(7);
        basicList.add(7);
        basicList.add(7);
        basicList.add(7);
        basicList.add(4);
        basicList.add(4);
        basicList.add(4);
        basicList.add(4);


        // The last slot is Legendary (5) when the roll is above 17 and Epic (4) otherwise; a roll
        // of 42, for example, gives 5.
        int finalCard;
        if(Random.range(0,100)>17){
            finalCard=5;
        }else{
            finalCard=4;
        }
        basicList.add(finalCard);

        // Shuffles by repeatedly taking a random remaining element. With 29 codes, step x draws
        // from the 29 - x that are left, so each code moves to result once and basicList ends
        // empty.
        int tamanio=basicList.size();
        for(int x=0;x<tamanio;x++){
            int pos=Random.range(0, tamanio-x);
            result.add(basicList.remove(pos));
        }
        // lCards holds only the general at this point, so this loads the first offer. The 29
        // queued codes can bring the deck to 30 cards.
        if(lCards.size()<30){loadNextCards(result.remove(0)); }
    }

    /**
     * Load interface.
     */
    private void loadInterface() {

        setupActionBar();
        loadAds();
        setUpInterface();

    }



    /**
     * Sets the up interface.
     */
    private void setUpInterface() {
        // Gives each tab an icon in place of a text title. Position 2 uses the faction icon; a
        // faction missing from the switch leaves the inflated icon unchanged.
        smart_tab_layout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                ImageView icon = (ImageView) LayoutInflater.from(context).inflate(R.layout.custom_tab_icon, container, false);
                switch (position) {
                    case 0:
                        icon.setImageResource(R.drawable.ic_general);
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.ic_deck_white);
                        break;
                    case 2:
                        switch (faction){
                            case "Abyssian":
                                icon.setImageResource(R.drawable.ic_abyssian_white);
                                break;
                            case "Lyonar":
                                icon.setImageResource(R.drawable.ic_lyonar_white);
                                break;
                            case "Magmar":
                                icon.setImageResource(R.drawable.ic_magmar_white);
                                break;
                            case "Songhai":
                                icon.setImageResource(R.drawable.ic_songhai_white);
                                break;
                            case "Vetruvian":
                                icon.setImageResource(R.drawable.ic_vetruvian_white);
                                break;
                            case "Vanar":
                                icon.setImageResource(R.drawable.ic_vanar_white);
                                break;
                        }
                        break;
                    case 3:
                        icon.setImageResource(R.drawable.ic_flag);
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return icon;
            }
        });

        // Three pages: general, deck and card selector. The selector displays the offer that
        // loadData prepares.
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getString(R.string.general), GeneralGaunletFragment_.class)
                .add(getString(R.string.deck), DeckGaunletFragment_.class)
                .add(getString(R.string.selector), GaunletSelectorFragment_.class)
                .create());
        view_pager.setAdapter(adapter);

        // Called after the pager has its adapter, so the custom tab provider builds a tab for each
        // page.
        smart_tab_layout.setViewPager(view_pager);
    }

    public static List<CardDeck> getCardsDecks(){
        return lCardsDecks;
    }



    /**
     * Starts a deck that holds only the general: one unit, no spells or artifacts, and one
     * CardDeck entry with count 1.
     */
    private void loadDataNewDeck(){
        CardDeck cardDeck;
        cardDeck = new CardDeck();
        lCards = new ArrayList<>();
        Card card = CardsRepository.find_byCardid(this.generalid);
        lCards.add(card);

        deck = new Deck();
        lCardsDecks = new ArrayList<>();

        deck.setName(name);
        deck.setFaction(faction);
        deck.setUnits(1);
        deck.setSpells(0);
        deck.setArtifacts(0);


        valuesDeck[0] = 1;
        valuesDeck[1] = 0;
        valuesDeck[2] = 0;
        valuesDeck[3] = 0;
        valuesDeck[4] = 0;
        valuesDeck[5] = 0;
        valuesDeck[6] = 0;
        valuesDeck[7] = 0;
        valuesDeck[8] = 0;
        valuesDeck[9] = 0;

        // Saved before the CardDeck entry is linked to it, so the deck id that saveDeck and
        // onBackPressed use exists from the start.
        deck.save();

        cardDeck.setDeck(deck);
        cardDeck.setCard(card);
        cardDeck.setCount(1);
        lCardsDecks.add(cardDeck);

    }


    public static String getFaction() {
        return faction;
    }



    public static List<Card> getCards(){
        return lCards;
    }

    public static Deck getDeck(){
        return deck;
    }

    /**
     * Sets the new card.
     *
     * @param card the new new card
     */
    public static void setNewCard(Card card){
        // Records a pick. A card already in lCardsDecks, matched by id, gets its count raised;
        // otherwise a new entry is added and the card joins lCards. As a result, lCards counts
        // distinct cards only. Picking the same card twice gives one entry with count 2 and leaves
        // lCards the same size.
        boolean encontrado=false;
        CardDeck cardDeck;
        int tamanioCardsDecks=lCardsDecks.size();
        long idcard = card.getId();
        for(int x=0;x<tamanioCardsDecks && !encontrado;x++){
            cardDeck= lCardsDecks.get(x);
            if(cardDeck.getCard().getId()==card.getId()){
                cardDeck.setCount(cardDeck.getCount()+1);
                encontrado=true;
            }
        }
        if(!encontrado){
            cardDeck = new CardDeck();
            cardDeck.setCard(card);
            cardDeck.setDeck(deck);
            cardDeck.setCount(1);
            lCardsDecks.add(cardDeck);

            lCards.add(card);
        }

        // Costs of 10 or more are not tallied, because valuesDeck has only ten slots.
        if(card.getCost()<10){
            valuesDeck[card.getCost()] = valuesDeck[card.getCost()] + 1;
        }

        // Any type other than Spell or Artifact is counted as a unit.
        if(card.getType().equals("Spell")){
            deck.setSpells(deck.getSpells()+1);
        }else if(card.getType().equals("Artifact")){
            deck.setArtifacts(deck.getArtifacts() + 1);
        } else {
            deck.setUnits(deck.getUnits()+1);
        }

        // The next offer uses the code at the front of the queue. Once lCards reaches 30 or the
        // queue is empty, cardsArray becomes null. Example: if three of the 29 picks were
        // duplicates, the queue runs out with lCards at 27.
        if( lCards.size()<30 && result.size()>0){
            loadNextCards(result.remove(0));
        }else{
            cardsArray = null;
        }

        // Tells receivers registered for this action that the deck changed, so other views can
        // refresh.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE");
        context.sendBroadcast(broadcastIntent);

    }

    /**
     * Save deck.
     */
    public static void saveDeck(){
        // Deleting the stored rows first makes the insert replace the deck's cards rather than add
        // to them, so saving twice does not duplicate entries.
        CardsDecksRepository.deleteAll_byDeckId(deck.getId());
        CardsDecksRepository.insertAll(lCardsDecks);
        deck.setPrivatedeck(true);
        deck.save();
    }


    /**
     * Setup action bar.
     */
    private void setupActionBar() {
        // The toolbar becomes the action bar, with an up arrow and an empty title.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }


    /**
     * Load ads.
     */
    private void loadAds() {
        // Premium builds hide the whole banner area; other builds request an ad.
        if(DeckMakerApplication.premiumApp){
            rl_banners.setVisibility(View.GONE);
        }else{
            loadAdBanner();
        }
    }


    /**
     * Load ad banner.
     */
    private void loadAdBanner() {
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.test_device))
                .build();

        // Defers the ad request through a Handler on the UI thread.
        Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        };

        Handler mHandler = new Handler();
        mHandler.postDelayed(mMyRunnable, AD_DELAY);
        // Whether the ad loads or fails, the rl_zennefen_banner layout is hidden, so it shows only
        // while the request is pending.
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


    /* (non-Javadoc)
     * @see android.support.v7.app.AppCompatActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Saves first so the drafted cards are stored, then opens the deck screen for this deck id
        // and closes the draft screen.
        saveDeck();
        MainDeckActivity_.intent(this).iddeck(deck.getId()).start();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * On home clicked.
     */
    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        // The up arrow behaves exactly like back, including the save.
        onBackPressed();
    }



    /**
     * Fills cardsArray with three candidates for one rarity code. Each chosen card is removed from
     * its pool, so the three cards in one offer come from different list entries. Codes 1 to 5
     * draw from faction and Neutral cards. Codes 6 and 7 draw two cards from one pool and the
     * third from a faction-only pool. A code not listed here leaves cardsArray unchanged.
     */
    private static void loadNextCards(int value){
        switch (value){
            case 1:
                lCardsBasic = CardsRepository.find_byRarity_andFaction("Basic",faction);
                lCardsBasic.addAll(CardsRepository.find_byRarity_andFaction("Basic", "Neutral"));
                for(int y=0;y<3;y++) {
                    int i = Random.range(0, lCardsBasic.size());
                    cardsArray[y]=lCardsBasic.remove(i);
                }
                break;
            case 2:
                lCardsBasic = CardsRepository.find_byRarity_andFaction("Common", faction);
                lCardsBasic.addAll(CardsRepository.find_byRarity_andFaction("Common", "Neutral"));

                for(int y=0;y<3;y++) {
                    int i = Random.range(0, lCardsBasic.size());
                    cardsArray[y]=lCardsBasic.remove(i);
                }
                break;
            case 3:
                lCardsBasic = CardsRepository.find_byRarity_andFaction("Rare", faction);
                lCardsBasic.addAll(CardsRepository.find_byRarity_andFaction("Rare", "Neutral"));

                for(int y=0;y<3;y++) {
                    int i = Random.range(0, lCardsBasic.size());
                    cardsArray[y]=lCardsBasic.remove(i);
                }
                break;
            case 4:
                lCardsBasic = CardsRepository.find_byRarity_andFaction("Epic", faction);
                lCardsBasic.addAll(CardsRepository.find_byRarity_andFaction("Epic", "Neutral"));

                for(int y=0;y<3;y++) {
                    int i = Random.range(0, lCardsBasic.size());
                    cardsArray[y]=lCardsBasic.remove(i);
                }
                break;
            case 5:
                lCardsBasic = CardsRepository.find_byRarity_andFaction("Legendary", faction);
                lCardsBasic.addAll(CardsRepository.find_byRarity_andFaction("Legendary", "Neutral"));

                for(int y=0;y<3;y++) {
                    int i = Random.range(0, lCardsBasic.size());
                    cardsArray[y]=lCardsBasic.remove(i);
                }
                break;
            case 6:
                lCardsBasic = CardsRepository.find_byRarity_andFaction("Common", faction);
                lCardsBasic.addAll(CardsRepository.find_byRarity_andFaction("Common", "Neutral"));
                // This third-slot pool holds faction Basic cards only, with no Neutral cards.
                lCards2 = CardsRepository.find_byRarity_andFaction("Basic", faction);

                for(int y=0;y<2;y++) {
                    int i = Random.range(0, lCardsBasic.size());
                    cardsArray[y]=lCardsBasic.remove(i);
                }

                int i1 = Random.range(0, lCards2.size());
                cardsArray[2]=lCards2.remove(i1);

                break;
            case 7:
                lCardsBasic = CardsRepository.find_byRarity_andFaction("Basic", faction);
                lCardsBasic.addAll(CardsRepository.find_byRarity_andFaction("Basic", "Neutral"));
                // This third-slot pool holds faction Common cards only, with no Neutral cards.
                lCards2 = CardsRepository.find_byRarity_andFaction("Common", faction);

                for(int y=0;y<2;y++) {
                    int i = Random.range(0, lCardsBasic.size());
                    cardsArray[y]=lCardsBasic.remove(i);
                }
                int i2 = Random.range(0, lCards2.size());
                cardsArray[2]=lCards2.remove(i2);

                break;
        }
    }



    /**
     * Instance accessors that let the fragment read the static state through its activity.
     */
    public Card[] loadCardsArray(){
        return cardsArray;
    }

    public String loadFaction(){
        return faction;
    }
}
