// Stand-in for ActiveAndroid's Model: base of the classes stored as rows of their @Table, kept by save() and removed by delete().
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

public abstract class Model implements Serializable {

    /** Row id; null until the object has been saved or loaded. */
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /**
     * Updates the row with this object's id, or inserts a new row and takes its id. Unique
     * columns declared with REPLACE drop the older row that holds the same value.
     */
    public final void save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.database();
        ContentValues values = info.toValues(this);
        if (mId != null) {
            ActiveAndroid.log("UPDATE " + info.getName() + " " + values + " WHERE " + info.getIdName() + " = " + mId);
            if (db.update(info.getName(), values, info.getIdName() + " = ?", new String[] { mId.toString() }) > 0) {
                return;
            }
            values.put(info.getIdName(), mId);
        }
        ActiveAndroid.log("INSERT INTO " + info.getName() + " " + values);
        mId = db.insertOrThrow(info.getName(), null, values);
    }

    /** Deletes the row of the given class's table with that id. */
    public static void delete(Class<? extends Model> type, long id) {
        TableInfo info = TableInfo.of(type);
        ActiveAndroid.log("DELETE FROM " + info.getName() + " WHERE " + info.getIdName() + " = " + id);
        ActiveAndroid.database().delete(info.getName(), info.getIdName() + " = ?", new String[] { Long.toString(id) });
    }
}
