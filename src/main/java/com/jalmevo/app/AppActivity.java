/*
 * Registers a FirebasePlugin under the id "firebase" before calling the base onCreate, because
 * that onCreate initialises only the plugins already added.
 */
package com.jalmevo.app;

import android.os.Bundle;

import com.jalmevo.firebase.FirebasePlugin;
import com.jalmevo.lib.core.Cocos2dxActivityWrapper;

public class AppActivity extends Cocos2dxActivityWrapper {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getPluginManager().addPlugin("firebase", new FirebasePlugin());
        super.onCreate(savedInstanceState);
    }
}
