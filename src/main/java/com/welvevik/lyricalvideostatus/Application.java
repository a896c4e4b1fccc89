/*
 * Sets up the Mobile Ads and StartApp SDKs and the Facebook app id when the process starts. It
 * also keeps a static handle to itself and builds one Volley request queue on first use, which
 * addToRequestQueue feeds.
 */
package com.welvevik.lyricalvideostatus;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.ab;
import com.onesignal.ac;
import com.onesignal.aj;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONObject;

public class Application extends android.app.Application {

    private RequestQueue requestQueue;
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(getApplicationContext(), AppConfig.admobAppId);
        StartAppSDK.init(getApplicationContext(), AppConfig.startAppId, AppConfig.appodealAppId);
        FacebookSdk.setApplicationId(AppConfig.facebookAppId);
        // This is set in onCreate, so getInstance returns null until the application has been
        // created.
        instance = this;
        // Glide stores its request under this tag id instead of the view's plain tag.
        ViewTarget.setTagId(R.id.glide_tag);

        // OneSignal Initialization
        aj.b(this)
                .a(new OneSignalOpenedHandler())
                .a(true)
                .a();
    }

    public static synchronized Application getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built on first use and then reused; it uses the application context, so it
        // is not tied to any activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to "Application", so every request carries a tag that
        // Volley can cancel by.
        req.setTag(TextUtils.isEmpty(tag) ? "Application" : tag);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in the secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    private class OneSignalOpenedHandler implements aj.j {
        @Override
        public void a(ac result) {
            // The action comes from result.b.a and the extra JSON from result.a.d.f; only the
            // "customkey" value and an action equal to ActionTaken are logged.
            ab.a_2 action = result.b.a;
            JSONObject data = result.a.d.f;
            if (data != null) {
                // optString with a null fallback yields null when the key is absent, and then the
                // log line is skipped.
                String customKey = data.optString("customkey", null);
                if (customKey != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                }
            }

            if (action == ab.a_2.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.b.b);
            }
        }
    }
}
