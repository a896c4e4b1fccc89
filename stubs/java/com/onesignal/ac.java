// Stand-in for the push SDK's opened-notification result: a the notification (a.d.f its
// additional data), b the action taken.
package com.onesignal;

import org.json.JSONObject;

public class ac {

    public Notification a = new Notification();
    public ab b = new ab();

    public static class Notification {
        public Payload d = new Payload();
    }

    public static class Payload {
        public JSONObject f;
    }
}
