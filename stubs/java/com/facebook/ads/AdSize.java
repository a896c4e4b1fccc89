// Stand-in for the audience network's banner sizes.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize(), BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
