package com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wrapper class for loading the fonts once and reusing on them anywhere.
 */
public class AppFonts {


    /**
     * Singleton Instance for Semi Bold
     */
    public static final AppFonts SEMI_BOLD = new AppFonts("NUNITO-SEMIBOLD.TTF");
    /**
     * Singleton Instance for Regular
     */
    public static final AppFonts REGULAR = new AppFonts("NUNITO-REGULAR.TTF");

    final private String fontFileName;
    /**
     * volatile makes the double-checked locking below publish a fully built Typeface to other
     * threads.
     */
    private volatile Typeface typeface;

    private AppFonts(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    /**
     * Applies font to the TextView from the Font Container
     *
     * @param context  - Application Context
     * @param textview - TextView for the Font Application
     */
    public void applyFontToTextView(Context context, TextView textview) {
        // The font loads once per instance, on first use. Later calls reuse it and ignore the
        // context for loading.
        if (typeface == null) {
            synchronized (this) {
                if (typeface == null) {
                    typeface = Typeface
                            .createFromAsset(context.getAssets(), fontFileName);
                }
            }
        }
        textview.setTypeface(typeface);
    }

    /**
     * Apply Font to the View Tree and all its children
     *
     * @param context - Application Context
     * @param view    - View to which font to be applied
     */
    public void applyFontToViewTree(Context context, View view) {
        // Walks the tree depth-first. Each call swallows its own exceptions, such as a missing
        // font asset, so siblings are still processed.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                    applyFontToViewTree(context, viewGroup.getChildAt(childIndex));
                }
            }
            if (view instanceof TextView) {
                applyFontToTextView(context, (TextView) view);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies Font to Menu Item
     *
     * @param context  Application Context
     * @param menuItem Item to which font to be applied
     */
    public void applyFontToMenuItem(Context context, MenuItem menuItem) {
        // Uses the same lazy load as applyFontToTextView. Both share one typeface field.
        if (typeface == null) {
            synchronized (this) {
                if (typeface == null) {
                    typeface = Typeface
                            .createFromAsset(context.getAssets(), fontFileName);
                }
            }
        }
        SpannableString span = new SpannableString(menuItem.getTitle());
        // The span covers the whole title. An empty title gets a zero-length span.
        span.setSpan(new TypefaceStyleSpan("", typeface), 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(span);
    }


    /**
     * Applies font to all tabs in tab layout
     *
     * @param context   - Application Context
     * @param tabLayout - Tab Layout to which font to be applied.
     */
    public static void applyFontToTabLayout(Context context, TabLayout tabLayout) {
        // Relies on TabLayout's internal tree: child 0 holds the tab views, and each tab is a
        // ViewGroup containing the TextView. Any other structure throws ClassCastException. Tabs
        // always get REGULAR.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    AppFonts.REGULAR.applyFontToTextView(context, (TextView) tabViewChild);
                }
            }
        }
    }
}
