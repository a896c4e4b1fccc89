// Stand-in for the subtitle a decoder makes (d.f()); the decoder only passes it on.
package com.google.android.a.h;

public interface d_2 {
}
