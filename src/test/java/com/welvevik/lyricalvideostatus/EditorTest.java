/*
 * Tests the video editor opened from a downloaded template's Use now intent, against the stub
 * server. Before each test the first home row is downloaded and its Use now clicked, and the row
 * and the captured intent are kept. edit opens the editor from that intent and waits until its
 * VideoView has a path. pickPhoto answers the editor's pick request with a red PNG. render chains
 * both with the render dialog and reads one grey pixel of the output video through an external
 * ffmpeg process, so those tests need ffmpeg on the path.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.Ganeshwaraya_MaskImageView;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.model.VideoItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubApiServer;

/** The editor's assets, video, photo and edit mode; favorites; rendering and sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppFlow.FrameworkMediaStore.class)
public class EditorTest {

    private StubApiServer server;
    private View row;
    private Intent useNow;
    private Ganeshwaraya_VideoEditActivity editor;
    private View screen;
    private File video;

    /** Home's first row downloaded and used, as a person does; the editor is yet to open. */
    @Before
    public void useTheFirstTemplate() throws Exception {
        server = AppFlow.startServer("356938035643809");
        Ganeshwaraya_MainActivity main = AppFlow.openMain();
        row = AppFlow.firstCategoryList().getChildAt(0);
        row.findViewById(R.id.imgDownload).performClick();
        AppFlow.waitUntil(() -> row.findViewById(R.id.txtUseNow).getVisibility() == View.VISIBLE);
        row.findViewById(R.id.txtUseNow).performClick();
        // Only captured here; the editor is built from it later, so a test can stop the server
        // before it opens.
        useNow = shadowOf(main).getNextStartedActivity();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void edit() throws Exception {
        editor = Robolectric.buildActivity(Ganeshwaraya_VideoEditActivity.class, useNow).setup().get();
        screen = editor.findViewById(android.R.id.content);
        // The path is set once the assets are fetched, so this marks the editor as ready.
        AppFlow.waitUntil(() -> shadowOf((VideoView) editor.findViewById(R.id.mVideoView)).getVideoPath() != null);
    }

    private void pickPhoto() throws Exception {
        File photo = new File(editor.getFilesDir(), "photo.png");
        // A solid 100x100 red, so any photo pixel shown inside the mask must read exactly red.
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.imgCamera).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the photo as a file Uri, as a gallery pick would return it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // The resource id the drawable was created from, so icons can be compared to R.drawable
        // ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void editorFetchesTheMaskAndFramePlaysTheTemplateAndMasksThePickedPhoto() throws Exception {
        edit();
        VideoItem item = (VideoItem) useNow.getSerializableExtra("mList");
        // Share text, file name and description name the mask, frame and video; each of these
        // assets must be found once edit returns.
        assertNotNull(StatusAppUtils.findSourceMask(editor, item.getShareText()));
        assertNotNull(StatusAppUtils.findSourceFrame(editor, item.getFileName()));
        assertEquals(StatusAppUtils.findSourceVideo(editor, item.getDescription()),
                shadowOf((VideoView) editor.findViewById(R.id.mVideoView)).getVideoPath());
        assertEquals(text(row, R.id.txtSongName), text(screen, R.id.txtSongName));
        View mask = editor.findViewById(R.id.maskView);
        // The mask stays hidden until a photo is picked.
        assertEquals(View.GONE, mask.getVisibility());

        pickPhoto();
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.imgRenderEdit).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutRenderMain).getVisibility());
        // The mask (160x240, an oval in the middle) fills the width; the frame draws its border.
        Bitmap shown = ((Ganeshwaraya_MaskImageView) mask).getBitmap();
        int w = shown.getWidth(), h = shown.getHeight();
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, w);
        // The 160x240 mask scaled to the screen width w keeps its 2:3 ratio, so h equals w * 3 /
        // 2.
        assertEquals(w * 3 / 2, h);
        // The centre is inside the oval and shows the red photo; the point at w/16, h/4 is outside
        // both the oval and the border, so it is clear; the left edge shows the frame's border
        // colour.
        assertEquals(Color.RED, shown.getPixel(w / 2, h / 2));
        assertEquals(Color.TRANSPARENT, shown.getPixel(w / 16, h / 4));
        assertEquals(Color.rgb(250, 200, 40), shown.getPixel(0, h / 2));

        assertEquals(R.drawable.icon_done, icon(screen, R.id.imgRenderEdit));
        // Each click on the edit toggle swaps the done and edit icons, so two clicks return to the
        // first icon.
        editor.findViewById(R.id.layoutRenderEdit).performClick();
        assertEquals(R.drawable.icon_edit, icon(screen, R.id.imgRenderEdit));
        editor.findViewById(R.id.layoutRenderEdit).performClick();
        assertEquals(R.drawable.icon_done, icon(screen, R.id.imgRenderEdit));
    }

    @Test
    public void aFailedAssetFetchClosesTheEditor() throws Exception {
        server.stop();
        editor = Robolectric.buildActivity(Ganeshwaraya_VideoEditActivity.class, useNow).setup().get();
        // With the server down the asset fetch fails, and the editor finishes itself.
        AppFlow.waitUntil(editor::isFinishing);
    }

    private ListView favorites() throws Exception {
        Ganeshwaraya_MainActivity main = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class).setup().get();
        AppFlow.tap(main.findViewById(R.id.spaceTabLayout), "Favorites");
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Takes page 0 of the Favorites pager directly; each call builds a new main activity that
        // reads the stored favorites again.
        return ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.listVideo);
    }

    @Test
    public void favoriteListsTheTemplateOnTheFavoritesPageUntilTappedAgain() throws Exception {
        edit();
        editor.findViewById(R.id.imgFavorite).performClick();
        // The filled icon marks the template as a favorite.
        assertEquals(R.drawable.icon_favorites_2, icon(screen, R.id.imgFavorite));
        ListView list = favorites();
        AppFlow.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getCount());
        for (int id : new int[]{R.id.txtSongName, R.id.txtSongView, R.id.txtSongUsed}) {
            assertEquals(text(row, id), text(list.getChildAt(0), id));
        }
        // The favorites row keeps the " used" suffix on its count.
        assertTrue(text(list.getChildAt(0), R.id.txtSongUsed).endsWith(" used"));

        editor.findViewById(R.id.imgFavorite).performClick();
        assertEquals(R.drawable.icon_favorites, icon(screen, R.id.imgFavorite));
        // A second tap removes the favorite, and a new main activity's Favorites page is then
        // empty.
        assertEquals(0, favorites().getCount());
    }

    /** Renders through the dialog's button: share rows, one new video; its brightness where the watermark goes. */
    private int render(int button) throws Exception {
        edit();
        pickPhoto();
        editor.findViewById(R.id.layoutRender).performClick();
        // button is imgRender, which keeps the watermark, or imgWatch, which renders without it
        // when no ad fills.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        AppFlow.waitUntil(() -> editor.findViewById(R.id.layoutShare).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutWhatsapp).getVisibility());
        File[] videos = new File(StatusAppUtils.getAppDirectory(editor), "Videos").listFiles();
        // The Videos folder started empty, so exactly one file means exactly one render.
        assertEquals(1, videos.length);
        video = videos[0];
        assertTrue(video.getName().endsWith(".mp4"));
        // The 64x24 watermark is light; the template video is dark blue there.
        Process frame = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf", "crop=2:2:iw-32:ih-12",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        byte[] pixel = frame.getInputStream().readAllBytes();
        assertEquals(0, frame.waitFor());
        // The first byte is the patch's top-left pixel, masked to read 0 to 255.
        return pixel[0] & 0xff;
    }

    @Test
    public void renderWithTheWatermarkMakesAVideoThatSharesToEachAppOnceInstalled() throws Exception {
        // Brighter than mid-grey means the light watermark was drawn.
        assertTrue(render(R.id.imgRender) > 128);
        int[] buttons = {R.id.layoutWhatsapp, R.id.imgFb, R.id.imgInsta, R.id.imgTwitter};
        String[] apps = {"WhatsApp", "Facebook", "Instagram", "Twitter"};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            View button = editor.findViewById(buttons[i]);
            button.performClick();
            // Each share button first shows a toast that its app is missing. Once that package is
            // installed, the same click sends an ACTION_SEND bound to the package, with the video
            // as the stream.
            assertEquals(apps[i] + " is not installed", ShadowToast.getTextOfLatestToast());
            PackageInfo installed = new PackageInfo();
            installed.packageName = packages[i];
            shadowOf(editor.getPackageManager()).installPackage(installed);
            button.performClick();
            Intent send = shadowOf(editor).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void watchingWhenNoAdFillsRendersWithoutTheWatermark() throws Exception {
        // Darker than mid-grey: the dark template shows through, so there is no watermark.
        assertTrue(render(R.id.imgWatch) < 128);
    }
}
