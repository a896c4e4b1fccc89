// Stand-in for the sign-in SDK's profile picture view, whose log tag the app borrows.
package com.facebook.login.widget;

public class ProfilePictureView {

    public static final String TAG = ProfilePictureView.class.getSimpleName();
}
