// Stand-in for the Google Play services internal helper that LiveScore uses: runOnUiThread posts
// the Runnable to the main looper.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzahn {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
