/*
 * The game activity owns a PluginManager, a list of lifecycle observers and a static reference to
 * itself, and forwards each lifecycle callback to every observer after the base class has handled
 * it. Cocos2dxActivityUtil reads both the static reference and the package-private mResumed flag.
 * Observers added before onCreate, whether by plugins or by other code, all receive onCreate; one
 * added later gets only the callbacks that follow.
 */
package com.jalmevo.lib.core;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity. Subclasses add plugins to getPluginManager() before onCreate; onCreate then
 * initialises them and every lifecycle callback is handed to the registered observers.
 */
public class Cocos2dxActivityWrapper extends Cocos2dxActivity implements ILifecycleNotifier {
    /**
     * Assigned only in onCreate and never cleared, so it holds the most recently created instance
     * even after that activity is destroyed.
     */
    private static Cocos2dxActivityWrapper sContext = null;

    private final PluginManager mPluginManager = new PluginManager();
    // Copied on write, so an observer may remove itself while callbacks are handed out.
    private final List<ILifecycleObserver> mObservers = new CopyOnWriteArrayList<ILifecycleObserver>();
    /**
     * Package-private so Cocos2dxActivityUtil.runOnResumed can read it; true between onResume and
     * onPause, and changed before observers are told, so they already see the new value.
     */
    boolean mResumed = false;

    /**
     * Returns the running game activity, or null before one is created.
     */
    public static Cocos2dxActivityWrapper getContext() {
        return sContext;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    @Override
    public void addObserver(ILifecycleObserver o) {
        mObservers.add(o);
    }

    @Override
    public void removeObserver(ILifecycleObserver o) {
        mObservers.remove(o);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so code reached from the base onCreate still gets the previous
        // activity, or null on first launch.
        sContext = this;
        // Plugins add their observers here, so they receive this onCreate too.
        getPluginManager().initialize();
        // Observers added directly before create are iterated here too, not only those that
        // plugins registered.
        for(ILifecycleObserver o : mObservers){
            o.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for(ILifecycleObserver o : mObservers){
            o.onRestoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for(ILifecycleObserver o : mObservers){
            o.onSaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for(ILifecycleObserver o : mObservers){
            o.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        for(ILifecycleObserver o : mObservers){
            o.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        for(ILifecycleObserver o : mObservers){
            o.onPause(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for(ILifecycleObserver o : mObservers){
            o.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for(ILifecycleObserver o : mObservers){
            o.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for(ILifecycleObserver o : mObservers){
            o.onStop(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for(ILifecycleObserver o : mObservers){
            o.onRestart(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Observers are told after the base onDestroy and stay registered; nothing here removes
        // them.
        super.onDestroy();
        for(ILifecycleObserver o : mObservers){
            o.onDestroy(this);
        }
    }
}
