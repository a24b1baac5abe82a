/*
 * Lifecycle and result callbacks that an observer receives from the activity, each passed the
 * Activity that raised it. LifecycleObserverAdapter implements all of them as no-ops, so an
 * observer overrides only the callbacks it uses.
 */
package com.jalmevo.lib.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ILifecycleObserver {
    void onCreate(Activity activity, Bundle savedInstanceState);
    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);
    void onSaveInstanceState(Activity activity, Bundle outState);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults);
    void onStop(Activity activity);
    void onRestart(Activity activity);
    void onDestroy(Activity activity);
}
