// Stand-in for the audience network's ad interface: what listeners are told about.
package com.facebook.ads;

public interface Ad {
}
