package com.zennefen.duelystdeckmaker.database.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zennefen.duelystdeckmaker.database.entities.User;

/**
 * Static queries over the stored user. getFirst returns null when nobody is logged in.
 */
public class UserRepository {
    public static int count()
    {
        return new Select().from(User.class).count();
    }
    public static User getFirst()
    {
        return new Select().from(User.class).orderBy("_ID ASC").executeSingle();
    }
    public static void deleteAll()
    {
        new Delete().from(User.class).execute();
    }
}
