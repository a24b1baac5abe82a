/*
 * Stand-in for the Firebase Analytics service. Nothing is sent anywhere: each call is logged with
 * its name and values, so a run shows what the game reported.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    public static class Event {
        public static final String APP_OPEN = "app_open";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String LEVEL_UP = "level_up";
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String VIEW_ITEM = "view_item";
    }

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL = "level";
        public static final String SIGN_UP_METHOD = "sign_up_method";
        public static final String VALUE = "value";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        Log.i(TAG, "getInstance " + context.getPackageName());
        // Returns a new object on every call, unlike the real getInstance, which hands back one
        // shared instance.
        return new FirebaseAnalytics();
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "setCurrentScreen " + screenName + " " + screenClassOverride);
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("logEvent " + name);
        // A null params bundle throws here, whereas the real logEvent accepts null params.
        for (String key : new TreeSet<String>(params.keySet())) {
            line.append(" ").append(key).append("=").append(params.get(key));
        }
        Log.i(TAG, line.toString());
    }
}
