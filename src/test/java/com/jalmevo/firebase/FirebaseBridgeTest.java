/*
 * Checks what FirebaseBridge passes on by reading back the lines the logging FirebaseAnalytics
 * class writes under its tag.
 */
package com.jalmevo.firebase;

import static org.junit.Assert.assertEquals;

import com.jalmevo.LoggedCalls;
import com.jalmevo.app.AppActivity;
import com.jalmevo.lib.core.Cocos2dxActivityWrapper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseBridgeTest {
    @Before
    public void startGame() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Drops lines logged during start-up, so each test sees only those its own calls produce.
        ShadowLog.clear();
    }


    @Test
    public void setUserIdSetsTheUserProperty() {
        FirebaseBridge.setUserId("player-7");
        assertEquals(Arrays.asList("setUserProperty sys_u_id=player-7"), LoggedCalls.forTag("FirebaseAnalytics"));
    }

    @Test
    public void setCurrentScreenUsesTheNameAsNameAndClass() {
        FirebaseBridge.setCurrentScreen("Lobby");
        assertEquals(Arrays.asList("setCurrentScreen Lobby Lobby"), LoggedCalls.forTag("FirebaseAnalytics"));
    }

    @Test
    public void eventStandardLogsTheMappedEventWithItsBundle() {
        FirebaseBridge.eventStandard("Purchase", "{\"value\": 9.99, \"currency\": \"USD\"}");
        FirebaseBridge.eventStandard("Purchase", "{\"value\": 5}");
        FirebaseBridge.eventStandard("Achievement", "{}");
        FirebaseBridge.eventStandard("Dance", "{}");
        // Only the two Purchase calls are logged, so "Achievement" and "Dance" give no event here;
        // keys come out sorted, and the integer 5 comes back as 5.0, so value is stored as a
        // double.
        assertEquals(Arrays.asList("logEvent ecommerce_purchase currency=USD value=9.99",
                "logEvent ecommerce_purchase value=5.0"), LoggedCalls.forTag("FirebaseAnalytics"));
    }

    @Test
    public void userIdAndScreenAreSkippedWithoutAPlugin() {
        // A plain Cocos2dxActivityWrapper has no firebase plugin and becomes getContext(), so the
        // calls find no plugin and log nothing.
        Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        FirebaseBridge.setUserId("player-7");
        FirebaseBridge.setCurrentScreen("Lobby");
        assertEquals(Collections.emptyList(), LoggedCalls.forTag("FirebaseAnalytics"));
    }
}
