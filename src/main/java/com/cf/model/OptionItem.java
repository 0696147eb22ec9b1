/*
 * Stores one label and returns it from toString, so a widget that prints its items shows the label
 * itself.
 */
package com.cf.model;

/**
 * One entry of a picker list: the text shown and read back when it is chosen.
 */
public class OptionItem {
	private String label;

	public OptionItem(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
