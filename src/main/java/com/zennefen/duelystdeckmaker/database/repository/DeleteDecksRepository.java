/*
 * Read-only ActiveAndroid queries over DeleteDeck rows: count, first row, and all rows in
 * ascending or descending key order.
 */
package com.zennefen.duelystdeckmaker.database.repository;

import com.activeandroid.query.Select;
import com.zennefen.duelystdeckmaker.database.entities.DeleteDeck;

import java.util.List;

public class DeleteDecksRepository {
    public static int count()
    {
        return new Select().from(DeleteDeck.class).count();
    }
    public static DeleteDeck getFirst()
    {
        // Returns null when no rows exist.
        return new Select().from(DeleteDeck.class).orderBy("_ID ASC").executeSingle();
    }
    public static List<DeleteDeck> getAll()
    {
        return new Select().from(DeleteDeck.class).orderBy("_ID ASC").execute();
    }
    public static List<DeleteDeck> getAllDescend()
    {
        return new Select().from(DeleteDeck.class).orderBy("_ID DESC").execute();
    }
}
