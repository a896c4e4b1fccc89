// Stand-in for the sign-in SDK's setup: a(appId) has nothing to set up here.
package com.facebook;

public class j {

    public static void a(String applicationId) {
    }
}
