// Stand-in for the downloader's progress: a bytes so far, b total bytes (-1 when not known).
package com.d;

public class i {

    public final long a, b;

    i(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
