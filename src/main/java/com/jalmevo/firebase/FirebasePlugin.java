/*
 * Holds the shared FirebaseAnalytics instance that FirebaseBridge uses. initialize registers a
 * lifecycle observer with the activity wrapper, and the instance is created only when that
 * observer's onCreate is called, so mFirebaseAnalytics stays null until then.
 */
package com.jalmevo.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalmevo.lib.core.Cocos2dxActivityWrapper;
import com.jalmevo.lib.core.ILifecycleObserver;
import com.jalmevo.lib.core.IPlugin;
import com.jalmevo.lib.core.LifecycleObserverAdapter;

public class FirebasePlugin implements IPlugin {
    protected String id;

    /**
     * Written in onCreate and read directly by FirebaseBridge; it is null before the first
     * onCreate.
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void setId(String id){
        this.id = id;
    }

    @Override
    public void initialize() {
        ILifecycleObserver lifecycleObserver = new LifecycleObserverAdapter(){
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            }

            @Override
            public void onResume(Activity activity) {}

            @Override
            public void onPause(Activity activity) {}

            @Override
            public void onDestroy(Activity activity) {}
        };
        Cocos2dxActivityWrapper.getContext().addObserver(lifecycleObserver);
    }
}
