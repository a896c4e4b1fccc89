// Stand-in for the downloader's error, handed to c_2.a(a_2) when a download fails.
package com.d;

public class a_2 {

    a_2() {
    }
}
