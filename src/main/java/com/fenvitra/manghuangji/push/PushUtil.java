/*
 * Schedules and cancels repeating daily alarms for the rows in the pushNotification table, and
 * checks whether a named process is in the foreground. startPush reads every row, gives each a
 * PendingIntent for AlarmService keyed by its position (0, 1, 2, ...), and sets a wakeup alarm
 * that first fires at the next occurrence of its hour and minute and then every day. cancelAll
 * relies on the same numbering: it counts the rows and cancels ids 0 to count-1, so it must run
 * while the table still holds the rows that were scheduled.
 */
package com.fenvitra.manghuangji.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PushUtil {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    /**
     * 24*60*60*1000 = 86,400,000 ms, used as the repeat interval.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;


    private static PendingIntent getOperation(Context context, int id, String title, String content) {
        Intent i = new Intent(context, AlarmService.class);
        i.putExtra(EXTRA_TITLE, title);
        i.putExtra(EXTRA_CONTENT, content);
        // PendingIntents match on request code and intent target, not extras, so cancelAll can
        // find an alarm with null extras; FLAG_UPDATE_CURRENT puts the new title and content into
        // an existing one.
        return PendingIntent.getService(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Converts a wall-clock hour and minute into an elapsed-realtime trigger, since the alarms use
     * ELAPSED_REALTIME_WAKEUP: the wall-clock gap to the next occurrence is added to the current
     * elapsed time.
     */
    private static long getFirstTime(Context context, int hour, int minute) {
        long firstTime = SystemClock.elapsedRealtime();
        long systemTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Fields set after this are read in GMT+8, so hour and minute are taken in that zone
        // whatever the device's zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // 选择的定时时间
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
        if (systemTime > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }

        // 计算现在到下一次时间的时间间隔
        long diffTime = selectTime - systemTime;
        // Only the gap is carried over, so the two clocks' different origins don't matter.
        firstTime += diffTime;
        return firstTime;
    }

    public static void startPush(Context context) {
        List<PushNotification> list = getPushList(context);
        // A null list, returned when the table is empty, schedules nothing.
        if (list != null && list.size() > 0) {
            // Ids follow the order the query returns rows, which is the numbering cancelAll
            // reproduces.
            int id = 0;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (PushNotification pushNotification : list) {
                PendingIntent operation = getOperation(context, id++, pushNotification.getTitle(),
                        pushNotification.getContent());
                long firstTime = getFirstTime(context, pushNotification.getHour(), pushNotification.getMinute());

                // Setting an alarm with an equal PendingIntent replaces the earlier one, so
                // repeated calls don't duplicate alarms.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
                        DAY, operation);
            }
        }

    }

    public static void cancelAll(Context context) {
        int maximum = 0;
        SQLiteDatabase db = new PushNotificationOpenHelper(context).getReadableDatabase();
        // Only the row count is needed, so a single column is queried.
        String[] projection = {PushNotificationOpenHelper.COLUMN_NAME_HOUR};
        Cursor cursor = db.query(PushNotificationOpenHelper.PUSH_NOTIFICATION_TABLE_NAME, projection,
                null, null, null, null,
                null, null);
        maximum = cursor.getCount();
        cursor.close();
        db.close();

        if (maximum > 0) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Example: 3 rows cancel ids 0, 1 and 2.
            for (int i = 0; i < maximum; i++) {
                PendingIntent alarmIntent = PushUtil.getOperation(context, i, null, null);
                alarmManager.cancel(alarmIntent);
            }
        }
    }

    private static List<PushNotification> getPushList(Context context) {
        List<PushNotification> list;
        SQLiteDatabase db = new PushNotificationOpenHelper(context).getReadableDatabase();
        String[] projection = {PushNotificationOpenHelper.COLUMN_NAME_HOUR, PushNotificationOpenHelper.COLUMN_NAME_MINUTE,
                PushNotificationOpenHelper.COLUMN_NAME_TITLE, PushNotificationOpenHelper.COLUMN_NAME_CONTENT};
        Cursor cursor = db.query(PushNotificationOpenHelper.PUSH_NOTIFICATION_TABLE_NAME, projection,
                null, null, null, null,
                null, null);
        // Returns null rather than an empty list when there are no rows.
        if (cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }
        // The capacity of 3 is only a starting size; the list grows with the rows.
        list = new ArrayList<>(3);
        int hourColumnIndex;
        int hour;
        int minuteColumnIndex;
        int minute;
        int titleColumnIndex;
        String title;
        int contentColumnIndex;
        String content;
        do {
            hourColumnIndex = cursor.getColumnIndex(PushNotificationOpenHelper.COLUMN_NAME_HOUR);
            hour = cursor.getInt(hourColumnIndex);
            minuteColumnIndex = cursor.getColumnIndex(PushNotificationOpenHelper.COLUMN_NAME_MINUTE);
            minute = cursor.getInt(minuteColumnIndex);
            titleColumnIndex = cursor.getColumnIndex(PushNotificationOpenHelper.COLUMN_NAME_TITLE);
            title = cursor.getString(titleColumnIndex);
            contentColumnIndex = cursor.getColumnIndex(PushNotificationOpenHelper.COLUMN_NAME_CONTENT);
            content = cursor.getString(contentColumnIndex);

            list.add(new PushNotification(hour, minute, title, content));
        } while (cursor.moveToNext());

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns true only when the matching process's importance is foreground or visible; a null
     * process list or no match gives false.
     */
    public static boolean isApplicationShowing(final String packageName, final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // 只看第一个同名进程
                if (appProcess.processName.equals(packageName)) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
        }
        return false;
    }
}
