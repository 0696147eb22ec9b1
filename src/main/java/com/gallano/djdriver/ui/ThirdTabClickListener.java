/*
 * Handles a tap on the third option of the menu fragment's model dialog. It saves report style 3
 * through MileageStore, highlights the third tab and greys the first two, then closes the dialog
 * and updates the model label.
 */
package com.gallano.djdriver.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.gallano.djdriver.util.MileageStore;

class ThirdTabClickListener implements View.OnClickListener {
	final MenuFragment owner;
	private final TextView firstTab;
	private final TextView secondTab;
	private final TextView thirdTab;
	
	ThirdTabClickListener(MenuFragment pOwner, TextView pFirstTab, TextView pSecondTab, TextView pThirdTab) {
		this.owner = pOwner;
		this.firstTab = pFirstTab;
		this.secondTab = pSecondTab;
		this.thirdTab = pThirdTab;
	}
	@Override
	public void onClick(View v) {
		// This is the style value for the third option; the other two tab listeners write 1 and 2
		// here.
		MileageStore.setReportStyle(owner.getActivity(), 3);
		firstTab.setTextColor(Color.parseColor("#666666"));
		secondTab.setTextColor(Color.parseColor("#666666"));
		thirdTab.setTextColor(Color.parseColor("#02b0f0"));
		owner.modelDialog.dismiss();
		owner.updateModelLabel();
	}
}
