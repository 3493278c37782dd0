// Stand-in for the Google Mobile Ads SDK's AdRequest, which is not served. Nothing reads a request,
// since no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
