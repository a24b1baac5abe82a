/*
 * Starts DownloadService for a URL and save path and relays its progress reports to a Lua
 * callback. The service gets a DownloadReceiver in its intent extras. Each progress result is
 * checked for change, then passed through runOnResumed and a delayed GL-thread run before the Lua
 * function is called with the progress as a string.
 */
package com.jalmevo.lib.core.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.jalmevo.lib.core.Cocos2dxActivityUtil;
import com.jalmevo.lib.core.Cocos2dxActivityWrapper;
import com.jalmevo.lib.core.utils.DownloadService;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class DownloadFileFunction {
	public static void apply(String url, String savePath, int downCallback) {
		Context context = Cocos2dxActivityWrapper.getContext();
		if (null == context) {
			return;
		}
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("savepath", savePath);
        intent.putExtra("receiver", new DownloadReceiver(null, downCallback));
		context.startService(intent);
	}

	private static class DownloadReceiver extends ResultReceiver {
        private int downCallback;
        /**
         * progress holds the latest value from the service, and reportedProgress holds the last
         * value sent to Lua. Both start at 0, so an initial report of 0 is never forwarded.
         */
        private int progress;
        private int reportedProgress;
        
        public DownloadReceiver(Handler handler, int downCallback) {
            super(handler);
            this.downCallback = downCallback;
        }
        
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                final int p = resultData.getInt("progress");
                if (this.progress != p) {
                    this.progress = p;
                    Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                        @Override
						public void run() {
                            Cocos2dxActivityUtil.runOnGLThreadDelay(new Runnable() {
                                @Override
								public void run() {
                                    // Queued runnables read the latest progress, so bursts
                                    // collapse. If 40 and 41 both arrive before either runnable
                                    // runs, the first sends 41 and the second finds nothing new.
                                    if (progress != reportedProgress) {
                                        reportedProgress = progress;
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(downCallback, "" + reportedProgress);
                                        // A value of 100 or -1 ends reporting and releases the Lua
                                        // function reference.
                                        if (reportedProgress == 100 || reportedProgress == -1) {
                                            Cocos2dxLuaJavaBridge.releaseLuaFunction(downCallback);
                                        }
                                    }
                                }
                            }, 50L);
                        }
                    });
                }
            }
        }
    }

}
