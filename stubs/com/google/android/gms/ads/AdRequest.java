// Stand-in for the ad service's AdRequest: no ad service is reached here. Only what AdManager calls.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
