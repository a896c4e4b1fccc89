// Stand-in for the subtitle decoder's exception.
package com.google.android.a.h;

public class f_2 extends Exception {
}
