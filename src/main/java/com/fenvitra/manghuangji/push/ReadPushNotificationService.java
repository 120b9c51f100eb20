/*
 * Reads a push schedule from gameconfig.xml on external storage and, when its
 * PushNotificationVersion is newer than the one saved in preferences, replaces the stored schedule
 * and the saved version. Each intent runs parseXml; on an update, alarms for the old rows are
 * cancelled before saveToDB rewrites the table, and startPush then re-arms alarms from the table
 * whether or not anything changed. parseXml fills the version and pushList fields that saveToDB
 * consumes, so they must run in that order.
 */
package com.fenvitra.manghuangji.push;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReadPushNotificationService extends IntentService {


    private static final String SP_NAME = "config";
    private static final String SP_KEY_PUSH_NOTIFICATION_VERSION = "PushNotificationVersion";
    /**
     * Stays -1 until a version element is read; the preference default is also -1.
     */
    private int version = -1;
    /**
     * One entry per closing PushNotification tag, written by parseXml and read by saveToDB.
     */
    private List<PushNotification> pushList;



    public ReadPushNotificationService() {
        // The system builds an IntentService through a no-argument constructor; the name only
        // labels its worker thread.
        super("ReadPushTimeService");
    }
    public ReadPushNotificationService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean needUpdate = parseXml();
        if (needUpdate) {
            // Cancelling must come first, because cancelAll takes the alarm ids from the current
            // row count.
            PushUtil.cancelAll(this);
            // 把最新的定时时间保存到数据库
            saveToDB(pushList);
        }
        // Runs for every intent, so alarms are restored even when the file is missing or
        // unchanged.
        PushUtil.startPush(this);
    }

    private void saveToDB(List<PushNotification> list) {
        SQLiteDatabase db = new PushNotificationOpenHelper(this).getWritableDatabase();
        // 首先把数据库以前的数据给删掉，因为现在数据已经更新，不需要了
        db.execSQL("DELETE FROM " + PushNotificationOpenHelper.PUSH_NOTIFICATION_TABLE_NAME);
        SharedPreferences sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // An empty list still records the new version and leaves the table empty, so no alarms are
        // scheduled.
        if (list == null || list.size() == 0) {
            db.close();
            // 把最新的xml文件的版本号保存下来
            sp.edit().putInt(SP_KEY_PUSH_NOTIFICATION_VERSION, version).commit();
            return;
        }

        for (PushNotification pushNotification : list) {
            ContentValues values = new ContentValues();
            values.put(PushNotificationOpenHelper.COLUMN_NAME_HOUR, pushNotification.getHour());
            values.put(PushNotificationOpenHelper.COLUMN_NAME_MINUTE, pushNotification.getMinute());
            values.put(PushNotificationOpenHelper.COLUMN_NAME_TITLE, pushNotification.getTitle());
            values.put(PushNotificationOpenHelper.COLUMN_NAME_CONTENT, pushNotification.getContent());
            db.insert(PushNotificationOpenHelper.PUSH_NOTIFICATION_TABLE_NAME, null, values);

        }
        // The version is saved only after the rows are written, so a run stopped before this point
        // reparses the file next time.
        db.close();
        // 把最新的xml文件的版本号保存下来
        sp.edit().putInt(SP_KEY_PUSH_NOTIFICATION_VERSION, version).commit();
    }

    /**
     * 解析xml文件
     * @return true 代表需要更新
     */
    private boolean parseXml() {
        // Unreadable storage counts as no update.
        if (!isExternalStorageReadable()) {
            return false;
        }
        try {
            // Resolves to <external
            // storage>/Android/data/<package>/CrazySprite/Media/gameconfig.xml.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "Android" + File.separator + "data" + File.separator +
                    getPackageName() + File.separator + "CrazySprite" + File.separator + "Media" + File.separator + "gameconfig.xml";
            FileInputStream is = new FileInputStream(path);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, "utf-8");
            // Rebuilt on each parse so entries from an earlier intent don't carry over.
            pushList = new ArrayList<>(3);
            int eventType = xpp.getEventType();
            // These persist across entries: an entry lacking a field reuses the previous entry's
            // value, or -1 or null for the first one.
            int hour = -1, minute = -1;
            String title = null, content = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if (name.equals("PushNotificationVersion")) {
                        // Non-numeric text here, in hour or in minute leaves the stored table as it is.
                        version = Integer.parseInt(xpp.nextText());
                        int spVersion = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).
                                getInt(SP_KEY_PUSH_NOTIFICATION_VERSION, -1);
                        // Example: file version 3 with saved version 3 returns false at once;
                        // version 4 goes on parsing and ends true.
                        if (version <= spVersion) {
                            is.close();
                            return false;
                        }
                    } else if (name.equals("hour")) {
                        hour = Integer.parseInt(xpp.nextText());
                    } else if (name.equals("minute")) {
                        minute = Integer.parseInt(xpp.nextText());
                    } else if (name.equals("title")) {
                        title = xpp.nextText();
                    } else if (name.equals("content")) {
                        content = xpp.nextText();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // An entry is added only when its closing PushNotification tag is reached.
                    if (xpp.getName().equals("PushNotification")) {
                        pushList.add(new PushNotification(hour, minute, title, content));
                    }
                }

                eventType = xpp.next();
            }
            is.close();

        } catch (IOException e ) {
            e.printStackTrace();
            return false;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        // Reached when the whole document was read without finding an equal or older version, even
        // if it held no entries.
        return true;
    }

    /* Checks if external storage is available for read */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Read-only mounts count too, since the file is only read.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }


}
