/*
 * Builds a tab strip of video categories whose count, ids and names come from SecurePrefs under
 * categoryKey. lengthCatKey gives the count, catBuffer + index gives the id at a position, and
 * catTempValue + id gives that category's name. Each page is a VideoListFragment for one category
 * id. The pager and the selected position are static, so updateCategoryTitle can reach the visible
 * page without an instance; they refer to the last HomeFragment whose view was created.
 * setupViewPager must run before setupWithViewPager and setupTabs, because the tabs are made from
 * the adapter's pages.
 */
package com.welvevik.lyricalvideostatus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.AppFonts;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.Ganeshwaraya_CustomViewPager;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.InterstitialAdHelper;
import com.welvevik.lyricalvideostatus.R;
import com.welvevik.lyricalvideostatus.adapter.TabPagerAdapter;

public class HomeFragment extends Fragment {

    private View rootView;
    private TabLayout tabLayout;
    /**
     * Read from the mPosition argument; it is the page shown first and the starting value of
     * selectedPosition.
     */
    private int initialPosition;
    public static Ganeshwaraya_CustomViewPager categoryViewPager;
    /**
     * Starts at initialPosition with each new pager and follows every page the user selects.
     */
    public static int selectedPosition;

    /**
     * An instance method that returns a different, new fragment; onCreateView reads mPosition
     * through getArguments, so a fragment built without this call fails there.
     */
    public HomeFragment newInstance(int pos) {
        HomeFragment tab = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("mPosition", pos);
        tab.setArguments(args);
        return tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ganadhyakshaya_fragment_home, container, false);
        AppFonts.REGULAR.applyFontToViewTree(getActivity(), rootView);
        initialPosition = getArguments().getInt("mPosition");

        categoryViewPager = (Ganeshwaraya_CustomViewPager) rootView.findViewById(R.id.viewPagerCategory);
        categoryViewPager.setSwipeLocked(true);
        setupViewPager(categoryViewPager);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabCategory);
        AppFonts.applyFontToTabLayout(getActivity(), tabLayout);
        tabLayout.setupWithViewPager(categoryViewPager);
        setupTabs();

        return rootView;
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        VideoListFragment fragment;
        String catId, catName;

        // With a count of 0 the loop does nothing, and the pager receives an empty adapter at the
        // setAdapter after the loop.
        int length = SecurePrefs.getInt2(getActivity(), SecurePrefs.categoryKey, SecurePrefs.lengthCatKey);
        for (int i = 0; i < length; i++) {
            catId = SecurePrefs.getString2(getActivity(), SecurePrefs.categoryKey, SecurePrefs.catBuffer + i);
            // The name is looked up by the id just read, so ids and names must be stored as pairs;
            // the name becomes the page title passed to addFragment.
            catName = SecurePrefs.getString2(getActivity(), SecurePrefs.categoryKey, SecurePrefs.catTempValue + catId);

            fragment = new VideoListFragment();
            adapter.addFragment(fragment.newInstance(catId), catName);
            viewPager.setAdapter(adapter);
        }

        viewPager.setAdapter(adapter);
        // The support ViewPager replaces a limit below 1 with 1, so the neighbouring pages are
        // still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(initialPosition);
        selectedPosition = initialPosition;
        // The listener is attached after setCurrentItem, so the first jump to initialPosition
        // shows no interstitial, which is why selectedPosition is set by hand just above.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, by tab or by code, calls the interstitial helper before
                // recording the new position.
                InterstitialAdHelper.showInterstitialAd(getContext());
                selectedPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createTabView(int position) {
        // Inflated with no parent, so layout params on the tab layout's root element are not
        // applied.
        View tabView = getLayoutInflater().inflate(R.layout.ganadhyakshaya_custom_tab_layout, null);
        AppFonts.REGULAR.applyFontToViewTree(getActivity(), tabView);
        TextView tabTitle = (TextView) tabView.findViewById(R.id.tv_title);
        // Uses the same key chain as setupViewPager, so each tab's title matches its page title.
        String cat_id = SecurePrefs.getString2(getActivity(), SecurePrefs.categoryKey, SecurePrefs.catBuffer + position);
        tabTitle.setText(SecurePrefs.getString2(getActivity(), SecurePrefs.categoryKey, SecurePrefs.catTempValue + cat_id));
        return tabView;
    }

    private void setupTabs() {
        int length = SecurePrefs.getInt2(getActivity(), SecurePrefs.categoryKey, SecurePrefs.lengthCatKey);
        for (int i = 0; i < length; i++) {
            // getTabAt returns null past the last tab; this works only because setupWithViewPager
            // made one tab per page and both loops read the same count.
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    /**
     * Refresh category
     */
    public static void updateCategoryTitle(Activity activity) {
        // Requires a HomeFragment view to have been created, or categoryViewPager is null. The
        // adapter is asked for the page at selectedPosition, which is cast to VideoListFragment
        // and reloaded with the id stored at catBuffer + position.
        VideoListFragment fragment = (VideoListFragment) categoryViewPager.getAdapter().instantiateItem(categoryViewPager, selectedPosition);
        String categoryId = SecurePrefs.getString2(activity, SecurePrefs.categoryKey, SecurePrefs.catBuffer + selectedPosition);
        fragment.reloadCategory(categoryId);
    }


}
