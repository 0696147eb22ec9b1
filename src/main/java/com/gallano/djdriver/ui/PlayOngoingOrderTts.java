/*
 * Runnable that uses the BaiDuPlayer instance to speak a fixed reminder that the driver has an
 * order in progress.
 */
package com.gallano.djdriver.ui;

import com.baidu.tts.sample.BaiDuPlayer;

class PlayOngoingOrderTts implements Runnable {
 OrderListCallback owner;
 PlayOngoingOrderTts(OrderListCallback owner){
	 this.owner=owner;
 }
	@Override
	public void run() {
		BaiDuPlayer.getIntance()
				.play("你有正在进行的订单，请查看。");
	}

}
