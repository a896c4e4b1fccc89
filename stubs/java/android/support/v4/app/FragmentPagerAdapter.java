// Stand-in for the support library's FragmentPagerAdapter: pages are fragments added with the
// framework fragment manager into the pager; the shown page alone has menu visibility.
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fm;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = getItem(position);
        if (!page.isAdded()) {
            fm.beginTransaction().add(container.getId(), page).commitNow();
        }
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object shown) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            Fragment page = getItem(i);
            if (page.isAdded()) {
                if (page == shown) ft.show(page); else ft.hide(page);
                page.setMenuVisibility(page == shown);
            }
        }
        ft.commitNow();
    }
}
