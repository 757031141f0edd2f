// Stand-in for LitePal's model base class (org.litepal, not served here): a small replacement
// written from the app's calls, storing each subclass in its own table of Android's SQLite
// (see Tables). Values always go in as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {

    /** Id of this row in its table; 0 while unsaved. */
    long baseObjId;

    /** Fields the next update or updateAll writes even when they hold a new model's value. */
    final Set<String> fieldsToSetToDefault = new HashSet<>();

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the model, or writes every field over its row when it was saved before. */
    public boolean save() {
        try {
            Tables.Table table = Tables.table(getClass());
            SQLiteDatabase db = Tables.db();
            ContentValues values = table.values(this, false);
            if (baseObjId > 0 && db.update(table.name, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow(table.name, null, values);
            table.assignId(this, id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With no conditions, the same as save(). Otherwise every row the conditions match is
     * overwritten with this model's fields, or the model is inserted when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<Long> ids = Tables.ids(getClass(), conditions);
        if (ids.isEmpty()) {
            return save();
        }
        boolean saved = true;
        for (long id : ids) {
            baseObjId = id;
            saved &= save();
        }
        return saved;
    }

    /** Has the next update or updateAll write this field's value though it is a new model's. */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }

    /** Writes the fields that differ from a new model's into the row with this id. */
    public int update(long id) {
        Tables.Table table = Tables.table(getClass());
        ContentValues values = table.values(this, true);
        fieldsToSetToDefault.clear();
        if (values.size() == 0) {
            return 0;
        }
        return Tables.db().update(table.name, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Writes the fields that differ from a new model's into every row the conditions match. */
    public int updateAll(String... conditions) {
        Tables.Table table = Tables.table(getClass());
        ContentValues values = table.values(this, true);
        fieldsToSetToDefault.clear();
        if (values.size() == 0) {
            return 0;
        }
        return Tables.db().update(table.name, values, Tables.where(conditions), Tables.args(conditions));
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        Tables.Table table = Tables.table(getClass());
        int rows = Tables.db().delete(table.name, "id = ?", new String[]{String.valueOf(baseObjId)});
        table.assignId(this, 0);
        return rows;
    }

    /** delete() on a background thread. */
    public void deleteAsync() {
        new Thread(this::delete, "litepal-delete").start();
    }
}
