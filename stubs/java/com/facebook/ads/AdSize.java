// Stand-in for the audience network's banner sizes: a (banner) and c (rectangle).
package com.facebook.ads;

public class AdSize {

    public static final AdSize a = new AdSize(), c = new AdSize();

    private AdSize() {
    }
}
