// Stand-in for the Baidu TTS sample's BaiDuPlayerListener: told when a text has been spoken.
package com.baidu.tts.sample;

public interface BaiDuPlayerListener {
    void onCompletion();
}
