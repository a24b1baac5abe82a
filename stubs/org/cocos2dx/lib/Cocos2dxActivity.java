/*
 * Stand-in for the Cocos2d-x engine's activity. There is no GL surface here: the main looper
 * stands in for the GL thread that runOnGLThread hands runnables to.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler mGLThreadHandler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        mGLThreadHandler.post(runnable);
    }
}
