// Stand-in for the downloader's pause listener (nothing pauses here).
package com.d;

public interface d_2 {

    void a();
}
