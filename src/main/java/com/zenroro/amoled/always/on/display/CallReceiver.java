/*
 * Reacts to telephony broadcasts, and does so only on API 19 and up. An outgoing-call broadcast
 * only reads the dialed number. A phone-state broadcast changes the visibility of HUD.root when
 * the saved flag from getDisplay() is true: it is hidden while ringing and shown again when the
 * line goes idle. Off-hook only logs. Any exception thrown while handling is caught and dropped,
 * so a bad intent ends the broadcast quietly.
 */
package com.zenroro.amoled.always.on.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import java.util.Objects;

public class CallReceiver extends BroadcastReceiver   {

    private SharePre sharePre;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i("TAG","onRecieve call of callReciver Class");
        // Built from the broadcast's context on every call; the field only holds it for the
        // duration of this onReceive.
        sharePre = new SharePre(context);
    try{
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            if ((null != intent)
            && Objects.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {

            intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

    } else {
            // stateStr stays null when EXTRA_STATE is absent, and every branch below checks for
            // null first, so such a broadcast does nothing.
            String stateStr = intent.hasExtra(TelephonyManager.EXTRA_STATE)
            ? intent.getStringExtra(TelephonyManager.EXTRA_STATE)
            : null;

            Bundle extras = intent.getExtras();
            if (stateStr != null && stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

            Log.i("TAG", "Telephone is now ringing "
            +extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));

            // Hide the always-on overlay while the phone rings
            if(sharePre.getDisplay()){
                // GONE also removes the view from layout, so it takes no space while the call
                // rings.
                HUD.root.setVisibility(View.GONE);
            }

    } else if (stateStr != null && stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

            Log.i("PHONE RECEIVER", "Telephone is now idle");
            if(sharePre.getDisplay()){
                // Undoes the ringing branch once the phone state returns to idle.
                HUD.root.setVisibility(View.VISIBLE);
            }

    } else if (stateStr != null && stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            Log.i("PHONE RECEIVER", "Telephone is now busy");
    }
        }

    }
        }catch (Exception ee){

}
    }
}
