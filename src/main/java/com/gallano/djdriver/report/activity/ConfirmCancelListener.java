/*
 * Negative-button handler for the distance dialog built by ConfirmDistanceTask. It clears the
 * stored arrive-clicked flag, reaching the app through the owning task's activity.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

import com.gallano.djdriver.util.TrackStore;

class ConfirmCancelListener implements DialogInterface.OnClickListener
{
	final ConfirmDistanceTask owner;
	
	ConfirmCancelListener(ConfirmDistanceTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		TrackStore.setArriveClicked(
				owner.activity.app, false);
	}
}
