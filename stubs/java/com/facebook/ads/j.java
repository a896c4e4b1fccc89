// Stand-in for the audience network's interstitial. There is no ad network here: nothing is ever
// loaded, and every load a() reports no fill to the listener set when the report is delivered.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j implements Ad {

    private l listener;

    public j(Context context, String placementId) {
    }

    public void a(l listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, new AdError("No fill"));
        });
    }

    public boolean b() {
        return false;
    }

    // Shows nothing: nothing is ever loaded.
    public void c() {
    }
}
