// Stand-in for the Baidu TTS sample's BaiDuPlayer: speaks through Android's TextToSpeech (queued, so
// nothing is cut off) and calls the listener's onCompletion afterwards on the main looper. stop()
// silences it and drops the completions still due. Works without prepare(): it then uses the
// running application as its context. A new engine is built when the running application changes.
package com.baidu.tts.sample;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

public class BaiDuPlayer {
    private static BaiDuPlayer instance;

    private final Context context;
    private final TextToSpeech tts;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object completions = new Object();

    private BaiDuPlayer(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
    }

    public static synchronized void prepare(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new BaiDuPlayer(app);
        }
    }

    public static synchronized BaiDuPlayer getIntance() {
        if (instance == null || instance.context != ActivityThread.currentApplication()) {
            instance = new BaiDuPlayer(ActivityThread.currentApplication());
        }
        return instance;
    }

    public void play(String text) {
        play(text, null);
    }

    public void play(String text, final BaiDuPlayerListener listener) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        if (listener != null) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    listener.onCompletion();
                }
            }, completions, SystemClock.uptimeMillis());
        }
    }

    public void stop() {
        tts.stop();
        handler.removeCallbacksAndMessages(completions);
    }
}
