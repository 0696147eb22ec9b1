/*
 * Click handler for the OrderEx grab screen that dispatches on the clicked view's id. The back
 * button asks for confirmation before exiting. The voice button toggles spoken order playback. The
 * agreement link sends a report. The grab button starts grabbing the first order in the list.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.view.View;

import com.gallano.djmb.R;
import com.driver.info.model.BaseModel.OrderType;

class OrderExClickListener implements View.OnClickListener {
	final OrderEx outer;

	OrderExClickListener(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Confirming calls exitOrder through OrderExExitListener; cancel only closes the dialog.
		case R.id.title_left:
			new AlertDialog.Builder(this.outer).setTitle("提示")
					.setMessage("确定返回不接单吗？")
					.setPositiveButton("确定", new OrderExExitListener(this))
					.setNegativeButton("取消", null).show();

			break;
		case R.id.voice_ibtn:
			// The icon offers the next tap's action. The first order's category picks the set:
			// Drunk orders use one set and every other category uses the _ex set.
			if (this.outer.app.voicePlayer.playing) {
				if (this.outer.orderList.get(0).category == OrderType.Drunk) {
					this.outer.voiceButton
							.setImageResource(R.drawable.voice_play);
				} else {
					this.outer.voiceButton
							.setImageResource(R.drawable.voice_play_ex);
				}
				this.outer.app.voicePlayer.stopSpeaking();
			} else {
				if (this.outer.orderList.get(0).category == OrderType.Drunk) {
					this.outer.voiceButton
							.setImageResource(R.drawable.voice_pause);
				} else {
					this.outer.voiceButton
							.setImageResource(R.drawable.voice_pause_ex);
				}
				// A new-order sound that is still playing is stopped first, so it does not overlap
				// the spoken order.
				if (this.outer.playingSound) {
					this.outer.newOrderPlayer.stop();
					this.outer.playingSound = false;
				}
				this.outer.app.voicePlayer.speakOrder(0);
			}
			break;
		case R.id.aggrement_show:
			this.outer.sendReport();
			break;
		case R.id.strive_btn:

			// Grabbing always targets index 0, the first listed order, and records the press time
			// in timestamp.
			this.outer.countdownText.setVisibility(View.INVISIBLE);
			this.outer.timestamp = System.currentTimeMillis();
			this.outer.selectedIndex = 0;
			this.outer.grabOrder(this.outer.orderList
					.get(this.outer.selectedIndex));
			break;
		}
	}
}
