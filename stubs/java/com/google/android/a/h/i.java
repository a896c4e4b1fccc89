// Stand-in for the subtitle decoder's output buffer: a(time, subtitle, offset) fills c, d and e;
// release() hands the buffer back to the decoder that made it.
package com.google.android.a.h;

public abstract class i extends Buffer {

    public d_2 d;
    public long e;

    public void a(long time, d_2 subtitle, long offset) {
        c = time;
        d = subtitle;
        e = offset;
    }

    @Override
    public void a() {
        super.a();
        d = null;
    }

    public abstract void release();
}
