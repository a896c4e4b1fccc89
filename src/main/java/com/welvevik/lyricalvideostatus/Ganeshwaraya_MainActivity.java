/*
 * Main screen: it lays out a three-page ViewPager behind a SpaceTabLayout, a toolbar with a search
 * box, a side drawer and a banner ad area, and it starts a shared countdown. onCreate runs the
 * setup steps in order, and each of them needs the layout from setContentView. Much of the state
 * is static, including the timer and its flags, the sort order, the navigation views and the tab
 * layout, so it is shared with other classes and outlives this instance. Most drawer and menu
 * actions call StatusAppUtils.showInterstitialThenStart before their own work. Back presses go
 * first to JZVideoPlayer and then to a two-press exit check.
 */
package com.welvevik.lyricalvideostatus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppFonts;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.fragment.FavoriteFragment;
import com.welvevik.lyricalvideostatus.fragment.HomeFragment;
import com.welvevik.lyricalvideostatus.fragment.VideoListFragment2;
import com.welvevik.lyricalvideostatus.model.VideoItem;
import com.startapp.android.publish.ads.banner.Banner;

import eu.long1.spacetablayout.SpaceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class Ganeshwaraya_MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * The first back press sets this flag and it is cleared 2000 ms later; a second press while it
     * is still true exits.
     */
    private boolean exitPending = false;
    /**
     * Pager pages in order: index 0 is FavoriteFragment, 1 is HomeFragment and 2 is
     * VideoListFragment2, which matches the setCurrentItem calls in the drawer.
     */
    private List<Fragment> fragments;
    private Dialog howToUseDialog = null;
    /**
     * Current page of the how-to-use dialog, from 1 to 5, indexing introImages as pageNumber - 1;
     * it is a field so that the dialog's click listeners can change it.
     */
    private int pageNumber = 1;

    public static NavigationView sideNavigation, sideNavigationContainer;

    /**
     * Length in milliseconds of the countdown started from onCreate.
     */
    public static long splashDelay = 20000;

    public static long adDelay = 20000;

    private ViewPager viewPager;
    /**
     * A single static timer shared by every startTimer caller; canStartTimer decides whether a
     * call replaces it.
     */
    public static CountDownTimer countDownTimer;
    private String selectedPath = null, pendingPath = null;
    private ImageView previewImage;
    /**
     * onActivityResult handles a result only when it has this request code and RESULT_OK.
     */
    public static int pickImageRequestCode = 576;
    private TextView selectedPathText;
    /**
     * timerExpired turns true when a timer finishes; canStartTimer is false from the first tick
     * until onFinish or cancelTimer.
     */
    public static boolean timerExpired = false , canStartTimer = true;
    /**
     * Sort key set by the options menu: "l" for latest, "p" for popular and "r" for random.
     */
    public static String sortOrder = "l";
    public static SpaceTabLayout tabLayout;

    public static AdView fbBannerAd;
    public static RelativeLayout fbAdsContainer;

    public void initFacebookAds() {
        // The container must already exist in the layout from setContentView, so this method runs
        // after it in onCreate.
        fbAdsContainer = (RelativeLayout) findViewById(R.id.fbadsview);

        // A 320x50 banner tied to the placement id from AppConfig; it is added to the container
        // before loading.
        fbBannerAd = new AdView(getApplicationContext(), AppConfig.facebookBannerPlacementId, AdSize.BANNER_320_50);
        fbAdsContainer.addView(fbBannerAd);
        fbBannerAd.loadAd();

        // Only onError does any work; the other callbacks are left empty.
        fbBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to a StartApp banner in the same container
                RelativeLayout banner_container;
                banner_container = (RelativeLayout) findViewById((R.id.fbadsview));

                // The StartApp banner is added to the same container as the Facebook view, at its
                // own size and centered horizontally.
                Banner startAppBanner = new Banner(getApplicationContext());

                RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);

                banner_container.addView(startAppBanner, bannerParameters);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // This runs once per call of initFacebookAds, so once each time this activity is created.
        InterstitialAdHelper.showInterstitialAd(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ganadhyakshaya_activity_main);
        initFacebookAds();
        // The regular font is applied to every view in the content tree that exists now; the
        // toolbar title is styled later, in setupToolbar.
        AppFonts.REGULAR.applyFontToViewTree(this, findViewById(android.R.id.content));

        StatusAppUtils.loadInterstitialAd(this);
        // setupToolbar must run before setupDrawer, because setupDrawer passes the toolbar field
        // to ActionBarDrawerToggle.
        setupToolbar();
        setupDrawer();

        fragments = new ArrayList<>();
        fragments.add(new FavoriteFragment());
        // The pager shows the object returned by newInstance(0), not the HomeFragment built on
        // this line.
        fragments.add(new HomeFragment().newInstance(0));
        fragments.add(new VideoListFragment2());

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // ViewPager treats a limit below 1 as 1, so one page on each side of the current one is
        // still kept.
        viewPager.setOffscreenPageLimit(0);

        tabLayout = (SpaceTabLayout) findViewById(R.id.spaceTabLayout);

        tabLayout.a(viewPager, getSupportFragmentManager(), fragments, savedInstanceState);

        // startTimer may return a timer that is already running, and start() is called on it
        // either way.
        startTimer(splashDelay).start();
    }

    /**
     * Example: the first call with 20000 builds a timer that ticks every 1000 ms. After its first
     * tick canStartTimer is false, so later calls return that same object until onFinish, about 20
     * s later, sets canStartTimer and timerExpired to true. canStartTimer starts out true, so the
     * very first call never returns null.
     */
    public static CountDownTimer startTimer(long timerDelay) {
        // A new timer is only created while no other one is running
        if (canStartTimer) {
            countDownTimer = new CountDownTimer(timerDelay, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    canStartTimer = false;
                }

                @Override
                public void onFinish() {
                    canStartTimer = true;
                    timerExpired = true;
                }
            };
        }
        return countDownTimer;
    }

    private void cancelTimer() {
        // canStartTimer is reset so the next startTimer builds a fresh timer; timerExpired is left
        // as it is.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            canStartTimer = true;
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title TextView does not exist yet when onCreate styles the view tree, so the font is
        // applied on a later layout pass.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View child = toolbar.getChildAt(0);
                // If the first child is not a TextView, the listener stays registered and checks
                // again on every layout pass.
                if (child != null && child instanceof TextView) {
                    AppFonts.REGULAR.applyFontToTextView(Ganeshwaraya_MainActivity.this, (TextView) child);
                    // Remove the layout listener otherwise it is called many times.
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        final SearchView searchView = (SearchView) toolbar.findViewById(R.id.serachtext);

        searchView.setQueryHint("Search");
        // Lets the expanded search box take the full toolbar width instead of its default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Tint the search text and icons
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(ContextCompat.getColor(Ganeshwaraya_MainActivity.this, R.color.colorPrimary));
        editText.setHintTextColor(ContextCompat.getColor(Ganeshwaraya_MainActivity.this, R.color.colorPrimary));

        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_button);
        ImageView searchCloseBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchCloseBtn.setColorFilter(ContextCompat.getColor(Ganeshwaraya_MainActivity.this, R.color.colorPrimary));
        searchIcon.setColorFilter(ContextCompat.getColor(Ganeshwaraya_MainActivity.this, R.color.colorBackground));

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click on the view expands it, not only a click on the icon.
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(final String query) {

                // The query is passed to the search activity under the extra key "query".
                Intent i = new Intent(Ganeshwaraya_MainActivity.this,Ganeshwaraya_SearchVideoActivity.class);
                i.putExtra("query",query);
                startActivity(i);
                // Returning false leaves SearchView's own submit handling in place as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void setupDrawer() {

        sideNavigationContainer = (NavigationView) findViewById(R.id.side_navigation_container);

        // sideNavigation is looked up inside the container view, so the container has to be
        // assigned first.
        sideNavigation =  (NavigationView)sideNavigationContainer.findViewById(R.id.side_navigation);

        TextView txtVersion = (TextView) sideNavigationContainer.findViewById(R.id.txtVersion);

        String txt = "Version " + StatusAppUtils.getAppVersionName(this);

        txtVersion.setText(txt);

        AppFonts.SEMI_BOLD.applyFontToTextView(this, txtVersion);
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // With the drawer indicator off, the toggle shows the ic_menu drawable set below. It also
        // passes navigation clicks to the listener set after that, which opens or closes the start
        // drawer.
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, getTheme()));

        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else
                    drawerLayout.openDrawer(Gravity.START);
            }
        });

        sideNavigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.menuCreation) {
                    StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_MyCreationActivity.class, true, new VideoItem());
                } else if (id == R.id.menuTemplate) {
                    StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_MyCreationActivity.class, false, new VideoItem());
                    // Page 2 is VideoListFragment2 in the fragments list built in onCreate.
                    viewPager.setCurrentItem(2);
                } else if (id == R.id.menuFavorite) {

                    StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_MyCreationActivity.class, false, new VideoItem());
                    // Page 0 is FavoriteFragment.
                    viewPager.setCurrentItem(0);

                } else if (id == R.id.menuShare) {
                    String rateApp = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    // The store link fills the format specifier in share_msg, and the subject is
                    // the app name.
                    String shareString = String.format(Ganeshwaraya_MainActivity.this.getString(R.string.share_msg), rateApp);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, Ganeshwaraya_MainActivity.this.getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    startActivity(Intent.createChooser(sendIntent, "Share.."));
                } else if (id == R.id.menuRateUs) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    // If the viewer cannot be started, for example because no app handles the
                    // link, the exception is only printed.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.menuHowToUse) {
                    StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_MyCreationActivity.class, false, new VideoItem());
                    showHowToUseDialog(Ganeshwaraya_MainActivity.this);
                }
                // Every item, including ids not matched above, closes the drawer; returning true
                // marks the selection as handled.
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });
        setupMenuIcons();
    }

    private void setupMenuIcons() {
        Menu menu = sideNavigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Applies the semi-bold font to each top-level item of the drawer menu; items inside
            // submenus are not visited.
            AppFonts.SEMI_BOLD.applyFontToMenuItem(this, menu.getItem(i));
        }
    }

    private void showHowToUseDialog(final Activity activity) {
        // Five pages in all: pageNumber runs from 1 to 5, and introImages[pageNumber - 1] is the
        // one shown.
        final int[] introImages = new int[]{R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3, R.drawable.intro_4, R.drawable.intro_5};
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ganadhyakshaya_dialog_how_to_use);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog; only Next on the last page
        // does.
        dialog.setCancelable(false);
        // The copied attributes are set to WRAP_CONTENT and applied after show(), which replaces
        // the MATCH_PARENT width set above.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(window.getAttributes());
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        window.setAttributes(wmlp);
        // Every showing starts at page 1, even if an earlier dialog was left on another page.
        this.pageNumber = 1;
        final ImageView imgBg = (ImageView) dialog.findViewById(R.id.imgBg);
        final TextView imgPrevious = (TextView) dialog.findViewById(R.id.imgPrevious);
        final TextView imgNext = (TextView) dialog.findViewById(R.id.imgNext);
        AppFonts.SEMI_BOLD.applyFontToTextView(activity, imgPrevious);
        AppFonts.SEMI_BOLD.applyFontToTextView(activity, imgNext);
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_MyCreationActivity.class, false, new VideoItem());
                // Example: from page 5 this moves to 4, shows intro_4 and sets the button text
                // from "done" back to "next"; from page 2 it moves to 1 and hides Previous.
                Ganeshwaraya_MainActivity.this.pageNumber = Ganeshwaraya_MainActivity.this.pageNumber - 1;
                imgBg.setImageResource(introImages[pageNumber - 1]);
                if (pageNumber == 4) {
                    imgNext.setText(activity.getString(R.string.next));
                }
                if (pageNumber == 1) {
                    imgPrevious.setVisibility(View.GONE);
                }
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_MyCreationActivity.class, false, new VideoItem());
                // Example: from page 4 this moves to 5, shows intro_5, labels the button "done"
                // and returns; from page 5 it moves to 6 and the dialog closes.
                Ganeshwaraya_MainActivity.this.pageNumber = Ganeshwaraya_MainActivity.this.pageNumber + 1;
                // Past the last page: close the dialog
                if (pageNumber == 6) {
                    Ganeshwaraya_MainActivity.dismissDialog(dialog);
                    return;
                }
                imgBg.setImageResource(introImages[pageNumber - 1]);
                if (pageNumber >= 5) {
                    imgNext.setText(activity.getString(R.string.done));
                    return;
                }
                // Page 5 returns before this check, but Previous was already made visible on the
                // way from page 2.
                if (pageNumber > 1) {
                    imgPrevious.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void dismissDialog(Dialog dialog) {
        // Does nothing for a null dialog or one that is already closed; cancel also runs any
        // cancel listener before dismissing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ganadhyakshaya_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_download:
                StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_MyCreationActivity.class, true, new VideoItem());
                return true;
            case R.id.sort_latest:
                StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_VideoEditActivity.class, false, new VideoItem());
                // Each sort item sets the shared sortOrder before HomeFragment.updateCategoryTitle
                // runs, and then checks the item.
                sortOrder = "l";
                HomeFragment.updateCategoryTitle(Ganeshwaraya_MainActivity.this);
                item.setChecked(true);
                return true;
            case R.id.sort_popular:
                StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_VideoEditActivity.class, false, new VideoItem());
                sortOrder = "p";
                HomeFragment.updateCategoryTitle(Ganeshwaraya_MainActivity.this);

                item.setChecked(true);
                return true;
            case R.id.sort_random:
                StatusAppUtils.showInterstitialThenStart(Ganeshwaraya_MainActivity.this, Ganeshwaraya_VideoEditActivity.class, false, new VideoItem());
                sortOrder = "r";
                HomeFragment.updateCategoryTitle(Ganeshwaraya_MainActivity.this);

                item.setChecked(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reaches handleBackPress only when JZVideoPlayer.backPress() returns false.
        if(! JZVideoPlayer.backPress()){
           handleBackPress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is static, so this stops it even if another caller started it, and
        // canStartTimer is reset.
        cancelTimer();
    }

    private void handleBackPress() {
        // Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the toast
        // twice, because the flag was cleared at 2 s.
        if (exitPending) {
            super.onBackPressed();
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The Handler is created on the UI thread, so the reset also runs there, after 2000
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            // Only image-pick results with RESULT_OK are handled; other request codes are ignored.
            if (requestCode == pickImageRequestCode) {

                Uri selectedImage = data.getData();
                selectedPath = selectedImage.toString();
                String path = getRealPathFromUri(selectedImage);
                // requestCode is 576 inside this branch, so the URI string is always replaced by
                // the result of getRealPathFromUri, even when that result is null.
                if (requestCode != 0) {
                    selectedPath = path;
                }

                // The main layout holds neither view, so both stay null here.
                if (selectedPathText != null) selectedPathText.setText(selectedPath);

                if (previewImage != null) previewImage.setVisibility(View.GONE);
            }
        }
    }

    public String getRealPathFromUri(Uri contentUri) {
        // Only the DATA column is requested, and its value from the first row is returned; null
        // when the provider has no such column or no row.
        Cursor cursor2 = getApplicationContext().getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

        // query can return null, and in that case there is no cursor to close.
        if (cursor2 == null) {
            return null;
        }
        try {
            int column_index = cursor2.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index >= 0 && cursor2.moveToFirst() ? cursor2.getString(column_index) : null;
        } finally {
            cursor2.close();
        }
    }

}
