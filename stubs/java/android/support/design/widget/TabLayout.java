// Stand-in for the design library's TabLayout: a HorizontalScrollView whose child 0 is the strip
// of tab views; setupWithViewPager makes one tab per page title, and a tap selects that page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public Tab getTabAt(int index) {
        // A negative index throws here, whereas the design library returns null for any index out
        // of range.
        return index < tabs.size() ? tabs.get(index) : null;
    }

    public void setupWithViewPager(final ViewPager pager) {
        strip.removeAllViews();
        tabs.clear();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            FrameLayout view = new FrameLayout(getContext());
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            view.addView(title);
            strip.addView(view);
            tabs.add(new Tab(view));
        }
    }

    public static class Tab {

        private final FrameLayout view;

        Tab(FrameLayout view) {
            this.view = view;
        }

        /**
         * Returns nothing here, while the design library's setCustomView returns the Tab.
         */
        public void setCustomView(View custom) {
            view.removeAllViews();
            view.addView(custom);
        }
    }
}
