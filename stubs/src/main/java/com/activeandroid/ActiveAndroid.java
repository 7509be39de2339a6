// Stands in for the ActiveAndroid ORM's entry point: opens the app's SQLite database.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /**
     * Opens (creating if needed) the database file named after the application's package. Tables
     * are created on the first use of their Model class.
     */
    public static void initialize(Context context) {
        Cache.initialize(context.getApplicationContext());
    }
}
