// Stands in for ActiveAndroid's From: a where clause with bound arguments on a model's table.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.util.Log;

public final class From {

    private final Class<? extends Model> type;
    private String where;
    private String[] arguments;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        String table = Cache.getTableName(type);
        Log.v("select " + table + " where " + where);
        Cursor cursor = Cache.openDatabase(type).query(table, null, where, arguments, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = (T) type.newInstance();
            model.loadFromCursor(cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }
}
