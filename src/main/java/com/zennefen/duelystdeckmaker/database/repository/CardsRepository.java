/*
 * Static ActiveAndroid queries over the Card table. They filter by faction, starter flag, rarity,
 * name or a free-text query, and most lists come back sorted by cost, lowest first. Faction and
 * name tests use SQLite LIKE without wildcards added, which matches whole values ignoring ASCII
 * case, so "abyssian" also matches "Abyssian". Single-row lookups return null when nothing
 * matches.
 */
package com.zennefen.duelystdeckmaker.database.repository;

import com.activeandroid.query.Select;
import com.zennefen.duelystdeckmaker.database.entities.Card;

import java.util.List;

public class CardsRepository {
    public static int count()
    {
        return new Select().from(Card.class).count();
    }
    public static Card getFirst()
    {
        return new Select().from(Card.class).orderBy("_ID ASC").executeSingle();
    }
    public static List<Card> getAll()
    {
        return new Select().from(Card.class).orderBy("_ID ASC").execute();
    }
    public static List<Card> getAllDescend()
    {
        return new Select().from(Card.class).orderBy("_ID DESC").execute();
    }
    /**
     * Used by FactionCardsFragment for its initial list; the result order, cost ascending, is the
     * order rows appear on screen.
     */
    public static List<Card> find_byFaction(String faction)
    {
        return new Select().from(Card.class).where("faction LIKE ?", faction).orderBy("cost ASC").execute();
    }
    /**
     * Same as find_byFaction but keeps only cards whose starter column is true.
     */
    public static List<Card> find_byFaction_andHand(String faction)
    {
        return new Select().from(Card.class).where("faction LIKE ?", faction).and("starter = ?", true).orderBy("cost ASC").execute();
    }
    public static Card find_byCardid(long card_id)
    {
        return new Select().from(Card.class).where("_ID = ?", card_id).executeSingle();
    }
    public static Card find_byCardname(String cardname)
    {
        // Case-insensitive whole-name match; if several rows match, only one is returned.
        return new Select().from(Card.class).where("name LIKE ?", cardname).executeSingle();
    }
    /**
     * Keeps cards of the given rarity and faction that are not deprecated, are starters, and whose
     * type is not "General". The result is in no set order.
     */
    public static List<Card> find_byRarity_andFaction(String rarity, String faction)
    {
        return new Select().from(Card.class)
                .where("rarity LIKE ?", rarity)
                .and("faction LIKE ?", faction)
                .and("deprecated = ?", false)
                .and("starter = ?", true)
                .and("type NOT LIKE ?", "General").execute();
    }
    /**
     * updateAll and insertAll run the same loop, saving each model one by one. Whether a row is
     * added or rewritten depends on whether the model already has a key.
     */
    public static void updateAll(List<Card> updateCards)
    {
        int numCards = updateCards.size();
        for (int i = 0; i < numCards; i++)
        {
            Card auxCard = updateCards.get(i);

            auxCard.save();
        }
    }
    public static void insertAll(List<Card> lCards)
    {
        int numCards = lCards.size();
        for (int i = 0; i < numCards; i++)
        {
            Card auxCard = lCards.get(i);

            auxCard.save();
        }
    }
    /**
     * Each query term is padded with "%", so for faction "Vanar" and query "frost" the rows are
     * that faction's cards whose name or text contains "frost" in any case. The parentheses keep
     * the faction test applied to both alternatives.
     */
    public static List<Card> find_byFaction_andQuery(String faction, String query)
    {
        return new Select()
                .from(Card.class)
                .where("faction LIKE ? AND (name LIKE ? OR text LIKE ?)", faction, "%" + query + "%", "%" + query + "%")
                .orderBy("cost ASC").execute();
    }
    /**
     * Same text search as find_byFaction_andQuery, limited further to starter cards.
     */
    public static List<Card> find_byFaction_andHand_andQuery(String faction, String query)
    {
        return new Select()
                .from(Card.class)
                .where("faction LIKE ? AND (name LIKE ? OR text LIKE ?)", faction, "%" + query + "%", "%" + query + "%")
                .and("starter = ?", true)
                .orderBy("cost ASC").execute();
    }
}
