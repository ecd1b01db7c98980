package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: an ad request that carries
 * nothing, since the stand-in never goes to the network.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
