/*
 * Routes the update dialog's buttons: OK starts the download, cancel closes the dialog, and clicks
 * on any other view are ignored.
 */
package com.cf.update;

import android.view.View;

import com.gallano.djmb.R;

class ButtonClickListener implements View.OnClickListener {

	final UpdateDialogAct dialog;

	ButtonClickListener(final UpdateDialogAct act) {
		this.dialog = act;
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.umeng_update_id_ok) {
			dialog.startDownload();
		} else if (v.getId() == R.id.umeng_update_id_cancel) {
			dialog.finish();
		}
	}

}
