// Stand-in for the subtitle decoder's input buffer: ordered by time c, buffers with equal times
// in the order they were made, so a TreeSet keeps them apart.
package com.google.android.a.h;

public class h extends Buffer implements Comparable<h> {

    private static long made;
    private final long order = made++;

    @Override
    public int compareTo(h other) {
        int byTime = Long.compare(c, other.c);
        return byTime != 0 ? byTime : Long.compare(order, other.order);
    }
}
