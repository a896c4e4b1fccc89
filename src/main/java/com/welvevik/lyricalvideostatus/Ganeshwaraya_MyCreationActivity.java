/*
 * Builds a list of the finished videos from the files in the app directory's Videos folder.
 * onCreate reads that folder once, turns each file into a VideoItem and gives the list to a
 * VideoListAdapter. StatusAppUtils.toggleEmptyView then chooses between the list and the empty
 * view from that same list.
 */
package com.welvevik.lyricalvideostatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppFonts;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.adapter.VideoListAdapter;
import com.welvevik.lyricalvideostatus.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the rendered videos in the Videos folder, each with share and delete (list mode 3).
 */
public class Ganeshwaraya_MyCreationActivity extends AppCompatActivity {

    private RecyclerView videoList;
    /**
     * Filled only in onCreate, and left empty when listFiles returns null.
     */
    private ArrayList<VideoItem> videoItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ganadhyakshaya_fragment_template);
        AppFonts.REGULAR.applyFontToViewTree(this, findViewById(android.R.id.content));
        videoList = (RecyclerView) findViewById(R.id.listVideo);
        videoList.setLayoutManager(new LinearLayoutManager(this));

        // Mode 3 shows the file name and plays, shares and deletes the file at the folder name.
        File[] files = new File(StatusAppUtils.getAppDirectory(this) + File.separator + "Videos").listFiles();
        // listFiles returns null when the folder does not exist yet or is not a directory; without
        // this check the for loop would throw NullPointerException.
        if (files != null) {
            // Rows follow the order listFiles gives, which is not sorted by name or date.
            for (File file : files) {
                VideoItem videoItem = new VideoItem();
                videoItem.setPreviewPath(file.getName());
                videoItem.setFolderName(file.getAbsolutePath());
                videoItems.add(videoItem);
            }
        }
        videoList.setAdapter(new VideoListAdapter(this, videoList, videoItems, 3));
        // Runs after the adapter is set and the list is filled, so the empty view depends on the
        // final item count.
        StatusAppUtils.toggleEmptyView(videoList, videoItems, findViewById(android.R.id.content));
    }
}
