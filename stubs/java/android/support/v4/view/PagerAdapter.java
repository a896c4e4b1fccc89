// Stand-in for the support library's PagerAdapter: the pages a ViewPager shows.
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    // Puts page `position` into the pager if it is not there yet and returns it.
    public abstract Object instantiateItem(ViewGroup container, int position);

    // Makes `page` the one page shown.
    public void setPrimaryItem(ViewGroup container, int position, Object page) {
    }
}
