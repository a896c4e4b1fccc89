// Stand-in for the audience network's ad listener: a loaded, onError, b clicked, c impression.
package com.facebook.ads;

public interface AdListener {

    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);
}
