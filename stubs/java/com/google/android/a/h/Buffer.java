// Stand-in for the base of the subtitle decoder's buffers (h input, i output): c the time,
// flags set with b(int) (4 end of stream, 0x80000000 decode only) and cleared with a().
package com.google.android.a.h;

public abstract class Buffer {

    public long c;
    private int flags;

    public void a() {
        flags = 0;
    }

    public void b(int flag) {
        flags |= flag;
    }

    public boolean c() {
        return (flags & 4) != 0;
    }

    public boolean i_() {
        return (flags & 0x80000000) != 0;
    }
}
