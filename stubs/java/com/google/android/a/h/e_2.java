// Stand-in for the subtitle decoder interface: a(position), c() flush, d() release,
// a() dequeue input, a(input) queue it, b() dequeue output.
package com.google.android.a.h;

public interface e_2 {

    void a(long positionUs);

    void c();

    void d();

    Object a() throws Exception;

    void a(Object inputBuffer) throws Exception;

    Object b() throws Exception;
}
