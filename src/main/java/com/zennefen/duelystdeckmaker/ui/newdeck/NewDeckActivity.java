/*
 * Hosts the deck editor: it loads a deck (new, stored, or handed over from an online listing),
 * shows it across four tabbed pages, and keeps the working copy in static fields. Because the
 * state is static, other classes can read and change it through the static getters, setNewCard and
 * removeCard without holding this activity. afterViews fills the static state first and only then
 * builds the toolbar, ads and pager. Every change to the deck sends an ACTION_DECK_UPDATE
 * broadcast. Leaving the screen, or tapping save for an online deck, writes the deck and its card
 * rows through saveDeck.
 */
package com.zennefen.duelystdeckmaker.ui.newdeck;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zennefen.duelystdeckmaker.DeckMakerApplication;
import com.zennefen.duelystdeckmaker.DeckMakerApplication_;
import com.zennefen.duelystdeckmaker.MainActivity_;
import com.zennefen.duelystdeckmaker.R;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.online_decks.OnlineDecksActivity_;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is bound by AndroidAnnotations, so the views and extras below are only filled by the
 * time afterViews runs.
 */
@EActivity(R.layout.activity_new_deck)
public class NewDeckActivity extends AppCompatActivity{

    // Logger tag short ("NewDeckActivity")
    static final String TAG = NewDeckActivity.class.getSimpleName();

    // Android Objects
    @ViewById
    ViewPager view_pager;

    @ViewById
    Toolbar toolbar;

    @ViewById
    SmartTabLayout smart_tab_layout;

    @ViewById
    LinearLayout ll_save;

    // Bundle Extras
    @Extra
    static
    String faction;

    @Extra
    String name;

    @Extra
    long iddeck;

    @Extra
    long generalid;

    /**
     * Static so it stays readable after this instance is gone. True means a fresh deck is built
     * from name, faction and generalid; false means iddeck is loaded from the database.
     */
    @Extra
    static
    boolean newdeck;

    /**
     * When true the deck comes from DeckMakerApplication_ shared fields rather than the database,
     * and the save bar is shown.
     */
    @Extra
    boolean onlinedeck = false;

    // Deck content
    static List<Card> lCards;

    /**
     * One row per distinct card holding its copy count. lCards holds the matching Card objects,
     * one per row, so both lists must be changed together.
     */
    static List<CardDeck> lCardsDecks;

    /**
     * The deck's unit, spell and artifact totals are kept up to date by hand in setNewCard and
     * removeCard, and setNewCard uses them for the 40-card limit.
     */
    static Deck deck;

    /**
     * Histogram of copies per mana cost, 0 to 9. Cards costing 10 or more are never counted.
     */
    static int valuesDeck[];

    // Varios
    static Context context;

    ActionBar actionBar;

    FragmentPagerItemAdapter adapter;

    @ViewById
    RelativeLayout rl_banners;

    @ViewById
    RelativeLayout  rl_zennefen_banner;

    private AdView mAdView;

    /**
     * Handler.postDelayed takes milliseconds, so the banner request runs about 5 ms after the
     * views are set up.
     */
    private static final long AD_DELAY = 5L;

    @AfterViews
    public void afterViews(){

        // Stored statically so the static methods can show toasts and send broadcasts.
        context = this;

        // Card counters indexed by mana cost (0-9)
        valuesDeck = new int[10];
        // The array is static, so it is cleared here before anything adds counts to it.
        valuesDeck[0] = 0;
        valuesDeck[1] = 0;
        valuesDeck[2] = 0;
        valuesDeck[3] = 0;
        valuesDeck[4] = 0;
        valuesDeck[5] = 0;
        valuesDeck[6] = 0;
        valuesDeck[7] = 0;
        valuesDeck[8] = 0;
        valuesDeck[9] = 0;

        // Online decks are taken from the application-wide fields set elsewhere. The card rows are
        // not looked up again here, and loadDataEditDeck skips its database query for this case.
        if(onlinedeck){
            ll_save.setVisibility(View.VISIBLE);
            deck = DeckMakerApplication_.auxDeck;
            lCardsDecks = DeckMakerApplication_.auxCardsDecks;
            if(deck != null){
               loadDataEditDeck();
            } else {
                // Something went wrong, data needed, leaves this screen
                onBackPressed();
            }
        } else {
            ll_save.setVisibility(View.GONE);

            // A new deck needs a name. Without one the screen is left through onBackPressed.
            if(newdeck){
                if(name != null){
                    loadDataNewDeck();
                } else {
                    // Something went wrong, data needed, leaves this screen
                    onBackPressed();
                }
            } else {
                // A missing deck, or one with no id, sends the user back instead of editing empty
                // data.
                deck = DecksRepository.find_byId(iddeck);

                if(deck != null && deck.getId() != null){
                    loadDataEditDeck();
                } else {
                    // Something went wrong, data needed, leaves this screen
                    onBackPressed();
                }
            }
        }


        // This runs even after onBackPressed has been called on a failed load.
        loadInterface();
    }

    /**
     * The action bar is set up before the ads and the pager.
     */
    private void loadInterface(){
        setupActionBar();
        loadAds();
        setUpInterface();
    }

    private void setUpInterface(){

        // The tab icons are chosen by position, so these cases must follow the order in which the
        // adapter below adds its pages.
        smart_tab_layout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(final ViewGroup container, final int position, final PagerAdapter adapter) {
                ImageView icon = (ImageView) LayoutInflater.from(context).inflate(R.layout.custom_tab_icon, container, false);
                switch (position) {
                    case 0:
                        icon.setImageResource(R.drawable.ic_general);
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.ic_deck_white);
                        break;
                    case 2:
                        // A faction outside these six keeps whatever image the inflated tab layout
                        // has.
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
                            case "Vanar":
                                icon.setImageResource(R.drawable.ic_vanar_white);
                                break;
                            case "Vetruvian":
                                icon.setImageResource(R.drawable.ic_vetruvian_white);
                                break;
                        }
                        break;
                    case 3:
                        icon.setImageResource(R.drawable.ic_flag);
                        break;
                    // Only four pages are added, so any other position means the tab list and the
                    // adapter no longer match.
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return icon;
            }
        });

        // The faction tab is titled with the raw faction string, while the other tabs use string
        // resources.
        adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getString(R.string.general), GeneralFragment_.class)
                .add(getString(R.string.deck), DeckFragment_.class)
                .add(faction, FactionFragment_.class)
                .add(getString(R.string.neutral), NeutralFragment_.class)
                .create());

        view_pager.setAdapter(adapter);
        smart_tab_layout.setViewPager(view_pager);

        // onPageScrolled is called many times during a swipe, so ACTION_LOAD_CARDS is broadcast
        // repeatedly while the pages move, and again when a page is selected.
        smart_tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The intent has only an action and no target, so any registered receiver for this
                // action reacts.
                Intent intent = new Intent();
                intent.setAction("com.zennefen.duelystdeckmaker.ACTION_LOAD_CARDS");
                sendBroadcast(intent);
            }

            @Override
            public void onPageSelected(int position) {
                Intent intent = new Intent();
                intent.setAction("com.zennefen.duelystdeckmaker.ACTION_LOAD_CARDS");
                sendBroadcast(intent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds a one-card deck holding the chosen general and saves the deck row right away. The
     * card row is only kept in memory until saveDeck.
     */
    private void loadDataNewDeck(){
        CardDeck cardDeck;
        cardDeck = new CardDeck();

        lCards = new ArrayList<>();
        // The general is the first and only entry in lCards.
        Card card = CardsRepository.find_byCardid(generalid);

        lCards.add(card);
        deck = new Deck();
        lCardsDecks =  new ArrayList<>();

        deck.setName(name);
        deck.setFaction(faction);
        // The general counts as a unit, so a new deck starts at 1 of the 40 allowed cards.
        deck.setUnits(1);
        deck.setSpells(0);
        deck.setArtifacts(0);
        deck.setPrivatedeck(true);
        // The general is recorded in the cost-0 bucket no matter what its actual cost is.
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

        // The deck row is written now, while the CardDeck rows are written later by saveDeck.
        deck.save();

        cardDeck.setDeck(deck);
        cardDeck.setCard(card);
        cardDeck.setCount(1);

        lCardsDecks.add(cardDeck);
    }

    /**
     * Rebuilds lCards and the cost histogram from the deck's rows. Each histogram bucket gets the
     * row's copy count, not 1, so two copies of a 3-cost card add 2 to valuesDeck[3].
     */
    private void loadDataEditDeck(){
        lCards = new ArrayList<>();

        // Online decks already have lCardsDecks set from the shared application fields.
        if(!onlinedeck) {
            lCardsDecks = CardsDecksRepository.find_byDeckid(deck.getId());
        }

        // Rows with no card, or whose card is no longer in the card table, are left in lCardsDecks
        // but are not added to lCards or the histogram.
        for (CardDeck cardDeck : lCardsDecks) {
            if(cardDeck.getCard() != null) {
                Card aux_card = CardsRepository.find_byCardid(cardDeck.getCard().getId());

                if (aux_card != null) {
                    //Add to cards list
                    lCards.add(aux_card);

                    //Update values neccessary to display some info saved on database
                    if(aux_card.getCost() < 10) {
                        // The deck's unit, spell and artifact totals are not recalculated here.
                        // They keep the values stored on the deck.
                        valuesDeck[aux_card.getCost()] = valuesDeck[aux_card.getCost()] + cardDeck.getCount();
                    }
                }
            }
        }
    }

    public static String getFaction(){
        return faction;
    }

    public static List<Card> getCards(){
        return lCards;
    }

    public static Deck getDeck(){
        return deck;
    }

    /**
     * Adds one copy of a card, with at most 3 copies per card id and at most 40 cards in total.
     * For example, a deck with 39 cards accepts one more and reaches 40, and the next call only
     * shows the full-deck toast.
     */
    public static void setNewCard(Card card){
        boolean encontrado = false;
        boolean insertarnewcard = false;
        CardDeck cardDeck;

        int count = lCardsDecks.size();

        long idcard = card.getId();

        // The total is the sum of the deck's type counters, including the general.
        if((deck.getUnits() + deck.getSpells() + deck.getArtifacts()) < 40) {
            for (int p = 0; p < count && !encontrado; p++) {
                cardDeck = lCardsDecks.get(p);
                if (cardDeck.getCard() != null && cardDeck.getCard().getId() == idcard) {

                    // A third copy is the limit. The toast is shown, nothing is counted, and the
                    // update broadcast below is still sent.
                    if (cardDeck.getCount() >= 3) {
                        Toast.makeText(context, context.getString(R.string.error_more_3), Toast.LENGTH_SHORT).show();
                    } else {
                        cardDeck.setCount(cardDeck.getCount() + 1);
                        insertarnewcard = true;
                    }
                    encontrado = true;
                }
            }
            // A card that is not yet in the deck gets a new row with count 1 and one entry in
            // lCards.
            if (!encontrado) {
                cardDeck = new CardDeck();

                cardDeck.setCard(card);
                cardDeck.setDeck(deck);
                cardDeck.setCount(1);

                lCardsDecks.add(cardDeck);

                // lCards gets one entry per distinct card, while extra copies only raise the row's
                // count.
                lCards.add(card);

                insertarnewcard = true;
            }

            // Any type other than "Spell" or "Artifact" counts as a unit.
            if (insertarnewcard) {
                if(card.getCost() < 10) {
                    //Update values neccessary to display some info saved on database
                    valuesDeck[card.getCost()] = valuesDeck[card.getCost()] + 1;
                }

                //Update deck type counters
                if (card.getType().equals("Spell")) {
                    deck.setSpells(deck.getSpells() + 1);
                } else if (card.getType().equals("Artifact")) {
                    deck.setArtifacts(deck.getArtifacts() + 1);
                } else {
                    deck.setUnits(deck.getUnits() + 1);
                }
            }

            // Sent whenever the deck is not full, even when the copy limit stopped the add.
            Intent intent = new Intent();
            intent.setAction("com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE");
            context.sendBroadcast(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.error_complete_deck), Toast.LENGTH_SHORT).show();
        }
    }

    public static List<CardDeck> getCardsDecks(){
        return lCardsDecks;
    }

    /**
     * Removes one copy of a card. When the last copy goes, both the row and its lCards entry are
     * dropped.
     */
    public static void removeCard(Card card){
        boolean encontrar1 = false;
        boolean encontrar2 = false;

        int count = lCardsDecks.size();

        CardDeck cardDeck;

        long idcard = card.getId();
        // Callers must pass a card that is in the deck. The histogram and type counters drop
        // before the lookup, whether or not a row matches. Costs of 10 or more have no bucket.
        if(card.getCost() < 10)
            valuesDeck[card.getCost()] = valuesDeck[card.getCost()] - 1;

        if(card.getType().equals("Spell")){
            deck.setSpells(deck.getSpells() - 1);
        } else if(card.getType().equals("Artifact")){
            deck.setArtifacts(deck.getArtifacts() - 1);
        } else {
            deck.setUnits(deck.getUnits() - 1);
        }

        for (int p = 0; p < count && !encontrar1; p++) {
            cardDeck = lCardsDecks.get(p);
            if (cardDeck.getCard() != null && cardDeck.getCard().getId() == idcard) {

                // With 2 copies, the count drops to 1 and the row stays.
                if (cardDeck.getCount() > 1) {
                    cardDeck.setCount(cardDeck.getCount() - 1);
                } else {
                    // Removing by index inside the loop is fine only because encontrar1 ends the
                    // loop right after.
                    lCardsDecks.remove(p);
                    Card card_aux;
                    int count2 = lCards.size();
                    for (int i = 0; i < count2 && !encontrar2; i++) {
                        card_aux = lCards.get(i);
                        if (card_aux.getId() == card.getId()) {
                            lCards.remove(i);
                            encontrar2 = true;
                        }
                    }
                }
                encontrar1 = true;
            }
        }
        // Sent every time, whether or not a matching row was found.
        Intent intent = new Intent();
        intent.setAction("com.zennefen.duelystdeckmaker.ACTION_DECK_UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * Writes the deck and its card rows. It does nothing when no deck was loaded.
     */
    public static void saveDeck(){
        if(deck != null){
            // A deck that is already stored has all its rows deleted and then reinserted from
            // lCardsDecks, so removed cards disappear from the database.
            if(deck.getId() != null){
                CardsDecksRepository.deleteAll_byDeckId(deck.getId());
                CardsDecksRepository.insertAllCopy(lCardsDecks);
                deck.save();
            } else {
                // A deck with no id is saved before its rows are relinked and inserted, so the
                // rows are written after the deck they point to.
                deck.save();
                int count = lCardsDecks.size();

                // Every row is pointed at this deck object before the bulk insert.
                for(int i=0;i<count;++i){
                    lCardsDecks.get(i).setDeck(deck);
                }
                CardsDecksRepository.insertAll(lCardsDecks);
            }
        }
    }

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

    /**
     * Premium users get no banner area at all.
     */
    private void loadAds(){
        if(DeckMakerApplication.premiumApp){
            rl_banners.setVisibility(View.GONE);
        } else {
            loadAdBanner();
        }
    }

    private void loadAdBanner(){
        mAdView = findViewById(R.id.adView);
        // Emulator and the configured test device receive test ads. adRequest is captured by the
        // Runnable below, so it must stay effectively final.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.test_device)).build();

        Runnable mMyRunnable = new Runnable()
        {
            @Override
            public void run() {

                mAdView.loadAd(adRequest);
            }
        };
        // The request runs on the main thread's looper through a Handler created here.
        Handler mHandler = new Handler();
        mHandler.postDelayed(mMyRunnable, AD_DELAY);

        // The house banner is hidden whether the ad loads or fails.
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

    /**
     * Online decks are left without saving and go back to the online list. Other decks are saved
     * first and then open in the deck view when they have an id.
     */
    @Override
    public void onBackPressed() {
        if(onlinedeck){
            OnlineDecksActivity_.intent(this).start();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            // Saving happens before the id check, so a deck given its id by this save still opens
            // in MainDeckActivity.
            saveDeck();
            if(deck != null && deck.getId() != null) {
                MainDeckActivity_.intent(this)
                        .iddeck(deck.getId())
                        .start();
            } else {
                MainActivity_.intent(this)
                        .start();
            }

            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        onBackPressed();
    }

    /**
     * Saving an online deck makes it a local private copy. It sets the platform id to 0 and clears
     * the task, so going back does not return to the online list.
     */
    @Click(R.id.tv_save)
    public void onSaveClick(){
        deck.setPrivatedeck(true);
        // The platform id is set to 0 before saveDeck writes the deck.
        deck.setIdplatform(0L);
        saveDeck();
        if(deck != null && deck.getId() != null) {
            // Starting with CLEAR_TASK and NEW_TASK makes the deck view the only activity left in
            // the task.
            MainDeckActivity_.intent(this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .iddeck(deck.getId())
                    .start();
        } else {
            MainActivity_.intent(this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        }

        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
