/*
 * Static ActiveAndroid queries and bulk saves for Deck rows. Lookups go by key, name, platform id,
 * missing platform id, or update time. insertAllCopy duplicates decks as new rows.
 */
package com.zennefen.duelystdeckmaker.database.repository;

import com.activeandroid.query.Select;
import com.zennefen.duelystdeckmaker.database.entities.Deck;

import java.util.List;

public class DecksRepository {
    public static int count()
    {
        return new Select().from(Deck.class).count();
    }
    public static Deck getFirst()
    {
        return new Select().from(Deck.class).orderBy("_ID ASC").executeSingle();
    }
    public static boolean exist()
    {
        // true when the Decks table has at least one row.
        return new Select().from(Deck.class).exists();
    }
    public static List<Deck> getAll()
    {
        return new Select().from(Deck.class).orderBy("_ID ASC").execute();
    }
    public static List<Deck> getAllDescend()
    {
        return new Select().from(Deck.class).orderBy("_ID DESC").execute();
    }
    public static Deck find_byName(String name)
    {
        // LIKE with no wildcards added matches the whole name ignoring ASCII case; if several
        // decks share a name, only one is returned, and null when none do.
        return new Select().from(Deck.class).where("name LIKE ?", name).executeSingle();
    }
    public static Deck find_byId(long iddeck)
    {
        return new Select().from(Deck.class).where("_id = ?", iddeck).executeSingle();
    }
    public static Deck find_byIdPlatform(long iddeck)
    {
        return new Select().from(Deck.class).where("idplatform = ?", iddeck).executeSingle();
    }
    /**
     * Returns the decks whose updatetime differs from now. With now = 5000, a deck stamped 5000 is
     * left out and one stamped 4000 is returned.
     */
    public static List<Deck> find_byNotNow(long now)
    {
        return new Select().from(Deck.class).where("updatetime != ?", now).execute();
    }
    public static List<Deck> find_byIdPlatformNull()
    {
        return new Select().from(Deck.class).where("idplatform IS NULL").execute();
    }
    public static void insertAll(List<Deck> lDecks)
    {
        int numDecks = lDecks.size();
        for (int i = 0; i < numDecks; i++)
        {
            Deck auxDeck = lDecks.get(i);

            auxDeck.save();
        }
    }
    /**
     * Copies the ten column values into a new Deck, so each save inserts a new row under a new
     * key. The original's key is not carried over, so CardDeck and Game rows still point at the
     * original.
     */
    public static void insertAllCopy(List<Deck> lDecks)
    {
        int numDecks = lDecks.size();
        for (int i = 0; i < numDecks; i++)
        {
            Deck auxNewDeck = new Deck();
            Deck auxDeck = lDecks.get(i);

            auxNewDeck.setArtifacts(auxDeck.getArtifacts());
            auxNewDeck.setFaction(auxDeck.getFaction());
            auxNewDeck.setIdplatform(auxDeck.getIdplatform());
            auxNewDeck.setName(auxDeck.getName());
            auxNewDeck.setNegatives(auxDeck.getNegatives());
            auxNewDeck.setPositives(auxDeck.getPositives());
            auxNewDeck.setPrivatedeck(auxDeck.isPrivatedeck());
            auxNewDeck.setSpells(auxDeck.getSpells());
            auxNewDeck.setUnits(auxDeck.getUnits());
            auxNewDeck.setUpdatetime(auxDeck.getUpdatetime());

            auxNewDeck.save();
        }
    }
}
