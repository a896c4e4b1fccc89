// Starts the app as a phone would, not a test: runs the stub server, starts the splash and
// follows it to the main screen, prints what that screen shows and draws it to
// target/screens/main.png.
package com.welvevik.lyricalvideostatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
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
            Ganeshwaraya_MainActivity main = AppFlow.openMain();
            AppFlow.firstCategoryList();
            long end = System.currentTimeMillis() + 500; // thumbnails load off the main thread
            AppFlow.waitUntil(() -> System.currentTimeMillis() > end);
            View root = main.getWindow().getDecorView();
            System.out.println("Main screen:" + texts(root, new StringBuilder()));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target/screens").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    // The text of every TextView under v that a person can see, in tree order.
    private static StringBuilder texts(View v, StringBuilder texts) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(" [").append(((TextView) v).getText()).append(']');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), texts);
        }
        return texts;
    }
}
