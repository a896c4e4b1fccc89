/*
 * Loads the videos of one category, or of a search when a query argument is present, one page at a
 * time with Volley POST requests, and shows them in a RecyclerView. The first page builds a new
 * VideoListAdapter over the shared videos list. Each later page is requested by the adapter's
 * load-more listener, appended to that same list and announced with notifyDataSetChanged. Banner
 * ads are loaded per page and, once loaded, inserted into the list at random positions near its
 * end. Playback is released when the playing row scrolls away or the fragment pauses.
 */
package com.welvevik.lyricalvideostatus.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.welvevik.lyricalvideostatus.AppConfig;
import com.welvevik.lyricalvideostatus.Application;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppConstants;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppFonts;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.NetworkUtils;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;
import com.welvevik.lyricalvideostatus.Ganeshwaraya_MainActivity;
import com.welvevik.lyricalvideostatus.R;
import com.welvevik.lyricalvideostatus.adapter.VideoListAdapter;
import com.welvevik.lyricalvideostatus.listener.VideosChangedListener;
import com.welvevik.lyricalvideostatus.model.VideoItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the videos of one category
 */
@SuppressLint("ValidFragment")
public class VideoListFragment extends Fragment {
    /**
     * Static, so one setting covers every instance; when false, onPause skips JZVideoPlayer.releaseAllVideos().
     */
    public static boolean pauseOnPause = true;
    private View rootView;
    private VideoListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The one list the adapter shows; fetched items, ad rows and the short-lived null placeholder
     * all live here, so indices shift whenever an ad is inserted.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * A 1-based page number sent as the page parameter and raised by one before each load-more
     * request.
     */
    private int currentPage = 1;
    /**
     * Set only by first-page loads and dismissed by either callback under the same isMore test.
     */
    private Dialog progressDialog = null;

    public VideoListFragment newInstance(String catId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("mCatId", catId);
        fragment.setArguments(args);
        // Resets the counter of the object this is called on, not of the returned fragment, which
        // starts at 1 from its field initializer.
        currentPage = 1;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ganadhyakshaya_fragment_list_video, container, false);
        AppFonts.REGULAR.applyFontToViewTree(getActivity(), rootView);
        // The arguments must hold mCatId as set by newInstance; a fragment made any other way has
        // null arguments and throws here.
        final String catId = getArguments().getString("mCatId");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listVideo);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without an mVideoView give null and are ignored.
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) view.findViewById(R.id.mVideoView);
                // Acts only when the detached row's player holds the source that JZMediaManager is
                // playing now.
                if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentVideo = JZVideoPlayerManager.getCurrentJzvd();
                    // A fullscreen player keeps playing when its list row scrolls away; in any
                    // other case all players are released.
                    if (currentVideo != null && currentVideo.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });

        // The instance can outlive its view inside a pager, so the old list and page count are
        // reset before the new view fetches page 1.
        currentPage = 1;
        videos.clear();

        fetchVideos(currentPage, catId, false);

        return rootView;
    }

    /**
     * Fetches one page of videos of a category
     */
    private void fetchVideos(final int page, final String catId, final boolean isMore) {
        byte[] decodeValue = Base64.decode(AppConfig.encodedBaseUrl, Base64.DEFAULT);
        String baseUrl;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not run in
            // practice.
            baseUrl = new String(decodeValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            baseUrl = null;
        }
        // A search screen passes its text as "query" and asks the search endpoint instead.
        final String query = getArguments().getString("query");
        // query is read once here and captured for getParams below.
        String url = baseUrl + (query == null ? AppConstants.getVideoUrl : AppConstants.searchVideoUrl);

        // With no network, no request is sent and only the dialog is shown, for first and later
        // pages alike.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            if (!isMore) progressDialog = StatusAppUtils.showLoadingDialog(getActivity());

            StringRequest videoRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so a parse failure does not leave the dialog on
                    // screen.
                    if (!isMore) StatusAppUtils.dismissDialog(progressDialog);
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // A true value at successValue is the branch that parses videos; a false
                        // value leaves the list unchanged.
                        boolean isSuccess = jObj.getBoolean(AppConstants.successValue);

                        if (isSuccess) {
                            JSONArray jsonArray = jObj.getJSONArray(AppConstants.videoKey);
                            String filePath, previewPath, title, description, shareText, fileName, thumbnailPath, category, duration, modified;
                            VideoItem videoItem;

                            int arrayLength = jsonArray.length();

                            // random list positions for the native ads of this page
                            int ad_pos=0,ad_pos2=0;

                            if (arrayLength >= 10) {

                                // videos.size() still counts the rows held before this page, ad
                                // rows included, because this page's items are added only in the
                                // loop below.
                                int total_length = videos.size() + jsonArray.length();
                                int firstAdMin = total_length - 10;

                                // Worked case: 10 rows held and 10 arriving give total_length 20
                                // and firstAdMin 10, so ad_pos is 10..19 and ad_pos2 is 11..19,
                                // both among the last ten rows. The two can be equal, and
                                // whichever ad is inserted first shifts the rows under the other.
                                ad_pos = new Random().nextInt(total_length - firstAdMin) + firstAdMin;
                                ad_pos2 = new Random().nextInt(total_length - (firstAdMin + 1)) + (firstAdMin + 1);
                            }else if (arrayLength >= 2) {
                                // With 2 to 9 items, for example 5 after 10 held, ad_pos falls in
                                // 11..14. With fewer than 2 items it stays 0, which below means no ad.
                                ad_pos = new Random().nextInt(arrayLength - 1) + 1 + videos.size();
                            }else {
                                ad_pos =0;
                            }
                            // A missing key, or a duration or time that Long.parseLong rejects,
                            // throws into the catch below; items added before the throw stay in
                            // the list, but the adapter is not notified and toggleEmptyView is
                            // skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                filePath = jo.getString(AppConstants.idKey);
                                previewPath = jo.getString(AppConstants.nameKey);
                                category = jo.getString(AppConstants.videoValueKey);
                                title = jo.getString(AppConstants.titleKey);
                                description = jo.getString(AppConstants.videoRufKey);
                                shareText = jo.getString(AppConstants.maskKey);
                                fileName = jo.getString(AppConstants.frameKey);
                                duration = jo.getString(AppConstants.viewKey);
                                modified = jo.getString(AppConstants.usedKey);
                                thumbnailPath = jo.getString(AppConstants.dateKey);

                                videoItem = new VideoItem();
                                // Every field passes through StatusAppUtils.decodeString before it
                                // is stored; duration and modified must decode to integer text.
                                videoItem.setFilePath(StatusAppUtils.decodeString(String.valueOf(filePath)));
                                videoItem.setPreviewPath(StatusAppUtils.decodeString(previewPath));
                                videoItem.setFolderName(StatusAppUtils.decodeString(category));
                                videoItem.setTitle(StatusAppUtils.decodeString(title));
                                videoItem.setDurationMillis(Long.parseLong(StatusAppUtils.decodeString(duration)));
                                videoItem.setModifiedTime(Long.parseLong(StatusAppUtils.decodeString(modified)));
                                videoItem.setThumbnailPath(StatusAppUtils.decodeString(String.valueOf(thumbnailPath)));
                                videoItem.setDescription(StatusAppUtils.decodeString(description));
                                videoItem.setShareText(StatusAppUtils.decodeString(shareText));
                                videoItem.setFileName(StatusAppUtils.decodeString(fileName));

                                videos.add(videoItem);
                            }

                            // The existing adapter already wraps this list, so a notify is enough
                            // to show the appended rows.
                            if (isMore) {
                                adapter.notifyDataSetChanged();
                                adapter.resetLoadingMore();
                            } else {
                                // A first page always replaces the adapter; mode 1 is the value
                                // this list passes, while favorites pass 2.
                                adapter = new VideoListAdapter(getActivity(), recyclerView, videos, 1);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                            // Ads are requested only after the adapter is in place, because
                            // onAdLoaded notifies it. A page of 10 or more items asks for two ads
                            // and a smaller page for at most one.
                            if (arrayLength >= 10) {
                                loadAd(ad_pos);
                                loadAd(ad_pos2);

                            } else {
                                if (ad_pos != 0)
                                    loadAd(ad_pos);
                            }

                            // Set again after every successful page, replacing the previous
                            // listener, and it captures catId so later pages stay in this
                            // category.
                            adapter.setLoadMoreListener(new VideosChangedListener() {
                                @Override
                                public void onVideosChanged() {

                                    /**
                                     * briefly insert and remove a placeholder row,
                                     * then fetch the next page
                                     */

                                    videos.add(null);
                                    // With 20 rows, a null goes in at index 20 and is announced,
                                    // then removed, after which the size is 20 again, so
                                    // notifyItemRemoved(20) names the same position.
                                    adapter.notifyItemInserted(videos.size() - 1);
                                    videos.remove(videos.size() - 1);
                                    adapter.notifyItemRemoved(videos.size());
                                    currentPage = currentPage + 1;
                                    // isMore true keeps the dialog off and appends to the list
                                    // instead of replacing the adapter.
                                    fetchVideos(currentPage, catId, true);
                                }
                            });



                        }
                        // Also runs when successValue is false, with the list unchanged.
                        StatusAppUtils.toggleEmptyView(recyclerView, videos, rootView);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", "Error: " + error.getMessage());
                    // Errors other than a timeout or a lost connection are only logged.
                    if (!isMore) StatusAppUtils.dismissDialog(progressDialog);

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "Time Out", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {

                // Volley calls these two methods when it sends the request, so the tokens and sort
                // order are read at send time, not when fetchVideos ran.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    HashMap<String, String> headers = new HashMap();
                    // The header value is stored under catAuthTokenKey, while the token body
                    // parameter is read decrypted from catTokenKey.
                    headers.put(AppConstants.authenticationHeaderKey, SecurePrefs.getString2(getActivity(), SecurePrefs.categoryKey, SecurePrefs.catAuthTokenKey));
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.tokenKey,
                            SecurePrefs.getDecryptedString(getActivity(), SecurePrefs.categoryKey, SecurePrefs.catTokenKey));
                    params.put(AppConstants.pageKey, String.valueOf(page));
                    // sortOrder is a static field of the main activity, so a changed sort applies
                    // to the next request of every list.
                    params.put(AppConstants.sortKey,
                            String.valueOf(Ganeshwaraya_MainActivity.sortOrder));
                    params.put(AppConstants.categoryIdParamKey, String.valueOf(catId));
                    // The search parameter is added only for a search screen; token, page, sort
                    // and category are sent in both cases.
                    if (query != null) params.put(AppConstants.searchKey, query);

                    return params;
                }

            };
            // Each attempt waits up to 20000 ms; the retry count and backoff keep Volley's
            // defaults.
            videoRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            Application.getInstance().addToRequestQueue(videoRequest, "string_req");

        } else NetworkUtils.showNoInternetDialog(getActivity());

    }

    private void loadAd(final int ad_pos) {

        // A new banner view is made for each call; if loading fails no row is added, because
        // onError does nothing.
        final AdView adView = new AdView(getContext(), AppConfig.facebookBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                VideoItem p = new VideoItem();
                // The ad row is a VideoItem carrying the AdView, so it sits in the same list as
                // the videos.
                p.setNativeAd(adView);
                // The row is inserted only when onAdLoaded runs. ad_pos is a list index at that
                // moment, and add throws if the list has since shrunk below it. Every later row
                // shifts down by one.
                videos.add(ad_pos, p);
                // A full notify, because the insert moves every later row by one.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        adView.loadAd();
    }


    /**
     * fetchVideos is asynchronous, so the notify below only shows the cleared list. There is no
     * adapter yet when the first page failed or the server had no videos for it.
     */
    public void reloadCategory(String catId) {
        // The page counter and list are reset first, so page 1 of the new category replaces the
        // old rows instead of following them.
        currentPage = 1;
        videos.clear();
        fetchVideos(currentPage, catId, false);
        if (adapter != null) {
            // The emptied list would make the old adapter ask for page 2 while page 1 loads, and
            // page 2 could then come first.
            adapter.setLoadMoreListener(null);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos is a static call on the player library, so it acts on the library's
        // current players, not only on this fragment's rows.
        if (pauseOnPause)
            JZVideoPlayer.releaseAllVideos();

    }
}
