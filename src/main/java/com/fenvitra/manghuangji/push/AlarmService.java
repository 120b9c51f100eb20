/*
 * Turns a fired daily alarm into a status-bar notification filled from the intent's title and
 * content extras; tapping it starts the game activity in a new task. When PushUtil reports the app
 * as showing, nothing is posted. onHandleIntent runs on IntentService's worker thread, one intent
 * at a time.
 */
package com.fenvitra.manghuangji.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenvitra.manghuangji.MangHuangJiAppDJ;
import com.zaltevel.mhj.uc.R;

/**
 * Started by the daily alarms of PushUtil: shows the notification with the alarm's title and
 * content, unless the game is showing. Tapping the notification opens the game.
 */
public class AlarmService extends IntentService {
    /**
     * One fixed id, so each new notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (PushUtil.isApplicationShowing(getPackageName(), this)) {
            return;
        }
        Intent open = new Intent(this, MangHuangJiAppDJ.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.push)
                .setContentTitle(intent.getStringExtra(PushUtil.EXTRA_TITLE))
                .setContentText(intent.getStringExtra(PushUtil.EXTRA_CONTENT))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, notification);
    }
}
