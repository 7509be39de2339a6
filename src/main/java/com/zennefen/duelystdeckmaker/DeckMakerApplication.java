/*
 * Application start-up that sets up crash reporting, the icon font, in-app billing, the Volley
 * queue, the ActiveAndroid database, Joda time and analytics, then loads the stored user and the
 * card catalog. loadCards runs in the background: when the stored catalog version is current and
 * cards exist, it finishes at once. Otherwise it keeps decks, games and card-deck rows in memory,
 * drops and recreates those tables, and refills cards from the web service or from the bundled
 * asset. The paths shown end in finishLoadingCards, which writes the kept rows back, clears
 * loadingDatabase and broadcasts ACTION_CARDS_LOADED for Activity_Load. Static helpers cover
 * request queueing, analytics, card images, faction crests and WSSE headers.
 */
package com.zennefen.duelystdeckmaker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.util.SQLiteUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.entities.User;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.database.repository.UserRepository;
import com.zennefen.duelystdeckmaker.ui.utils.Faction;
import com.zennefen.duelystdeckmaker.utils.billing.IabHelper;
import com.zennefen.duelystdeckmaker.utils.billing.IabResult;
import com.zennefen.duelystdeckmaker.utils.billing.Inventory;
import com.zennefen.duelystdeckmaker.webservices.CustomJsonRequest;
import com.zennefen.duelystdeckmaker.webservices.CustomRequest;
import com.zennefen.duelystdeckmaker.webservices.MultipartRequest;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.WebServices;
import com.zennefen.duelystdeckmaker.webservices.WsseToken;
import com.zennefen.sergioctsdk.ZennefenInterface;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EApplication;
import org.joda.time.DateTime;

@EApplication
public class DeckMakerApplication extends Application {

    static String TAG = "DeckMakerApplication";

    private static RequestQueue queue;

    public static final String BASE_URL = "https://cards-api.example";

    public static User user;
    public static Deck auxDeck;
    public static List<CardDeck> auxCardsDecks;

    public static IabHelper mHelper;
    public static final int PURCHASE_CODE = 6;
    public static boolean premiumApp = false;

    /**
     * Written on the background thread that runs loadCards and read on the UI thread by
     * Activity_Load, hence volatile. It starts true so the splash waits until finishLoadingCards
     * clears it.
     */
    public static volatile boolean loadingDatabase = true;

    public static final String SKU_PREMIUM = "premium";
    public static final String SKU_BEER_1 = "beer_1";
    public static final String SKU_BEER_2 = "beer_2";
    public static final String SKU_BEER_3 = "beer_3";

    static Tracker tracker;

    public static Typeface iconfont;

    public static Context context;

    /**
     * Compared with the value stored under KEY_LAST_PATH_LONG. A stored value below this one, or
     * none at all (read as 0), forces the card tables to be rebuilt.
     */
    public static final long LAST_PATH = 1474832437000L;
    public static final String KEY_LAST_PATH_LONG = "KEY_LAST_PATH_LONG";

    List<Deck> lDecks;
    List<CardDeck> lCardsDecks;
    List<Game> lGames;

    SharedPreferences preferences;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build(), new Answers(), new Crashlytics());

        iconfont = ZennefenInterface.getIconFont(context);

        // Billing setup is asynchronous; the listener below decides whether the inventory is
        // queried.
        mHelper = new IabHelper(this,
                getString(R.string.inapppublic));
        IabHelper.OnIabSetupFinishedListener mQueryFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // When setup fails or gives no result, mHelper is set to null and premiumApp keeps
                // its false default.
                if (result == null || !result.isSuccess() || mGotInventoryListener == null) {
                    mHelper = null;
                } else {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        };
        mHelper.startSetup(mQueryFinishedListener);

        // The addRequestQueue overloads use this queue without a null check, so they depend on
        // onCreate having run.
        queue = Volley.newRequestQueue(this);

        // Must come before loadUser and loadCards, which go through the ActiveAndroid-backed
        // repositories.
        ActiveAndroid.initialize(this);


        JodaTimeAndroid.init(this);

        startGoogleAnalytics();

        // loadUser runs first because loadCards reads user to choose between the web service and
        // the asset file. loadCards is @Background, so onCreate returns without waiting for the
        // cards.
        loadUser();
        loadCards();
    }

    /**
     * The deck, game and card-deck rows are read into the fields before the drops, because
     * dropping the tables discards them; finishLoadingCards inserts them again.
     */
    private void recreateCardsTable(){
        lCardsDecks = CardsDecksRepository.getAll();
        lGames = GamesRepository.getAll();
        lDecks = DecksRepository.getAll();

        SQLiteUtils.execSql("DROP TABLE IF EXISTS Cards_Decks");
        SQLiteUtils.execSql("DROP TABLE IF EXISTS Cards");
        SQLiteUtils.execSql("DROP TABLE IF EXISTS Games");
        SQLiteUtils.execSql("DROP TABLE IF EXISTS Decks");

        SQLiteUtils.execSql(SQLiteUtils.createTableDefinition (Cache.getTableInfo(Card.class)));
        SQLiteUtils.execSql(SQLiteUtils.createTableDefinition (Cache.getTableInfo(Deck.class)));
        SQLiteUtils.execSql(SQLiteUtils.createTableDefinition (Cache.getTableInfo(Game.class)));
        SQLiteUtils.execSql(SQLiteUtils.createTableDefinition (Cache.getTableInfo(CardDeck.class)));
    }

    private void loadUser() {
        // With more than one stored user, every user row is deleted. With zero or one user, the
        // table is left alone and its first row, if any, becomes user.
        if (UserRepository.count() > 1) {
            UserRepository.deleteAll();
        }
        user = UserRepository.getFirst();
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            // Is it a failure?
           if (!result.isFailure()) {
                boolean auxPremium;
                // premiumApp becomes true only when the inventory holds SKU_PREMIUM. A failed
                // query leaves it unchanged.
                auxPremium = inventory.hasPurchase(SKU_PREMIUM);
                premiumApp = auxPremium;
           }
        }
    };

    @Background
    public void loadCards(){
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = preferences.edit();

        // Any value under the key "KEY_LAST_PATH" is removed; only KEY_LAST_PATH_LONG is read
        // below.
        if (preferences.contains("KEY_LAST_PATH")) {
            edit.remove("KEY_LAST_PATH");
            edit.apply();
        }

        long lastPath = preferences.getLong(KEY_LAST_PATH_LONG, 0);

        // For example, a stored value equal to LAST_PATH with cards present skips the rebuild. A
        // stored 0, or an empty Cards table, leads to a rebuild.
        if (lastPath >= LAST_PATH && CardsRepository.count() != 0) {
            finishLoadingCards();
        } else {
            recreateCardsTable();

            // The bundled file is used when there is no network or no logged-in user; otherwise
            // the stored version is passed to the web service.
            if (!ZennefenInterface.isNetworkAvailable(context) || user == null)
                loadGreenDao();
            else
                WebServices.getCards(context, lastPath, new MyCallback() {

                    @Override
                    public void onSuccess() {
                        // Storing LAST_PATH makes the next launch take the fast path above.
                        preferences.edit().putLong(KEY_LAST_PATH_LONG, LAST_PATH).apply();
                        finishLoadingCards();
                    }

                    @Override
                    public void onUnauthenticated() {
                        // A rejected login clears both the stored and the in-memory user, then
                        // falls back to the bundled file.
                        UserRepository.deleteAll();
                        user = null;
                        loadGreenDao();
                    }

                    @Override
                    public void onNetworkError() {
                        loadGreenDao();
                    }

                    @Override
                    public void onUnexpectedError() {
                        loadGreenDao();
                    }
                });
        }
    }

    /**
     * Fills the Cards table from the units.csv asset. Each data row's fields are read in order as
     * faction, name, type, cost, attack, health, text, rarity, deprecated, starter and spirit.
     * Rows get ids from 1 upward in file order. Only IOException is caught, so a row with fewer
     * than eleven fields or a non-numeric number field throws out before finishLoadingCards.
     */
    public void loadGreenDao(){
        try {

            // Open the bundled tab-separated card list
            InputStream is = context.getAssets().open("units.csv");
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader in = new BufferedReader(inputStreamReader, 1024);
            String line;

            // Skips the header row.
            in.readLine();

            int id = 1;

            while ((line = in.readLine()) != null) {

                String[] rowData = line.split("\\t");

                Card card = new Card();

                card.setFaction(rowData[0]);
                card.setName(rowData[1]);
                card.setType(rowData[2]);
                card.setCost(Integer.valueOf(rowData[3]));
                card.setAttack(Integer.valueOf(rowData[4]));
                card.setHealth(Integer.valueOf(rowData[5]));
                card.setText(rowData[6]);
                card.setRarity(rowData[7]);

                // Only the exact text "true" sets the flag; any other value, including "TRUE",
                // gives false.
                if (rowData[8].equals("true"))
                    card.setDeprecated(true);
                else
                    card.setDeprecated(false);

                if (rowData[9].equals("true"))
                    card.setStarter(true);
                else
                    card.setStarter(false);

                card.setSpirit(Integer.valueOf(rowData[10]));

                // Rename a card that already holds this name under another id
                Card changeNameCard = CardsRepository.find_byCardname(card.getName());
                // For example, if row 5 is named X while card id 3 already has X, card 3 becomes
                // "Updating5" before row 5 is written, so only the card being written keeps the
                // name.
                if (changeNameCard != null && changeNameCard.getId().intValue() != id) {
                    changeNameCard.setName("Updating" + id);
                    changeNameCard.save();
                }

                // A card already stored under this id is updated in place and keeps its id;
                // otherwise the parsed card is saved as new.
                Card auxCard = CardsRepository.find_byCardid(id);

                if (auxCard != null) {
                    auxCard.setName(card.getName());
                    auxCard.setFaction(card.getFaction());
                    auxCard.setType(card.getType());
                    auxCard.setCost(card.getCost());
                    auxCard.setAttack(card.getAttack());
                    auxCard.setHealth(card.getHealth());
                    auxCard.setText(card.getText());
                    auxCard.setRarity(card.getRarity());
                    auxCard.setDeprecated(card.isDeprecated());
                    auxCard.setStarter(card.isStarter());
                    auxCard.setSpirit(card.getSpirit());
                    auxCard.setUsedtime(card.getUsedtime());
                    auxCard.save();
                } else
                    card.save();

                id++;
            }

            in.close();
            // The version is stored only after the whole file is read without an IOException.
            preferences.edit().putLong(KEY_LAST_PATH_LONG, LAST_PATH).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs after an IOException too, so the splash is released with whatever cards were saved.
        finishLoadingCards();
    }

    /**
     * The shared "main" tag lets cancelRequestQueue cancel every request added through these
     * overloads in one call.
     */
    public static void addRequestQueue(StringRequest sr) {
        sr.setTag("main");
        queue.add(sr);
    }

    public static void addRequestQueue(JsonObjectRequest sr) {
        sr.setTag("main");
        queue.add(sr);
    }

    public static void addRequestQueue(MultipartRequest sr) {
        sr.setTag("main");
        queue.add(sr);
    }

    public static void addRequestQueue(CustomRequest sr) {
        sr.setTag("main");
        queue.add(sr);
    }

    public static void addRequestQueue(CustomJsonRequest sr) {
        sr.setTag("main");
        queue.add(sr);
    }

    public static void cancelRequestQueue() {
        if (queue != null)
            queue.cancelAll("main");
    }

    /**
     * Both this method and sendEvent rely on startGoogleAnalytics having set tracker in onCreate.
     */
    public static void sendScreenName(String screenName){
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The tracker id comes from R.string.ga_trackingId; synchronized on the class, so concurrent
     * calls build trackers one at a time.
     */
    synchronized public static void startGoogleAnalytics() {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
        tracker = ga.newTracker(context.getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    public static void sendEvent(String eventName){
        tracker.send(new HitBuilders.EventBuilder()
                .setAction(eventName)
                .build());
    }

    /**
     * For example, "Sun-Wisp's Call, Now!" becomes "sun_wisps_call_now": lower-cased (default
     * locale), spaces and hyphens turned into underscores, and apostrophes, exclamation marks and
     * commas removed.
     */
    public static String getCardNameFiltered(String name){
        return name.toLowerCase().replace(" ", "_").replace("'", "").replace("!", "").replace("-", "_").replace(",", "");
    }

    public static int getImageId(Context context, String cardName){
        cardName = DeckMakerApplication.getCardNameFiltered(cardName);
        // getIdentifier returns 0 when no drawable with the filtered name exists.
        return context.getResources().getIdentifier("drawable/" + cardName, null, context.getPackageName());
    }

    /**
     * Matches against the localized faction strings, so the input must be in the current locale's
     * wording. A null or unmatched faction returns 0.
     */
    public static int getFactionCrest(String faction){
        int id = 0;
        if (faction != null) {
            if (faction.equals(context.getString(R.string.abyssian))) {
                id = R.drawable.abyssian_crest;
            } else if (faction.equals(context.getString(R.string.lyonar))){
                id = R.drawable.lyonar_crest;
            } else if (faction.equals(context.getString(R.string.magmar))) {
                id = R.drawable.magmar_crest;
            } else if (faction.equals(context.getString(R.string.songhai))) {
                id = R.drawable.songhai_crest;
            } else if (faction.equals(context.getString(R.string.vetruvian))) {
                id = R.drawable.vetruvian_crest;
            } else if (faction.equals(context.getString(R.string.vanar))) {
                id = R.drawable.vanar_crest;
            } else if (faction.equals(context.getString(R.string.neutral))) {
                id = R.drawable.neutral;
            }
        }
        return id;
    }

    public static int getEnumFactionCrest(Faction faction){
        if (faction.equals(Faction.ABYSSIAN))
            return R.drawable.abyssian_crest;
        else if (faction.equals(Faction.LYONAR))
            return R.drawable.lyonar_crest;
        else if (faction.equals(Faction.MAGMAR))
            return R.drawable.magmar_crest;
        else if (faction.equals(Faction.SONGHAI))
            return R.drawable.songhai_crest;
        else if (faction.equals(Faction.VETRUVIAN))
            return R.drawable.vetruvian_crest;
        else if (faction.equals(Faction.VANAR))
            return R.drawable.vanar_crest;
        // Any value other than the six listed returns 0. A null faction throws on the first equals
        // call.
        return 0;
    }

    /**
     * Returns an empty string when there is no user. Otherwise the token is built from the name,
     * the digest and the current time in milliseconds, so each call yields a fresh header.
     */
    public static String generateWsse(User auxUser){
        String wsse = "";
        if (auxUser != null) {
            WsseToken token = new WsseToken(auxUser.getName(), auxUser.getDigest(), new DateTime().getMillis());
            wsse = token.getWsseHeader();
        }
        return wsse;
    }

    /**
     * The lists are cleared after insertion so that a second call does not insert them again. On
     * the fast path they were never filled and nothing is written.
     */
    private void finishLoadingCards(){
        if (lDecks != null && lDecks.size() > 0) {
            DecksRepository.insertAllCopy(lDecks);
            lDecks.clear();
        }

        if (lCardsDecks != null && lCardsDecks.size() > 0) {
            CardsDecksRepository.insertAllCopy(lCardsDecks);
            lCardsDecks.clear();
        }

        if (lGames != null && lGames.size() > 0) {
            GamesRepository.insertAllCopy(lGames);
            lGames.clear();
        }

        // Cleared once the saved rows are back and before the broadcast, so Activity_Load's timer
        // also sees it if the broadcast comes first.
        loadingDatabase = false;

        // Received by Activity_Load's loadingCards receiver.
        Intent intent = new Intent("com.zennefen.duelystdeckmaker.ACTION_CARDS_LOADED");
        sendBroadcast(intent);
    }
}
