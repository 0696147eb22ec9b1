/*
 * Broadcast receiver for the OrderEx screen that reacts to two actions, matched
 * case-insensitively. update_ui_action syncs the voice button icon with the voice player's state
 * and refreshes the order list. invalid_user_action exits the screen.
 */
package com.gallano.djdriver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallano.djmb.R;
import com.driver.info.model.BaseModel.OrderType;

/**
 * Broadcast receiver used to listen broadcast messages.
 * 
 */
class OrderExReceiver extends BroadcastReceiver {
	final OrderEx outer;

	OrderExReceiver(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void onReceive(Context context, Intent inIntent) {
		String action = inIntent.getAction();

		if (action != null) {
			if (action.equalsIgnoreCase("update_ui_action")) {
				// As in the click handler, the icon offers the next action: pause while speaking
				// and play otherwise, using the _ex set when the first order is not Drunk.
				if (this.outer.app.voicePlayer.playing) {
					if (this.outer.orderList.get(0).category == OrderType.Drunk) {
						this.outer.voiceButton
								.setImageResource(R.drawable.voice_pause);
					} else {
						this.outer.voiceButton
								.setImageResource(R.drawable.voice_pause_ex);
					}
				} else {
					if (this.outer.orderList.get(0).category == OrderType.Drunk) {
						this.outer.voiceButton
								.setImageResource(R.drawable.voice_play);
					} else {
						this.outer.voiceButton
								.setImageResource(R.drawable.voice_play_ex);
					}
				}
				this.outer.orderAdapter.refresh();
			} else if (action
					.equalsIgnoreCase("invalid_user_action")) {
				this.outer.exitOrder();
			}
		}
	}
}
