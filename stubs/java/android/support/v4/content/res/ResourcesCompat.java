// Stand-in for the support library's ResourcesCompat: drawables.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesCompat {

    public static Drawable getDrawable(Resources resources, int drawableRes, Resources.Theme theme) {
        // Always makes the themed call, whereas the support library drops the theme and calls the
        // one-argument getDrawable below API 21.
        return resources.getDrawable(drawableRes, theme);
    }
}
