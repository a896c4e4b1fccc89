// Stand-in for the support library's ActionBarDrawerToggle: with the indicator off, the
// toolbar's navigation button shows the given drawable and runs the given click listener.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openRes, closeRes;
    private boolean indicatorEnabled = true;
    private View.OnClickListener click;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only runs the listener and never opens or closes the drawer, even with the
                // indicator on, unlike the support library.
                if (click != null) click.onClick(v);
            }
        });
    }

    // The navigation button describes what a tap will do.
    public void syncState() {
        toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen(Gravity.START) ? closeRes : openRes);
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        if (!indicatorEnabled) toolbar.setNavigationIcon(indicator);
    }

    public void setToolbarNavigationClickListener(View.OnClickListener listener) {
        click = listener;
    }

    @Override
    public void onDrawerOpened(View drawer) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawer) {
        syncState();
    }
}
