/*
 * Static helpers that hand runnables to the UI thread, the engine's GL thread, or the next resumed
 * moment, all through Cocos2dxActivityWrapper.getContext().
 */
package com.jalmevo.lib.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the game activity's threads. Each call may come from any thread.
 */
public class Cocos2dxActivityUtil {
    public static void runOnUIThread(Runnable runnable) {
        // getContext() is null until the first onCreate, so any helper here called earlier throws
        // NullPointerException.
        Cocos2dxActivityWrapper.getContext().runOnUiThread(runnable);
    }

    /**
     * Runs on the engine's GL thread, where Lua may be called.
     */
    public static void runOnGLThread(Runnable runnable) {
        Cocos2dxActivityWrapper.getContext().runOnGLThread(runnable);
    }

    public static void runOnGLThreadDelay(final Runnable runnable, long delayMillis) {
        // The delay is counted on the main looper; only then is the runnable queued for the GL
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnGLThread(runnable);
            }
        }, delayMillis);
    }

    /**
     * Runs on the UI thread at once when the game activity is resumed, else at its next onResume.
     */
    public static void runOnResumed(final Runnable runnable) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final Cocos2dxActivityWrapper activity = Cocos2dxActivityWrapper.getContext();
                // Read on the UI thread, where onResume and onPause also change it, so no
                // lifecycle change falls between check and registration.
                if(activity.mResumed){
                    runnable.run();
                    return;
                }
                activity.addObserver(new LifecycleObserverAdapter(){
                    @Override
                    public void onResume(Activity resumed) {
                        // Removing itself first makes the runnable run at most once, even across
                        // later resumes.
                        activity.removeObserver(this);
                        runnable.run();
                    }
                });
            }
        });
    }
}
