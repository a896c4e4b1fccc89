// Starts the app as a person would, not a test: runs the stub server, goes from the splash to the
// main screen and through its jobs, prints what each screen shows and writes a PNG of each to
// target/screens/.
package com.welvevik.lyricalvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.onesignal.ab;
import com.onesignal.aj;
import com.welvevik.lyricalvideostatus.fragment.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = AppFlow.FrameworkMediaStore.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubApiServer server = AppFlow.startServer("356938035643809");
        try {
            Activity splash = Robolectric.buildActivity(Ganeshwaraya_SplashActivity.class).setup().get();
            AppFlow.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            show("Splash", splash);
            Ganeshwaraya_MainActivity main = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            ListView list = page(HomeFragment.categoryViewPager, 0);
            show("Main", main);
            System.out.println("Bottom tabs:" + texts(main.findViewById(R.id.spaceTabLayout), new StringBuilder()));
            System.out.println("Category tabs:" + texts(main.findViewById(R.id.tabCategory), new StringBuilder()));
            rows("Rows of the first category, newest first", list);
            list.setSelection(list.getCount() - 1);
            AppFlow.waitUntil(() -> list.getCount() > 10);
            System.out.println("Scrolled to the end: the next page brings the list to " + list.getCount() + " rows");
            list.setSelection(0);
            main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sort_popular));
            AppFlow.waitUntil(() -> list.getChildCount() > 0 && texts(list.getChildAt(0), new StringBuilder()).toString().startsWith(" [Love Song 5]"));
            rows("Popular: the category reloaded by views", list);

            AppFlow.tap(main.findViewById(R.id.tabCategory), "Sad");
            rows("Category tab Sad", page(HomeFragment.categoryViewPager, 1));
            AppFlow.tap(main.findViewById(R.id.tabCategory), "Love");

            Toolbar toolbar = main.findViewById(R.id.toolbar);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            ShadowLooper.idleMainLooper();
            show("Drawer", main);

            EditText search = main.findViewById(R.id.search_src_text);
            search.setText("love");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ShadowLooper.idleMainLooper();
            Activity found = Robolectric.buildActivity(Ganeshwaraya_SearchVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ListView results = found.findViewById(R.id.listVideo);
            AppFlow.waitUntil(() -> results.getCount() > 0);
            show("Search", found);
            rows("Search for \"love\"", results);
            Activity none = Robolectric.buildActivity(Ganeshwaraya_SearchVideoActivity.class,
                    new Intent(main, Ganeshwaraya_SearchVideoActivity.class).putExtra("query", "zzz")).setup().get();
            AppFlow.waitUntil(() -> none.findViewById(R.id.noVideo).isShown());
            show("Search for zzz", none);

            View row = list.getChildAt(0);
            System.out.println("Downloading the template of " + ((TextView) row.findViewById(R.id.txtSongName)).getText());
            row.findViewById(R.id.imgDownload).performClick();
            AppFlow.waitUntil(() -> row.findViewById(R.id.txtUseNow).getVisibility() == View.VISIBLE);
            row.findViewById(R.id.txtUseNow).performClick();
            Ganeshwaraya_VideoEditActivity editor = Robolectric.buildActivity(Ganeshwaraya_VideoEditActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            AppFlow.waitUntil(() -> editor.findViewById(R.id.imgCamera).isShown() && !ShadowDialog.getLatestDialog().isShowing());
            show("Editor", editor);

            File photo = new File(editor.getFilesDir(), "photo.png");
            Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            green.eraseColor(Color.rgb(60, 160, 80));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                green.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            editor.findViewById(R.id.imgCamera).performClick();
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            editor.findViewById(R.id.imgFavorite).performClick();
            show("Editor with the photo under the mask, saved as a favorite", editor);
            editor.findViewById(R.id.layoutRender).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.imgRender).performClick();
            AppFlow.waitUntil(() -> editor.findViewById(R.id.layoutShare).isShown());
            show("Rendered", editor);
            editor.findViewById(R.id.layoutWhatsapp).performClick();
            System.out.println("WhatsApp: " + ShadowToast.getTextOfLatestToast());

            Ganeshwaraya_MainActivity again = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class).setup().get();
            ViewPager pager = again.findViewById(R.id.viewPager);
            AppFlow.tap(again.findViewById(R.id.spaceTabLayout), "Favorites");
            rows("Favorites", page(pager, 0));
            show("Favorites", again);
            AppFlow.tap(again.findViewById(R.id.spaceTabLayout), "Templates");
            rows("Templates", page(pager, 2));
            show("Templates", again);

            AppFlow.tap(again.findViewById(R.id.side_navigation), "My Creation");
            Activity creations = Robolectric.buildActivity(Ganeshwaraya_MyCreationActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
            ListView videos = creations.findViewById(R.id.listVideo);
            show("My Creation", creations);
            rows("My Creation", videos);
            videos.getChildAt(0).findViewById(R.id.imgWhatsapp).performClick();
            System.out.println("WhatsApp: " + ShadowToast.getTextOfLatestToast());
            PackageInfo whatsApp = new PackageInfo();
            whatsApp.packageName = "com.whatsapp";
            shadowOf(creations.getPackageManager()).installPackage(whatsApp);
            videos.getChildAt(0).findViewById(R.id.imgWhatsapp).performClick();
            Intent share = shadowOf(creations).getNextStartedActivity();
            System.out.println("Shared to " + share.getPackage() + ": " + share.getParcelableExtra(Intent.EXTRA_STREAM));
            videos.getChildAt(0).findViewById(R.id.imgDelete).performClick();
            System.out.println("Deleted: " + ShadowToast.getTextOfLatestToast() + ", " + videos.getCount() + " videos left");

            aj.a(new JSONObject("{\"customkey\":\"welcome\"}"), ab.a_2.Opened, null);
            ShadowLooper.idleMainLooper();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
                System.out.println("Push notification opened: " + item.msg);
            }
        } finally {
            server.stop();
        }
    }

    // The list of a pager's page, once it has rows.
    private static ListView page(ViewPager pager, int position) throws Exception {
        ListView list = ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.listVideo);
        AppFlow.waitUntil(() -> list.getCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    // Every row of a list, as the list shows it when scrolled there.
    private static void rows(String title, ListView list) {
        System.out.println(title + ":");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + texts(list.getAdapter().getView(i, null, list), new StringBuilder()));
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 500; // images load off the main thread
        AppFlow.waitUntil(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        System.out.println(name + " screen:" + texts(root, new StringBuilder()));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        String file = name.toLowerCase().replaceAll("[^a-z]+", "-");
        try (FileOutputStream out = new FileOutputStream("target/screens/" + file + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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
