// Stand-in for the sign-in SDK's setup: the application id has nothing to set up here.
package com.facebook;

public class FacebookSdk {

    public static void setApplicationId(String applicationId) {
    }
}
