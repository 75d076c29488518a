// Stand-in for ActiveAndroid's ActiveAndroid: opens the one SQLite database file of the Model tables and runs its transactions.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class ActiveAndroid {

    static final String DATABASE_NAME = "activeandroid.db";
    private static final String TAG = "ActiveAndroid";

    private static SQLiteOpenHelper sHelper;
    private static boolean sLogging;

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        initialize(context, false);
    }

    /**
     * Opens the database; a second call only updates the logging flag. Tables are created from
     * the annotations of each Model class the first time it is saved, queried or deleted from.
     */
    public static synchronized void initialize(Context context, boolean loggingEnabled) {
        sLogging = loggingEnabled;
        if (sHelper != null) {
            return;
        }
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Closes the database; initialize opens it again. */
    public static void dispose() {
        synchronized (ActiveAndroid.class) {
            if (sHelper != null) {
                sHelper.close();
                sHelper = null;
            }
        }
        TableInfo.forgetCreatedTables();
    }

    /** Transactions belong to the calling thread, as in SQLiteDatabase. */
    public static void beginTransaction() {
        database().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public static void endTransaction() {
        database().endTransaction();
    }

    static SQLiteDatabase database() {
        SQLiteOpenHelper helper;
        synchronized (ActiveAndroid.class) {
            helper = sHelper;
        }
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return helper.getWritableDatabase();
    }

    static void log(String message) {
        if (sLogging) {
            Log.v(TAG, message);
        }
    }
}
