// Stand-in for the player library's assertions: a(check) argument, b(check) state.
package com.google.android.a.k;

public class a_2 {

    public static void a(boolean check) {
        if (!check) throw new IllegalArgumentException();
    }

    public static void b(boolean check) {
        if (!check) throw new IllegalStateException();
    }
}
