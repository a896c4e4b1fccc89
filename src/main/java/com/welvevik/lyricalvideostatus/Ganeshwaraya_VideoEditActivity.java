/*
 * Screen where the user places a picked gallery photo under a mask image, with an optional frame
 * on top, previews the selected VideoItem's video, and renders the combined video for sharing.
 * onCreate sets up ads and views, then prepareVideo either plays the source video at once, when
 * the mask is already on disk, or first runs the chain in downloadSongAssets and downloadFrame. A
 * picked image reaches loadPickedImage through onActivityResult, which builds the composite on
 * maskImageView and records the mask's own pixel size in videoWidth and videoHeight. The render
 * dialog chooses showWatermark: a direct render keeps the corner overlay, while the rewarded-ad
 * path or its fallbacks clear it before renderVideo runs. renderVideo sets outputPath, which every
 * share button sends.
 */
package com.welvevik.lyricalvideostatus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.d_2;
import com.d.e_2;
import com.d.f_2;
import com.d.g_2;
import com.d.i;
import com.d.k;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppConstants;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppFonts;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.Ganeshwaraya_MaskImageView;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.model.VideoItem;
import com.startapp.android.publish.ads.banner.Banner;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.IOException;

/**
 * Registered as its own rewarded-ad listener: onRewarded renders without the watermark,
 * onRewardedVideoAdFailedToLoad loads the interstitial fallback, and onRewardedVideoAdClosed loads
 * the next rewarded ad.
 */
public class Ganeshwaraya_VideoEditActivity extends AppCompatActivity implements RewardedVideoAdListener {

    public static String logTag = Ganeshwaraya_VideoEditActivity.class.getSimpleName();


    private int seekPosition;
    /**
     * Stays null until renderVideo assigns it; the share rows become visible only in the render's
     * success callback, which runs after that assignment.
     */
    private String outputPath = null;
    private Uri pickedImageUri = null;
    private UniversalVideoView videoView;
    private UniversalMediaController mediaController;
    private Ganeshwaraya_MaskImageView maskImageView;
    private ProgressBar downloadProgress;
    private TextView progressText, songNameText;
    private ImageView cameraButton, favoriteButton;
    private ImageView editIcon;
    /**
     * Natural pixel size of the decoded mask file, set only in loadPickedImage and passed to
     * saveMaskBitmap in renderVideo, so the saved mask keeps the mask file's resolution rather
     * than the scaled on-screen size.
     */
    private int videoWidth, videoHeight;
    /**
     * transformEnabled starts true, which matches the done icon set by the edit toggle;
     * showWatermark is overwritten by whichever render path runs, so its initial value is never
     * what a render reads.
     */
    private boolean transformEnabled = true, showWatermark = true;

    private LinearLayout renderMainLayout;
    private LinearLayout progressLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout shareLayout;
    private ImageView instagramButton, facebookButton, twitterButton, moreButton;
    private LinearLayout renderEditLayout, renderLayout;

    /**
     * One dialog shared by prepareVideo and the completion and error callbacks of both steps, so
     * it stays open from the first step through the second until one of those callbacks dismisses
     * it.
     */
    private Dialog progressDialog = null;

    private Bitmap pickedBitmap;
    private VideoItem videoItem;
    private int savedColor;

    private Toolbar toolbar;

    /**
     * Holds the int returned by the g_2 call chain; both steps store into this one field, and the
     * error callbacks reset it to 0.
     */
    private int downloadId;
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;

    /**
     * Static, so every new instance overwrites these fields with its own container and ad view
     * when initAds runs.
     */
    public static RelativeLayout fbAdsContainer;
    public static AdView fbAdView;

    /**
     * Needs setContentView to have run first, because it looks up the container by id. It adds the
     * banner, starts loading it, and then attaches the listener.
     */
    public void initAds() {
        fbAdsContainer = (RelativeLayout) findViewById(com.welvevik.lyricalvideostatus.R.id.fbadsview);
        fbAdView = new AdView(getApplicationContext(), AppConfig.facebookBannerPlacementId, AdSize.BANNER_320_50);
        fbAdsContainer.addView(fbAdView);
        fbAdView.loadAd();

        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                RelativeLayout adsContainer = (RelativeLayout) findViewById(com.welvevik.lyricalvideostatus.R.id.fbadsview);
                Banner banner = new Banner(getApplicationContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adsContainer.addView(banner, layoutParams);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Runs once per screen opening; the favorite button calls the same helper again on each
        // tap.
        InterstitialAdHelper.showInterstitialAd(getApplicationContext());
    }

    /**
     * Must run after setContentView. Every click handler registered here reads fields bound in
     * this method, and prepareVideo runs last, once videoItem and the views are in place.
     */
    private void initViews() {
        savedColor = SecurePrefs.getInt2(this, SecurePrefs.categoryKey, SecurePrefs.isFromDownloadKey);
        // The starting intent must carry a VideoItem under "mList". The favorite check below,
        // prepareVideo and onCreate all call methods on videoItem without a null check.
        videoItem = (VideoItem) getIntent().getSerializableExtra("mList");
        toolbar = (Toolbar) findViewById(com.welvevik.lyricalvideostatus.R.id.toolbar);
        videoView = (UniversalVideoView) findViewById(com.welvevik.lyricalvideostatus.R.id.mVideoView);
        mediaController = (UniversalMediaController) findViewById(com.welvevik.lyricalvideostatus.R.id.media_controller);
        videoView.setMediaController(mediaController);
        cameraButton = (ImageView) findViewById(com.welvevik.lyricalvideostatus.R.id.imgCamera);
        favoriteButton = (ImageView) findViewById(com.welvevik.lyricalvideostatus.R.id.imgFavorite);
        songNameText = (TextView) findViewById(com.welvevik.lyricalvideostatus.R.id.txtSongName);
        renderMainLayout = (LinearLayout) findViewById(com.welvevik.lyricalvideostatus.R.id.layoutRenderMain);
        renderEditLayout = (LinearLayout) findViewById(com.welvevik.lyricalvideostatus.R.id.layoutRenderEdit);
        renderLayout = (LinearLayout) findViewById(com.welvevik.lyricalvideostatus.R.id.layoutRender);
        progressLayout = (LinearLayout) findViewById(com.welvevik.lyricalvideostatus.R.id.layoutProgress);
        whatsappLayout = (LinearLayout) findViewById(com.welvevik.lyricalvideostatus.R.id.layoutWhatsapp);
        shareLayout = (LinearLayout) findViewById(com.welvevik.lyricalvideostatus.R.id.layoutShare);
        facebookButton = (ImageView) findViewById(com.welvevik.lyricalvideostatus.R.id.imgFb);
        instagramButton = (ImageView) findViewById(com.welvevik.lyricalvideostatus.R.id.imgInsta);
        twitterButton = (ImageView) findViewById(com.welvevik.lyricalvideostatus.R.id.imgTwitter);
        moreButton = (ImageView) findViewById(com.welvevik.lyricalvideostatus.R.id.imgMore);
        editIcon = (ImageView) findViewById(com.welvevik.lyricalvideostatus.R.id.imgRenderEdit);
        downloadProgress = (ProgressBar) findViewById(com.welvevik.lyricalvideostatus.R.id.progressDownload);
        progressText = (TextView) findViewById(com.welvevik.lyricalvideostatus.R.id.txtProgress);
        maskImageView = (Ganeshwaraya_MaskImageView) findViewById(com.welvevik.lyricalvideostatus.R.id.maskView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Lyrical Video Status Maker");
        // The rewarded ad starts loading as soon as the screen opens, so it may be ready by the
        // time the user picks the watch option in the render dialog.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();

        // Only the ad unit id is set here; loading and the listener are added in
        // loadInterstitialAd, which runs only after a rewarded load fails.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.admobBannerUnitId);
        setupShareButtons();


        // Toggles transformEnabled and pushes it to the mask view. While editing is on, the icon
        // shows "done"; while it is off, the icon shows "edit".
        renderEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transformEnabled) {
                    transformEnabled = false;
                    maskImageView.setTransformation(transformEnabled);
                    editIcon.setImageResource(com.welvevik.lyricalvideostatus.R.drawable.icon_edit);
                } else {
                    transformEnabled = true;
                    maskImageView.setTransformation(transformEnabled);
                    editIcon.setImageResource(com.welvevik.lyricalvideostatus.R.drawable.icon_done);
                }
            }
        });

        // Request code 1 is the only code onActivityResult handles, so the result of this pick is
        // routed to loadPickedImage.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, 1);
            }
        });

        renderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRenderDialog(Ganeshwaraya_VideoEditActivity.this);
            }
        });

        // The favorite icon reflects whether the videoPrefix key for this item exists;
        // saveFavorite tests that same key when it toggles.
        if (SecurePrefs.contains2(this, SecurePrefs.favoriteKey,
                SecurePrefs.videoPrefix + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()))) {
            favoriteButton.setImageResource(com.welvevik.lyricalvideostatus.R.drawable.icon_favorites_2);
        } else {
            favoriteButton.setImageResource(com.welvevik.lyricalvideostatus.R.drawable.icon_favorites);
        }

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdHelper.showInterstitialAd(getApplicationContext());
                saveFavorite(videoItem);
            }
        });

        // Called last because both of its branches use videoItem and may use the views bound
        // above.
        prepareVideo();
    }

    /**
     * Each call starts a fresh load. It is called again after the rewarded ad closes and after the
     * interstitial closes, so a later render can use a new rewarded ad.
     */
    private void loadRewardedAd() {
        rewardedVideoAd.loadAd(AppConfig.admobInterstitialUnitId, new AdRequest.Builder().build());
    }

    /**
     * Falls back to the interstitial when no rewarded ad is ready. If that is not loaded either,
     * showInterstitialAd renders without the watermark straight away, so the watch option always
     * leads to a render.
     */
    private void showRewardedAd() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            showInterstitialAd();
        }
    }

    /**
     * Reached only from onRewardedVideoAdFailedToLoad. Because the listener is attached only here,
     * the interstitial is loaded and shown only after a rewarded load has failed.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // Closing the interstitial counts the same as earning the reward: the next
                // rewarded ad is requested and the video is rendered without the watermark.
                super.onAdClosed();
                loadRewardedAd();
                showWatermark = false;
                renderVideo();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // The unloaded case still renders without the watermark, so the watch choice is never
            // lost because no ad is ready.
            showWatermark = false;
            renderVideo();
        }
    }


    /**
     * If reading the picked image throws, the trace is printed and the screen stays as it was.
     */
    private void loadPickedImage() {
        try {
            // The picked photo is scaled to fit the screen, as is the mask below, so both bitmaps
            // handed to the mask view are in screen-sized coordinates.
            pickedBitmap = scaleBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), pickedImageUri));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The edit and render controls appear only after a photo has loaded successfully. The
        // IOException path returns before this point and leaves them hidden.
        maskImageView.setVisibility(View.VISIBLE);
        editIcon.setVisibility(View.VISIBLE);
        renderMainLayout.setVisibility(View.VISIBLE);
        // The mask file is located from videoItem.getShareText(). Its raw size, not the scaled
        // one, goes into videoWidth and videoHeight below.
        Bitmap maskBitmap = BitmapFactory.decodeFile(StatusAppUtils.findSourceMask(Ganeshwaraya_VideoEditActivity.this,
                videoItem.getShareText()));
        Bitmap scaledMaskBitmap = scaleBitmap(maskBitmap);
        videoWidth = maskBitmap.getWidth();
        videoHeight = maskBitmap.getHeight();
        // A file name of "NA" means no frame: only photo and mask are combined. Otherwise the
        // frame is scaled to exactly the scaled mask's width and height, so the overlay lines up
        // with the mask pixel for pixel.
        if (videoItem.getFileName().equalsIgnoreCase("NA")) {
            maskImageView.setBitmaps(pickedBitmap, scaledMaskBitmap);
        } else {
            Bitmap frameBitmap = BitmapFactory.decodeFile(
                    StatusAppUtils.findSourceFrame(Ganeshwaraya_VideoEditActivity.this, videoItem.getFileName()));
            Bitmap scaledFrameBitmap = Bitmap.createScaledBitmap(frameBitmap, scaledMaskBitmap.getWidth(),
                    scaledMaskBitmap.getHeight(), true);
            maskImageView.setBitmapsWithOverlay(pickedBitmap, scaledMaskBitmap, scaledFrameBitmap);
        }
        // The current edit state is reapplied to the freshly set bitmaps, and then the view
        // displays the composite it built.
        maskImageView.setTransformation(transformEnabled);
        maskImageView.setImageBitmap(maskImageView.getBitmap());
    }

    /**
     * The source video path is found from videoItem.getDescription(). Both prepareVideo branches
     * and both completion callbacks end here, so playback starts only once the mask, and a frame
     * when one is named, are available.
     */
    private void playVideo() {
        String videoPath = StatusAppUtils.getSourceVideoPath(Ganeshwaraya_VideoEditActivity.this, videoItem.getDescription());
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoPath);

        videoView.setVideoViewCallback(new UniversalVideoView.a_2() {
            @Override
            public void a(MediaPlayer mediaPlayer) {
            }

            @Override
            public void b(MediaPlayer mediaPlayer) {
            }

            @Override
            public void c(MediaPlayer mediaPlayer) {
                // Stores the current position in seekPosition before calling b(), and only when
                // videoView is non-null and c() returns true.
                if (videoView != null && videoView.c()) {
                    seekPosition = videoView.getCurrentPosition();
                    videoView.b();
                }
            }

            @Override
            public void d(MediaPlayer mediaPlayer) {
            }

            @Override
            public void a(boolean fullscreen) {
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.a();
            }
        });
    }


    /**
     * The order matters: the layout is inflated, ads are set up, fonts are applied to the inflated
     * tree, and then the views are bound. songNameText is set last because initViews is what
     * assigns it and videoItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welvevik.lyricalvideostatus.R.layout.ganadhyakshaya_activity_video_edit);
        initAds();
        AppFonts.REGULAR.applyFontToViewTree(this, findViewById(android.R.id.content));
        initViews();
        // The name label shows videoItem.getPreviewPath().
        songNameText.setText(videoItem.getPreviewPath());
    }

    private void prepareVideo() {
        // A mask already on disk skips the download and the loading dialog entirely.
        if (StatusAppUtils.hasSourceMask(Ganeshwaraya_VideoEditActivity.this, videoItem.getShareText())) {
            playVideo();
        } else {
            // The dialog stays up across the mask step and, if needed, the frame step; the
            // callbacks in those steps dismiss it.
            progressDialog = StatusAppUtils.showLoadingDialog(this);
            downloadSongAssets();
        }
    }

    /**
     * Fetches mask.png into the source folder derived from videoItem.getShareText(); the
     * completion callback then decides whether a frame step must follow.
     */
    private void downloadSongAssets() {
        // if already running then don't start task
        if (k.RUNNING == g_2.b(downloadId)) {
            return;
        }
        // When the reported status is k.PAUSED, only g_2.a(downloadId) is called and the method
        // returns, so no second request starts for the same id.
        if (k.PAUSED == g_2.b(downloadId)) {
            g_2.a(downloadId);
            return;
        }

        // start the download and keep its id
        downloadId = g_2
                .a(videoItem.getShareText(), StatusAppUtils.getSourceFolderPath(this, videoItem.getShareText()), "mask.png").a()
                .a(new f_2() {
                    @Override
                    public void a() {
                    }
                })
                .a(new d_2() {
                    @Override
                    public void a() {
                    }
                }).a(new com.d.b_2() {
                }).a(new e_2() {
                    @Override
                    public void a(i progress) {
                        // Multiplying by 100L before dividing keeps small ratios: 250 of 1000
                        // gives 25000 / 1000 = 25, whereas 250 / 1000 * 100 in integers would give
                        // 0.
                        long progressPercent = progress.a * 100L / progress.b;
                    }
                }).a(new com.d.c_2() {
                    @Override
                    public void a() {
                        // With no frame ("NA"), or a frame already on disk, the dialog closes and
                        // playback starts. A missing frame instead starts downloadFrame with the
                        // dialog still open.
                        if (videoItem.getFileName().equalsIgnoreCase("NA")) {
                            StatusAppUtils.dismissDialog(progressDialog);
                            playVideo();
                        } else if (!StatusAppUtils.hasSourceFrame(Ganeshwaraya_VideoEditActivity.this, videoItem.getFileName())) {
                            downloadFrame();
                        } else {
                            StatusAppUtils.dismissDialog(progressDialog);
                            playVideo();
                        }
                    }

                    @Override
                    public void a(com.d.a_2 error) {
                        StatusAppUtils.dismissDialog(progressDialog);
                        downloadId = 0;
                        finish();
                    }
                });
    }

    /**
     * Same pattern as the mask step, for frame.png under the folder derived from
     * videoItem.getFileName(). It is reached only from the mask step's completion callback when
     * the frame file is missing, so the dialog from prepareVideo is still showing.
     */
    private void downloadFrame() {
        // if already running then don't start task
        if (k.RUNNING == g_2.b(downloadId)) {
            return;
        }
        if (k.PAUSED == g_2.b(downloadId)) {
            g_2.a(downloadId);
            return;
        }

        // start the download and keep its id
        downloadId = g_2
                .a(videoItem.getFileName(), StatusAppUtils.getSourceFolderPath(this, videoItem.getFileName()), "frame.png").a()
                .a(new f_2() {
                    @Override
                    public void a() {
                    }
                })
                .a(new d_2() {
                    @Override
                    public void a() {
                    }
                }).a(new com.d.b_2() {
                }).a(new e_2() {
                    @Override
                    public void a(i progress) {
                        long progressPercent = progress.a * 100L / progress.b;
                    }
                }).a(new com.d.c_2() {
                    @Override
                    public void a() {
                        // Both outcomes of this step close the shared dialog: success plays the
                        // video, and failure finishes the screen.
                        StatusAppUtils.dismissDialog(progressDialog);
                        playVideo();
                    }

                    @Override
                    public void a(com.d.a_2 error) {
                        StatusAppUtils.dismissDialog(progressDialog);
                        downloadId = 0;
                        finish();
                    }
                });
    }

    private void renderVideo() {

        // The screen switches to the progress row and hides the share rows; the render callbacks
        // below switch the rows back on success or failure.
        renderMainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        whatsappLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        // Editing is turned off before the composite bitmap is read, so the mask saved below is
        // taken with transformation off, and the user cannot keep moving the photo during the
        // render.
        maskImageView.setTransformation(false);
        String inputPath = StatusAppUtils.findSourceVideo(this, videoItem.getDescription());
        String watermarkPath = StatusAppUtils.getTempFolderPath(this, false);
        // The mask composite is saved at videoWidth by videoHeight, which are set only in
        // loadPickedImage. A render is therefore meaningful only after a photo has been picked.
        String maskPath = StatusAppUtils.saveMaskBitmap(this, maskImageView.getBitmap(), videoWidth, videoHeight);
        outputPath = StatusAppUtils.createVideoOutputPath(this);
        StringBuilder cmd = new StringBuilder();
        cmd.append("-i ");
        cmd.append(inputPath);
        cmd.append(" -i ");
        cmd.append(maskPath);
        String scale = "scale=" + videoWidth + ":" + videoHeight;
        // With the watermark, three inputs are used: [0] video, [1] mask and [2] watermark. The
        // mask is laid over the video as [bg], then the watermark is placed at x = main_w -
        // overlay_w and y = main_h - overlay_h, the bottom-right corner. For example, a 720x1280
        // frame with a 200x80 watermark gives x = 520 and y = 1200.
        if (showWatermark) {
            cmd.append(" -i ");
            cmd.append(watermarkPath);
            cmd.append(" -filter_complex [0][1]overlay[bg];[bg][2]overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)");

        } else {
            // Without the watermark, only the two inputs are given, and the single overlay lays
            // the mask over the video at its top-left corner.
            cmd.append(" -filter_complex overlay");
        }
        cmd.append(" -preset superfast ");
        cmd.append(outputPath);
        // The duration read from the input video is passed along with the command to the a.a_2.a
        // call.
        long duration = Jni.b_2.a(inputPath);
        a.a_2.a(cmd.toString(), duration, new a.b_2() {
            @Override
            public void a() {
                // Each callback wraps its view changes in runOnUiThread, so the changes run on the
                // main thread whichever thread the callback is invoked from.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The no-argument a() is the only place the share rows are shown, so
                        // sharing is possible only after this callback.
                        renderMainLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        whatsappLayout.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void b() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // b() restores the render controls and hides progress and sharing, putting
                        // the screen back into its editing state.
                        renderMainLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        whatsappLayout.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void a(final float progress) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The float is multiplied by 100 and truncated for both the label and the
                        // bar: 0.427 shows "42%" and sets progress 42.
                        progressText.setText(String.valueOf((int) (progress * 100)) + "%");
                        downloadProgress.setProgress((int) (progress * 100));
                    }
                });
            }
        });
    }

    /**
     * Toggles the item in the favorites store. Every key is a field prefix plus the item's folder
     * name without its extension, and presence is judged by the videoPrefix key alone.
     */
    private void saveFavorite(VideoItem videoItem) {
        if (SecurePrefs.contains2(this, SecurePrefs.favoriteKey, SecurePrefs.videoPrefix +
                StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()))) {
            // Removing clears the same nine suffixed keys that the other branch writes, so no
            // partial entry remains for this item.
            favoriteButton.setImageResource(com.welvevik.lyricalvideostatus.R.drawable.icon_favorites);
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoPrefix +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoNameKey +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoThumbKey +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoUrlKey +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoViewKey +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoUsedKey +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoMaskKey +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoFrameKey +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
            SecurePrefs.removeKey(this, SecurePrefs.favoriteKey, SecurePrefs.videoUrl2Key +
                    StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()));
        } else {
            // Adding writes nine keys: seven string fields and two longs (getDurationMillis and
            // getModifiedTime), each under its own prefix.
            favoriteButton.setImageResource(com.welvevik.lyricalvideostatus.R.drawable.icon_favorites_2);
            SecurePrefs.putString2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoPrefix + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getFilePath());
            SecurePrefs.putString2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoNameKey + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getPreviewPath());
            SecurePrefs.putString2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoThumbKey + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getTitle());
            SecurePrefs.putString2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoUrlKey + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getFolderName());
            SecurePrefs.putLong2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoViewKey + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getDurationMillis());
            SecurePrefs.putLong2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoUsedKey + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getModifiedTime());
            SecurePrefs.putString2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoMaskKey + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getShareText());
            SecurePrefs.putString2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoFrameKey + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getFileName());
            SecurePrefs.putString2(this, SecurePrefs.favoriteKey,
                    SecurePrefs.videoUrl2Key + StatusAppUtils.getFileNameWithoutExtension(videoItem.getFolderName()),
                    videoItem.getDescription());
        }
    }

    /**
     * Fits a bitmap to the screen width, keeping its aspect ratio. The height limit is the screen
     * height minus 120 pixels.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int actualHeight = metrics.heightPixels;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float maxWidth = metrics.widthPixels;
        float maxHeight = actualHeight - 120;
        float widthRatio = bitmapWidth / bitmapHeight;
        float heightRatio = bitmapHeight / bitmapWidth;

        //width and height values are set maintaining the aspect ratio of the image
        if (bitmapWidth > maxWidth) {
            maxHeight = maxWidth * heightRatio;
        } else if (bitmapHeight > maxHeight) {
            maxWidth = maxHeight * widthRatio;
        } else {
            maxHeight = maxWidth * heightRatio;
        }

        // Both sizes are truncated to int, and filtering is off, so scaling uses nearest-neighbour
        // sampling.
        return Bitmap.createScaledBitmap(bitmap, (int) maxWidth, (int) maxHeight, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image pick started with request code 1 is handled. A cancelled pick or an empty
        // result leaves the current composite untouched.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    pickedImageUri = data.getData();
                    loadPickedImage();
                }
            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        showWatermark = false;
        renderVideo();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        loadInterstitialAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    /**
     * Non-cancelable dialog offering two choices. Both choices dismiss it after starting their
     * path, and each path sets showWatermark before renderVideo runs.
     */
    private void showRenderDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.welvevik.lyricalvideostatus.R.layout.ganadhyakshaya_dialog_render);
        Window view = dialog.getWindow();
        view.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(view.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The copied attributes are applied after show(), so the final size is WRAP_CONTENT both
        // ways, replacing the MATCH_PARENT width set above.
        dialog.show();
        view.setAttributes(layoutParams);

        final ImageView render = (ImageView) dialog.findViewById(com.welvevik.lyricalvideostatus.R.id.imgRender);
        final ImageView watch = (ImageView) dialog.findViewById(com.welvevik.lyricalvideostatus.R.id.imgWatch);
        TextView msg = (TextView) dialog.findViewById(com.welvevik.lyricalvideostatus.R.id.txtMsg);

        AppFonts.SEMI_BOLD.applyFontToTextView(activity, msg);
        // Set Button Click Listener
        render.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A direct render keeps the watermark, without any ad.
                showWatermark = true;
                renderVideo();
                dismissDialog(dialog);
            }
        });

        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watch choice leads to a watermark-free render through the reward, the
                // interstitial, or the fallback when neither ad is loaded.
                showRewardedAd();
                dismissDialog(dialog);
            }
        });
    }

    /**
     * Safe to call with null or an already closed dialog; cancel() runs only when the dialog is
     * showing.
     */
    public static void dismissDialog(Dialog pdDialog) {
        if (pdDialog != null && pdDialog.isShowing()) {
            pdDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.e();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.f();
    }

    @Override
    protected void onStart() {
        super.onStart();
        videoView.a();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.b();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The current item is left in the static AppConstants.configHolder, for code outside this
        // screen to read after it closes.
        AppConstants.configHolder = videoItem;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in initViews, goes through onBackPressed, so it also
            // stores configHolder.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each named target checks that its package is installed before sharing outputPath and shows a
     * toast otherwise.
     */
    private void setupShareButtons() {
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StatusAppUtils.isPackageInstalled(Ganeshwaraya_VideoEditActivity.this, AppConstants.whatsAppPackage)) {
                    StatusAppUtils.shareFile(Ganeshwaraya_VideoEditActivity.this, AppConstants.whatsAppPackage, outputPath);
                } else {
                    Toast.makeText(Ganeshwaraya_VideoEditActivity.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StatusAppUtils.isPackageInstalled(Ganeshwaraya_VideoEditActivity.this, AppConstants.facebookPackage)) {
                    StatusAppUtils.shareFile(Ganeshwaraya_VideoEditActivity.this, AppConstants.facebookPackage, outputPath);
                } else {
                    Toast.makeText(Ganeshwaraya_VideoEditActivity.this, "Facebook is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StatusAppUtils.isPackageInstalled(Ganeshwaraya_VideoEditActivity.this, AppConstants.instagramPackage)) {
                    StatusAppUtils.shareFile(Ganeshwaraya_VideoEditActivity.this, AppConstants.instagramPackage, outputPath);
                } else {
                    Toast.makeText(Ganeshwaraya_VideoEditActivity.this, "Instagram is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });


        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StatusAppUtils.isPackageInstalled(Ganeshwaraya_VideoEditActivity.this, AppConstants.twitterPackage)) {
                    StatusAppUtils.shareFile(Ganeshwaraya_VideoEditActivity.this, AppConstants.twitterPackage, outputPath);
                } else {
                    Toast.makeText(Ganeshwaraya_VideoEditActivity.this, "Twitter is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null package is passed here, with no install check.
                StatusAppUtils.shareFile(Ganeshwaraya_VideoEditActivity.this, null, outputPath);
            }
        });

    }
}
