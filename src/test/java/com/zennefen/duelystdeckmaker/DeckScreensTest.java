/*
 * Drives the decks list and the single deck screen against the database and the local web service.
 * Decks, cards and games are saved straight into the repositories, and then the screens are
 * launched on them. Rows are tapped or long-pressed and buttons clicked, and the test reads the
 * outcome back from the repositories, the next started intent or view visibility. The public
 * checkbox test registers a fresh user on the service, uploads a deck, and then toggles the box
 * both with that login and with a refused one. The static helpers save decks and games, open a
 * deck, and read, find, tap and delete list rows.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.entities.User;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.DeleteDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;
import com.zennefen.duelystdeckmaker.ui.deck.DecksActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.StatisticsGamesActivity_;
import com.zennefen.duelystdeckmaker.ui.deck.SummaryActivity_;
import com.zennefen.duelystdeckmaker.ui.fragments.GamesActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.NewDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.newgame.activities.NewGameActivity_;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.WebServices;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My decks and the deck screen; the deck helpers the other deck tests share. */
public class DeckScreensTest extends AppHarness {

    @After
    public void logOut() {
        // DeckMakerApplication.user is static, so a login set here would stay for the tests that
        // run after.
        DeckMakerApplication.user = null;
    }

    @Test
    public void decksScreenOpensADeckAndLongPressDeletesIt() {
        // Card names are each followed by their count: the General once and two Road Wardens,
        // giving 3 units.
        Deck local = saveDeck("Local deck", "Lyonar", "Argeon Highmayne", 1, "Road Warden", 2);
        Deck synced = saveDeck("Synced deck", "Songhai", "Reva Eventide", 1, "Road Warden", 3);
        // A nonzero platform id marks the deck as known to the server, which changes what its
        // delete leaves behind.
        synced.setIdplatform(42);
        synced.save();
        saveGame(synced, "Vanar", true);

        DecksActivity_ decks = launch(DecksActivity_.class);
        ListView list = (ListView) decks.findViewById(R.id.lv_decks);
        // Both saved decks are listed, the synced one at position 1.
        assertEquals(2, list.getCount());
        assertTrue(rowText(list, 1).contains("Synced deck"));
        tapRow(list, 1);
        Intent open = nextStarted();
        assertEquals(MainDeckActivity_.class.getName(), open.getComponent().getClassName());
        // The deck screen receives the deck's id in the "iddeck" extra; 0 is only the default if
        // it is missing.
        assertEquals((long) synced.getId(), open.getLongExtra("iddeck", 0));

        // A deck the server knows leaves a server delete behind, with its cards and games gone.
        longPressAndConfirm(list, 1);
        assertNull(DecksRepository.find_byId(synced.getId()));
        assertEquals(0, CardsDecksRepository.find_byDeckid(synced.getId()).size());
        assertEquals(0, GamesRepository.getAllDescend_byDeckId(synced.getId()).size());
        // The removed deck leaves exactly one DeleteDecks row, carrying its platform id 42.
        assertEquals(1, DeleteDecksRepository.count());
        assertEquals(42, DeleteDecksRepository.getFirst().getIdplatform());
        // The same list view shrinks to one row without being relaunched.
        assertEquals(1, list.getCount());

        // A local-only deck leaves none; the empty text shows again.
        longPressAndConfirm(list, 0);
        assertNull(DecksRepository.find_byId(local.getId()));
        // Still one DeleteDecks row: the local deck has no platform id and adds none.
        assertEquals(1, DeleteDecksRepository.count());
        // With no decks left the list_deck_null view is shown.
        assertEquals(View.VISIBLE, decks.findViewById(R.id.list_deck_null).getVisibility());
    }

    @Test
    public void deckScreenButtonsOpenTheirScreens() {
        // A deck holding only its General is enough to reach every button.
        Deck deck = saveDeck("Magma deck", "Magmar", "Vaath the Immortal", 1);
        // buttons and screens are parallel arrays: the i-th button must open the i-th screen.
        int[] buttons = {R.id.btn_newGame, R.id.btn_editDeck, R.id.btn_results, R.id.btn_statistics,
                R.id.btn_summary};
        Class<?>[] screens = {NewGameActivity_.class, NewDeckActivity_.class, GamesActivity_.class,
                StatisticsGamesActivity_.class, SummaryActivity_.class};
        for (int i = 0; i < buttons.length; i++) {
            // The deck screen is opened again for each button, since the previous click left it
            // for another screen and follow took that intent.
            openDeck(deck).findViewById(buttons[i]).performClick();
            Activity next = follow(screens[i].asSubclass(Activity.class));
            // Every screen reached gets the deck's id in "iddeck".
            assertEquals((long) deck.getId(), next.getIntent().getLongExtra("iddeck", 0));
        }
    }

    @Test
    public void publicCheckboxIsLocalOrGoesThroughTheServer() {
        Context app = RuntimeEnvironment.getApplication();
        // A name built from nanoTime avoids clashing with a user an earlier run registered on the
        // same service.
        String name = "deckowner" + System.nanoTime();
        WebServices.postUnsecuredUser(app, name, name + "@example.com", "secret1", new Answer());
        // Answer ignores the callback, so success is judged by DeckMakerApplication.user being
        // set, within waitFor's 20 seconds.
        waitFor("register and login", new Callable<Boolean>() {
            public Boolean call() {
                return DeckMakerApplication.user != null;
            }
        });
        final Deck deck = saveDeck("Shared deck", "Abyssian", "Lilithe Blightchaser", 1, "Sky Courier", 2);
        // No platform id yet: the box only changes the local deck, even when logged in.
        CheckBox publicBox = (CheckBox) openDeck(deck).findViewById(R.id.cb_public);
        assertFalse(publicBox.isChecked());
        // Without a platform id, each click only flips the local private flag, first to public and
        // then back to private.
        publicBox.performClick();
        assertFalse(DecksRepository.find_byId(deck.getId()).isPrivatedeck());
        publicBox.performClick();
        assertTrue(DecksRepository.find_byId(deck.getId()).isPrivatedeck());

        // Uploading gives the deck a platform id; the wait ends once the stored deck has a nonzero
        // one.
        WebServices.postDecks(app, deck, new Answer());
        waitFor("deck upload", new Callable<Boolean>() {
            public Boolean call() {
                return DecksRepository.find_byId(deck.getId()).getIdplatform() != 0;
            }
        });

        // The screen is reopened so it reads the deck with its new platform id.
        MainDeckActivity_ screen = openDeck(deck);
        publicBox = (CheckBox) screen.findViewById(R.id.cb_public);
        View loading = screen.findViewById(R.id.rl_loading);
        // Now the click goes through the server: the loading view shows until the answer arrives.
        publicBox.performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitGone(loading);
        assertTrue(publicBox.isChecked());
        assertFalse(DecksRepository.find_byId(deck.getId()).isPrivatedeck());

        // A header the server refuses: the box goes back and the deck stays public.
        User stranger = new User();
        // A user with the same name but a wrong digest replaces the logged-in one, so the server
        // is expected to refuse the request.
        stranger.setName(name);
        stranger.setDigest("wrong");
        DeckMakerApplication.user = stranger;
        publicBox.performClick();
        waitGone(loading);
        // After the refusal the box is still checked and the stored deck still public.
        assertTrue(publicBox.isChecked());
        assertFalse(DecksRepository.find_byId(deck.getId()).isPrivatedeck());
    }

    /**
     * Polls until the view is GONE, running the main looper each time, and fails after waitFor's
     * 20 seconds.
     */
    static void waitGone(final View view) {
        waitFor("server answer", new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    static MainDeckActivity_ openDeck(Deck deck) {
        // The generated intent builder puts the deck's id into the "iddeck" extra that the deck
        // screen reads.
        return launch(MainDeckActivity_.class, MainDeckActivity_
                .intent(RuntimeEnvironment.getApplication()).iddeck(deck.getId()).get());
    }

    static void longPressAndConfirm(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The long-click listener is called directly with a fresh row and the position as its id;
        // it must return true, meaning it took the press.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, position));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation is the most recent AlertDialog, and its positive button carries out the
        // delete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the delete's follow-up work, such as refreshing the list,
        // happen before the test checks it.
        idle();
    }

    /** Saves a deck around its General: card names, each followed by its count. */
    static Deck saveDeck(String name, String faction, Object... cards) {
        Deck deck = new Deck();
        deck.setName(name);
        deck.setFaction(faction);
        // As the new deck screen saves it.
        deck.setPrivatedeck(true);
        deck.save();
        // Arguments go in name and count pairs; an odd count of arguments throws on the missing
        // count, and an unknown name gives a null card that throws at getType.
        for (int i = 0; i < cards.length; i += 2) {
            Card card = CardsRepository.find_byCardname((String) cards[i]);
            int count = (Integer) cards[i + 1];
            CardDeck row = new CardDeck();
            row.setCard(card);
            row.setDeck(deck);
            row.setCount(count);
            row.save();
            // Tallies by card type: Spells and Artifacts have their own totals and everything
            // else, Generals included, counts as units, so a General plus two Road Wardens gives
            // units 3.
            if (card.getType().equals("Spell"))
                deck.setSpells(deck.getSpells() + count);
            else if (card.getType().equals("Artifact"))
                deck.setArtifacts(deck.getArtifacts() + count);
            else
                deck.setUnits(deck.getUnits() + count);
        }
        // The second save stores the totals counted in the loop.
        deck.save();
        return deck;
    }

    /**
     * The game takes the deck's faction and the current time as its date.
     */
    static void saveGame(Deck deck, String enemy, boolean win) {
        Game game = new Game();
        game.setDeck(deck);
        game.setFaction(deck.getFaction());
        game.setEnemy(enemy);
        game.setResult(win);
        game.setDate(System.currentTimeMillis());
        game.save();
    }

    /** The texts a row of the list shows. */
    static String rowText(AdapterView<?> list, int position) {
        StringBuilder text = new StringBuilder();
        collect(list.getAdapter().getView(position, null, list), text);
        return text.toString();
    }

    /**
     * Returns the first row whose text contains the given text as a substring, so a shorter text
     * can match an earlier row.
     */
    static int rowIndex(AdapterView<?> list, String shown) {
        for (int i = 0; i < list.getCount(); i++)
            if (rowText(list, i).contains(shown))
                return i;
        throw new AssertionError("no row shows " + shown);
    }

    static void tapRow(AdapterView<?> list, int position) {
        // The row's position is passed as its id too, as in longPressAndConfirm.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Unlike AppHarness's screen text, hints are not used, and a TextView with empty text still
     * adds an empty line.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }

    /** The tests read the outcome from the app's state. */
    static class Answer implements MyCallback {
        /**
         * Every outcome is ignored; the tests poll the app's state instead.
         */
        public void onSuccess() { }
        public void onNetworkError() { }
        public void onUnexpectedError() { }
        public void onUnauthenticated() { }
    }
}
