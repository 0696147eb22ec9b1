/*
 * Closes its HtmlMessageDialog when the dialog's OK button is clicked.
 */
package com.gallano.djdriver.widget;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final HtmlMessageDialog owner;

	DialogDismissListener(HtmlMessageDialog owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.dismiss();
	}
}
