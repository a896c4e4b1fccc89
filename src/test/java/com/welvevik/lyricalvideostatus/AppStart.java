// Starts the app as a person would, not a test: runs the stub server, the splash and the
// main screen, prints what they show and writes a PNG of each to target/screens/.
package com.welvevik.lyricalvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubApiServer server = AppFlow.startServer("356938035643809");
        try {
            Activity splash = Robolectric.buildActivity(Ganeshwaraya_SplashActivity.class).setup().get();
            AppFlow.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            show("Splash", splash);
            Activity main = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            AppFlow.waitUntil(() -> main.findViewById(R.id.listVideo) != null
                    && ((ListView) main.findViewById(R.id.listVideo)).getCount() > 0);
            long end = System.currentTimeMillis() + 1000; // thumbnails load off the main thread
            AppFlow.waitUntil(() -> System.currentTimeMillis() > end);
            show("Main", main);
            System.out.println("Bottom tabs:" + texts(main.findViewById(R.id.spaceTabLayout), new StringBuilder()));
            System.out.println("Category tabs:" + texts(main.findViewById(R.id.tabCategory), new StringBuilder()));
            // every row of the first page, as the list shows it when scrolled there
            System.out.println("Rows of the first category (name | views | used | date):");
            ListView list = (ListView) main.findViewById(R.id.listVideo);
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + text(row, R.id.txtSongName) + " | " + text(row, R.id.txtSongView) + " | "
                        + text(row, R.id.txtSongUsed) + " | " + text(row, R.id.txtSongDate));
            }
        } finally {
            server.stop();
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

    // The text of every shown TextView under v, in tree order.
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
