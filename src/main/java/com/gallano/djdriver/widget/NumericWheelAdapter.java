/*
 * Item i of the wheel shows minValue + i followed by the label, so a selected index maps back to
 * its value by adding minValue.
 */
package com.gallano.djdriver.widget;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter showing the numbers from minValue to maxValue, each followed by a label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private final int maxValue;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/** Sets the label shown after each number. */
	public void a(String label) {
		// Null becomes the empty string, so getItemText never appends the text null.
		this.label = label == null ? "" : label;
	}

	/** Sets the text size of the items. */
	public void b(int size) {
		setTextSize(size);
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: min 0 and max 59 give 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return (minValue + index) + label;
	}
}
