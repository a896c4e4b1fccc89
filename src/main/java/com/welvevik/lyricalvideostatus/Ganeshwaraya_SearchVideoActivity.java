package com.welvevik.lyricalvideostatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welvevik.lyricalvideostatus.fragment.VideoListFragment;

/**
 * Shows the videos matching the "query" extra in a category list that asks the search endpoint.
 */
public class Ganeshwaraya_SearchVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            VideoListFragment fragment = new VideoListFragment().newInstance(null);
            fragment.getArguments().putString("query", getIntent().getStringExtra("query"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
