// Stand-in for the SpaceTabLayout library's bottom tabs: puts the fragments in the pager and
// shows one labelled button per page; a tap selects that page. The labels and the page shown
// first are the layout's tab_titles and starting_position attributes.
package eu.long1.spacetablayout;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public class SpaceTabLayout extends LinearLayout {

    private final CharSequence[] labels;
    private final int start;

    public SpaceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpaceTabLayout);
        labels = a.getTextArray(R.styleable.SpaceTabLayout_tab_titles);
        start = a.getInt(R.styleable.SpaceTabLayout_starting_position, 0);
        a.recycle();
    }

    /**
     * The saved state argument is ignored in this stub, so the page shown first is always the
     * starting_position attribute; SpaceTabLayout itself restores the selected tab from the bundle
     * it saved when that bundle is not null.
     */
    public void a(final ViewPager pager, FragmentManager fm, final List<Fragment> fragments, Bundle state) {
        pager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        for (int i = 0; i < fragments.size(); i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(labels[i]);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The buttons follow the page shown, however it was chosen.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setCurrentItem(start);
        select(start);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
