/*
 * Reads orders aloud one at a time through the speech player, building each announcement from the
 * order's fields. speakFrom scans forward from an index, skips orders whose reserved flag marks
 * them as spoken, plays the first unspoken one and flags it. SpeechListener then calls speakFrom
 * with the next index when playback completes, so the list drains in order until stopSpeaking
 * resets the state at its end. Starting, stopping and finishing playback each send an
 * update_ui_action broadcast.
 */
package com.gallano.djdriver.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.baidu.tts.sample.BaiDuPlayer;
import com.baidu.tts.sample.BaiDuPlayerListener;
import com.driver.info.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class OrderSpeaker {
	Context context;
	private BaiDuPlayerListener listener = new SpeechListener(this); 
	/**
	 * Index of the order being spoken, or -1 when stopped; the completion listener continues from
	 * this index plus one.
	 */
	public int playingIndex;
	public boolean playing;
	private List<OrderInfo> orders;
	
	
	public OrderSpeaker(Context context){
        this.context = context;
		this.playingIndex = -1;
		this.playing = false;
		this.orders = new ArrayList<OrderInfo>();
		//启动配音引擎
		BaiDuPlayer.prepare(this.context);
	}

	public synchronized void setOrders(List<OrderInfo> orders){
		if (orders != null) {
			// A null list is ignored, so the old one stays; otherwise the caller's list is held by
			// reference, not copied.
			this.orders = orders;
		}
	}
	
	/**
	 * Flags orders 0 to index-1 as spoken; an index of 0 or less flags nothing, and positions past
	 * the end are skipped.
	 */
	public synchronized void markSpokenUpTo(int index) {
		//将index之前的订单标注为已播过
		for (int i=0; i<index; i++) {
			if (this.orders.size() > i) {
				this.orders.get(i).reserved = true;
			}
		}
	}
	
	public void startSpeaking() {
		speakFrom(0);
	}
	
	public void speakOrder(int index) {
		stopSpeaking();
		markSpokenUpTo(index);
		if (orders != null && orders.size() > index) {
			orders.get(index).reserved = false;
			speakFrom(index);
		}
	}
	
	public void speakFrom(int index) {
		// While an announcement plays, calls are ignored and the completion listener carries the
		// queue on.
		if (this.playing) {
			return;
		}
		// Past the last order the run ends, and stopSpeaking puts playingIndex back to -1.
		if (orders == null || orders.size() < (index + 1)) {
			stopSpeaking();
			return;
		}
		OrderInfo order = orders.get(index);
		if (orders.get(index).reserved) {
			//已经播过，则直接查找下一条
			speakFrom(index+1);
		} else {
			//尚未播放，则开始播放 
			String text = "";
			if (orders.get(index).category == BaseModel.OrderType.Parking) {
				text += orders.get(index).message + ",请您根据时间安排决定是否接单";
			} else if (orders.get(index).category == BaseModel.OrderType.Pickup){
				text += orders.get(index).message + ",请准时前往";
			} else {
				if (order.assignPush) {
					if (order.fromSelf) {
						text += "联盟";
					} else {
						text += "平台";
					}
					text += "系统指定您接单，";
				}
				if (orders.get(index).fromSelf) {
					text += "联盟订单，";
				} else {
					text += "平台订单，";
				}
				if (orders.get(index).reward > 0) {
					text += "接单奖励" + orders.get(index).reward + "元，";
				}
				if (orders.get(index).commission > 0) {
					text += "本单信息费百分之" + orders.get(index).commission + "，";
				}

				// orderTime is in seconds; a value of 0 falls back to the current time.
				long orderTime = order.orderTime*1000L;
				if (order.orderTime == 0) {
					orderTime = System.currentTimeMillis();
				}
				text += DateFormat.format("MM月dd日HH点mm分，", orderTime);
				// Distances print to one decimal, so 3.46 km is read as 3.5.
				if (orders.get(index).category == BaseModel.OrderType.Drunk) {
					text += orders.get(index).message + String.format("，距您%.1f公里",orders.get(index).userDistance);
				} else {
					text += orders.get(index).message + String.format("，距您%.1f公里",orders.get(index).startDistance);
				}
			}
			
			// 如果是联盟订单，则播放备注语音，否则播放动态生成的音频
			if (orders.get(index).fromSelf && !TextUtils.isEmpty(orders.get(index).pushNote)) {
				text = orders.get(index).pushNote;
			}

			BaiDuPlayer.getIntance().play(text, listener);
			this.orders.get(index).reserved = true;
			this.playingIndex = index;
			this.playing = true;
			DriverUtils.sendBroadcastAction(this.context, "update_ui_action");
		}
	}

	public void stopSpeaking() {
		BaiDuPlayer.getIntance().stop();
		this.playingIndex = -1;
		this.playing = false;
		DriverUtils.sendBroadcastAction(this.context, "update_ui_action");
	}
}
