// Starts the app as a person would (GAPS §8), not a test: runs the stub server, the splash and the
// main screen, prints what they show and writes a PNG of each to target/screens/.
package com.welvevik.lyricalvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubApiServer server = StubApiServer.start();
        AppConfig.encodedBaseUrl = Base64.encodeToString(server.baseUrl().getBytes("UTF-8"), Base64.DEFAULT);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.GET_ACCOUNTS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.INTERNET");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        Activity splash = Robolectric.buildActivity(Ganeshwaraya_SplashActivity.class).setup().get();
        idle(5);
        show("Splash", splash);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(1);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash started " + next.getComponent().getShortClassName());

        Activity main = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class, next).setup().get();
        ListView list = null;
        for (int i = 0; i < 100 && (list == null || list.getChildCount() == 0); i++) {
            idle(1);
            list = (ListView) main.findViewById(R.id.listVideo);
        }
        idle(5);
        show("Main", main);
        System.out.println("Bottom tabs:" + texts(main.findViewById(R.id.spaceTabLayout), new StringBuilder()));
        System.out.println("Category tabs:" + texts(main.findViewById(R.id.tabCategory), new StringBuilder()));
        // Every row of the loaded page, as the list shows it when scrolled there
        System.out.println("Rows of the first category (name | views | used | date):");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.txtSongName) + " | " + text(row, R.id.txtSongView) + " | "
                    + text(row, R.id.txtSongUsed) + " | " + text(row, R.id.txtSongDate));
        }
        server.stop();
    }

    // Lets Volley's worker threads answer, then runs what they posted to the main looper.
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println(name + " screen:" + texts(root, new StringBuilder()));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name.toLowerCase() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // The text of every shown TextView, in tree order.
    private static StringBuilder texts(View v, StringBuilder texts) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(" [").append(((TextView) v).getText()).append(']');
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), texts);
        }
        return texts;
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
