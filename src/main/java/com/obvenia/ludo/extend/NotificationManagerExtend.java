/*
 * A broadcast receiver that turns an intent's "title" and "content" extras into a notification
 * with expandable text. Tapping the notification opens AppActivity. On Android O and later, the
 * notification is tied to a channel that is created just before it is posted.
 */
package com.obvenia.ludo.extend;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.obvenia.ludo.R;

import org.cocos2dx.javascript.AppActivity;

public class NotificationManagerExtend extends BroadcastReceiver {
    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_ID = "notification-id";

    private static final String CHANNEL_ID = "abc";
    /**
     * Used only for logging, so onReceive still works when init never ran in this process.
     */
    private static AppActivity mActivity;



    public static void init(AppActivity act) {
        mActivity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("PassNotification", "reached onReceive " + mActivity);

        Intent notifyIntent = new Intent(context, AppActivity.class);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(AppActivity.class);
        stackBuilder.addNextIntent(notifyIntent);

        // Request code 0 and FLAG_UPDATE_CURRENT mean every notification reuses one PendingIntent.
        // FLAG_IMMUTABLE is required from target SDK 31.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder=new Notification.Builder(context);
        // If an extra is absent, its value is null, and the notification shows no title or text
        // for it.
        String contentTitle=intent.getStringExtra("title");
        String contentText=intent.getStringExtra("content");


        // The notification is bound to a channel ID here, and the channel itself is created
        // further down, before notify is called.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            builder.setChannelId(CHANNEL_ID);
        }

        Notification notification = builder
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker("Ludo All Star")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle().bigText(contentText))
                .setContentIntent(notifyPendingIntent)
                .build();


        NotificationManager manager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "NotificationDemo",NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With a fixed ID of 0, each new notification replaces the one already showing.
        int pushID = 0;
        manager.notify(pushID,notification);

        int repeatTime=intent.getIntExtra("repeat", 0);
        Log.e("PassNotification", "Checking if repeated notifcation " + (repeatTime != 0));


    }
}
