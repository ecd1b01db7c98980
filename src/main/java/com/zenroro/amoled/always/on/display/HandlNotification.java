/*
 * Listens for posted notifications and forwards each one that has both a title and a text to HUD.
 * It copies the source package, title and text into a Notification object and starts HUD with it
 * as an extra, which HUD's onStartCommand reads.
 */
package com.zenroro.amoled.always.on.display;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
@SuppressLint("OverrideAbstract")
public class HandlNotification extends NotificationListenerService {
    /**
     * Extra name that HUD also uses to read the notification back.
     */
    public static final String KEY_NOTIFICATION = "KEY_NOTIFICATION";

    public void onCreate() {
        super.onCreate();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.i("TAG","new notification is posted");
        // HUD switches on this package name to choose which app row to show.
        String pack = sbn.getPackageName();
        Log.i("TAG","Got notificaion from : "+pack);
        Notification info = new Notification();
        Bundle extras = sbn.getNotification().extras;
        // A missing title or text reads as "", which the empty check below refuses.
        String title = extras.getCharSequence(android.app.Notification.EXTRA_TITLE, "") + "";
        String text = extras.getCharSequence(android.app.Notification.EXTRA_TEXT, "") + "";

        if (!title.equals("") && !text.equals("")) {
            info.setPack(pack);
            Log.i("TAG", "MESSAG FROM PACKAGE" + pack);
            info.setTitle(title);
            Log.i("TAG", "title" + title);
            info.setDetails(text);

            // Each qualifying notification starts HUD again; if HUD is already running, it gets
            // onStartCommand rather than a new onCreate.
            Intent intent = new Intent(this, HUD.class);
            intent.putExtra(KEY_NOTIFICATION, info);
            startService(intent);
        }
    }
}
