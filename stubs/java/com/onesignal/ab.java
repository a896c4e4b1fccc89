// Stand-in for the push SDK's notification action: a the kind, b the id of the button pressed.
package com.onesignal;

public class ab {

    public a_2 a;
    public String b;

    public enum a_2 {
        Opened, ActionTaken
    }
}
