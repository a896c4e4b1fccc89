/*
 * Runs Ganeshwaraya_SplashActivity against a StubApiServer from AppFlow.startServer. On success it
 * stores the category config in SecurePrefs, leaves a file at the temp folder path and starts the
 * main screen. The other tests cover no network, a refused config and denied permissions. The
 * server field is stopped after each test so the next one can start its own.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubApiServer;

/** The splash's permissions, network check and config fetch, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private StubApiServer server;

    @After
    public void stopServer() {
        // The permission test starts no server, so the field can be null.
        if (server != null) server.stop();
    }

    @Test
    public void splashStoresTheConfigCopiesTheWatermarkAndOpensTheMainScreen() throws Exception {
        server = AppFlow.startServer("356938035643809");
        Ganeshwaraya_SplashActivity splash = Robolectric.buildActivity(Ganeshwaraya_SplashActivity.class).setup().get();
        // The config fetch is asynchronous, so the test waits for the splash to start the next
        // activity.
        AppFlow.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Ganeshwaraya_MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // The stub config holds three categories: each id is stored under catBuffer plus its
        // index, and each title under catTempValue plus its id.
        assertEquals(3, SecurePrefs.getInt2(app, SecurePrefs.categoryKey, SecurePrefs.lengthCatKey));
        String firstId = SecurePrefs.getString2(app, SecurePrefs.categoryKey, SecurePrefs.catBuffer + 0);
        assertEquals("Love", SecurePrefs.getString2(app, SecurePrefs.categoryKey, SecurePrefs.catTempValue + firstId));
        // With false, getTempFolderPath names a path that holds a regular file once the splash is
        // done.
        assertTrue(new File(StatusAppUtils.getTempFolderPath(splash, false)).isFile());
    }

    @Test
    public void noNetworkShowsADialogWhoseOkClosesTheSplash() throws Exception {
        server = AppFlow.startServer("356938035643809");
        // With no active network info, the splash sees no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Ganeshwaraya_SplashActivity splash = Robolectric.buildActivity(Ganeshwaraya_SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet", shadowOf(dialog).getTitle().toString());
        // Pressing OK finishes the splash once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRefusedConfigShowsTheServersMessageAndStays() throws Exception {
        // A server started with an empty argument refuses the config, so the splash shows the
        // server's message as a toast and starts nothing.
        server = AppFlow.startServer("");
        Ganeshwaraya_SplashActivity splash = Robolectric.buildActivity(Ganeshwaraya_SplashActivity.class).setup().get();
        AppFlow.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Device information missing: imei", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsShowTheRationaleThatAsksAgain() throws Exception {
        Ganeshwaraya_SplashActivity splash = Robolectric.buildActivity(Ganeshwaraya_SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        String[] asked = first.requestedPermissions;
        // Five permissions are requested together.
        assertEquals(5, asked.length);
        // Asking to show the rationale for the first permission makes a denial lead to the
        // explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        // Request code 200, with -1, which is PERMISSION_DENIED, for each of the five.
        splash.onRequestPermissionsResult(200, asked, new int[]{-1, -1, -1, -1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow access to the permissions", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // OK asks again, which gives a new request for the same five permissions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
        assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
    }
}
