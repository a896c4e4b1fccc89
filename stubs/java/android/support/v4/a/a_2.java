// Stand-in for the support library's ContextCompat: colours and permission checks.
package android.support.v4.a;

import android.content.Context;

public class a_2 {

    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
