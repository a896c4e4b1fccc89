// Stand-in for the audience network's interstitial listener: d displayed, e dismissed.
package com.facebook.ads;

public interface l extends AdListener {

    void d(Ad ad);

    void e(Ad ad);
}
