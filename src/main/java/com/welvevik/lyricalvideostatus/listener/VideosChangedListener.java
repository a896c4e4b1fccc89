/*
 * Declares a single no-argument callback method, onVideosChanged, that implementers supply.
 */
package com.welvevik.lyricalvideostatus.listener;

public interface VideosChangedListener {
    void onVideosChanged();
}
