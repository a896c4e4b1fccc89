// Stand-in for the image loader's view target setup: a(id) names the view tag under which
// Glide.into marks the image a view waits for.
package com.bumptech.glide.f.a;

public class i {

    public static int b;

    public static void a(int tagId) {
        b = tagId;
    }
}
