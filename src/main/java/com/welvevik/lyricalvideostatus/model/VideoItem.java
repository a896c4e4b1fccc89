/*
 * Serializable holder for one video entry's string and long values, plus an optional ad view,
 * exposed through plain getters and setters. No setter checks its value, so unset strings stay
 * null and unset longs stay zero. The field names do not fix their meaning: callers decide what
 * each one holds. VideoListFragment2.loadVideos, for example, stores a view count in
 * durationMillis and a use count in modifiedTime.
 */
package com.welvevik.lyricalvideostatus.model;

import com.facebook.ads.AdView;

import java.io.Serializable;

public class VideoItem implements Serializable {

    private String filePath;
    private String previewPath;
    private String fileName;
    private String description;
    private String shareText;
    private String title;
    private String folderName;
    /**
     * Both longs default to 0 when no setter is called.
     */
    private long modifiedTime;
    private long durationMillis;
    /**
     * VideoListFragment2.loadVideos never sets thumbnailPath or nativeAd, so both stay null on the
     * items it builds.
     */
    private String thumbnailPath;
    private AdView nativeAd;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }


    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdView getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(AdView nativeAd) {
        this.nativeAd = nativeAd;
    }
}
