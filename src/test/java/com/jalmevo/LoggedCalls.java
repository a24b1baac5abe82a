/*
 * Test helper that returns, in logging order, the messages written under one tag.
 */
package com.jalmevo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the stand-ins logged under a tag, once the main looper has run what falls due within 2 s. */
public class LoggedCalls {
    public static List<String> forTag(String tag) {
        // Advancing the paused looper's clock lets delayed posts, such as those queued through
        // runOnGLThread, run before the logs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            calls.add(item.msg);
        }
        return calls;
    }
}
