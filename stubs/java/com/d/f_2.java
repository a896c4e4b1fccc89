// Stand-in for the downloader's start listener.
package com.d;

public interface f_2 {

    void a();
}
