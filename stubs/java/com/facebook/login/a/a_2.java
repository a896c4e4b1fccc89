// Stand-in for the sign-in SDK's class whose log tag the app borrows.
package com.facebook.login.a;

public class a_2 {

    public static final String a = "FacebookLogin";
}
