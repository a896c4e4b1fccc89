// Stand-in for the support library's ActionBarDrawerToggle: with the indicator off, the
// toolbar's navigation button shows the given drawable and runs the given click listener.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class b_2 implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openRes, closeRes;
    private boolean indicatorEnabled = true;
    private View.OnClickListener click;

    public b_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) click.onClick(v);
            }
        });
    }

    // Sync: the navigation button describes what a tap will do.
    public void a() {
        toolbar.setNavigationContentDescription(drawerLayout.h(Gravity.START) ? closeRes : openRes);
    }

    public void a(boolean enabled) {
        indicatorEnabled = enabled;
    }

    public void a(Drawable indicator) {
        if (!indicatorEnabled) toolbar.setNavigationIcon(indicator);
    }

    public void a(View.OnClickListener listener) {
        click = listener;
    }

    @Override
    public void onDrawerOpened(View drawer) {
        a();
    }

    @Override
    public void onDrawerClosed(View drawer) {
        a();
    }
}
