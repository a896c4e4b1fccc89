package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.welvevik.lyricalvideostatus.fragment.HomeFragment;
import com.welvevik.lyricalvideostatus.fragment.VideoListFragment2;
import com.welvevik.lyricalvideostatus.model.VideoItem;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 3, 4, 5, 6 and 11: category rows, paging, sorting, preview, download, Use now, search. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest extends AppFlow.OnMainScreen {

    private static ListView listOf(android.app.Fragment fragment) throws Exception {
        ListView list = fragment.getView().findViewById(R.id.listVideo);
        AppFlow.waitUntil(() -> list.getCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private ListView firstCategory() throws Exception {
        return listOf((android.app.Fragment) HomeFragment.categoryViewPager.getAdapter().instantiateItem(HomeFragment.categoryViewPager, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowNewestFirstAndTheNextPageLoadsAtTheEnd() throws Exception {
        ListView list = firstCategory();
        assertEquals(10, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Love Song 1", text(row, R.id.txtSongName));
        assertEquals("1.5K", text(row, R.id.txtSongView));
        assertEquals("310 used", text(row, R.id.txtSongUsed));
        assertEquals("3 mins ago", text(row, R.id.txtSongDate));
        list.setSelection(9);
        AppFlow.waitUntil(() -> list.getCount() == 12);
    }

    @Test
    public void popularReloadsTheShownCategoryByViews() throws Exception {
        ListView list = firstCategory();
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sort_popular));
        AppFlow.waitUntil(() -> list.getChildCount() > 0 && "Love Song 5".equals(text(list.getChildAt(0), R.id.txtSongName)));
        assertEquals("1.2M", text(list.getChildAt(0), R.id.txtSongView));
    }

    @Test
    public void downloadFillsProgressThenUseNowReportsUseAndOpensTheEditor() throws Exception {
        View row = firstCategory().getChildAt(0);
        row.findViewById(R.id.imgDownload).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutProgress).getVisibility());
        AppFlow.waitUntil(() -> row.findViewById(R.id.txtUseNow).getVisibility() == View.VISIBLE);
        assertEquals("100%", text(row, R.id.txtProgress));

        Ganeshwaraya_MainActivity again = Robolectric.buildActivity(Ganeshwaraya_MainActivity.class).setup().get();
        AppFlow.tap(again.findViewById(R.id.spaceTabLayout), "Templates");
        android.app.Fragment templates = null;
        for (android.app.Fragment page : again.getFragmentManager().getFragments()) {
            if (page instanceof VideoListFragment2) templates = page;
        }
        assertEquals("Love Song 1", text(listOf(templates).getChildAt(0), R.id.txtSongName));
        shadowOf(main).clearNextStartedActivities();
        row.findViewById(R.id.txtUseNow).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(Ganeshwaraya_VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Love Song 1", ((VideoItem) editor.getSerializableExtra("mList")).getPreviewPath());
        AppFlow.waitUntil(() -> {
            try {
                return "311".equals(AppFlow.serverItem("Love Song 1").getString("used"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private ListView search(String query) throws Exception {
        Intent intent = new Intent(main, Ganeshwaraya_SearchVideoActivity.class).putExtra("query", query);
        Ganeshwaraya_SearchVideoActivity activity = Robolectric.buildActivity(Ganeshwaraya_SearchVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.listVideo);
    }

    @Test
    public void searchListsMatchingTemplatesOrTheEmptyView() throws Exception {
        ListView found = search("love");
        AppFlow.waitUntil(() -> found.getCount() > 0);
        assertEquals(6, found.getCount());
        ListView none = search("zzz");
        View empty = ((View) none.getParent()).findViewById(R.id.noVideo);
        AppFlow.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void playingAPreviewReportsAView() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        ListView found = search("Dil Se");
        AppFlow.waitUntil(() -> found.getChildCount() == 1);
        ((JZVideoPlayerStandard) found.getChildAt(0).findViewById(R.id.mVideoView)).startButton.performClick();
        AppFlow.waitUntil(() -> {
            try {
                return "88".equals(AppFlow.serverItem("Dil Se").getString("view"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JZVideoPlayer.releaseAllVideos();
    }
}
