/*
 * Forwards analytics calls to Firebase Analytics through the registered FirebasePlugin. Each
 * public method finds the plugin through the activity wrapper's plugin manager, returns quietly
 * when none is registered, and otherwise uses the plugin's mFirebaseAnalytics instance.
 * eventStandard maps a fixed set of event-name strings onto Firebase's predefined events and reads
 * any parameters from a JSON string. setCurrentScreen posts its work through runOnUIThread, while
 * the other methods run on the caller's thread.
 */
package com.jalmevo.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalmevo.lib.core.Cocos2dxActivityUtil;
import com.jalmevo.lib.core.Cocos2dxActivityWrapper;
import com.jalmevo.lib.core.IPlugin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseBridge {
    /**
     * Returns the first matching plugin, or null. If several are registered, which one comes first
     * follows the manager's map iteration order.
     */
    private static FirebasePlugin getFirebasePlugin(){
        List<IPlugin> pluginList = Cocos2dxActivityWrapper.getContext().getPluginManager().findPluginByClass(FirebasePlugin.class);
        if(pluginList != null && pluginList.size() > 0){
            return (FirebasePlugin) pluginList.get(0);
        }
        return null;
    }

    public static void setUserId(String userId) {
        FirebasePlugin firebasePlugin = getFirebasePlugin();
        if(firebasePlugin == null){
            return;
        }
        // Records the id as the user property sys_u_id.
        firebasePlugin.mFirebaseAnalytics.setUserProperty("sys_u_id", userId);
    }

    /**
     * Both the lookup and the Firebase call happen inside the posted Runnable, so the plugin is
     * resolved when the Runnable runs, not when this method is called.
     */
    public static void setCurrentScreen(final String screenName) {
        Cocos2dxActivityUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                FirebasePlugin firebasePlugin = getFirebasePlugin();
                if(firebasePlugin == null){
                    return;
                }
                // screenName is passed as both the screen name and the class override, so the two
                // recorded values are identical.
                firebasePlugin.mFirebaseAnalytics.setCurrentScreen(
                        Cocos2dxActivityWrapper.getContext(), screenName, screenName);

            }
        });
    }


    /**
     * eventId selects the event by its exact, case-sensitive name. value is a JSON object string
     * whose keys depend on the event.
     */
    public static void eventStandard(String eventId, String value) {
        FirebasePlugin firebasePlugin = getFirebasePlugin();
        if(firebasePlugin == null){
            return;
        }

        Bundle event = new Bundle();
        // -1 matches no case in the second switch, so an unrecognised name such as "appopen" logs
        // nothing.
        int evId = -1;
        switch (eventId) {
            case "AppOpen": evId = 0; break;
            case "Achievement": evId = 1; break;
            case "AddToCart": evId = 2; break;
            case "AddToWishList": evId = 3; break;
            case "CheckoutStart": evId = 4; break;
            case "LevelComplete": evId = 5; break;
            case "Purchase": evId = 6; break;
            case "Rating": evId = 7; break;
            case "RegistrationComplete": evId = 8; break;
            case "Login": evId = 9; break;
            case "Search": evId = 10; break;
            case "TutorialBegin": evId = 11; break;
            case "TutorialComplete": evId = 12; break;
            case "View": evId = 13; break;
        }
        // Events without parameters, such as AppOpen and Login, send the empty Bundle.
        switch (evId) {
            case 0: {
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, event);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                // Expects value in the form {"value":4.99,"currency":"USD"}. If parsing or a key
                // lookup fails, the stack trace is printed and the event is still logged with
                // whatever was put before the failure, for example a value with no currency.
                try {
                    JSONObject valueMap = new JSONObject(value);
                    event.putDouble(FirebaseAnalytics.Param.VALUE, valueMap.getDouble("value"));
                    event.putString(FirebaseAnalytics.Param.CURRENCY, valueMap.getString("currency"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, event);
                break;
            }
            case 5: {
                try {
                    JSONObject valueMap = new JSONObject(value);
                    // getLong truncates a fractional level, so {"level":2.7} logs level 2.
                    event.putLong(FirebaseAnalytics.Param.LEVEL, valueMap.getLong("level"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, event);
                break;
            }
            case 6: {
                try {
                    // Purchase takes the same value and currency keys as CheckoutStart.
                    JSONObject valueMap = new JSONObject(value);
                    event.putDouble(FirebaseAnalytics.Param.VALUE, valueMap.getDouble("value"));
                    event.putString(FirebaseAnalytics.Param.CURRENCY, valueMap.getString("currency"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, event);
                break;
            }
            case 7: {
                break;
            }
            case 8: {
                try {
                    JSONObject valueMap = new JSONObject(value);
                    // Needs a "method" string, for example {"method":"email"}.
                    event.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, valueMap.getString("method"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, event);
                break;
            }
            case 9: {
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, event);
                break;
            }
            case 10: {
                break;
            }
            case 11: {
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, event);
                break;
            }
            case 12: {
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, event);
                break;
            }
            case 13: {
                try {
                    JSONObject valueMap = new JSONObject(value);
                    // Keys are read in the order id, name, category, so a missing name leaves only
                    // the item id in the event.
                    event.putString(FirebaseAnalytics.Param.ITEM_ID, valueMap.getString("id"));
                    event.putString(FirebaseAnalytics.Param.ITEM_NAME, valueMap.getString("name"));
                    event.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, valueMap.getString("category"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                firebasePlugin.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, event);
                break;
            }
        }
    }

}
