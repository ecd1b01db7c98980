/*
 * Application subclass that fills the shared static packages list with three fixed app package
 * names when the process starts, before any activity or service is created; code that reads
 * packages earlier sees null.
 */
package com.zenroro.amoled.always.on.display;

import android.annotation.SuppressLint;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class Unseen extends Application {

    public static final String ALL_PACKAGES = "ALL";

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";

    public static final String MESSENGER_PACKAGE = "com.facebook.orca";

    public static final String TELEGRAM_PACKAGE = "org.telegram.messenger";


    public static List<String> packages;

    @Override
    public void onCreate() {

        packages = new ArrayList<>();

        packages.add(MESSENGER_PACKAGE);
        packages.add(WHATSAPP_PACKAGE);
        packages.add(TELEGRAM_PACKAGE);

        super.onCreate();



    }


}
