package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: the callback for an ad's
 * events. The stand-in loads no ad, so it never calls it.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
