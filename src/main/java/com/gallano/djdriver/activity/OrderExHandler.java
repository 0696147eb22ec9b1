/*
 * Applies grab outcomes and countdown ticks to the OrderEx screen. Codes 0, 1 and 2 (success,
 * failure, the 8011 result) stop the step timer, close the progress dialog and tell
 * BroadcastListenerService the outcome along with the selected order's category. Code 3 counts
 * down every order, drops expired ones and periodically replays the new-order sound. Code 4 starts
 * the step timer while a grab is pending. awaitingGrab, selectedIndex and orderList are shared
 * with the grab and poll tasks.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.service.BroadcastListenerService;
import com.gallano.djmb.R;
import com.driver.info.model.BaseModel.OrderType;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * Handler for grab results and the countdown tick.
 * 
 */
class OrderExHandler extends Handler {
	final OrderEx outer;

	OrderExHandler(OrderEx outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// On success, after the toast, the service receives grab_order_success with the
			// category ordinal, and then handOver moves on. An exception while starting the
			// service is printed and does not stop handOver.
			outer.cancelStepTimer();
			this.outer.progressDialog.dismiss();
			Toast.makeText(this.outer, (String) message.obj,
					Toast.LENGTH_SHORT).show();
			try {
				Intent intent = new Intent();
				intent.putExtra("grab_order_success", true);
				intent.putExtra("order_type",
						this.outer.orderList.get(this.outer.selectedIndex).category
								.ordinal());
				intent.setClass(this.outer, BroadcastListenerService.class);
				this.outer.startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.outer.handOver();
			break;
		case 1:// failed
			outer.cancelStepTimer();
			// The dialog is touched only while the activity is not finishing, but the service is
			// notified of the timeout either way.
			if (!this.outer.isFinishing()) {
				this.outer.progressDialog.dismiss();
				new AlertDialog.Builder(this.outer).setTitle("提示")
				.setMessage((String) message.obj)
						.setNegativeButton("知道了", new OrderExDialogListener(this)).show();
			}
			Intent intent = new Intent();
			intent.putExtra("grab_order_timeout", true);
			intent.putExtra("order_type",
					this.outer.orderList.get(this.outer.selectedIndex).category
							.ordinal());
			intent.setClass(this.outer, BroadcastListenerService.class);
			this.outer.startService(intent);
			// Clearing awaitingGrab lets the countdown tick exit the screen once no order has time
			// left.
			this.outer.awaitingGrab = false;
			break;
		case 2:
			outer.cancelStepTimer();
			try{
				// The dialog is dismissed only if it is showing. Any exception here is logged as
				// an analytics event and printed, so it is not thrown.
				if(this.outer.progressDialog.isShowing()){
					this.outer.progressDialog.dismiss();
				}
			}catch(Exception e){
				MobclickAgent.onEvent(outer.context, "MSG_GRABED_loadingPd_Exp", "");
				e.printStackTrace();
			}
			
			Toast.makeText(this.outer, (String) message.obj,
					Toast.LENGTH_SHORT).show();
			intent = new Intent();
			intent.putExtra("grab_order_failure", true);
			intent.putExtra("order_type",
					this.outer.orderList.get(this.outer.selectedIndex).category
							.ordinal());
			intent.setClass(this.outer, BroadcastListenerService.class);
			this.outer.startService(intent);
			this.outer.awaitingGrab = false;
			break;
		case 3:// refresh
			if (this.outer.orderList.get(0).category == OrderType.Drunk) {
				this.outer.striveButton
						.setBackgroundResource(R.drawable.strive_order_bg);
			} else {
				this.outer.striveButton
						.setBackgroundResource(R.drawable.strive_order_ex_bg);
			}
			this.outer.striveButton.setEnabled(true);
			// count records whether any order still had time before this tick; each positive
			// countdown drops by one.
			boolean count = false;
			for (OrderInfo detail : this.outer.orderList) {
				if (detail.countdown > 0) {
					detail.countdown--;
					count = true;
				}
			}
			// Orders at zero are removed only while more than one order remains, so this loop
			// never empties the list, and i-- revisits the index the next order shifted into.
			// Example: countdowns 1 and 6 tick to 0 and 5, and the first order is removed.
			for (int i = 0; i < this.outer.orderList.size(); i++) {
				OrderInfo detail = this.outer.orderList.get(i);
				if (detail.countdown <= 0 && this.outer.orderList.size() > 1) {
					this.outer.orderList.remove(detail);
					i--;
				}
			}
			// The text shows the first remaining order's countdown, which can be 0 for the last
			// order kept.
			this.outer.countdownText.setText(String.format("您有%d秒的抢单时间",
					outer.orderList.get(0).countdown));
			this.outer.orderAdapter.refresh();
			// The screen exits only when no order had time left before this tick and no grab is
			// pending.
			if (!count && !this.outer.awaitingGrab) {
				this.outer.exitOrder();
			}

			// orderCount counts ticks. On every tenth tick, if neither the sound nor the spoken
			// voice is playing, the new-order sound is rebuilt and played.
			this.outer.orderCount++;
			if (this.outer.orderCount % 10 == 0 && !this.outer.playingSound
					&& !this.outer.app.voicePlayer.playing) {
				// The old player is stopped, reset and released before a new one is created; any
				// failure here is only logged.
				if (null != this.outer.newOrderPlayer) {
					try {
						this.outer.newOrderPlayer.stop();
						this.outer.newOrderPlayer.reset();
						this.outer.newOrderPlayer.release();
					} catch (Exception e) {
						Log.d(this.outer.tag, e.toString());
					}
				}
				// The clip is chosen from the last order in the list. Parking and Pickup share one
				// clip, and unlisted categories fall back to the drunk clip.
				OrderType type = this.outer.orderList.get(
						this.outer.orderList.size() - 1).category;
				switch (type) {
				case Drunk:
					this.outer.newOrderPlayer = MediaPlayer.create(this.outer,
							R.raw.anyi_call_drunk);
					break;
				case RDrunk:
					this.outer.newOrderPlayer = MediaPlayer.create(this.outer,
							R.raw.anyi_call_rdrunk);
					break;
				case Training:
					this.outer.newOrderPlayer = MediaPlayer.create(this.outer,
							R.raw.anyi_call_training);
					break;
				case Long:
					this.outer.newOrderPlayer = MediaPlayer.create(this.outer,
							R.raw.anyi_call_long);
					break;
				case Parking:
				case Pickup:
					this.outer.newOrderPlayer = MediaPlayer.create(this.outer,
							R.raw.parking_new_order);
					break;
				case Business:
					this.outer.newOrderPlayer = MediaPlayer.create(this.outer,
							R.raw.anyi_call_business);
					break;
				default:
					this.outer.newOrderPlayer = MediaPlayer.create(this.outer,
							R.raw.anyi_call_drunk);
					break;
				}
				this.outer.newOrderPlayer.start();
			}
			break;
		case 4:
			// stepping stops a second step timer from being scheduled. The timer runs stepTask
			// after 10 ms and then every 3000 ms, and only while a grab is pending.
			if (this.outer.awaitingGrab) {
				if (!this.outer.stepping) {
					try{
						this.outer.stepTimer = new Timer();
						this.outer.stepTimer.schedule(
								this.outer.stepTask, 10, 3000);
					}catch(Exception e){
						
					}
					
					this.outer.stepping = true;
				}
			}
			Log.e(outer.tag, "抢单" + (String) message.obj);
			// The progress dialog text is replaced with the server's message on each 8001 result.
			this.outer.progressDialog.setMessage((String) message.obj);
			break;
		}

	}
}
