/*
 * Shows the user's saved favorite videos by joining two sources: the subfolder names under the app
 * folder's .temp/source directory, and per-video values stored in SecurePrefs under favoriteKey.
 * Each of those keys is a prefix constant followed by a folder name. A folder becomes a row only
 * if its videoPrefix key exists. loadFavorites rebuilds the whole list and a fresh
 * VideoListAdapter in mode 2, both from onCreateView and again from every onResume, so changes
 * made on other screens show when this one returns. The sort entries of the options menu are
 * hidden while this fragment is shown.
 */
package com.welvevik.lyricalvideostatus.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppFonts;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.R;
import com.welvevik.lyricalvideostatus.adapter.VideoListAdapter;
import com.welvevik.lyricalvideostatus.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos saved as favorites
 */
@SuppressLint("ValidFragment")
public class FavoriteFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Reused across reloads; loadFavorites clears it before refilling, so repeated calls never
     * duplicate rows.
     */
    private ArrayList<VideoItem> favoriteVideos = new ArrayList<>();
    /**
     * Kept so loadFavorites can hand the inflated root to toggleEmptyView on every rebuild.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ganadhyakshaya_fragment_favorite, container, false);
        // Without this, onPrepareOptionsMenu is not called and the sort items stay visible.
        setHasOptionsMenu(true);
        AppFonts.REGULAR.applyFontToViewTree(getActivity(), rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listVideo);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        loadFavorites();
        return rootView;
    }


    private void loadFavorites() {
        ArrayList<String> video = getVideoFolderNames();

        favoriteVideos.clear();
        // Walks the folder names from last to first; File.listFiles promises no order, so the row
        // order is only the reverse of whatever it returned.
        for (int i = (video.size() - 1); i >= 0; i--) {
            // Folders with no videoPrefix entry under favoriteKey are skipped, so a folder on disk
            // alone does not make a favorite.
            if (SecurePrefs.contains2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoPrefix + video.get(i))) {
                // Every field is read with its own key constant plus the same folder name, for
                // example videoNameKey + name, and each value goes to the setter it is paired with
                // below.
                String filePath = SecurePrefs.getString2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoPrefix + video.get(i));
                String videoName = SecurePrefs.getString2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoNameKey + video.get(i));
                String videoThumb = SecurePrefs.getString2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoThumbKey + video.get(i));
                String videoUrl = SecurePrefs.getString2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoUrlKey + video.get(i));
                long duration = SecurePrefs.getLong2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoViewKey + video.get(i));
                long modifiedTime = SecurePrefs.getLong2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoUsedKey + video.get(i));
                String shareText = SecurePrefs.getString2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoMaskKey + video.get(i));
                String fileName = SecurePrefs.getString2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoFrameKey + video.get(i));
                String description = SecurePrefs.getString2(getActivity(), SecurePrefs.favoriteKey, SecurePrefs.videoUrl2Key + video.get(i));

                VideoItem videoItem = new VideoItem();

                videoItem.setFilePath(filePath);
                videoItem.setPreviewPath(videoName);
                videoItem.setTitle(videoThumb);
                videoItem.setFolderName(videoUrl);
                videoItem.setDescription(description);
                videoItem.setDurationMillis(duration);
                videoItem.setModifiedTime(modifiedTime);
                videoItem.setShareText(shareText);
                videoItem.setFileName(fileName);

                favoriteVideos.add(videoItem);
            }
        }

        // A new adapter is built on each reload instead of notifying the old one; mode 2 is the
        // value this list passes, while VideoListFragment passes 1.
        VideoListAdapter videoListAdapter = new VideoListAdapter(getActivity(), recyclerView, favoriteVideos, 2);
        recyclerView.setAdapter(videoListAdapter);
        videoListAdapter.notifyDataSetChanged();

        // Called after every rebuild with the final list, including when no folder matched and the
        // list is empty.
        StatusAppUtils.toggleEmptyView(recyclerView, favoriteVideos, rootView);
    }

    private ArrayList<String> getVideoFolderNames() {

        ArrayList<String> folderPaths = new ArrayList<String>();
        // Only the names of folders under .temp/source are used, as key suffixes; their contents
        // are never read.
        String destinationPath = StatusAppUtils.getAppFolderPath(getActivity()) + File.separator + ".temp/source";

        File localThumbFile = new File(destinationPath);
        // Creating the folder when it is absent lets a first run list an empty directory; the
        // mkdirs result is not checked, and a failure is covered by the null test below.
        if (!localThumbFile.exists()) {
            localThumbFile.mkdirs();
        }
        File outputDirectory = new File(destinationPath);
        File[] files = outputDirectory.listFiles();

        // listFiles returns null when the path is not a readable directory, and the method then
        // returns an empty list.
        if (files != null) {
            for (File file : files) {
                // Plain files are only printed to standard output; only subdirectories contribute,
                // and only their names, not full paths.
                if (file.isFile()) {
                    System.out.println(file.getAbsolutePath());
                } else if (file.isDirectory()) {
                    folderPaths.add(file.getName());
                }
            }
        }

        return folderPaths;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Relies on the menu holding all three ids, since findItem returns null for an absent item
        // and setVisible would then throw.
        MenuItem sortPopItem = menu.findItem(R.id.sort_popular);
        MenuItem sortNewestItem = menu.findItem(R.id.sort_latest);
        MenuItem sortRandomItem = menu.findItem(R.id.sort_random);
        sortPopItem.setVisible(false);
        sortNewestItem.setVisible(false);
        sortRandomItem.setVisible(false);
    }

    @Override
    public void onResume() {
        // loadFavorites also ran in onCreateView; repeating it here picks up favorites changed
        // while another screen was shown.
        super.onResume();
        loadFavorites();
    }
}
