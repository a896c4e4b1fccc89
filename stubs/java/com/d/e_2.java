// Stand-in for the downloader's progress listener.
package com.d;

public interface e_2 {

    void a(i progress);
}
