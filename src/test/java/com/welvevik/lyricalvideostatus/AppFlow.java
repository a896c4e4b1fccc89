package com.welvevik.lyricalvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.fragment.HomeFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubApiServer;

/** Test helper: the stub server, a phone's grants and id, waiting on the main looper, the splash. */
public class AppFlow {

    public static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.GET_ACCOUNTS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.INTERNET"};

    /** Base of the tests that start on the main screen, reached from the splash, with the server up. */
    public abstract static class OnMainScreen {

        protected StubApiServer server;
        protected Ganeshwaraya_MainActivity main;

        @Before
        public void openMainScreen() throws Exception {
            server = startServer("356938035643809");
            main = openMain();
        }

        @After
        public void stopServer() {
            server.stop();
        }
    }

    /** Lets the framework decode a picked photo; Robolectric's own MediaStore gives a blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkMediaStore {
    }

    /** Starts the stub server, points the app at it and makes the device a fresh phone with an id. */
    public static StubApiServer startServer(String deviceId) throws Exception {
        // The app reads these once per JVM; each test gets its own storage, as a new device would.
        StatusAppUtils.storageRoot = Environment.getExternalStorageDirectory().getPath();
        Ganeshwaraya_MainActivity.sortOrder = "l";
        StubApiServer server = StubApiServer.start();
        AppConfig.encodedBaseUrl = Base64.encodeToString(server.baseUrl().getBytes("UTF-8"), Base64.DEFAULT);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
        return server;
    }

    /** Runs the main looper, and the clock with it, until done holds; Volley answers from its threads. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Starts the splash, lets it fetch the categories and follows it to the main screen. */
    public static Ganeshwaraya_MainActivity openMain() throws Exception {
        Ganeshwaraya_SplashActivity splash = Robolectric.buildActivity(Ganeshwaraya_SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(Ganeshwaraya_MainActivity.class, next).setup().get();
    }

    /** The list of the home screen's first category, once it shows rows. */
    public static ListView firstCategoryList() throws Exception {
        ListView list = ((android.app.Fragment) HomeFragment.categoryViewPager.getAdapter()
                .instantiateItem(HomeFragment.categoryViewPager, 0)).getView().findViewById(R.id.listVideo);
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** The first view under root that shows text, for tapping rows and buttons as a person would. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view under root that shows text, as a touch reaches its first clickable parent. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Asks the server, as the app does, for the template named name and returns it decrypted. */
    public static JSONObject serverItem(StubApiServer server, String name) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Map<String, String> form = Map.of("utkn", SecurePrefs.getDecryptedString(app, SecurePrefs.categoryKey, SecurePrefs.catTokenKey),
                "page", "1", "sort", "l", "search", name);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "getsearchvideo.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authentication", SecurePrefs.getString2(app, SecurePrefs.categoryKey, SecurePrefs.catAuthTokenKey));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        JSONObject item = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("video").getJSONObject(0);
        JSONObject plain = new JSONObject();
        for (String key : new String[]{"id", "name", "view", "used"}) {
            plain.put(key, SecurePrefs.decryptString(item.getString(key)));
        }
        return plain;
    }
}
