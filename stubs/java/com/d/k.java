// Stand-in for the downloader's status of a download id.
package com.d;

public enum k {
    RUNNING, PAUSED, COMPLETED, FAILED, UNKNOWN
}
