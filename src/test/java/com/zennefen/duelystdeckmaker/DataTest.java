/*
 * Runs the app's repositories against the SQLite database that the application fills at start,
 * after AppHarness has waited for that load. The first test counts the bundled CSV's data lines
 * against the card table, then checks faction lists, a General's fields, lookups by name and id,
 * the faction search and the rarity filter. The second saves two decks with card rows and games
 * and reads them back through each repository. It then deletes one deck in the order the decks
 * screen uses, and checks that only the other deck's rows remain.
 */
package com.zennefen.duelystdeckmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennefen.duelystdeckmaker.database.entities.Card;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;
import com.zennefen.duelystdeckmaker.database.entities.Deck;
import com.zennefen.duelystdeckmaker.database.entities.Game;
import com.zennefen.duelystdeckmaker.database.repository.CardsDecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.CardsRepository;
import com.zennefen.duelystdeckmaker.database.repository.DecksRepository;
import com.zennefen.duelystdeckmaker.database.repository.GamesRepository;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's repositories over the real SQLite database. */
public class DataTest extends AppHarness {

    @Test
    public void bundledCardsLoadAtStartAndAreFound() throws Exception {
        BufferedReader csv = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("units.csv")));
        // Starting at -1 leaves the header line out, so a file with a header and three cards gives
        // 3.
        int rows = -1;
        while (csv.readLine() != null)
            rows++;
        csv.close();
        assertEquals(rows, CardsRepository.count());

        List<Card> lyonar = CardsRepository.find_byFaction("Lyonar");
        assertFalse(lyonar.isEmpty());
        // Each Lyonar card must cost at least as much as the card before it, so the list comes
        // back cheapest first.
        for (int i = 0; i < lyonar.size(); i++) {
            assertEquals("Lyonar", lyonar.get(i).getFaction());
            if (i > 0)
                assertTrue(lyonar.get(i - 1).getCost() <= lyonar.get(i).getCost());
        }
        // For Lyonar, find_byFaction_andHand must return as many cards as the plain faction list.
        assertEquals(lyonar.size(), CardsRepository.find_byFaction_andHand("Lyonar").size());

        // The lowercase name still finds "Argeon Highmayne", so name lookup ignores case.
        Card general = CardsRepository.find_byCardname("argeon highmayne");
        assertEquals("Argeon Highmayne", general.getName());
        assertEquals("General", general.getType());
        assertEquals(25, general.getHealth());
        assertTrue(general.isStarter());
        assertFalse(general.isDeprecated());
        assertEquals(general.getName(), CardsRepository.find_byCardid(general.getId()).getName());
        // An unknown name gives null rather than throwing.
        assertNull(CardsRepository.find_byCardname("No such card"));

        // The search looks in names and texts of one faction.
        List<Card> found = CardsRepository.find_byFaction_andQuery("Lyonar", "highmay");
        // "highmay" is only part of the name; exactly one Lyonar card matches it.
        assertEquals(1, found.size());
        assertEquals(general.getId(), found.get(0).getId());
        assertTrue(CardsRepository.find_byFaction_andQuery("Lyonar", "friendly minion").size() > 1);
        // The same text finds nothing under Vanar, so the search stays within the faction it is
        // given.
        assertTrue(CardsRepository.find_byFaction_andQuery("Vanar", "highmay").isEmpty());
        // The Basic Lyonar cards must contain no General.
        for (Card card : CardsRepository.find_byRarity_andFaction("Basic", "Lyonar"))
            assertFalse("General".equals(card.getType()));
    }

    @Test
    public void deckWithCardsAndGamesIsSavedReadAndDeletedTogether() {
        Card general = CardsRepository.find_byCardname("Argeon Highmayne");
        Card minion = CardsRepository.find_byCardname("Dawn Squire");
        Deck deck = new Deck();
        deck.setName("Lions");
        deck.setFaction("Lyonar");
        // Units is a stored number set by hand here, not counted from the card rows; it reads back
        // as 3.
        deck.setUnits(3);
        deck.save();
        // A second deck with its own card row and game, which must survive the first deck's
        // delete.
        Deck other = new Deck();
        other.setName("Other");
        other.save();
        cardDeck(deck, general, 1);
        cardDeck(deck, minion, 3);
        cardDeck(other, minion, 2);
        game(deck, true);
        game(deck, false);
        game(deck, true);
        game(other, true);

        // Lowercase again: deck lookup by name also ignores case.
        Deck read = DecksRepository.find_byName("lions");
        assertEquals(deck.getId(), read.getId());
        assertEquals(3, read.getUnits());
        List<CardDeck> cards = CardsDecksRepository.find_byDeckid(deck.getId());
        assertEquals(2, cards.size());
        // In this data the card rows come back in the order they were saved, the General first.
        assertEquals("Argeon Highmayne", cards.get(0).getCard().getName());
        assertEquals("Dawn Squire", cards.get(1).getCard().getName());
        assertEquals(3, cards.get(1).getCount());
        assertEquals("Lions", cards.get(1).getDeck().getName());
        List<Game> games = GamesRepository.getAllDescend_byDeckId(deck.getId());
        assertEquals(3, games.size());
        assertEquals(deck.getId(), games.get(0).getDeck().getId());
        // Games saved as win, loss, win give 2 wins and 1 loss; the other deck's win is not
        // counted.
        assertEquals(2, GamesRepository.find_win_byDeckId(deck.getId()));
        assertEquals(1, GamesRepository.find_lose_byDeckId(deck.getId()));
        // All three games were against Vanar, so the win count for that enemy equals the plain win
        // count, 2.
        assertEquals(2, GamesRepository.find_win(deck.getId(), "Vanar"));

        // Deleted as the decks screen deletes a deck: its cards, its games, then the deck.
        CardsDecksRepository.deleteAll_byDeckId(read.getId());
        GamesRepository.deleteAll_byDeckId(read.getId());
        // The deck itself goes last, after its card rows and games.
        read.delete();
        assertNull(DecksRepository.find_byId(deck.getId()));
        assertTrue(CardsDecksRepository.find_byDeckid(deck.getId()).isEmpty());
        assertTrue(GamesRepository.getAllDescend_byDeckId(deck.getId()).isEmpty());
        // One of each remains: the Other deck, its card row for the minion with count 2, and its
        // single game.
        assertEquals(1, DecksRepository.count());
        assertEquals(1, CardsDecksRepository.count());
        assertEquals(1, GamesRepository.count());
        assertEquals(minion.getId(), CardsDecksRepository.getAll().get(0).getCard().getId());
        assertEquals("Other", DecksRepository.getFirst().getName());
        assertEquals(2, CardsDecksRepository.getFirst().getCount());
    }

    /**
     * Saves one CardDeck row per call; calling it twice for the same card gives two rows.
     */
    private static void cardDeck(Deck deck, Card card, int count) {
        CardDeck cardDeck = new CardDeck();
        cardDeck.setDeck(deck);
        cardDeck.setCard(card);
        cardDeck.setCount(count);
        cardDeck.save();
    }

    /**
     * The game takes the deck's faction, so a deck saved without a faction gives a game with none
     * either.
     */
    private static void game(Deck deck, boolean win) {
        Game game = new Game();
        game.setDeck(deck);
        game.setFaction(deck.getFaction());
        game.setEnemy("Vanar");
        game.setResult(win);
        game.setDate(System.currentTimeMillis());
        game.save();
    }
}
