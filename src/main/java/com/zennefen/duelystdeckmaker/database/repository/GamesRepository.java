/*
 * Static ActiveAndroid queries over Game rows. Most count games filtered by deck key, result flag
 * and a faction string. Others list games by descending key, delete a deck's games, or duplicate
 * games. Each count returns 0 when nothing matches.
 */
package com.zennefen.duelystdeckmaker.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zennefen.duelystdeckmaker.database.entities.Game;

import java.util.List;

public class GamesRepository {
    public static int count()
    {
        return new Select().from(Game.class).count();
    }
    public static Game getFirst()
    {
        return new Select().from(Game.class).orderBy("_ID ASC").executeSingle();
    }
    public static List<Game> getAll()
    {
        return new Select().from(Game.class).orderBy("_ID ASC").execute();
    }
    public static List<Game> getAllDescend()
    {
        return new Select().from(Game.class).orderBy("_ID DESC").execute();
    }
    /**
     * Newest-first by key, so the most recently inserted game of the deck comes first.
     */
    public static List<Game> getAllDescend_byDeckId(long idDeck)
    {
        return new Select().from(Game.class).where("deck_id = ?", idDeck).orderBy("_ID DESC").execute();
    }
    /**
     * Counts wins of one deck where the enemy column equals the given string exactly, with case
     * mattering. If deck 3 beat that enemy twice and lost once, this gives 2 and find_lose gives
     * 1.
     */
    public static int find_win(long idDeck, String faction)
    {
        return new Select().from(Game.class).where("deck_id = ?", idDeck).and("result = ?", true).and("enemy = ?", faction).count();
    }
    public static int find_lose(long idDeck, String faction)
    {
        return new Select().from(Game.class).where("deck_id = ?", idDeck).and("result = ?", false).and("enemy = ?", faction).count();
    }
    public static int find_result(boolean result)
    {
        return new Select().from(Game.class).where("result = ?", result).count();
    }
    /**
     * Unlike find_win and find_lose, this and the next two methods test the faction column with
     * LIKE, so case is ignored and no deck filter applies.
     */
    public static int find_games_faction(String faction)
    {
        return new Select().from(Game.class).where("faction LIKE ?", faction).count();
    }
    public static int find_win_faction(String faction)
    {
        return new Select().from(Game.class).where("faction LIKE ?", faction).and("result = ?", true).count();
    }
    public static int find_lose_faction(String faction)
    {
        return new Select().from(Game.class).where("faction LIKE ?", faction).and("result = ?", false).count();
    }
    /**
     * countWin plus countLose equals count, since every row's result is either true or false.
     */
    public static int countWin()
    {
        return new Select().from(Game.class).where("result = ?", true).count();
    }
    public static int countLose()
    {
        return new Select().from(Game.class).where("result = ?", false).count();
    }
    public static int find_lose_byDeckId(long idDeck)
    {
        return new Select().from(Game.class).where("deck_id = ?", idDeck).and("result = ?", false).count();
    }
    public static int find_win_byDeckId(long idDeck)
    {
        return new Select().from(Game.class).where("deck_id = ?", idDeck).and("result = ?", true).count();
    }
    /**
     * Removes the deck's games only; its CardDeck rows are deleted through CardsDecksRepository.
     */
    public static void deleteAll_byDeckId(long deckid)
    {
        new Delete().from(Game.class).where("deck_id = ?", deckid).execute();
    }
    /**
     * Each source game is copied field by field into a fresh Game and saved as a new row. The deck
     * reference is copied as is, so copies stay linked to the same Deck row.
     */
    public static void insertAllCopy(List<Game> lGames)
    {
        int numGames = lGames.size();
        for (int i = 0; i < numGames; i++)
        {
            Game auxNewGame = new Game();
            Game auxGame = lGames.get(i);

            auxNewGame.setDate(auxGame.getDate());
            auxNewGame.setDeck(auxGame.getDeck());
            auxNewGame.setEnemy(auxGame.getEnemy());
            auxNewGame.setFaction(auxGame.getFaction());
            auxNewGame.setResult(auxGame.isResult());

            auxNewGame.save();
        }
    }
}
