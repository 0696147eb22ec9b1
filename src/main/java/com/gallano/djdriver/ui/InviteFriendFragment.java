/*
 * Lists the phone's contacts that have a number, lets the driver tick them one by one or all at
 * once, and opens the SMS app addressed to the ticked numbers. selectedCount is shared state:
 * ContactSelectListener and toggleSelectAll change it, and refreshSelection turns it into the
 * count label, the button style and the reward total. SummaryTask, started from onCreate, replies
 * to InviteRewardListener, which sets rewardPerPerson. rewardTask, started from loadContacts,
 * replies to InviteInfoListener, which sets inviteInfo.
 */
package com.gallano.djdriver.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.net.api.ResultListener;
import com.driver.info.api.data.ShareContent;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;

import java.util.ArrayList;
import java.util.Iterator;

public class InviteFriendFragment extends Fragment {
	final String tag = this.getClass().getSimpleName();
	/**
	 * The host activity, used for the content resolver and for inflating rows.
	 */
	private Context activity;
	private ListView contactList;
	private TextView selNum, inviteRewardText;
	private ImageView selAllIcon;
	/**
	 * Set by InviteInfoListener and null until its reply arrives; while it is null, sendInvite
	 * uses its own built-in text.
	 */
	ShareContent inviteInfo;
	private View noContactView, bottomBar;
	MainApp app;
	private TextView inviteButton;
	/**
	 * Its items are replaced by the contact list in loadContacts, but only when at least one
	 * contact is found.
	 */
	ContactAdapter adapter = new ContactAdapter();
	private ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	/**
	 * Kept equal to the number of items whose selected flag is set, by every path that changes a
	 * flag.
	 */
	int selectedCount = 0;
	/**
	 * Stays 0 until InviteRewardListener fills it, so the reward label shows 0元 in the meantime.
	 */
	int rewardPerPerson = 0;
	/**
	 * Only toggleSelectAll changes this flag; it decides whether the next tap selects or clears
	 * every contact.
	 */
	private boolean allSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		app = (MainApp) getActivity().getApplication();
		// Submitted once per fragment instance; the reply goes to rewardListener.
		app.appState.threadPool.execute(new SummaryTask(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_invite_friend, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TitleBar.setupActivityTitle(getActivity(), view, "手机联系人", 5);
		contactList = (ListView) view.findViewById(R.id.contact_lv);
		contactList.setVisibility(View.VISIBLE);
		selNum = (TextView) view.findViewById(R.id.sel_num);
		selAllIcon = (ImageView) view.findViewById(R.id.sel_all);
		selAllIcon.setOnClickListener(clickListener);
		inviteButton = (TextView) view.findViewById(R.id.invite_friend);
		inviteButton.setOnClickListener(clickListener);
		inviteRewardText = (TextView) view.findViewById(R.id.invite_fanl);
		noContactView = view.findViewById(R.id.no_contact);
		noContactView.setVisibility(View.GONE);
		bottomBar = view.findViewById(R.id.bottom_op);
		loadContacts();
	}

	private void loadContacts() {
		// State is reset and the labels redrawn first, so each load starts with no selection and a
		// count of 0.
		contacts.clear();
		selectedCount = 0;
		allSelected = false;
		refreshSelection();
		app.appState.threadPool.execute(rewardTask);
		String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
		// Rows come sorted by the primary sort key. The phone table has one row per number, so a
		// person with two numbers appears twice; duplicates are not merged.
		Cursor phoneCursor = activity.getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, Phone.SORT_KEY_PRIMARY);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(1);
				// Rows without a number are skipped and never become items.
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				ContactItem item = new ContactItem();
				item.name = phoneCursor.getString(0);
				item.phone = phoneNumber;
				contacts.add(item);
			}
			phoneCursor.close();
		}
		// With no contacts, the empty view replaces the list and the bottom bar is hidden too.
		if (contacts.size() == 0) {
			noContactView.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			// The adapter gets the fragment's own list, not a copy, so later changes to contacts
			// show through the adapter.
			adapter.items = contacts;
			contactList.setAdapter(adapter);
			noContactView.setVisibility(View.GONE);
			contactList.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	Handler handler = new InviteFriendHandler(this);
	ResultListener rewardListener = new InviteRewardListener(this);
	View.OnClickListener clickListener = new InviteFriendClickListener(this);

	/**
	 * Chooses the direction from allSelected, not from selectedCount. If the flag is clear, every
	 * item is selected and the count becomes the list size; otherwise every item is cleared and
	 * the count becomes 0. For 12 contacts, the first tap gives 12 and the second gives 0.
	 */
	protected void toggleSelectAll() {
		if (allSelected) {
			allSelected = false;
			Iterator<ContactItem> itr = adapter.items.iterator();
			while (itr.hasNext()) {
				ContactItem item = itr.next();
				item.selected = false;
			}
			selectedCount = 0;
			selAllIcon.setImageResource(R.drawable.circle_unsel);
		} else {
			allSelected = true;
			Iterator<ContactItem> itr = adapter.items.iterator();
			while (itr.hasNext()) {
				ContactItem item = itr.next();
				item.selected = true;
			}
			selectedCount = adapter.items.size();
			selAllIcon.setImageResource(R.drawable.circle_sel);
		}
		adapter.notifyDataSetChanged();
		refreshSelection();
	}

	/**
	 * Redraws the count label, greys or lights the invite button, and shows count ×
	 * rewardPerPerson; for example, 3 selected at 5 each shows 可得奖励15元.
	 */
	final void refreshSelection() {
		selNum.setText("共计" + selectedCount + "人");
		if (selectedCount == 0) {
			inviteButton.setTextColor(Color.parseColor("#c8c8c8"));
			inviteButton.setBackgroundResource(R.drawable.navigate_normal);
		} else {
			inviteButton.setTextColor(Color.parseColor("#FFFFFF"));
			inviteButton.setBackgroundResource(R.drawable.navigate_pressed);
		}
		int reward = selectedCount * rewardPerPerson;
		inviteRewardText.setText("可得奖励" + reward + "元");
	}

	class ContactItem {
		public boolean selected = false;
		public String name = "";
		public String phone = "";
	}

	protected void sendInvite() {
		// Does nothing with no selection, which matches the greyed-out button.
		if (selectedCount > 0) {
			String phones = "";
			Iterator<ContactItem> itr = adapter.items.iterator();
			while (itr.hasNext()) {
				ContactItem item = itr.next();
				if (item.selected) {
					// Each number gets a trailing semicolon, so two numbers A and B give the URI
					// smsto:A;B;.
					phones += item.phone + ";";
				}
			}
			Uri smsToUri = Uri.parse("smsto:" + phones);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
			String defaultInviteContent = "嗨，哥们儿，" + MainApp.appName + "送你了100元代驾红包，安全放心，随叫随到哦！";
			intent.putExtra("sms_body", inviteInfo != null ? inviteInfo.smsShare : defaultInviteContent);
			startActivity(intent);
		}
	}

	class ContactViewHolder {
		public ImageView selectIcon;
		public TextView nameView;
		public TextView phoneView;
	}

	public class ContactAdapter extends BaseAdapter {
		private ArrayList<ContactItem> items = new ArrayList<ContactItem>();
		// lets the row listeners reach the fragment
		final InviteFriendFragment fragment = InviteFriendFragment.this;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int location) {
			return items.get(location);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row's holder when one is given; otherwise it inflates item_contact and
		 * caches its three views in a new holder stored as the row's tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactItem item = (ContactItem) getItem(position);
			ContactViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_contact, null);
				holder = new ContactViewHolder();
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.contact_sel);
				holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
				holder.phoneView = (TextView) convertView.findViewById(R.id.contact_phone);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			// The position tag is rewritten on every bind because a recycled icon may now show a
			// different row; ContactSelectListener reads it back.
			holder.selectIcon.setTag(position);
			holder.selectIcon.setOnClickListener(new ContactSelectListener(this));
			if (item.selected) {
				holder.selectIcon.setImageResource(R.drawable.circle_sel);
			} else {
				holder.selectIcon.setImageResource(R.drawable.contact_bg_sel);
			}
			holder.nameView.setText(item.name);
			holder.phoneView.setText(item.phone);
			return convertView;
		}
	}

	private Runnable rewardTask = new InviteRewardTask(this);
	 ResultListener inviteListener = new InviteInfoListener(this);
}
