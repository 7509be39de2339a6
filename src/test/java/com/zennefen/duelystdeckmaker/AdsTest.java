/*
 * Checks the banner area that every listed screen carries. screens() builds an intent for each
 * screen with the extras it needs, paired with the delay its code waits before asking for an ad,
 * and open() launches the activity the intent names. One test checks that the house banner shows
 * first and hides once the ad request fails, while the area itself stays. A second checks that the
 * premium flag hides the whole area. A third checks that the house banner's image and its link
 * belong to the same banner.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zennefen.duelystdeckmaker.about.AboutActivity_;
import com.zennefen.duelystdeckmaker.cards.CardActivity_;
import com.zennefen.duelystdeckmaker.cards.CardsActivity_;
import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.ui.deck.DecksActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.StatisticsGamesActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.SummaryActivity_;
import com.zennefen.duelystdeckmaker.ui.fragments.GamesActivity_;
import com.zennefen.duelystdeckmaker.ui.gaunlet.GaunletActivity_;
import com.zennefen.duelystdeckmaker.ui.login.LoginActivity_;
import com.zennefen.duelystdeckmaker.ui.login.RegisterActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.FactionsActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.NewDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity_;
import com.zennefen.duelystdeckmaker.ui.online_decks.OnlineDecksActivity_;
import com.zennefen.duelystdeckmaker.ui.premium.PremiumActivity_;
import com.zennefen.duelystdeckmaker.ui.profile.FactionsResultsActivity_;
import com.zennefen.duelystdeckmaker.ui.profile.ProfileActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every screen's banner area, and the house banner. */
public class AdsTest extends AppHarness {

    /** Each screen with a banner area, and the delay its code waits before asking for an ad. */
    private static Object[][] screens() {
        Context c = RuntimeEnvironment.getApplication();
        // Screens that show a deck get the id of a Lyonar deck made through HomeTest's helper.
        long deck = HomeTest.deck("Lions", "Lyonar").getId();
        long general = 0;
        // The loop keeps overwriting, so general ends as the last General of Lyonar in the
        // repository's order, or stays 0 if there is none.
        for (Card card : CardsRepository.find_byFaction("Lyonar"))
            if (card.getType().equals("General"))
                general = card.getId();
        // NewDeckActivity_ and GaunletActivity_ wait 5 ms; every other screen waits 3000 ms.
        return new Object[][] {
                {MainActivity_.intent(c).get(), 3000}, {LoginActivity_.intent(c).get(), 3000},
                {RegisterActivity_.intent(c).get(), 3000}, {ProfileActivity_.intent(c).get(), 3000},
                {FactionsResultsActivity_.intent(c).get(), 3000}, {PremiumActivity_.intent(c).get(), 3000},
                {AboutActivity_.intent(c).get(), 3000}, {CardsActivity_.intent(c).get(), 3000},
                {CardActivity_.intent(c).cardid(general).get(), 3000}, {DecksActivity_.intent(c).get(), 3000},
                {FactionsActivity_.intent(c).get(), 3000}, {OnlineDecksActivity_.intent(c).get(), 3000},
                {MainDeckActivity_.intent(c).iddeck(deck).get(), 3000},
                {GamesActivity_.intent(c).iddeck(deck).get(), 3000},
                {StatisticsGamesActivity_.intent(c).iddeck(deck).get(), 3000},
                {SummaryActivity_.intent(c).iddeck(deck).get(), 3000},
                {NewGameActivity_.intent(c).iddeck(deck).get(), 3000},
                {NewDeckActivity_.intent(c).name("New").faction("Lyonar").generalid(general).newdeck(true).get(), 5},
                {GaunletActivity_.intent(c).name("Draft").faction("Lyonar").generalid(general).get(), 5}};
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Launching by the intent's component with the intent itself lets its extras, such as
        // iddeck or cardid, reach the screen. asSubclass throws if the named class is not an
        // Activity.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void houseBannerGivesWayOnceTheAdRequestFails() throws Exception {
        for (Object[] screen : screens()) {
            Activity activity = open((Intent) screen[0]);
            String name = activity.getClass().getSimpleName();
            View banners = activity.findViewById(R.id.rl_banners);
            View house = activity.findViewById(R.id.rl_zennefen_banner);
            // The house banner's image view must exist on each screen before its visibility is
            // checked.
            assertNotNull(name, house.findViewById(R.id.iv_my_banner));
            // The opening itself takes longer than a 5 ms delay.
            if ((Integer) screen[1] > 100)
                assertEquals(name, View.VISIBLE, house.getVisibility());
            // The request goes out after the delay; with no ad network it fails.
            idleFor((Integer) screen[1]);
            // Only the house banner goes; the surrounding rl_banners area stays visible.
            assertEquals(name, View.GONE, house.getVisibility());
            assertEquals(name, View.VISIBLE, banners.getVisibility());
            activity.finish();
        }
    }

    @Test
    public void premiumHidesEveryBannerArea() throws Exception {
        // The flag is a static on the application and is set before any screen of the loop opens.
        DeckMakerApplication.premiumApp = true;
        for (Object[] screen : screens()) {
            Activity activity = open((Intent) screen[0]);
            // Here the whole area is gone, not just the house banner.
            assertEquals(activity.getClass().getSimpleName(), View.GONE,
                    activity.findViewById(R.id.rl_banners).getVisibility());
            activity.finish();
        }
    }

    /** The house banner shows one of the maker's banners and a tap opens that banner's link. */
    @Test
    public void houseBannerOpensTheBannerItShows() {
        // Array order is the link numbering: index i opens the link ending in i, with the about-me
        // and twitter banners at 1 and 4.
        int[] banners = {R.drawable.google_stars_banner, R.drawable.about_me_banner,
                R.drawable.krispin_runner_banner, R.drawable.easy_tasks_banner, R.drawable.twitter_banner,
                R.drawable.battery_monitor_banner, R.drawable.spamon_banner};
        Activity activity = launch(PremiumActivity_.class);
        final ImageView banner = (ImageView) activity.findViewById(R.id.iv_my_banner);
        waitFor("the banner image", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso's dispatcher batches its results on the app's clock.
                idleFor(250);
                // The wait ends once a decoded bitmap is set on the view.
                return banner.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        // Each banner resource is decoded and compared with the shown bitmap at its top-left
        // pixel. The last match wins, and -1 stays when none matches. For example, a match at
        // index 6, the last art, means the click must open link 6.
        int which = -1;
        for (int i = 0; i < banners.length; i++) {
            Bitmap art = BitmapFactory.decodeResource(activity.getResources(), banners[i]);
            if (art.getPixel(0, 0) == shown.getPixel(0, 0))
                which = i;
        }
        assertTrue("not one of the maker's banners", which >= 0);

        // The click must start a view intent on the link with the matched index.
        banner.performClick();
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://links.example/banner-" + which, opened.getDataString());
    }
}
