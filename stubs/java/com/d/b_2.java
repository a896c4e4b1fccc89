// Stand-in for the downloader's cancel listener; nothing cancels here, so it has no methods.
package com.d;

public interface b_2 {
}
