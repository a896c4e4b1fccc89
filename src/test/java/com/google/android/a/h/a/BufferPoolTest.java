/*
 * Drives a pool through a minimal anonymous subclass so that the tests see only queuing, time
 * ordering and recycling. The input hook does nothing, e() always answers true and f() returns one
 * shared subtitle. The queue and fill helpers feed input buffers in. The tests read outputs back
 * with g() and release them so that more can come out.
 */
package com.google.android.a.h.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.a.h.d_2;
import com.google.android.a.h.h;
import com.google.android.a.h.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subtitle decoder's pool d: ten input buffers queued by time, two output buffers. */
@RunWith(RobolectricTestRunner.class)
public class BufferPoolTest {

    /**
     * One instance shared by every output, so assertSame can show that an output carries what f()
     * returned.
     */
    private final d_2 subtitle = new d_2() {
    };
    private final d pool = new d() {
        @Override
        protected void a(h inputBuffer) {
        }

        @Override
        protected boolean e() {
            return true;
        }

        @Override
        protected d_2 f() {
            return subtitle;
        }
    };

    private void queue(long time, int flag) throws Exception {
        h in = pool.h();
        in.c = time;
        in.b(flag);
        pool.b(in);
    }

    /** Dequeues and queues (at time 1000) until the pool runs dry; returns how many it got. */
    private int fill() throws Exception {
        int n = 0;
        // Counting stops at the first null, so the result is how many buffers were still free.
        for (h in; (in = pool.h()) != null; n++) {
            in.c = 1000;
            pool.b(in);
        }
        return n;
    }

    @Test
    public void handsOutTenInputBuffersAndQueuesOnlyTheLastOne() throws Exception {
        h first = pool.h();
        pool.b(first);
        h second = pool.h();
        try {
            pool.b(first);
            fail("only the buffer last handed out may be queued");
        } catch (IllegalArgumentException expected) {
        }
        pool.b(second);
        // Two of the ten were already taken and queued above, so eight remain.
        assertEquals(8, fill());
        assertNull(pool.h());
    }

    @Test
    public void outputsDueBuffersInTimeOrderWhileOutputBuffersLast() throws Exception {
        queue(300, 0);
        queue(100, 0);
        queue(200, 0);
        queue(100, 0);
        // At 250 the buffers at 100, 100 and 200 are due; the one at 300 is not.
        pool.a(250);
        i first = pool.g();
        i second = pool.g();
        assertEquals(100, first.c);
        assertSame(subtitle, first.d);
        assertEquals(100, second.c);
        // Only two outputs exist, so the third due buffer waits until one of them is released.
        assertNull(pool.g());
        first.release();
        assertEquals(200, pool.g().c);
        second.release();
        // Both 100s and the 200 are out; the 300 becomes due only after a(300).
        assertNull(pool.g());
        pool.a(300);
        assertEquals(300, pool.g().c);
    }

    @Test
    public void endOfStreamGivesAFlaggedOutputAndDecodeOnlyIsRecycled() throws Exception {
        queue(0, 4);
        assertTrue(pool.g().c());
        queue(0, 0x80000000);
        // Both went back to the free list: the decode-only one at once, without being queued.
        assertEquals(10, fill());
    }

    @Test
    public void flushFreesQueuedAndDequeuedBuffers() throws Exception {
        // Nine are queued and one is taken but never queued; after c() all ten must come back to
        // fill.
        for (int n = 0; n < 9; n++) queue(1000, 0);
        pool.h();
        pool.c();
        assertEquals(10, fill());
    }
}
