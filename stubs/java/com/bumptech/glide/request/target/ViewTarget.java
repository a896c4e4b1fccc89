// Stand-in for the image loader's view target setup: setTagId(id) names the view tag under which
// Glide.into marks the image a view waits for.
package com.bumptech.glide.request.target;

public class ViewTarget {

    public static int tagId;

    public static void setTagId(int tagId) {
        ViewTarget.tagId = tagId;
    }
}
