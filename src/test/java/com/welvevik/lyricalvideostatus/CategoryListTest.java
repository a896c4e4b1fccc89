/*
 * Drives the home screen's category lists end to end against the stub server that OnMainScreen
 * starts before each test. Tests reach rows through AppFlow.firstCategoryList or listOf and read
 * their text views by id. count checks server-side totals by asking the search endpoint for a
 * row's template by name. Sorting, search, downloads, ad rows and preview playback are each
 * started as a user would. Each result is then awaited with AppFlow.waitUntil, because answers
 * arrive on background threads.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.adapter.VideoListAdapter;
import com.welvevik.lyricalvideostatus.fragment.VideoListFragment2;
import com.welvevik.lyricalvideostatus.model.VideoItem;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Category rows, paging, sorting, preview, download, Use now, search. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest extends AppFlow.OnMainScreen {

    /**
     * Waits for adapter items and laid-out child views both, since getChildAt sees rows only after
     * layout.
     */
    private static ListView listOf(android.app.Fragment fragment) throws Exception {
        ListView list = fragment.getView().findViewById(R.id.listVideo);
        AppFlow.waitUntil(() -> list.getCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The server's count ("view" or "used") of the template a row shows. */
    private long count(View row, String key) {
        // count runs inside waitUntil lambdas, which cannot throw checked exceptions, so any
        // failure is rethrown as AssertionError.
        try {
            return Long.parseLong(AppFlow.serverItem(server, text(row, R.id.txtSongName)).getString(key));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void rowsShowNewestFirstAndTheNextPageLoadsAtTheEnd() throws Exception {
        ListView list = AppFlow.firstCategoryList();
        // The first page holds ten templates; paging then grows the list to 20 and finally to 23,
        // a short last page.
        assertEquals(10, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Love Song 1", text(row, R.id.txtSongName));
        // The row shows the server's counts in short form and the upload time relative to now.
        assertEquals("1.5K", text(row, R.id.txtSongView));
        assertEquals("310 used", text(row, R.id.txtSongUsed));
        assertEquals("3 mins ago", text(row, R.id.txtSongDate));
        // Selecting the last row of a page is what asks for the next page.
        list.setSelection(9);
        AppFlow.waitUntil(() -> list.getCount() == 20);
        list.setSelection(19);
        AppFlow.waitUntil(() -> list.getCount() == 23);
    }

    /** Sorts and waits for name to head the list, which then holds the new order's first page alone. */
    private void sort(int item, ListView list, String name) throws Exception {
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(item));
        AppFlow.waitUntil(() -> list.getChildCount() > 0 && name.equals(text(list.getChildAt(0), R.id.txtSongName)));
        // A second page asked for at once could land before the first.
        Thread.sleep(500);
        // Delivers any late answer before counting, so a stray second page would show up as more
        // than ten items.
        ShadowLooper.idleMainLooper();
        assertEquals(10, list.getCount());
    }

    @Test
    public void popularReloadsTheShownCategoryByViewsAndLatestNewestFirstAgain() throws Exception {
        // A main screen left on another category does not decide what a new one reloads.
        AppFlow.tap(main.findViewById(R.id.tabCategory), "Sad");
        // A new main activity after tapping Sad; the sort must still reload the first category
        // this new screen shows.
        main = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class).setup().get();
        ListView list = AppFlow.firstCategoryList();
        // By views Love Song 5 comes first; Latest then puts Love Song 1 back on top.
        sort(R.id.sort_popular, list, "Love Song 5");
        assertEquals("1.2M", text(list.getChildAt(0), R.id.txtSongView));
        sort(R.id.sort_latest, list, "Love Song 1");
    }

    @Test
    public void sortingAfterAFailedFirstPageAsksAgain() throws Exception {
        // With the server down the first page fails with a Time Out toast. The toast count taken
        // next shows that sorting made a fresh request, which failed again.
        server.stop();
        Ganeshwaraya_MainActivity offline = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class).setup().get();
        AppFlow.waitUntil(() -> "Time Out".equals(ShadowToast.getTextOfLatestToast()));
        int shown = ShadowToast.shownToastCount();
        offline.onOptionsItemSelected(((Toolbar) offline.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sort_popular));
        AppFlow.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Time Out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdInTheListShowsInARowOfItsOwn() throws Exception {
        RecyclerView list = (RecyclerView) AppFlow.firstCategoryList();
        VideoItem adItem = new VideoItem();
        AdView ad = new AdView(main, AppConfig.facebookBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        adItem.setNativeAd(ad);
        list.setAdapter(new VideoListAdapter(main, list, new ArrayList<>(Collections.singletonList(adItem)), 1));
        ShadowLooper.idleMainLooper();
        // The AdView's parent is the first row, so in mode 1 the adapter gives an item holding an
        // ad a row of its own.
        assertSame(list.getChildAt(0), ad.getParent());
    }

    @Test
    public void downloadFillsProgressThenUseNowReportsUseAndOpensTheEditor() throws Exception {
        View row = AppFlow.firstCategoryList().getChildAt(0);
        row.findViewById(R.id.imgDownload).performClick();
        // Progress shows at once on the click, before any data arrives.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutProgress).getVisibility());
        AppFlow.waitUntil(() -> row.findViewById(R.id.txtUseNow).getVisibility() == View.VISIBLE);
        assertEquals("100%", text(row, R.id.txtProgress));

        // A fresh main activity reads the downloaded templates again, and its Templates page must
        // list the one just downloaded.
        Ganeshwaraya_MainActivity again = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class).setup().get();
        AppFlow.tap(again.findViewById(R.id.spaceTabLayout), "Templates");
        android.app.Fragment templates = null;
        for (android.app.Fragment page : again.getFragmentManager().getFragments()) {
            if (page instanceof VideoListFragment2) templates = page;
        }
        assertEquals("Love Song 1", text(listOf(templates).getChildAt(0), R.id.txtSongName));
        // Clears earlier starts so that the next started activity is the one Use now opens.
        shadowOf(main).clearNextStartedActivities();
        row.findViewById(R.id.txtUseNow).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(Ganeshwaraya_VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Love Song 1", ((VideoItem) editor.getSerializableExtra("mList")).getPreviewPath());
        // The used count reaches the server asynchronously, so it is polled until it goes from 310
        // to 311.
        AppFlow.waitUntil(() -> count(row, "used") == 311);
    }

    private static boolean useNowShown(View row) {
        return row.findViewById(R.id.txtUseNow).getVisibility() == View.VISIBLE;
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for several rows
    public void twoTemplatesDownloadAtOnce() throws Exception {
        ListView list = AppFlow.firstCategoryList();
        // Both downloads start before either ends; each row must end up with its own Use now.
        list.getChildAt(0).findViewById(R.id.imgDownload).performClick();
        list.getChildAt(1).findViewById(R.id.imgDownload).performClick();
        AppFlow.waitUntil(() -> useNowShown(list.getChildAt(0)) && useNowShown(list.getChildAt(1)));
    }

    @Test
    public void aRowScrolledToAnotherTemplateMidDownloadKeepsThatTemplatesButtons() throws Exception {
        ListView list = AppFlow.firstCategoryList();
        View row = list.getChildAt(0);
        row.findViewById(R.id.imgDownload).performClick();
        // Scrolled and laid out at once, before the download can report: the row now shows
        // another template.
        for (int position : new int[]{1, 3}) {
            list.setSelection(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        assertNotEquals("Love Song 1", text(row, R.id.txtSongName));
        // Waits for the stored record under the t01 key, which appears once the first template's
        // download is finished.
        AppFlow.waitUntil(() -> SecurePrefs.contains2(main, SecurePrefs.templateKey, SecurePrefs.videoPrefix + "t01"));
        // The reused row now shows a template that was not downloaded, so the finished download
        // must leave its buttons unchanged.
        assertEquals(View.GONE, row.findViewById(R.id.txtUseNow).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownload).getVisibility());
        list.setSelection(0);
        // Back at the top, the row shows the downloaded template again, now with Use now.
        AppFlow.waitUntil(() -> useNowShown(list.getChildAt(0)));
    }

    private ListView search(String query) throws Exception {
        Intent intent = new Intent(main, Ganeshwaraya_SearchVideoActivity.class).putExtra("query", query);
        Ganeshwaraya_SearchVideoActivity activity = Robolectric.buildActivity(Ganeshwaraya_SearchVideoActivity.class, intent).setup().get();
        // Lets the fragment added in onCreate start its search request.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.listVideo);
    }

    @Test
    public void searchListsMatchingTemplatesOrTheEmptyView() throws Exception {
        ListView found = search("love");
        AppFlow.waitUntil(() -> found.getCount() > 0);
        // Six templates match love in the stub server's data.
        assertEquals(6, found.getCount());
        ListView none = search("zzz");
        // The empty view sits beside the list under the same parent.
        View empty = ((View) none.getParent()).findViewById(R.id.noVideo);
        AppFlow.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for several rows
    public void playingAPreviewReportsAViewForThatRowAlone() throws Exception {
        // Every preview reports a one-second media with no preparation delay, so playback starts
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Marks the network warning as already shown, so that tapping start plays the video
        // instead of opening a dialog.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        ListView list = AppFlow.firstCategoryList();
        View first = list.getChildAt(0), played = list.getChildAt(1), last = list.getChildAt(list.getChildCount() - 1);
        // Counts for the played row and two other rows are taken before playback, to show that
        // only the played row changes.
        long views = count(played, "view"), firstViews = count(first, "view"), lastViews = count(last, "view");
        ((JZVideoPlayerStandard) played.findViewById(R.id.mVideoView)).startButton.performClick();
        AppFlow.waitUntil(() -> count(played, "view") == views + 1);
        assertEquals(firstViews, count(first, "view"));
        assertEquals(lastViews, count(last, "view"));
        // Releases the player's static state so later tests start with nothing playing.
        JZVideoPlayer.releaseAllVideos();
    }
}
