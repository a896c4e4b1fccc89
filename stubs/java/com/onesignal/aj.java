// Stand-in for the push SDK's entry point. There is no push service here: b(ctx)...a() keeps the
// opened-notification handler, and a(data, kind, actionId) stands for the service delivering an
// opened notification, which reaches the kept handler on the main looper.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class aj {

    private static j handler;

    public static Builder b(Context context) {
        return new Builder();
    }

    public static void a(JSONObject data, ab.a_2 kind, String actionId) {
        ac result = new ac();
        result.a.d.f = data;
        result.b.a = kind;
        result.b.b = actionId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (handler != null) handler.a(result);
        });
    }

    public interface j {
        void a(ac result);
    }

    public static class Builder {

        private j opened;

        public Builder a(j handler) {
            opened = handler;
            return this;
        }

        public Builder a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        public void a() {
            handler = opened;
        }
    }
}
