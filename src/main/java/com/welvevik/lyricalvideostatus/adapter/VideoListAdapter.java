/*
 * Binds a list of VideoItem entries to RecyclerView rows, with a list mode fixed at construction
 * choosing the behaviour: mode 1 shows ad rows and loads more items when scrolling near the end,
 * mode 2 hides the date, and mode 3 shows local videos with share and delete buttons. A null entry
 * renders as a loading row. Template rows offer either a download or, once
 * StatusAppUtils.hasSourceVideo finds the source, a use-now button. A download's id is kept in
 * downloadIds; its callbacks update a row only while it still shows the same item, and on
 * completion saveTemplate writes the item's fields to preferences.
 */
package com.welvevik.lyricalvideostatus.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.d.d_2;
import com.d.e_2;
import com.d.f_2;
import com.d.g_2;
import com.d.k;
import com.facebook.ads.AdView;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppConstants;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppFonts;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.Ganeshwaraya_VideoEditActivity;
import com.welvevik.lyricalvideostatus.R;
import com.welvevik.lyricalvideostatus.listener.VideosChangedListener;
import com.welvevik.lyricalvideostatus.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<VideoItem> videos;
    private VideosChangedListener loadMoreListener;

    /**
     * Set when a load-more request fires and cleared only by resetLoadingMore, so the owner has to
     * call that once new items arrive or no further loads happen.
     */
    private boolean loadingMore;
    private int totalItemCount, lastVisiblePosition;
    /**
     * How close to the end loading starts: with 20 items and row 15 the last visible, 20 <= 15 + 5
     * fires a request.
     */
    private int loadThreshold = 5;

    // Each template's download id, by its video address, so one row never reads another's.
    private HashMap<String, Integer> downloadIds = new HashMap<>();

    /**
     * Read in getItemViewType, onBindViewHolder and VideoViewHolder's constructor, and stored in
     * preferences when use-now is tapped.
     */
    private int listMode = 0;

    /**
     * recyclerView is used only in mode 1, where its layout manager must be a LinearLayoutManager
     * or the cast throws ClassCastException.
     */
    public VideoListAdapter(Activity activity, RecyclerView recyclerView, ArrayList<VideoItem> videos, int listMode) {
        this.videos = videos;
        this.activity = activity;
        this.listMode = listMode;

        // only mode 1 pages in more items while scrolling
        if (listMode == 1) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Posting runs the check later on the UI thread instead of inside the scroll
                    // callback itself.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            totalItemCount = layoutManager.getItemCount();
                            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                            if (!loadingMore && totalItemCount <= lastVisiblePosition + loadThreshold) {
                                if (loadMoreListener != null) loadMoreListener.onVideosChanged();
                                // This becomes true even with no listener set, which still stops
                                // further checks until resetLoadingMore.
                                loadingMore = true;
                            }
                        }
                    });
                }
            });
        }
    }

    public void setLoadMoreListener(VideosChangedListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become loading rows in every mode; an entry whose getNativeAd is an AdView
        // is an ad row only in mode 1, and a video row otherwise.
        VideoItem videoItem = videos.get(position);
        if (videoItem == null) {
            // loading row
            return 1;
        } else {
            if (listMode == 1 && videoItem.getNativeAd() instanceof AdView) {
                // ad row
                return 2;
            }
        }
        // video row
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ganadhyakshaya_item_video, parent, false);
            AppFonts.REGULAR.applyFontToViewTree(activity, view);
            holder = new VideoViewHolder(view);
        } else if (viewType == 2) {
            // The container starts empty; the AdView itself is inserted at bind time.
            holder = new AdViewHolder(new LinearLayout(activity));
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.ganadhyakshaya_item_more_data, parent, false);
            AppFonts.REGULAR.applyFontToViewTree(activity, view);
            holder = new ProgressViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            final VideoItem item = videos.get(position);
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Recorded first so download callbacks started from this row can tell whether the
            // holder has since been rebound to another item.
            videoHolder.item = item;

            // mode 3 lists local videos that can be shared or deleted
            if (listMode == 3) {
                // In this mode getPreviewPath supplies the title, and getFolderName is a local
                // file path used for the thumbnail, the player, sharing and deleting.
                videoHolder.titleText.setText(item.getPreviewPath());

                Glide.with(activity).load(Uri.fromFile(new File(item.getFolderName())))
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(videoHolder.videoView.thumbImageView);
                videoHolder.titleText.setText(item.getPreviewPath());

                videoHolder.videoView.setUp(item.getFolderName(), JZVideoPlayer.SCREEN_WINDOW_LIST);

                // A start tap shows the interstitial and then reports a view for this item's
                // getFilePath under viewKey.
                JZVideoPlayer.setJzUserAction(new JZUserAction() {
                    @Override
                    public void onEvent(int i, Object o, int screen, Object... objects) {
                        switch (i) {
                            case JZUserAction.ON_CLICK_START_ICON:
                                StatusAppUtils.showInterstitialThenStart(activity, Ganeshwaraya_VideoEditActivity.class, false, new VideoItem());
                                StatusAppUtils.requestServerData(activity, item.getFilePath(), AppConstants.viewKey);
                                break;
                            default:
                                break;
                        }
                    }
                });

                videoHolder.whatsappImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // Shares the getFolderName file only when the WhatsApp package is
                        // installed; otherwise a toast says so.
                        if (StatusAppUtils.isPackageInstalled(activity, AppConstants.whatsAppPackage))
                            StatusAppUtils.shareFile(activity, AppConstants.whatsAppPackage, item.getFolderName());
                        else
                            Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                    }
                });

                videoHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the file is missing or delete returns false, nothing changes and no
                        // message shows.
                        File file = new File(item.getFolderName());
                        boolean deleted = file.exists();
                        if (deleted) {
                            deleted = file.delete();
                            if(deleted) {
                                Toast.makeText(activity, "Successfully Delete", Toast.LENGTH_SHORT).show();
                                // position is the one captured at bind; notifyDataSetChanged
                                // rebinds every row, so each delete listener then holds its new
                                // position.
                                videos.remove(position);
                                notifyDataSetChanged();
                                StatusAppUtils.showInterstitialThenStart(activity, Ganeshwaraya_VideoEditActivity.class, false, new VideoItem());
                            }
                        }
                    }
                });
            } else {
                videoHolder.titleText.setText(item.getPreviewPath());
                // Both counts pass through StatusAppUtils.formatCount; R.string.used needs a
                // format placeholder for the second one.
                videoHolder.viewsText.setText(StatusAppUtils.formatCount(item.getDurationMillis()));
                videoHolder.usedText.setText(String.format(activity.getString(R.string.used),
                        StatusAppUtils.formatCount(item.getModifiedTime())));

                if (listMode == 1) {
                    // Only mode 1 fills the date; mode 2 hides it in the holder's constructor.
                    videoHolder.dateText.setText(StatusAppUtils.formatRelativeTime(item.getThumbnailPath()));
                }

                videoHolder.videoView.setUp(item.getFolderName(), JZVideoPlayer.SCREEN_WINDOW_LIST);

                JZVideoPlayer.setJzUserAction(new JZUserAction() {
                    @Override
                    public void onEvent(int i, Object o, int screen, Object... objects) {
                        switch (i) {
                            case JZUserAction.ON_CLICK_START_ICON:
                                StatusAppUtils.showInterstitialThenStart(activity, Ganeshwaraya_VideoEditActivity.class, false, new VideoItem());
                                // One action serves every player: report the row whose preview is playing.
                                for (VideoItem played : videos) {
                                    // Null entries are loading rows and are skipped; matching
                                    // stops at the first item whose getFolderName equals o.
                                    if (played != null && o.equals(played.getFolderName())) {
                                        StatusAppUtils.requestServerData(activity, played.getFilePath(), AppConstants.viewKey);
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                // getTitle supplies the thumbnail image address here.
                Glide.with(activity).load(item.getTitle())
                        .thumbnail(1f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(videoHolder.videoView.thumbImageView);

                // Each bind sets all three views, since a recycled holder may still show the
                // previous item's buttons.
                if (StatusAppUtils.hasSourceVideo(activity, item.getFolderName())) {
                    videoHolder.downloadImage.setVisibility(View.GONE);
                    videoHolder.useNowText.setVisibility(View.VISIBLE);
                    videoHolder.progressLayout.setVisibility(View.GONE);
                } else {
                    videoHolder.downloadImage.setVisibility(View.VISIBLE);
                    videoHolder.useNowText.setVisibility(View.GONE);
                    videoHolder.progressLayout.setVisibility(View.GONE);
                }

                videoHolder.downloadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatusAppUtils.showInterstitialThenStart(activity, Ganeshwaraya_VideoEditActivity.class, false, new VideoItem());
                        startDownload(item, videoHolder);
                    }
                });

                videoHolder.useNowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The use is reported under usedKey before the next screen opens.
                        StatusAppUtils.requestServerData(activity, item.getFilePath(), AppConstants.usedKey);
                        // listMode is stored under isFromDownloadKey in the preferences file named
                        // by categoryKey.
                        SecurePrefs.putInt2(activity, SecurePrefs.categoryKey, SecurePrefs.isFromDownloadKey, listMode);
                        // Unlike the other calls here, this one passes true and the row's item
                        // instead of false and an empty VideoItem.
                        StatusAppUtils.showInterstitialThenStart(activity, Ganeshwaraya_VideoEditActivity.class, true, item);
                    }
                });
            }

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if(holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Ad rows exist only when getNativeAd is an AdView, so ad is non-null here.
            AdView ad = videos.get(position).getNativeAd();

            adHolder.adContainer.removeAllViews();
            // A view can have only one parent, and a recycled ad may still sit in another row's
            // container; without this removal addView would throw IllegalStateException.
            if (ad.getParent() != null) {
                (((ViewGroup)ad.getParent())).removeView(ad);
            }
            adHolder.adContainer.addView(ad);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Call this after new items are added so the scroll listener may request the next page.
     */
    public void resetLoadingMore() {
        loadingMore = false;
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adContainer;

        protected AdViewHolder(View itemView) {
            super(itemView);
            // itemView is the bare LinearLayout built in onCreateViewHolder, so this cast holds.
            adContainer = (LinearLayout) itemView;
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, viewsText, usedText, dateText, useNowText, progressText, dotText;
        ImageView playImage, downloadImage, whatsappImage, deleteImage;
        LinearLayout progressLayout, bottomLayout, normalLayout, downloadLayout;
        JZVideoPlayerStandard videoView;
        ProgressBar downloadProgress;
        // The template this row shows now; a recycled row shows another.
        VideoItem item;

        VideoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txtSongName);
            viewsText = (TextView) itemView.findViewById(R.id.txtSongView);
            usedText = (TextView) itemView.findViewById(R.id.txtSongUsed);
            dateText = (TextView) itemView.findViewById(R.id.txtSongDate);
            playImage = (ImageView) itemView.findViewById(R.id.imgPlay);
            downloadImage = (ImageView) itemView.findViewById(R.id.imgDownload);
            useNowText = (TextView) itemView.findViewById(R.id.txtUseNow);
            dotText = (TextView) itemView.findViewById(R.id.txtDot);
            progressLayout = (LinearLayout) itemView.findViewById(R.id.layoutProgress);
            downloadProgress = (ProgressBar) itemView.findViewById(R.id.progressDownload);
            progressText = (TextView) itemView.findViewById(R.id.txtProgress);
            videoView = (JZVideoPlayerStandard) itemView.findViewById(R.id.mVideoView);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.layoutBottom2);
            normalLayout = (LinearLayout) itemView.findViewById(R.id.layoutNormal);
            downloadLayout = (LinearLayout) itemView.findViewById(R.id.layoutDownload);
            whatsappImage = (ImageView) itemView.findViewById(R.id.imgWhatsapp);
            deleteImage = (ImageView) itemView.findViewById(R.id.imgDelete);

            // listMode is fixed for the adapter, so the layout picked here lasts for the holder's
            // life; mode 1 keeps the layout file's defaults, and mode 3 hides the counts and
            // download controls.
            if (listMode == 2) {
                dateText.setVisibility(View.GONE);
                dotText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
            } else if (listMode == 3)
            {
                normalLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                viewsText.setVisibility(View.GONE);
                usedText.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                downloadImage.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }


        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * Downloads are keyed by getDescription, the same value passed first to g_2.a, with the file
     * going into StatusAppUtils.getSourceFolderPath as video.mp4. An unknown key looks up id 0. If
     * the state for the id equals k.RUNNING the tap does nothing, if k.PAUSED the id goes to
     * g_2.a, and any other case swaps the buttons for the progress row and starts a new chain.
     */
    private void startDownload(final VideoItem item, final VideoViewHolder holder) {
        int downloadId = downloadIds.containsKey(item.getDescription()) ? downloadIds.get(item.getDescription()) : 0;
        if (k.RUNNING == g_2.b(downloadId)) {
        } else if (k.PAUSED == g_2.b(downloadId)) {
            g_2.a(downloadId);
        } else {
            holder.downloadImage.setVisibility(View.GONE);
            holder.useNowText.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.VISIBLE);
            // The chain's result is stored as the item's id, so a later tap finds the running or
            // paused download.
            downloadIds.put(item.getDescription(), g_2.a(item.getDescription(), StatusAppUtils.getSourceFolderPath(activity, item.getDescription()), "video.mp4")
                    .a()
                    .a(new f_2() {
                        @Override
                        public void a() {
                        }
                    })
                    .a(new d_2() {
                        @Override
                        public void a() {
                        }
                    })
                    .a(new com.d.b_2() {
                    })
                    .a(new e_2() {
                        @Override
                        public void a(com.d.i progress) {
                            // Progress and the end show only on a row that still shows this template.
                            if (holder.item != item) return;
                            // 100L makes the product a long before dividing: with a = 512 and b =
                            // 2048 the bar shows 25 and the text 25%.
                            long progressPercent = progress.a * 100L / progress.b;
                            holder.downloadProgress.setProgress((int) progressPercent);
                            holder.progressText.setText(progressPercent + "%");
                        }
                    })
                    .a(new com.d.c_2() {
                        @Override
                        public void a() {
                            // The row changes only if it still shows this item, but saveTemplate
                            // runs either way, so the template is recorded even for a recycled
                            // row; the cleared click listener stays cleared until the next bind
                            // sets it again.
                            if (holder.item == item) {
                                holder.useNowText.setVisibility(View.VISIBLE);
                                holder.downloadImage.setVisibility(View.GONE);
                                holder.progressLayout.setVisibility(View.GONE);
                                holder.downloadImage.setOnClickListener(null);
                            }
                            saveTemplate(item);
                        }

                        @Override
                        public void a(com.d.a_2 error) {
                            // Removed before the row check, so a later tap for this item no longer
                            // finds the failed id, whichever row shows it.
                            downloadIds.remove(item.getDescription());
                            if (holder.item != item) return;
                            holder.downloadProgress.setProgress(0);
                            // The download button comes back, so the download can be tried again.
                            holder.progressLayout.setVisibility(View.GONE);
                            holder.downloadImage.setVisibility(View.VISIBLE);
                        }
                    }));
        }
    }


    /**
     * Writes nine entries into the preferences file named by templateKey; each key is a
     * SecurePrefs prefix followed by StatusAppUtils.getFileNameWithoutExtension of getFolderName,
     * so items whose names match overwrite each other. Each put commits on its own, giving nine
     * separate writes.
     */
    private void saveTemplate(VideoItem item) {
        SecurePrefs.putString2(activity, SecurePrefs.templateKey, SecurePrefs.videoPrefix + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getFilePath());
        SecurePrefs.putString2(activity, SecurePrefs.templateKey, SecurePrefs.videoNameKey + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getPreviewPath());
        SecurePrefs.putString2(activity, SecurePrefs.templateKey, SecurePrefs.videoThumbKey + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getTitle());
        SecurePrefs.putString2(activity, SecurePrefs.templateKey, SecurePrefs.videoUrlKey + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getFolderName());
        // The two counts are stored as longs, so reading them back with getLong2 gives -1 when the
        // entry is missing.
        SecurePrefs.putLong2(activity, SecurePrefs.templateKey, SecurePrefs.videoViewKey + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getDurationMillis());
        SecurePrefs.putLong2(activity, SecurePrefs.templateKey, SecurePrefs.videoUsedKey + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getModifiedTime());
        SecurePrefs.putString2(activity, SecurePrefs.templateKey, SecurePrefs.videoMaskKey + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getShareText());
        SecurePrefs.putString2(activity, SecurePrefs.templateKey, SecurePrefs.videoFrameKey + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getFileName());
        SecurePrefs.putString2(activity, SecurePrefs.templateKey, SecurePrefs.videoUrl2Key + StatusAppUtils.getFileNameWithoutExtension(item.getFolderName()), item.getDescription());

    }
}
