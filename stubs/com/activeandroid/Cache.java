// Stands in for ActiveAndroid's Cache: the open database and the tables made from @Table/@Column.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Cache {

    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        // A repeat call (a new application in the same process) opens the database afresh.
        if (database != null) {
            database.close();
        }
        database = configuration.getContext().openOrCreateDatabase(configuration.getDatabaseName(),
                Context.MODE_PRIVATE, null);
        created.clear();
    }

    public static synchronized SQLiteDatabase openDatabase(Class<? extends Model> type) {
        // Tables are made lazily on a model's first use, with every column typed TEXT;
        // ActiveAndroid creates the tables of all its registered models when the database is
        // created and types each column by its field.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(" TEXT");
            }
            Log.v(sql.append(")").toString());
            database.execSQL(sql.toString());
        }
        return database;
    }

    public static String getTableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> getColumns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
