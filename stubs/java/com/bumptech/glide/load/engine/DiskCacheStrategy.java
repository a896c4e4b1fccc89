// Stand-in for the image loader's disk cache strategies (nothing is cached here).
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    RESOURCE, AUTOMATIC
}
