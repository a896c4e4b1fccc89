// Stand-in for the downloader's result listener: a() complete, a(error) failed.
package com.d;

public interface c_2 {

    void a();

    void a(a_2 error);
}
