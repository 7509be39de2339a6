/*
 * Static ActiveAndroid queries over the CardDeck link rows that tie cards to decks with a count.
 * Rows are read in key order, filtered by the deck_id column, deleted per deck, or saved in bulk.
 */
package com.zennefen.duelystdeckmaker.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zennefen.duelystdeckmaker.database.entities.CardDeck;

import java.util.List;

public class CardsDecksRepository {
    public static int count()
    {
        return new Select().from(CardDeck.class).count();
    }
    public static CardDeck getFirst()
    {
        // Returns the row with the lowest key, or null when the table is empty; SQLite column
        // names ignore case, so "_ID" matches "_id".
        return new Select().from(CardDeck.class).orderBy("_ID ASC").executeSingle();
    }
    public static boolean exist()
    {
        return new Select().from(CardDeck.class).exists();
    }
    public static List<CardDeck> getAll()
    {
        return new Select().from(CardDeck.class).orderBy("_ID ASC").execute();
    }
    public static List<CardDeck> getAllDescend()
    {
        return new Select().from(CardDeck.class).orderBy("_ID DESC").execute();
    }
    public static void deleteAll_byDeckId(long deckid)
    {
        // Removes every card link of the deck in one DELETE. It is separate from
        // GamesRepository.deleteAll_byDeckId, so deleting both kinds of row takes both calls.
        new Delete().from(CardDeck.class).where("deck_id = ?", deckid).execute();
    }
    public static List<CardDeck> find_byDeckid(long deckid)
    {
        return new Select().from(CardDeck.class).where("deck_id = ?", deckid).execute();
    }
    /**
     * Saves each given model as is, so rows that already have a key are written back to that row
     * instead of being added again.
     */
    public static void insertAll(List<CardDeck> lCardsDecks)
    {
        int numCardsDecks = lCardsDecks.size();
        for (int i = 0; i < numCardsDecks; i++)
        {
            CardDeck auxCardDeck = lCardsDecks.get(i);

            auxCardDeck.save();
        }
    }
    /**
     * Builds a fresh CardDeck for each entry and copies card, count and deck into it, so each save
     * adds a new row with a new key. The copies point to the same Card and Deck rows as the
     * originals.
     */
    public static void insertAllCopy(List<CardDeck> lCardsDecks)
    {
        int numCardsDecks = lCardsDecks.size();
        for (int i = 0; i < numCardsDecks; i++)
        {
            CardDeck auxNewCardDeck = new CardDeck();
            CardDeck auxCardDeck = lCardsDecks.get(i);

            auxNewCardDeck.setCard(auxCardDeck.getCard());
            auxNewCardDeck.setCount(auxCardDeck.getCount());
            auxNewCardDeck.setDeck(auxCardDeck.getDeck());
            auxNewCardDeck.save();
        }
    }
}
