// Stand-in for the audience network's load error: b() is its message.
package com.facebook.ads;

public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
