/*
 * Drives AppActivity through its lifecycle with Robolectric and records, through proxy observers,
 * which callbacks reach which observer and in what order.
 */
package com.jalmevo.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.jalmevo.app.AppActivity;
import com.jalmevo.firebase.FirebasePlugin;
import com.jalmevo.lib.core.functions.GetChannelIdFunction;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityWrapperTest {
    private final List<String> calls = new ArrayList<String>();

    /**
     * Builds an observer as a dynamic proxy that records "name.method" for each call and notes
     * when args[0] is not the expected activity.
     */
    private ILifecycleObserver recorder(final String name, final AppActivity activity) {
        return (ILifecycleObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILifecycleObserver.class}, (proxy, method, args) -> {
                    // equals answers by identity, so CopyOnWriteArrayList.remove can find this
                    // proxy in removeObserver.
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    calls.add(name + "." + method.getName() + (args[0] == activity ? "" : " from another activity"));
                    return null;
                });
    }

    @Test
    public void startInitialisesPluginsAndHandsEveryCallbackToObservers() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        AppActivity activity = controller.get();
        ILifecycleObserver removed = recorder("removed", activity);
        // Both are added before create, so both must get onCreate.
        activity.addObserver(recorder("kept", activity));
        activity.addObserver(removed);
        Bundle state = new Bundle();

        controller.create(state);
        // Removed right after create, so "removed" appears only for onCreate in the expected list.
        activity.removeObserver(removed);
        // Robolectric's restart calls onRestart and then onStart, which is why kept.onStart
        // appears twice.
        controller.start().restoreInstanceState(state).resume().pause().saveInstanceState(state).stop().restart();
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        controller.resume().pause().stop().destroy();

        assertSame(activity, Cocos2dxActivityWrapper.getContext());
        // The firebase plugin's mFirebaseAnalytics is set once create has initialised the plugins.
        assertNotNull(((FirebasePlugin) activity.getPluginManager().getPlugin("firebase")).mFirebaseAnalytics);
        assertEquals(Arrays.asList("kept.onCreate", "removed.onCreate", "kept.onStart", "kept.onRestoreInstanceState",
                "kept.onResume", "kept.onPause", "kept.onSaveInstanceState", "kept.onStop", "kept.onRestart",
                "kept.onStart", "kept.onActivityResult", "kept.onRequestPermissionsResult", "kept.onResume",
                "kept.onPause", "kept.onStop", "kept.onDestroy"), calls);
    }

    @Test
    public void channelIdIsTheManifestValueTrimmed() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("official", GetChannelIdFunction.apply());
    }
}
