// Stands in for the ActiveAndroid ORM's Select query builder: new Select().from(X.class)...
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    /** Reads whole rows of the table of type. */
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
