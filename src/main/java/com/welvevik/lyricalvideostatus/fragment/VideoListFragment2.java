/*
 * Shows a scrolling list of video entries built from the subfolders of the app folder's
 * .temp/source directory, keeping only folders that have a stored entry in SecurePrefs.
 * onCreateView inflates the layout, sets up the RecyclerView and calls loadVideos. onResume calls
 * loadVideos again, so the list is rebuilt from disk and preferences each time the fragment
 * resumes. loadVideos gets folder names from listVideoFolders and reads each folder's values under
 * keys made of a prefix plus the folder name. It then installs a new adapter for the list. The
 * sort menu items are hidden while this fragment is shown.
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
 * Set only from the "isComeFromMenu" argument and not read anywhere else in this class.
 */
@SuppressLint({"ValidFragment"})
public class VideoListFragment2 extends Fragment {

    private boolean comeFromMenu;
    private View rootView;
    private RecyclerView videoList;
    private ArrayList<VideoItem> videoItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The container is passed only for layout parameters; the fragment manager attaches the
        // view, so attachToRoot stays false.
        rootView = inflater.inflate(R.layout.ganadhyakshaya_fragment_template, container, false);
        // Without this, onPrepareOptionsMenu is never called for this fragment and the sort items
        // would stay visible.
        setHasOptionsMenu(true);
        AppFonts.REGULAR.applyFontToViewTree(getActivity(), rootView);

        // With no arguments, or no such key, comeFromMenu stays false.
        if (getArguments() != null) {
            comeFromMenu = getArguments().getBoolean("isComeFromMenu", false);
        }

        videoList = (RecyclerView) rootView.findViewById(R.id.listVideo);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoList.setItemAnimator(new DefaultItemAnimator());
        // Turned off so the list does not take part in nested scrolling with its parents.
        videoList.setNestedScrollingEnabled(false);
        loadVideos();

        return rootView;
    }


    private void loadVideos() {

        ArrayList<String> tampVideoItems = listVideoFolders();

        // videoItems is a field that lives across onResume calls, so without clearing, every
        // reload would append duplicates.
        videoItems.clear();

        // Walks the folder names from last to first, so the list shows them in the reverse of the
        // order listFiles returned; for folders [a, b, c] the items come out c, b, a.
        for (int i = tampVideoItems.size() - 1; i >= 0; i--) {

            // Only folders with a stored entry become list items
            if (SecurePrefs.contains2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoPrefix + tampVideoItems.get(i))) {



                // Each value is read under its own key prefix joined to the folder name, so a
                // folder "x" uses videoPrefix + "x", videoNameKey + "x" and so on.
                String videoPath = SecurePrefs.getString2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoPrefix + tampVideoItems.get(i));
                String videoName = SecurePrefs.getString2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoNameKey + tampVideoItems.get(i));
                String videoThumb = SecurePrefs.getString2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoThumbKey + tampVideoItems.get(i));
                String videoUrl = SecurePrefs.getString2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoUrlKey + tampVideoItems.get(i));
                long videoViewCount = SecurePrefs.getLong2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoViewKey + tampVideoItems.get(i));
                long videoUseCount = SecurePrefs.getLong2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoUsedKey + tampVideoItems.get(i));
                String videoMask = SecurePrefs.getString2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoMaskKey + tampVideoItems.get(i));
                String videoFrame = SecurePrefs.getString2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoFrameKey + tampVideoItems.get(i));
                String videoUrl2 = SecurePrefs.getString2(getActivity(), SecurePrefs.templateKey, SecurePrefs.videoUrl2Key + tampVideoItems.get(i));

                // The stored values go into these fields: name to previewPath, thumb to title, url
                // to folderName, url2 to description, view count to durationMillis, use count to
                // modifiedTime, mask to shareText and frame to fileName.
                VideoItem videoItem = new VideoItem();
                videoItem.setFilePath(videoPath);
                videoItem.setPreviewPath(videoName);
                videoItem.setTitle(videoThumb);
                videoItem.setFolderName(videoUrl);
                videoItem.setDescription(videoUrl2);
                videoItem.setDurationMillis(videoViewCount);
                videoItem.setModifiedTime(videoUseCount);
                videoItem.setShareText(videoMask);
                videoItem.setFileName(videoFrame);

                videoItems.add(videoItem);
            }
        }

        // A fresh adapter is built on every load instead of updating the old one.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new VideoListAdapter(getActivity(), videoList, videoItems, 2);
        videoList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Called after the adapter is set, so it sees the final list and can switch the view when
        // the list is empty.
        StatusAppUtils.toggleEmptyView(videoList, videoItems, rootView);

    }

    private ArrayList<String> listVideoFolders() {

        ArrayList<String> totalVideo = new ArrayList<String>();
        // The directory is the app folder path plus "/.temp/source" and is created on first use.
        String targetPath = StatusAppUtils.getAppFolderPath(getActivity()) + File.separator + ".temp/source";

        File targetDir = new File(targetPath);
        if (!targetDir.exists()) {
            // The result of mkdirs is ignored; if creation fails, listFiles returns null and the
            // method returns an empty list.
            targetDir.mkdirs();
        }
        // Plain files are only printed; only directories become entries. listFiles gives null when
        // the folder can't be read or is a plain file, and then there are none.
        File[] files = targetDir.listFiles();
        for (final File file : files == null ? new File[0] : files) {
            if (file.isFile()) {
                System.out.println(file.getAbsolutePath());
            } else if (file.isDirectory()) {
                totalVideo.add(file.getName());
            }

        }


        // Only folder names are returned, not full paths; loadVideos uses them as preference key
        // suffixes.
        return totalVideo;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadVideos();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu must contain all three ids, because findItem returns null for a missing id and
        // setVisible would then throw.
        MenuItem popular = menu.findItem(R.id.sort_popular);
        MenuItem latest = menu.findItem(R.id.sort_latest);
        MenuItem random = menu.findItem(R.id.sort_random);

        popular.setVisible(false);
        latest.setVisible(false);
        random.setVisible(false);
    }
}
