/*
 * Playback callback for OrderSpeaker: on completion it clears playing, refreshes the UI and
 * continues with the order after playingIndex.
 */
package com.gallano.djdriver.model;

import com.baidu.tts.sample.BaiDuPlayerListener;

class SpeechListener implements BaiDuPlayerListener {
    final OrderSpeaker owner;

    SpeechListener(OrderSpeaker orderSpeaker) {
        owner = orderSpeaker;
    }

    @Override
    public void onCompletion() {
        owner.playing = false;
        DriverUtils.sendBroadcastAction(owner.context, "update_ui_action");
        owner.speakFrom(owner.playingIndex + 1);
    }
}
