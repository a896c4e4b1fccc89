/*
 * Pools h and i objects and runs a subclass step over them in time order. A caller takes one h
 * with h() and hands it back with b(h), which queues it in a TreeSet sorted by h's natural
 * ordering unless i_() is true. g() drains queued items whose c is at or below the position set by
 * a(long), and fills at most one i per call. Each h goes back to its pool through
 * releaseInputBuffer, and each i goes back through a(i).
 */
package com.google.android.a.h.a;

import com.google.android.a.h.d_2;
import com.google.android.a.h.e_2;
import com.google.android.a.h.f_2;
import com.google.android.a.h.h;
import com.google.android.a.h.i;
import com.google.android.a.k.a_2;

import java.util.LinkedList;
import java.util.TreeSet;

abstract class d implements e_2 {

  /**
   * Free h objects, ten of them created up front; h() returns null once all of them are out.
   */
  private final LinkedList<h> availableInputBuffers;
  private final TreeSet<h> queuedInputBuffers;
  private final LinkedList<i> availableOutputBuffers;

  private h currentInputBuffer;
  private long playbackPositionUs;

  public d() {
    availableInputBuffers = new LinkedList<>();
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new h());
    }

    availableOutputBuffers = new LinkedList<>();
    for (int i = 0; i < 2; i++) {
      availableOutputBuffers.add(new e(this));
    }

    queuedInputBuffers = new TreeSet<>();
  }

  @Override
  public void a(long positionUs) {
    this.playbackPositionUs = positionUs;
  }

  @Override
  public void c() {
    // Reset clears the queue and any h taken by h() but not yet handed back, and returns all of
    // them to the pool.
    playbackPositionUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      releaseInputBuffer(queuedInputBuffers.pollFirst());
    }
    if (currentInputBuffer != null) {
      releaseInputBuffer(currentInputBuffer);
      currentInputBuffer = null;
    }
  }

  @Override
  public void d() {
    // Do nothing.
  }

  protected abstract void a(h inputBuffer);
  
  protected abstract boolean e();
  
  protected abstract d_2 f();

  public h h() throws f_2 {
    // Only one h may be out at a time, so it must come back through b(h) before the next one is
    // taken.
    a_2.b(currentInputBuffer == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    currentInputBuffer = availableInputBuffers.pollFirst();
    return currentInputBuffer;
  }

  public void b(h inputBuffer) throws f_2 {
    a_2.a(inputBuffer != null);
    a_2.a(inputBuffer == currentInputBuffer);
    // Items whose i_() is true are recycled at once instead of being queued.
    if (inputBuffer.i_()) {
      releaseInputBuffer(inputBuffer);
    } else {
      queuedInputBuffers.add(inputBuffer);
    }
    currentInputBuffer = null;
  }

  public i g() throws f_2 {
    // This is checked first so that the single pollFirst on the output pool below can never come
    // up empty.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // Process queued buffers whose time has been reached.
    while (!queuedInputBuffers.isEmpty() && queuedInputBuffers.first().c <= playbackPositionUs) {
      // Example: with the position at 500 and queued c values 300, 400 and 700, the loop handles
      // 300 and then 400 unless one of them yields an i; 700 waits for a later position.
      h nextInputBuffer = queuedInputBuffers.pollFirst();
      if (nextInputBuffer.c()) {
        // Return an output buffer carrying flag 4.
        i outputBuffer = availableOutputBuffers.pollFirst();
        outputBuffer.b(4);
        releaseInputBuffer(nextInputBuffer);
        return outputBuffer;
      }
      a(nextInputBuffer);
      if (e()) {
        d_2 drmInitData = f();
        if (!nextInputBuffer.i_()) {
          i outputBuffer = availableOutputBuffers.pollFirst();
          // The i receives the item's c, the object returned by f(), and Long.MAX_VALUE.
          outputBuffer.a(nextInputBuffer.c, drmInitData, Long.MAX_VALUE);
          releaseInputBuffer(nextInputBuffer);
          return outputBuffer;
        }
      }
      // This is reached when e() is false or i_() is true after a(h); the item is dropped without
      // output and the loop goes on.
      releaseInputBuffer(nextInputBuffer);
    }
    // There is no data to return.
    return null;
  }

  private void releaseInputBuffer(h inputBuffer) {
    inputBuffer.a();
    availableInputBuffers.add(inputBuffer);
  }

  protected void a(i outputBuffer) {
    outputBuffer.a();
    availableOutputBuffers.add(outputBuffer);
  }

  /**
   * These three generic overrides forward to h(), b(h) and g(); a(Object) throws
   * ClassCastException when given anything that is not an h.
   */
  @Override
  public Object a() throws Exception {
    return h();
  }

  @Override
  public void a(Object inputBuffer) throws Exception {
    b((h) inputBuffer);
  }

  @Override
  public Object b() throws Exception {
    return g();
  }

}
