// Stand-in for the multidex library's MultiDex: this SDK loads every dex itself.
package android.support.e;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }
}
