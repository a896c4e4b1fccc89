// Stand-in for the output buffer of d: release() hands it back to d.
package com.google.android.a.h.a;

import com.google.android.a.h.i;

final class e extends i {

    private final d owner;

    e(d owner) {
        this.owner = owner;
    }

    @Override
    public void release() {
        owner.a(this);
    }
}
