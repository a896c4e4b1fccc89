// Stand-in for the support library's DrawerLayout: a FrameLayout whose child with
// layout_gravity="start" is the drawer, hidden (GONE) when closed, shown on top when open.
package android.support.v4.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Throws when no child has start gravity, which the support library's DrawerLayout does
        // not require.
        drawer(Gravity.START).setVisibility(GONE);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        notify(drawer, true);
    }

    public void closeDrawer(int gravity) {
        View drawer = drawer(gravity);
        drawer.setVisibility(GONE);
        notify(drawer, false);
    }

    public boolean isDrawerOpen(int gravity) {
        // With no matching drawer this throws, whereas the support library returns false.
        return drawer(gravity).getVisibility() == VISIBLE;
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((((LayoutParams) child.getLayoutParams()).gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == gravity) {
                return child;
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
    }

    private void notify(final View drawer, final boolean opened) {
        for (final DrawerListener listener : listeners) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (opened) listener.onDrawerOpened(drawer); else listener.onDrawerClosed(drawer);
                }
            });
        }
    }

    public interface DrawerListener {

        void onDrawerOpened(View drawer);

        void onDrawerClosed(View drawer);
    }
}
