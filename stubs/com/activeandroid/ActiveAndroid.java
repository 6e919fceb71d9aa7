// Stands in for ActiveAndroid (com.michaelpardo:activeandroid): a small ORM on the app's SQLite database.
package com.activeandroid;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }
}
