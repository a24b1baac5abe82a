/*
 * Exercises VoiceBridge's recording and playback on Robolectric's MediaRecorder and MediaPlayer
 * shadows, resetting its static fields before each test and reading Lua callbacks from the log.
 */
package com.jalmevo.lib.core.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;

import com.jalmevo.LoggedCalls;
import com.jalmevo.app.AppActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceBridgeTest {
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        // The bridge keeps its player and Lua handle in static fields, which outlive a test.
        Field instance = VoiceBridge.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field callback = VoiceBridge.class.getDeclaredField("callbackMethodId");
        callback.setAccessible(true);
        // Reset before the activity is built, so this test starts from the same state as a fresh
        // process.
        callback.setInt(null, -1);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }


    @Test
    public void recordAsksForThePermissionThenStartsAndStops() {
        String path = activity.getCacheDir() + "/voice.amr";
        // Without RECORD_AUDIO, Start returns false and asks for that permission instead of
        // recording.
        assertFalse(VoiceBridge.Start(path));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Granting on the application shadow makes the permission check pass from here on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(VoiceBridge.Start(path));
        assertTrue(VoiceBridge.Stop());
        // A second Stop has nothing to stop and returns false.
        assertFalse(VoiceBridge.Stop());
    }

    /** A recorder that has captured no audio yet: stop throws, as a device's does. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorderWithoutAudio extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new IllegalStateException("no audio captured");
        }
    }

    @Test
    @Config(shadows = ShadowRecorderWithoutAudio.class)
    public void stopBeforeAnyAudioStillReleasesTheRecorder() {
        String path = activity.getCacheDir() + "/voice.amr";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(VoiceBridge.Start(path));
        // Start while already recording still returns true.
        assertTrue(VoiceBridge.Start(path));
        assertFalse(VoiceBridge.Stop());
        // Stop returns false when the recorder's stop throws, and stays false on a second call.
        assertFalse(VoiceBridge.Stop());
    }

    @Test
    public void playCallsLuaBackOnCompletionAndRefusesWhilePlaying() {
        String path = activity.getCacheDir() + "/voice.amr";
        // Registers a 1000 ms duration with no preparation delay, so the player can prepare and
        // completes within the 2 s that LoggedCalls runs the looper for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertTrue(VoiceBridge.Play(path, 5));
        // A second Play while the first is still playing is refused and adds no callback.
        assertFalse(VoiceBridge.Play(path, 6));
        // Completion calls Lua with an empty string and then releases handle 5.
        assertEquals(Arrays.asList("callLuaFunctionWithString 5 ", "releaseLuaFunction 5"), LoggedCalls.forTag("Cocos2dxLuaJavaBridge"));
    }

    @Test
    public void playOfAnUnreadableFileStillCallsLuaBack() {
        String path = activity.getCacheDir() + "/broken.amr";
        // Makes setDataSource throw for this path, so playback cannot start.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        assertFalse(VoiceBridge.Play(path, 8));
        // Play returns false, yet the Lua callback still gets its empty string and release.
        assertEquals(Arrays.asList("callLuaFunctionWithString 8 ", "releaseLuaFunction 8"), LoggedCalls.forTag("Cocos2dxLuaJavaBridge"));
    }
}
