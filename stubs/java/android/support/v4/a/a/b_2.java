// Stand-in for the support library's ResourcesCompat: drawables.
package android.support.v4.a.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class b_2 {

    public static Drawable a(Resources resources, int drawableRes, Resources.Theme theme) {
        return resources.getDrawable(drawableRes, theme);
    }
}
