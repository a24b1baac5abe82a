/*
 * A runnable example rather than a check: it asserts nothing and only prints.
 */
package com.jalmevo.app;

import com.jalmevo.firebase.FirebaseBridge;
import com.jalmevo.lib.core.functions.GetChannelIdFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does, then makes the calls a game script makes at start-up. Run with
 * mvn test -Dtest=StartGameExample; the log shows what the analytics stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameExample {
    @Test
    public void startGame() {
        // Sends every Log call to standard output as it happens, which is how the analytics lines
        // appear.
        ShadowLog.stream = System.out;
        // setup() drives create, start and resume, so the firebase plugin is initialised before
        // the bridge calls.
        Robolectric.buildActivity(AppActivity.class).setup();

        FirebaseBridge.setUserId("player-1");
        FirebaseBridge.setCurrentScreen("MainMenu");
        FirebaseBridge.eventStandard("Purchase", "{\"value\": 4.99, \"currency\": \"EUR\"}");
        System.out.println("channel id: " + GetChannelIdFunction.apply());
    }
}
