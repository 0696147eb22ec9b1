/*
 * When the new-order sound finishes, this clears the playing flag and has the voice player
 * continue from the order after the one at playingIndex.
 */
package com.gallano.djdriver.activity;

import android.media.MediaPlayer;

class OrderExCompletionListener implements MediaPlayer.OnCompletionListener {
	final OrderEx outer;

	OrderExCompletionListener(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		this.outer.playingSound = false;
		this.outer.app.voicePlayer.speakFrom(this.outer.app.voicePlayer.playingIndex + 1);
	}
}
