/*
 * Runs the drawer's sync against the service. Sync is refused without a login and then without
 * premiumApp; once both are present, it sends queued deletes, downloads decks missing locally and
 * uploads decks the server lacks. Wiping local decks again and calling getDecks plays a second
 * device, and a later rename through putDecks checks that getDecks brings the newer copy. The
 * @After method clears the user so that later tests do not start logged in.
 */
package com.zennefen.duelystdeckmaker;

import static com.zennefen.duelystdeckmaker.OnlineDecksTest.await;
import static com.zennefen.duelystdeckmaker.OnlineDecksTest.cards;
import static com.zennefen.duelystdeckmaker.OnlineDecksTest.deck;
import static com.zennefen.duelystdeckmaker.OnlineDecksTest.register;
import static com.zennefen.duelystdeckmaker.OnlineDecksTest.upload;
import static com.zennefen.duelystdeckmaker.OnlineDecksTest.waitGone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.DeleteDeck;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.DeleteDecksRepository;
import com.zennefen.duelystdeckmaker.webservices.WebServices;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The drawer's sync, and a deck's round trip through the app's WS classes. */
public class SyncTest extends AppHarness {

    @After
    public void logOut() {
        DeckMakerApplication.user = null;
    }

    @Test
    public void syncNeedsLoginAndPremiumThenDeletesDownloadsAndUploads() throws InterruptedException {
        // Sync asks for a login, then for premium, before it sends anything.
        MainActivity_ main = launch(MainActivity_.class);
        main.findViewById(R.id.ll_sync).performClick();
        assertEquals(main.getString(R.string.error_no_login), ShadowToast.getTextOfLatestToast());
        // Logged in but not premium gives the second refusal.
        register("syncer");
        main.findViewById(R.id.ll_sync).performClick();
        assertEquals(main.getString(R.string.error_no_premium), ShadowToast.getTextOfLatestToast());

        // On the server: a deck this device no longer holds, and one it deleted while offline.
        Deck kept = deck("Kept " + System.nanoTime(), true);
        assertEquals("success", await(upload(kept)));
        Map<String, Integer> keptCards = cards(kept);
        Deck dropped = deck("Dropped " + System.nanoTime(), true);
        assertEquals("success", await(upload(dropped)));
        // After the wipe, both uploaded decks exist only on the server, so sync must download
        // kept.
        for (Deck deck : DecksRepository.getAll()) {
            CardsDecksRepository.deleteAll_byDeckId(deck.getId());
            deck.delete();
        }
        // Queues dropped's server id for deletion, as a delete made while offline would.
        DeleteDeck queued = new DeleteDeck();
        queued.setIdplatform(dropped.getIdplatform());
        queued.save();
        // And one the server no longer holds: its delete fails, so it stays queued.
        DeleteDeck unknown = new DeleteDeck();
        unknown.setIdplatform(999999999L);
        unknown.save();
        // A deck made on this device only.
        Deck local = deck("Local " + System.nanoTime(), true);

        DeckMakerApplication.premiumApp = true;
        main = launch(MainActivity_.class);
        View loading = main.findViewById(R.id.rl_loading);
        main.findViewById(R.id.ll_sync).performClick();
        // Loading shows at once and hides when the sync ends.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitGone(loading);

        // Only the delete that failed remains queued.
        assertEquals(1, DeleteDecksRepository.count());
        assertEquals(unknown.getIdplatform(), DeleteDecksRepository.getAll().get(0).getIdplatform());
        Deck downloaded = DecksRepository.find_byIdPlatform(kept.getIdplatform());
        assertEquals(kept.getName(), downloaded.getName());
        assertEquals(keptCards, cards(downloaded));
        // The queued delete kept dropped from coming back with the download.
        assertNull(DecksRepository.find_byIdPlatform(dropped.getIdplatform()));
        long uploaded = DecksRepository.find_byId(local.getId()).getIdplatform();
        // A non-zero server id shows the local-only deck was uploaded.
        assertTrue(uploaded != 0);

        // Another device of the same user receives what the server now holds.
        for (Deck deck : DecksRepository.getAll()) {
            CardsDecksRepository.deleteAll_byDeckId(deck.getId());
            deck.delete();
        }
        OnlineDecksTest.Outcome received = new OnlineDecksTest.Outcome();
        WebServices.getDecks(OnlineDecksTest.app(), received);
        assertEquals("success", await(received));
        // Two decks come back, kept and the uploaded local deck; dropped stays gone.
        assertEquals(2, DecksRepository.count());
        assertNotNull(DecksRepository.find_byIdPlatform(kept.getIdplatform()));
        Deck received2 = DecksRepository.find_byIdPlatform(uploaded);
        assertEquals(local.getName(), received2.getName());
        // keptCards also fits the local deck, because deck() gives every deck the same cards.
        assertEquals(keptCards, cards(received2));

        // The same user renames it on another device later (the service keeps whole seconds):
        // the next sync takes the newer copy.
        Thread.sleep(1100);
        Deck elsewhere = DecksRepository.find_byIdPlatform(uploaded);
        elsewhere.setName("Renamed " + System.nanoTime());
        OnlineDecksTest.Outcome renamed = new OnlineDecksTest.Outcome();
        WebServices.putDecks(OnlineDecksTest.app(), elsewhere, renamed);
        assertEquals("success", await(renamed));
        received = new OnlineDecksTest.Outcome();
        WebServices.getDecks(OnlineDecksTest.app(), received);
        assertEquals("success", await(received));
        // After the second getDecks the local deck carries the renamed name.
        assertEquals(elsewhere.getName(), DecksRepository.find_byIdPlatform(uploaded).getName());
    }
}
