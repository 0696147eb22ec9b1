/*
 * Toggles one contact's selection when its row icon is tapped. It keeps the fragment's
 * selectedCount equal to the number of selected items, then refreshes the count and reward labels
 * and redraws the list.
 */
package com.gallano.djdriver.ui;

import android.view.View;

class ContactSelectListener implements View.OnClickListener {
	final InviteFriendFragment.ContactAdapter adapter;
	
	ContactSelectListener(InviteFriendFragment.ContactAdapter pAdapter) {
		this.adapter = pAdapter;
	}
	@Override
	public void onClick(View v) {
		// The tag is the row position that ContactAdapter.getView writes on every bind, so it
		// still matches the row after views are recycled.
		int position = (Integer) v.getTag();
		InviteFriendFragment.ContactItem item = (InviteFriendFragment.ContactItem) adapter.getItem(position);
		if (item.selected) {
			item.selected = false;
			adapter.fragment.selectedCount--;
		} else {
			item.selected = true;
			adapter.fragment.selectedCount++;
		}
		adapter.fragment.refreshSelection();
		// Redraws the rows so the tapped icon switches between its selected and unselected
		// drawables.
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
