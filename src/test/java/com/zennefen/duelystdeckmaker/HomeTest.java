/*
 * Checks the home screen. It covers the panel that offers a first deck or starts a game with the
 * deck stored under the "deck_opened" preference, the win and loss totals, the random statistic,
 * each drawer item's target screen, and back handling with the drawer and the exit dialog. The
 * deck and game helpers save entities directly instead of going through screens. Faction crests
 * are compared by the drawable resource id they were created from, read through Robolectric's
 * shadow.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.about.AboutActivity_;
import com.zennefen.duelystdeckmaker.cards.CardsActivity_;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.entities.User;
import com.zennefen.duelystdeckmaker.ui.deck.DecksActivity_;
import com.zennefen.duelystdeckmaker.ui.login.LoginActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.FactionsActivity_;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity_;
import com.zennefen.duelystdeckmaker.ui.online_decks.OnlineDecksActivity_;
import com.zennefen.duelystdeckmaker.ui.premium.PremiumActivity_;
import com.zennefen.duelystdeckmaker.ui.profile.ProfileActivity_;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen and its navigation drawer. */
public class HomeTest extends AppHarness {

    /**
     * Saves a deck with a name and a faction only, no cards.
     */
    static Deck deck(String name, String faction) {
        Deck deck = new Deck();
        deck.setName(name);
        deck.setFaction(faction);
        deck.save();
        return deck;
    }

    /**
     * The game's faction is passed apart from the deck's, so a test can set any pair.
     */
    static void game(Deck deck, String faction, String enemy, boolean win) {
        Game game = new Game();
        game.setDeck(deck);
        game.setFaction(faction);
        game.setEnemy(enemy);
        game.setResult(win);
        game.save();
    }

    static int crest(ImageView view) {
        // Robolectric records the resource a drawable was loaded from, so a crest can be compared
        // with an R.drawable id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void openDeck(long id) {
        // commit writes synchronously, so the id is stored before the next launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("deck_opened", id).commit();
    }

    @Test
    public void withoutOpenedDeckOffersFirstDeckAndCountsAllGames() {
        Deck lyonar = deck("Lions", "Lyonar");
        game(lyonar, "Lyonar", "Vanar", true);
        game(lyonar, "Lyonar", "Magmar", true);
        // Two wins and one loss give the totals "2" and "1" below, counted even though no deck is
        // opened.
        game(lyonar, "Lyonar", "Vanar", false);

        MainActivity_ main = launch(MainActivity_.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_first_deck).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_start_game).getVisibility());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_win)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_lose)).getText().toString());

        main.findViewById(R.id.rl_first_deck).performClick();
        // Opening another screen finishes the home screen.
        assertTrue(main.isFinishing());
        follow(FactionsActivity_.class);
    }

    @Test
    public void openedDeckStartsAGameAndAVanishedOneOffersTheFirstDeckPanel() {
        // No deck has id 999, so the home screen acts as if no deck were opened.
        openDeck(999);
        MainActivity_ main = launch(MainActivity_.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_first_deck).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_start_game).getVisibility());

        Deck deck = deck("Frost", "Vanar");
        openDeck(deck.getId());
        main = launch(MainActivity_.class);
        assertEquals(View.GONE, main.findViewById(R.id.ll_first_deck).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_start_game).getVisibility());
        assertEquals("Frost", ((TextView) main.findViewById(R.id.tv_name_deck)).getText().toString());
        // A Vanar deck shows the Vanar crest.
        assertEquals(R.drawable.vanar_crest, crest((ImageView) main.findViewById(R.id.iv_faction_deck)));

        main.findViewById(R.id.rl_start_game).performClick();
        assertTrue(main.isFinishing());
        Intent started = nextStarted();
        assertEquals(NewGameActivity_.class.getName(), started.getComponent().getClassName());
        // The game starts with the opened deck's id under "iddeck".
        assertEquals((long) deck.getId(), started.getLongExtra("iddeck", 0));
    }

    /** Three Lyonar games, two won: each kind of statistic names what these games give. */
    @Test
    public void randomStatisticShowsEachKindRightly() {
        Deck lyonar = deck("Lions", "Lyonar");
        game(lyonar, "Lyonar", "Vanar", true);
        game(lyonar, "Lyonar", "Vanar", true);
        game(lyonar, "Lyonar", "Abyssian", false);
        String win = RuntimeEnvironment.getApplication().getString(R.string.win);
        String most = RuntimeEnvironment.getApplication().getString(R.string.most_played);
        String less = RuntimeEnvironment.getApplication().getString(R.string.less_played);

        Set<String> seen = new HashSet<>();
        // The statistic is picked at random, so up to 40 launches are tried, stopping as soon as
        // all three kinds have been seen.
        for (int i = 0; i < 40 && seen.size() < 3; i++) {
            MainActivity_ main = launch(MainActivity_.class);
            String text = ((TextView) main.findViewById(R.id.tv_information)).getText().toString();
            int crest = crest((ImageView) main.findViewById(R.id.iv_information));
            if (text.equals(most)) {
                // All three games were played as Lyonar, so it is the most played faction.
                assertEquals(R.drawable.lyonar_crest, crest);
            } else if (text.equals(less)) {
                // Factions never played come first; of those the last one is shown.
                assertEquals(R.drawable.vanar_crest, crest);
            } else {
                // The win rate of a random faction: 2 of 3 for Lyonar, none for the others.
                assertEquals((crest == R.drawable.lyonar_crest ? "67% " : "0% ") + win, text);
                // Every win-rate text counts as one kind in seen.
                text = win;
            }
            seen.add(text);
            // Each launched screen is finished before the next launch.
            main.finish();
        }
        assertEquals(3, seen.size());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // Pairs of a drawer item id and the screen it must open; the new deck and gauntlet items
        // both lead to the factions screen.
        Object[][] items = {
                {R.id.ll_login, LoginActivity_.class}, {R.id.ll_profile, ProfileActivity_.class},
                {R.id.ll_new_deck, FactionsActivity_.class}, {R.id.ll_my_decks, DecksActivity_.class},
                {R.id.ll_cards, CardsActivity_.class}, {R.id.ll_android, FactionsActivity_.class},
                {R.id.ll_premium, PremiumActivity_.class}, {R.id.ll_about, AboutActivity_.class}};
        for (Object[] item : items) {
            MainActivity_ main = launch(MainActivity_.class);
            main.findViewById((Integer) item[0]).performClick();
            assertTrue(main.isFinishing());
            Intent started = nextStarted();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            // Only the gauntlet item asks the factions screen for a draft.
            assertEquals(item[0].equals(R.id.ll_android), started.getBooleanExtra("gaunlet", false));
        }

        // Without a user the online decks need a login.
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.ll_online_decks).performClick();
        // Without a user a toast asks for a login, and the home screen neither finishes nor starts
        // anything.
        assertEquals(main.getString(R.string.login_to_access), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertNull(nextStarted());

        // With a user: the drawer greets them, log in does nothing, online decks open.
        User user = new User();
        user.setName("ana");
        // The user is set on the static field before the launch, so the new screen's drawer picks
        // it up.
        DeckMakerApplication.user = user;
        main = launch(MainActivity_.class);
        assertEquals("ana", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        main.findViewById(R.id.ll_login).performClick();
        // With a user logged in, the login item starts nothing.
        assertNull(nextStarted());
        main.findViewById(R.id.ll_online_decks).performClick();
        assertEquals(OnlineDecksActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        MainActivity_ main = launch(MainActivity_.class);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        main.onBackPressed();
        // The drawer slides shut over the next frames.
        idleFor(1000);
        // Runs the drawer's pending settle step by hand after the idle time.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        // With the drawer shut, a second back press shows the exit dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "No" dismisses the dialog and keeps the home screen open.
        dialog.findViewById(R.id.bt_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
