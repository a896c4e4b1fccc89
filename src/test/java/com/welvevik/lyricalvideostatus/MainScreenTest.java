/*
 * Drives the main activity that AppFlow.OnMainScreen prepares in main, covering the category and
 * bottom tabs, the navigation drawer and its rows, the search box, double-back exit and the ad
 * timer. The sortShown helper rebuilds the options menu and reads its sort items. The page helper
 * reaches the view behind a pager position. The nextStarted helper pops the next intent the
 * activity started, so each call consumes one intent. The tests also read and drive static state
 * in HomeFragment and Ganeshwaraya_MainActivity.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.fragment.HomeFragment;
import com.welvevik.lyricalvideostatus.model.VideoItem;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, drawer, search and menu, the drawer's pages, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppFlow.OnMainScreen {

    private boolean sortShown() {
        // invalidateOptionsMenu only schedules the rebuild, so the looper is idled before the menu
        // is read.
        main.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // True only when both sort items are visible at once.
        return menu.findItem(R.id.sort_popular).isVisible() && menu.findItem(R.id.sort_latest).isVisible();
    }

    private static View page(ViewPager pager, int position) {
        // Casts the adapter's item to a framework Fragment and returns its view, which is null if
        // that fragment has not built its view yet.
        return ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private Intent nextStarted() {
        // The shadow removes the intent it returns and gives null when none is left, so later
        // calls see later starts.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsDrawerSearchAndMenuWork() throws Exception {
        // The banner finds no fill and falls back to a StartApp banner beside it.
        assertTrue(((ViewGroup) main.findViewById(R.id.fbadsview)).getChildAt(1) instanceof Banner);
        // The tab strip is the tab layout's first child, holding one tab per category: three in
        // the stub data, with Love first.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabCategory)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("Love", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The Love page's view is kept so it can be checked as hidden after switching to Sad.
        View love = page(HomeFragment.categoryViewPager, 0);
        AppFlow.tap(main.findViewById(R.id.tabCategory), "Sad");
        assertFalse(love.isShown());
        View sad = page(HomeFragment.categoryViewPager, 1);
        // Waits until the Sad page is showing and its list has loaded the Sad Beat 1 row from the
        // stub data.
        AppFlow.waitUntil(() -> sad.isShown() && AppFlow.withText(sad, "Sad Beat 1") != null);
        // The sort items show on the Home category pages and hide on Favorites and Templates.
        assertTrue(sortShown());
        View bottomTabs = main.findViewById(R.id.spaceTabLayout);
        AppFlow.tap(bottomTabs, "Favorites");
        assertFalse(sortShown());
        AppFlow.tap(bottomTabs, "Templates");
        assertFalse(sortShown());
        AppFlow.tap(bottomTabs, "Home");
        assertTrue(sortShown());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The drawer icon is the toolbar's ImageButton child, so clicking every ImageButton opens
        // the drawer without knowing its index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The drawer opens through posted work, which idling the looper runs.
        ShadowLooper.idleMainLooper();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.side_navigation_container).findViewById(R.id.txtVersion)).getText().toString());
        AppFlow.tap(main.findViewById(R.id.side_navigation), "My Creation");
        // My Creation starts its own activity and closes the drawer behind it.
        assertEquals(Ganeshwaraya_MyCreationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        EditText search = main.findViewById(R.id.search_src_text);
        search.setText("love");
        // Firing IME_ACTION_SEARCH on the search field submits the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        Intent searchIntent = nextStarted();
        assertEquals(Ganeshwaraya_SearchVideoActivity.class.getName(), searchIntent.getComponent().getClassName());
        // The typed text reaches the search screen under the query extra.
        assertEquals("love", searchIntent.getStringExtra("query"));
    }

    @Test
    public void drawerSharesRatesPagesThroughHowToUseAndOpensTemplatesAndFavorites() {
        View rows = main.findViewById(R.id.side_navigation);
        AppFlow.tap(rows, "Share App");
        // Share App wraps its send intent in a chooser, which carries it as EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.welvevik.lyricalvideostatus"));

        AppFlow.tap(rows, "Rate Us");
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate Us opens the app's store page as a plain view intent.
        assertEquals("https://play.google.com/store/apps/details?id=com.welvevik.lyricalvideostatus", rate.getDataString());

        AppFlow.tap(rows, "How to Use");
        // How to Use opens a dialog of five pages, whose Previous button is hidden on the first
        // page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView previous = dialog.findViewById(R.id.imgPrevious), next = dialog.findViewById(R.id.imgNext);
        assertEquals(View.GONE, previous.getVisibility());
        // Four clicks move from page 1 to page 5, where Next reads Done and Previous shows.
        for (int page = 2; page <= 5; page++) next.performClick();
        assertEquals("Done", next.getText().toString());
        assertEquals(View.VISIBLE, previous.getVisibility());
        previous.performClick();
        assertEquals("Next", next.getText().toString());
        // The first click returns to page 5, and the second, on Done, closes the dialog.
        next.performClick();
        next.performClick();
        assertFalse(dialog.isShowing());

        ViewPager pager = main.findViewById(R.id.viewPager);
        // My Templates switches the main pager to position 2, and Favorites to position 0.
        AppFlow.tap(rows, "My Templates");
        assertTrue(page(pager, 2).isShown());
        AppFlow.tap(rows, "Favorites");
        assertTrue(page(pager, 0).isShown());
        assertFalse(page(pager, 2).isShown());
        // None of the drawer's pages starts an activity of its own.
        assertNull(nextStarted());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first press only shows the toast and does not finish.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2.1 s the first press has lapsed, so this press counts as a new first press.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press within two seconds finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adTimerRunsOnceAtATimeAndOpensTheGateWhenItEnds() {
        // The timer that opening the main screen started.
        CountDownTimer running = Ganeshwaraya_MainActivity.countDownTimer;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second in, the timer is still running, so startTimer hands back the same timer
        // instead of starting another.
        assertSame(running, Ganeshwaraya_MainActivity.startTimer(5000));
        // After 20 s the timer has finished, so timerExpired is set and the next startTimer
        // creates a new timer.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(Ganeshwaraya_MainActivity.timerExpired);
        assertNotSame(running, Ganeshwaraya_MainActivity.startTimer(5000));

        // With no interstitial loaded the next screen starts at once, and only when asked to.
        StatusAppUtils.showInterstitialThenStart(main, Ganeshwaraya_VideoEditActivity.class, false, new VideoItem());
        assertNull(nextStarted());
        VideoItem item = new VideoItem();
        item.setPreviewPath("Love Song 1");
        // With true passed, the item is sent to the next screen as the serializable extra mList.
        StatusAppUtils.showInterstitialThenStart(main, Ganeshwaraya_VideoEditActivity.class, true, item);
        assertEquals("Love Song 1", ((VideoItem) nextStarted().getSerializableExtra("mList")).getPreviewPath());
    }
}
