package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: the banner size constant.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
