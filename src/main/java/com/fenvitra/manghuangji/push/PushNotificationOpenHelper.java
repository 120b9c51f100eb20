/*
 * Creates the SQLite database that holds the daily push schedule, one row per notification with
 * hour, minute, title and content; ReadPushNotificationService rewrites it and PushUtil reads it.
 */
package com.fenvitra.manghuangji.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushNotificationOpenHelper extends SQLiteOpenHelper {

    private static final String PUSH_NOTIFICATION_TABLE_CREATE =
            "CREATE TABLE pushNotification(" +
                    "hour INTEGER, " +
                    "minute INTEGER, " +
                    "title TEXT, " +
                    "content TEXT);";
    public static final String PUSH_NOTIFICATION_TABLE_NAME = "pushNotification";

    private static final int DATABASE_VERSION = 1;

    public static final String COLUMN_NAME_HOUR = "hour";
    public static final String COLUMN_NAME_MINUTE = "minute";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_CONTENT = "content";


    public PushNotificationOpenHelper(Context context) {
        // The table name doubles as the database name; onCreate runs once when the database is
        // first created, and onUpgrade is called only if DATABASE_VERSION is raised.
        super(context, PUSH_NOTIFICATION_TABLE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PUSH_NOTIFICATION_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
