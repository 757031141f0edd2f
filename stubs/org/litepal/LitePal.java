// Stand-in for LitePal (org.litepal, not served here): a small replacement written from the app's
// calls, over Android's own SQLiteDatabase (see org.litepal.crud.Tables). Conditions are
// LitePal's: a clause with ? placeholders followed by the values bound to them. The database
// opens on first use with the running application, so nothing needs initialising.
package org.litepal;

import org.litepal.crud.Tables;

import java.util.List;

public class LitePal {

    private LitePal() {
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return Tables.count(modelClass);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return Tables.count(modelClass, conditions) > 0;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.delete(modelClass, conditions);
    }
}
