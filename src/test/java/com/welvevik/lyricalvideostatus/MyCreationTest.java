/*
 * Covers Ganeshwaraya_MyCreationActivity, opened from the drawer of the main screen that
 * AppFlow.OnMainScreen sets up, and the empty views of its list and of the Favorites and Templates
 * pages. A video placed in the Videos folder of the app directory appears as a row whose buttons
 * share it to a messaging app or delete the file.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My Creation lists, shares and deletes rendered videos; the empty views of the three lists. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest extends AppFlow.OnMainScreen {

    /** Opens My Creation from the drawer. */
    private Activity myCreation() {
        // Taps the drawer row, then builds the activity from the intent main actually started, so
        // it gets the same extras.
        AppFlow.tap(main.findViewById(R.id.side_navigation), "My Creation");
        return Robolectric.buildActivity(Ganeshwaraya_MyCreationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myCreationListsARenderedVideoSharesItAndDeletesIt() throws Exception {
        // The row shows this file name exactly as stored.
        File video = new File(StatusAppUtils.getAppDirectory(main), "Videos/MyPic.Status_2026121612000000.mp4");
        video.getParentFile().mkdirs();
        // Copies a real clip from the stub server's media so the listed file is a playable video.
        Files.copy(Paths.get("stubs/server/media/clip.mp4"), video.toPath());
        Activity activity = myCreation();
        ListView list = activity.findViewById(R.id.listVideo);
        // Rows fill in asynchronously, so the test waits for the first child.
        AppFlow.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals(video.getName(), ((TextView) row.findViewById(R.id.txtSongName)).getText().toString());

        // Without the target package installed, the share button only shows a toast.
        row.findViewById(R.id.imgWhatsapp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
        // Once a package named com.whatsapp is installed in the shadow package manager, the same
        // button sends.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        row.findViewById(R.id.imgWhatsapp).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The stream extra is the video's file Uri.
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes both the file and its row.
        row.findViewById(R.id.imgDelete).performClick();
        assertFalse(video.exists());
        assertEquals(0, list.getCount());
    }

    @Test
    public void withNothingMadeOrSavedTheListsShowTheirEmptyViews() throws Exception {
        // On a fresh install nothing has been rendered, so My Creation shows its empty view.
        assertEquals(View.VISIBLE, myCreation().findViewById(R.id.noVideo).getVisibility());
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Positions 0 and 2 are the Favorites and Templates pages.
        for (int page : new int[]{0, 2}) {
            View empty = ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.noVideo);
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
        // Where the templates' folder is a plain file, the pages still open, empty.
        File source = new File(StatusAppUtils.getAppFolderPath(main), ".temp/source");
        // File.delete removes a directory only when it is empty, so this also checks that the
        // folder held nothing before it is replaced by a plain file.
        assertTrue(source.delete() && source.createNewFile());
        // The main screen is rebuilt so the Templates page reads the changed path.
        main = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class).setup().get();
        AppFlow.tap(main.findViewById(R.id.spaceTabLayout), "Templates");
        pager = main.findViewById(R.id.viewPager);
        View empty = ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.noVideo);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
