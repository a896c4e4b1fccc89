/*
 * Feeds a notification-open event straight into the OneSignal SDK through aj.a, which passes it on
 * to the open handler the Application registered. The open helper then collects the lines logged
 * under the OneSignalExample tag.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;

import com.onesignal.ab;
import com.onesignal.aj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** An opened push notification reaches the handler Application registers, which logs it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The main looper is idled so the handler has run before the logs are read, and the messages
     * come back in logging order.
     */
    private static List<String> open(String data, ab.a_2 kind, String actionId) throws Exception {
        aj.a(new JSONObject(data), kind, actionId);
        ShadowLooper.idleMainLooper();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void buttonPressWithCustomKeyLogsBoth() throws Exception {
        // A button press with customkey set logs the key's value first, then the pressed action's
        // id.
        assertEquals(List.of("customkey set with value: v1", "Button pressed with id: like"),
                open("{\"customkey\":\"v1\"}", ab.a_2.ActionTaken, "like"));
    }

    @Test
    public void plainOpenWithoutCustomKeyLogsNothing() throws Exception {
        // A plain open with no customkey logs nothing under the tag.
        assertEquals(List.of(), open("{\"other\":\"v1\"}", ab.a_2.Opened, null));
    }
}
