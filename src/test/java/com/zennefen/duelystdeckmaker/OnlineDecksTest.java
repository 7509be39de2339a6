/*
 * Drives the online-decks screen and the web service end to end under Robolectric. One registered
 * user uploads decks through WebServices. The local decks are then wiped and a second user is
 * registered, so the same process plays a second device. That user pages through the public list,
 * votes on a deck and imports it, and the counts are checked both on screen and through a direct
 * listing call. The static helpers here are also used by other tests, and each blocks by polling
 * with waitFor until a callback sets a result or a view hides.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.User;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.ui.deck.MainDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.newdeck.NewDeckActivity_;
import com.zennefen.duelystdeckmaker.ui.online_decks.OnlineDecksActivity_;
import com.zennefen.duelystdeckmaker.webservices.MyCallback;
import com.zennefen.duelystdeckmaker.webservices.MyCallbackDecks;
import com.zennefen.duelystdeckmaker.webservices.WebServices;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Online decks, and two users sharing a deck through the web service. */
public class OnlineDecksTest extends AppHarness {

    @Test
    public void publicDecksOfOneUserAreListedTenAPageVotedAndImportedByAnother() {
        // Without a login the drawer item only asks for one.
        MainActivity_ main = launch(MainActivity_.class);
        // With no user set, the click shows the login toast and starts no activity; a null from
        // nextStarted confirms that nothing was queued.
        main.findViewById(R.id.ll_online_decks).performClick();
        assertEquals(main.getString(R.string.login_to_access), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The owner uploads ten public decks and a private one, which is then made public.
        register("owner");
        // The nanoTime suffix makes this run's deck names unique against the same service, so
        // row() can find them among public decks left by earlier runs.
        String stamp = "Shared " + System.nanoTime();
        // Ten public decks (privatedeck false) go up before the shared one, so the listing holds
        // at least a full page of this run's decks besides it.
        for (int i = 0; i < 10; i++)
            assertEquals("success", await(upload(deck(stamp + " " + i, false))));
        // The deck is uploaded as private and then switched with putDecksPublic, so the test
        // covers the change of visibility rather than a deck that was public from the start.
        Deck shared = deck(stamp + " last", true);
        // Each upload is awaited before the next step, because shared.getIdplatform() is read
        // later and putDecksPublic acts on this same Deck.
        assertEquals("success", await(upload(shared)));
        Outcome madePublic = new Outcome();
        WebServices.putDecksPublic(app(), shared, madePublic);
        assertEquals("success", await(madePublic));
        // Card counts are captured now, while the owner's local rows still exist; those rows are
        // deleted before the import, and the imported copy must match this map.
        Map<String, Integer> cards = cards(shared);

        // The owner's own decks are marked and can't be opened or voted.
        OnlineDecksActivity_ own = launch(OnlineDecksActivity_.class);
        // row() scrolls until the deck shows; an unclickable ll_deck marks a deck as the user's
        // own.
        assertFalse(row(own, shared.getName()).findViewById(R.id.ll_deck).isClickable());

        // Another user, on another device, sees it on a later page, votes and imports it.
        for (Deck deck : DecksRepository.getAll()) {
            CardsDecksRepository.deleteAll_byDeckId(deck.getId());
            deck.delete();
        }
        // register replaces the logged-in user, so the listing is now read by someone who does not
        // own the shared deck.
        register("voter");
        main = launch(MainActivity_.class);
        main.findViewById(R.id.ll_online_decks).performClick();
        OnlineDecksActivity_ online = follow(OnlineDecksActivity_.class);
        waitGone(online.findViewById(R.id.rl_loading));
        // The first load shows exactly one page of ten rows.
        assertEquals(10, list(online).getAdapter().getItemCount());
        View row = row(online, shared.getName());
        // Finding the shared deck needed scrolling past the first page, so further pages were
        // appended after the first ten rows.
        assertTrue(list(online).getAdapter().getItemCount() > 10);
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_vote_up)).getText().toString());
        // Each vote click shows rl_loading while its request runs, and waiting for it to hide
        // keeps the three votes in order. One up vote and then two down votes must give positives
        // 1 and negatives 2.
        row.findViewById(R.id.ll_vote_up).performClick();
        waitGone(online.findViewById(R.id.rl_loading));
        row.findViewById(R.id.ll_vote_down).performClick();
        waitGone(online.findViewById(R.id.rl_loading));
        row.findViewById(R.id.ll_vote_down).performClick();
        waitGone(online.findViewById(R.id.rl_loading));
        // The counts are read straight from the service's public listing before checking that the
        // screen agrees.
        Deck counted = published(shared.getIdplatform());
        assertEquals(1, counted.getPositives());
        assertEquals(2, counted.getNegatives());
        // The row is looked up again, since the earlier view may have been rebound after the
        // adapter refreshed.
        row = row(online, shared.getName());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_vote_up)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_vote_down)).getText().toString());

        // The wait only peeks at Robolectric's started-activity queue without consuming it, so
        // follow can still take that intent next.
        row.findViewById(R.id.ll_deck).performClick();
        waitFor("the deck screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        NewDeckActivity_ imported = follow(NewDeckActivity_.class);
        assertEquals(View.GONE, online.findViewById(R.id.rl_loading).getVisibility());
        assertEquals(View.VISIBLE, imported.findViewById(R.id.ll_save).getVisibility());
        // Saving opens MainDeckActivity_ with the new deck's local id in the iddeck extra.
        imported.findViewById(R.id.tv_save).performClick();
        Intent opened = nextStarted();
        assertEquals(MainDeckActivity_.class.getName(), opened.getComponent().getClassName());
        Deck saved = DecksRepository.find_byId(opened.getLongExtra("iddeck", 0));
        assertEquals(shared.getName(), saved.getName());
        assertEquals("Lyonar", saved.getFaction());
        // The copy is private and has server id 0, so it is a new local deck and not a link to the
        // owner's published one.
        assertTrue(saved.isPrivatedeck());
        assertEquals(0, saved.getIdplatform());
        // Maps keyed by card name compare equal here even though the copy has its own CardDeck
        // rows.
        assertEquals(cards, cards(saved));
    }

    @Test
    public void refusedCredentialsShowTheErrorInsteadOfTheList() {
        // A user unknown to the service, with an invalid digest, is set directly without logging
        // in.
        User stranger = new User();
        stranger.setName("nobody-" + System.nanoTime());
        stranger.setDigest("not a digest");
        DeckMakerApplication_.user = stranger;
        OnlineDecksActivity_ online = launch(OnlineDecksActivity_.class);
        waitGone(online.findViewById(R.id.rl_loading));
        assertEquals(View.VISIBLE, online.findViewById(R.id.tv_error).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.rv_decks).getVisibility());
    }

    // region Helpers shared with SyncTest

    /** Records which of the callback's outcomes came. */
    static class Outcome implements MyCallback {
        /**
         * Stays null until a callback arrives; await polls this field, so each Outcome serves a
         * single call.
         */
        String result;
        public void onSuccess() { result = "success"; }
        public void onNetworkError() { result = "network error"; }
        public void onUnexpectedError() { result = "unexpected error"; }
        public void onUnauthenticated() { result = "unauthenticated"; }
    }

    /**
     * Blocks through waitFor until any of the four callbacks has set result, then returns it, for
     * example "success" or "network error".
     */
    static String await(final Outcome outcome) {
        waitFor("the web service", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome.result != null;
            }
        });
        return outcome.result;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a new account through the app's web-service calls; it ends logged in. */
    static User register(String name) {
        // The nanoTime suffix keeps both the name and the address unique, so registration does not
        // clash with accounts from earlier runs.
        String unique = name + System.nanoTime();
        Outcome registered = new Outcome();
        WebServices.postUnsecuredUser(app(), unique, unique + "@example.test", "secret", registered);
        assertEquals("success", await(registered));
        // A successful registration also logs in: the application's user becomes the new account.
        assertEquals(unique, DeckMakerApplication_.user.getName());
        return DeckMakerApplication_.user;
    }

    /** A Lyonar deck: the General, three Dawn Squires and two Radiant Mendings. */
    static Deck deck(String name, boolean privatedeck) {
        Deck deck = new Deck();
        deck.setName(name);
        deck.setFaction("Lyonar");
        // Four units are the General plus three Squires; the two spells are the two Mendings.
        deck.setUnits(4);
        deck.setSpells(2);
        deck.setPrivatedeck(privatedeck);
        // The deck is saved before its cards so that each CardDeck can refer to it.
        deck.save();
        String[] names = {"Argeon Highmayne", "Dawn Squire", "Radiant Mending"};
        int[] counts = {1, 3, 2};
        for (int i = 0; i < names.length; i++) {
            CardDeck cardDeck = new CardDeck();
            // Cards are looked up by name in the local card table, so these three names must exist
            // there.
            cardDeck.setCard(CardsRepository.find_byCardname(names[i]));
            cardDeck.setDeck(deck);
            cardDeck.setCount(counts[i]);
            cardDeck.save();
        }
        return deck;
    }

    /**
     * Returns at once; callers hand the Outcome to await to block on the result.
     */
    static Outcome upload(Deck deck) {
        Outcome outcome = new Outcome();
        WebServices.postDecks(app(), deck, outcome);
        return outcome;
    }

    /** Card name -> count, as stored for the deck. */
    static Map<String, Integer> cards(Deck deck) {
        // Keyed by card name rather than by row, so a deck and its imported or downloaded copy
        // compare equal when they hold the same cards.
        Map<String, Integer> cards = new TreeMap<>();
        for (CardDeck cardDeck : CardsDecksRepository.find_byDeckid(deck.getId()))
            cards.put(cardDeck.getCard().getName(), cardDeck.getCount());
        return cards;
    }

    /**
     * Waits only for GONE; a view that becomes INVISIBLE would keep it polling.
     */
    static void waitGone(final View view) {
        waitFor("loading to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    // endregion

    static RecyclerView list(OnlineDecksActivity_ online) {
        return (RecyclerView) online.findViewById(R.id.rv_decks);
    }

    /** The row showing that deck, scrolling down (which loads the next pages) until it shows. */
    static View row(OnlineDecksActivity_ online, String name) {
        RecyclerView list = list(online);
        // Each of up to 100 rounds waits for loading, checks only the rows currently attached,
        // then scrolls by one list height and idles 100 ms so that a page load can begin.
        for (int pages = 0; pages < 100; pages++) {
            waitGone(online.findViewById(R.id.rl_loading));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name))
                    return row;
            }
            list.scrollBy(0, list.getHeight());
            idleFor(100);
        }
        throw new AssertionError(name + " not listed");
    }

    /** The deck as the public listing gives it now. */
    static Deck published(final long idplatform) {
        // The one-element arrays let the anonymous callback pass results back to this loop.
        final Deck[] found = new Deck[1];
        // Starting at 10 enters the loop, and a page shorter than ten ends it. For example, pages
        // of 10, 10 and 4 are read at positions 0, 10 and 20, and the loop stops after the third
        // page unless the deck was found sooner.
        final int[] listed = {10};
        for (int position = 0; found[0] == null && listed[0] == 10; position += 10) {
            // The value -1 means no answer yet; the wait below ends once a callback sets 0 or
            // more, and an error sets 0, which also ends the loop.
            listed[0] = -1;
            WebServices.getDecksPosition(app(), position, new MyCallbackDecks() {
                public void onSuccessDecks(List<Deck> decks) {
                    for (Deck deck : decks)
                        if (deck.getIdplatform() == idplatform)
                            found[0] = deck;
                    listed[0] = decks.size();
                }
                public void onNetworkError() { listed[0] = 0; }
                public void onUnexpectedError() { listed[0] = 0; }
                public void onUnauthenticated() { listed[0] = 0; }
            });
            waitFor("the public decks", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return listed[0] >= 0;
                }
            });
        }
        // Fails when the deck was not in any page, including when a request ended in an error.
        assertNotNull("not published", found[0]);
        return found[0];
    }
}
