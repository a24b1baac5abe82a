/*
 * Reads the PP_CHANNEL_ID entry from the application's manifest meta-data and returns it trimmed.
 * It returns null when there is no context, when the key is absent or not a string, or when any
 * exception occurs, such as missing meta-data; exceptions are logged.
 */
package com.jalmevo.lib.core.functions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalmevo.lib.core.Cocos2dxActivityWrapper;

public class GetChannelIdFunction {
    public static String apply(){

        Context context = Cocos2dxActivityWrapper.getContext();
        String result = null;
        try {
            if(context != null){
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                result = appInfo.metaData.getString("PP_CHANNEL_ID");
                if(result != null){
                    result = result.trim();
                }
            }
        }catch(Exception e){
            Log.e("GetChannelIdFunction", e.getMessage(), e);
        }
        return result;
    }
}
