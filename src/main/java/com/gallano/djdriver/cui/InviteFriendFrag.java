/*
 * Lets the driver pick phone contacts and opens the SMS app with an invitation addressed to every
 * picked number. onCreate queues an InviteLoadTask. onViewCreated finds the views, wires the
 * select-all and invite buttons, and calls loadContacts. That method resets the selection, queues
 * another task, then reads the contacts provider directly on the calling thread. selectedCount,
 * allSelected and each contact's selected flag are shared state changed by toggleSelectAll and the
 * per-row select listener. updateSummary redraws the count, the invite button style and the reward
 * from that state. sendSms joins the selected numbers into one SMS intent.
 */
package com.gallano.djdriver.cui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.entity.CEText;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.ActivityTitleHelper;
import com.gallano.djmb.R;

import java.util.ArrayList;

public class InviteFriendFrag extends Fragment {
	private Context context;

	MainApp app;

	private ListView contactList;
	private View noContactView;
	private TextView selectedCountView;
	private TextView inviteButton;
	private ImageView selectAllButton;
	private View bottomBar;
	private TextView rewardView;

	/**
	 * When set, its sms_share text replaces the built-in invitation message in sendSms.
	 */
	CEText shareText;

	final String tag = getClass().getSimpleName();

	/**
	 * Created once; loadContacts points its list at this fragment's contacts list.
	 */
	ContactAdapter contactAdapter = new ContactAdapter();
	private ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();

	/**
	 * Should equal the number of contacts whose selected flag is true; updateSummary shows it and
	 * multiplies it by the reward.
	 */
	int selectedCount = 0;

	/**
	 * Starts at 0, so the reward shown is 0 until this is assigned.
	 */
	int rewardPerPerson = 0;

	private boolean allSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		this.app = ( MainApp ) getActivity().getApplication();

		// Queued before any view exists, so the task must not expect the views to be ready yet.
		app.appData.executor.execute(new InviteLoadTask(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_invite_friend, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ActivityTitleHelper.setupTitle(getActivity(), view, "手机联系人",
				5);

		contactList = (ListView) view.findViewById(R.id.contact_lv);
		contactList.setVisibility(View.VISIBLE);

		selectedCountView = (TextView) view.findViewById(R.id.sel_num);
		selectAllButton = (ImageView) view.findViewById(R.id.sel_all);
		selectAllButton.setOnClickListener(clickListener);

		inviteButton = (TextView) view.findViewById(R.id.invite_friend);
		inviteButton.setOnClickListener(clickListener);

		rewardView = (TextView) view.findViewById(R.id.invite_fanl);

		noContactView = ((View) view.findViewById(R.id.no_contact));
		noContactView.setVisibility(View.GONE);

		bottomBar = view.findViewById(R.id.bottom_op);

		loadContacts();
	}

	/**
	 * Must run after onViewCreated has found the views, because updateSummary writes to them.
	 */
	private void loadContacts() {
		/* 重置为初始状态 */
		contacts.clear();
		selectedCount = 0;
		allSelected = false;
		updateSummary();
		app.appData.executor.execute(loadContactsTask);

		/* 获取手机通信录 */
		String[] PHONES_PROJECTION = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
		// Reads the contacts provider synchronously, sorted by SORT_KEY_PRIMARY. It needs the
		// READ_CONTACTS permission; without it the provider throws SecurityException.
		Cursor phoneCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);

		// A null cursor leaves the list empty, which shows the no-contact view below.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(1);
				// 当手机号码为空或者为空字段时 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor.getString(0);
				ContactInfo contact = new ContactInfo();
				contact.name = contactName;
				contact.phone = phoneNumber;
				contacts.add(contact);
			}
			phoneCursor.close();
		}

		// With no contacts, the list and the bottom bar with the select-all and invite buttons are
		// hidden.
		if (contacts.size() == 0) {
			noContactView.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			// The adapter shares this list object rather than a copy, so the clear() at the start
			// of a reload also empties the adapter's rows.
			contactAdapter.contacts = contacts;
			contactList.setAdapter(contactAdapter);
			noContactView.setVisibility(View.GONE);
			contactList.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Built at construction with this fragment; the same instance is queued on every loadContacts
	 * call.
	 */
	private Runnable loadContactsTask = new InviteContactsTask(this);

	CoreListener callback = new InviteCoreListener(this);

	Handler handler = new InviteHandler(this);

	View.OnClickListener clickListener = new InviteClickListener(this);

	/**
	 * Flips every contact at once and sets the count to match. With 12 contacts, selecting all
	 * gives selectedCount 12 and a reward of 12 × rewardPerPerson.
	 */
	protected void toggleSelectAll() {
		if (allSelected) {
			allSelected = false;
			for (ContactInfo contact : contactAdapter.contacts) {
				contact.selected = false;
			}
			selectedCount = 0;
			selectAllButton.setImageResource(R.drawable.circle_unsel);
		} else {
			allSelected = true;
			for (ContactInfo contact : contactAdapter.contacts) {
				contact.selected = true;
			}
			selectedCount = contactAdapter.contacts.size();
			selectAllButton.setImageResource(R.drawable.circle_sel);
		}
		// Refreshes the rows so each check image matches the new flags, then updates the totals.
		contactAdapter.notifyDataSetChanged();

		updateSummary();
	}

	public class ContactAdapter extends BaseAdapter {

		private ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactInfo contact = (ContactInfo) getItem(position);
			View view;
			ContactViewHolder holder;
			// Inflates a row and its holder only when there is no recycled view; otherwise the
			// holder stored in the tag is reused.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_contact, null);

				holder = new ContactViewHolder();
				holder.selectBox = ((ImageView) view
						.findViewById(R.id.contact_sel));
				holder.nameView = ((TextView) view
						.findViewById(R.id.contact_name));
				holder.phoneView = ((TextView) view
						.findViewById(R.id.contact_phone));

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ContactViewHolder) view.getTag();
			}
			// The position tag is how the row's click listener finds which contact was tapped. A
			// new listener is attached on every bind, replacing the old one on a recycled view.
			holder.selectBox.setTag(Integer.valueOf(position));

			holder.selectBox.setOnClickListener(new ContactSelectClickListener(this));
			if (contact.selected) {
				holder.selectBox.setImageResource(R.drawable.circle_sel);
			} else {
				// Unselected contacts show this image instead of the selected circle.
				holder.selectBox.setImageResource(R.drawable.contact_bg_sel);
			}

			holder.nameView.setText(contact.name);
			holder.phoneView.setText(contact.phone);
			
			return view;
		}

	}

	/**
	 * One phone row from the contacts provider, plus whether the user has picked it.
	 */
	class ContactInfo {
		public boolean selected = false;
		public String name = "";
		public String phone = "";
	}

	class ContactViewHolder {
		public ImageView selectBox;
		public TextView nameView;
		public TextView phoneView;
	}

	/**
	 * With 3 selected and a reward of 20 per person, the text reads "共计3人" and "可得奖励60元". A count
	 * of 0 greys the invite button, and any other count highlights it.
	 */
	final void updateSummary() {
		selectedCountView.setText("共计" + selectedCount + "人");

		if (selectedCount == 0) {
			inviteButton.setTextColor(Color.parseColor("#c8c8c8"));
			inviteButton.setBackgroundResource(R.drawable.navigate_normal);
		} else {
			inviteButton.setTextColor(Color.parseColor("#FFFFFF"));
			inviteButton.setBackgroundResource(R.drawable.navigate_pressed);
		}

		int reward = selectedCount * rewardPerPerson;
		rewardView.setText("可得奖励" + reward + "元");
	}

	protected void sendSms() {
		// Does nothing when no contact is selected.
		if (selectedCount > 0) {
			String numbers = "";
			for (ContactInfo contact : contactAdapter.contacts) {
				if (contact.selected) {
					// Each selected number is followed by ";", so two picks give "A;B;" with a
					// trailing separator.
					numbers += contact.phone + ";";
				}
			}

			// An smsto: URI with ACTION_VIEW opens the messaging app with these recipients, and
			// the sms_body extra pre-fills the text.
			Uri smsToUri = Uri.parse("smsto:" + numbers);
			Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			String tmpMsg = "嗨，哥们儿，" + MainApp.appName + "送你了100元代驾红包，安全放心，随叫随到哦！";

			intent.putExtra("sms_body", (shareText != null ? shareText.sms_share
					: tmpMsg));
			startActivity(intent);
		}
	}

	/**
	 * A separate listener built with this fragment, apart from the one in the callback field.
	 */
	CoreListener smsCallback = new InviteSmsCoreListener(this);

}
