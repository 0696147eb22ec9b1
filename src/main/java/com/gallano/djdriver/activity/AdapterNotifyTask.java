/*
 * Runnable that tells a DriverDetail comment adapter its data set changed, so the list view
 * rebinds its rows.
 */
package com.gallano.djdriver.activity;

class AdapterNotifyTask implements Runnable {
	final DriverDetail.CommentAdapter adapter;

	AdapterNotifyTask(DriverDetail.CommentAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
