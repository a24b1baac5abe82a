/*
 * Records microphone audio to AMR files and plays them back for Lua scripts through the static
 * Start, Stop and Play entry points, which all route to one lazily created instance. That instance
 * owns a single reusable MediaPlayer and at most one MediaRecorder at a time. Play stores a Lua
 * function handle in a shared static field. The handle is called with an empty string and released
 * on the GL thread, either when playback completes or when preparing playback throws an
 * IOException. On API 23 and later, Start returns false while microphone permission is missing, so
 * callers must call it again after the grant.
 */
package com.jalmevo.lib.core.voice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.jalmevo.lib.core.Cocos2dxActivityUtil;
import com.jalmevo.lib.core.Cocos2dxActivityWrapper;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class VoiceBridge {

    private static final String TAG = "VoiceBridge";
    /**
     * Created on the first getInstance call and then reused by every static entry point.
     */
    private static VoiceBridge instance;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    /**
     * Lua function handle waiting for the end of the current playback; -1 means no handle is held.
     * It is static, so Play, the completion listener and the failure path all share it.
     */
    private static int callbackMethodId = -1;
    /**
     * Stays -2 until the first permission check on API 23 or later, then holds that check's
     * result.
     */
    private int recordAudioState = -2;


    public static VoiceBridge getInstance() {
        if (instance == null) {
            instance = new VoiceBridge();
        }
        return instance;
    }

    /**
     * The player and its completion listener are set up once, and every playback reuses them.
     */
    public VoiceBridge() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i(TAG, "MediaPlayer onCompletion");
                // The handle is taken and reset to -1 at once so it fires once per Play; the Lua
                // callback then runs on the GL thread and releases it.
                if (callbackMethodId != -1) {
                    final int handle = callbackMethodId;
                    callbackMethodId = -1;
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handle, "");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(handle);
                        }
                    });
                }
            }
        });
    }


    /**
     * Identifies this request when the activity receives its permission result.
     */
    protected static final int REQUEST_CODE_ASK_RECORD_AUDIO = 200000;

    /**
     * Returns false when the permission request had to be issued or prepare failed, and true only
     * once recording has started. Any recording already in progress is stopped first.
     */
    public boolean startRecorder(String strFileName) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = Cocos2dxActivityWrapper.getContext();
            recordAudioState = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (recordAudioState != PackageManager.PERMISSION_GRANTED) {
                //请求权限方法
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_RECORD_AUDIO);
                return false;
            }
        }
        //是否有存在的录音 关闭
        if (null != mRecorder) {
            stopRecorder();
        }

        //再次确认该文件是否存在
        File file = new File(strFileName);
        if (file.isFile() && file.exists()) {
            file.delete();
        }

        // MediaRecorder needs the source, then the format, then the encoder, all before prepare.
        // Calling them in another order throws IllegalStateException.
        mRecorder = new MediaRecorder();
        //设置录音为麦克风声源。
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置录音的输出格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置声音数据编码格式
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //设置声音的通道
        mRecorder.setAudioChannels(1);
        //设置录音的输出文件
        mRecorder.setOutputFile(strFileName);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            return false;
        }
        //开始录音
        mRecorder.start();

        return true;
    }


    /**
     * Returns false if nothing is recording or stop throws. In both the success and the failure
     * case of stop, the finally block releases the recorder and clears the field, so the next
     * start builds a fresh one.
     */
    public boolean stopRecorder() {
        //没有正在进行的录音
        if (null == mRecorder) {
            return false;
        }
        //停止录音
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no audio was captured yet; the recorder is still released.
            Log.e(TAG, "stop() failed");
            return false;
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
        return true;
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean playRecordingFile(String strFileName) {
        try {
            // reset puts the player back to idle, so setDataSource is accepted after a finished or
            // failed earlier playback.
            mPlayer.reset();
            mPlayer.setDataSource(strFileName);
            mPlayer.prepare();
            mPlayer.start();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "playRecordingFile() failed");
            // A prepare failure still fires the stored handle, so the Lua side is not left waiting
            // for a completion that will never come.
            if (callbackMethodId != -1) {
                final int handle = callbackMethodId;
                callbackMethodId = -1;
                Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handle, "");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(handle);
                    }
                });
            }
            return false;
        }
    }


    public static boolean Start(String strFileName) {
        return getInstance().startRecorder(strFileName);
    }

    public static boolean Stop() {
        return getInstance().stopRecorder();
    }

    /**
     * While audio is playing, this returns false and leaves the stored handle in place without
     * storing or releasing nScriptHandle. Otherwise any unfired earlier handle is released before
     * the new one replaces it. For example, if handle 7 is still stored and Play is called with 9,
     * handle 7 is released and handle 9 waits for the end of playback.
     */
    public static boolean Play(String strFileName, int nScriptHandle) {
        if (getInstance().isPlaying()) {
            Log.e(TAG, "playRecordingFile() isPlaying");
            return false;
        }

        if (callbackMethodId != -1) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackMethodId);
        }
        callbackMethodId = nScriptHandle;
        return getInstance().playRecordingFile(strFileName);
    }
}
