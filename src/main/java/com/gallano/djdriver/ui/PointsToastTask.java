/*
 * Shows a toast reading "points +N", where N is the score of the ScoreResult given at
 * construction.
 */
package com.gallano.djdriver.ui;

import android.widget.Toast;

import com.driver.info.api.data.ScoreResult;

class PointsToastTask implements Runnable {

	private final ScoreResult points;
	final HomeFragment fragment;

	PointsToastTask(HomeFragment fragment, ScoreResult points) {
		this.fragment = fragment;
		this.points = points;
	}

	@Override
	public void run() {
		String msg = "积分+" + points.score;
		// setDuration(1) sets the final duration to the value of Toast.LENGTH_LONG.
		Toast t = Toast.makeText(fragment.context, msg, 100);
		t.setDuration(1);
		t.show();
	}

}
