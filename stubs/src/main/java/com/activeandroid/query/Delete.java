// Stands in for the ActiveAndroid ORM's Delete query builder: new Delete().from(X.class).where(...).execute()
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    /** Deletes rows of the table of type; without a where clause, all of them. */
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
