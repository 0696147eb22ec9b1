/*
 * Sets up the shared title bar layout, made of a left image, middle text and right view, and
 * routes back clicks. Each setup method finds these views under the given root and sets the text.
 * Most also set the back icon and attach a listener holding a context and an action code. On click
 * the listener calls handleBack, handleTitleAction or handleLaunchAction, which switch on that
 * code. Several codes cast to MainAct or FragAct, so a code must match the screen type it is used
 * on.
 */
package com.gallano.djdriver.order2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.rules.fragment.FragAct;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;

public class TitleBar {
	public static void setupTitle(Context ctx, View localView,
			String paramString, int action) {
		((TextView) localView.findViewById(R.id.title_mid_text))
				.setText(paramString);
		ImageView backView = (ImageView) localView.findViewById(R.id.title_left);
		backView.setImageResource(R.drawable.header_back);
		// The back action is resolved only at click time, through handleBack.
		backView.setOnClickListener(new TitleBackListener(ctx, action));
	}

	static void handleBack(Context ctx, int action) {
		switch (action) {
		case 100:
			// With a non-Activity context, code 100 does nothing.
			if (ctx instanceof Activity)
				((Activity) ctx).finish();
			break;
		// Code 101 requires a FragAct context, or the cast throws ClassCastException.
		case 101:
			((FragAct) ctx).showEstimateFragment();
			break;
		// Unknown codes are ignored.
		default:
			break;
		}
	}

	public static void setupTitleWithBack(Context ctx, View localView,
			String paramString) {
		// Code 100 makes the back button finish the activity.
		setupTitle(ctx, localView, paramString, 100);
	}

	public static void setupFragmentTitle(Fragment fragment,
			Context paramContext, View localView) {
		// The left button toggles the sliding menu, so the context must be a MainAct.
		localView.findViewById(R.id.title_left).setOnClickListener(
				new TitleMenuListener(paramContext));
		// The right view is hidden, and the middle text shows today's month and day followed by
		// the weekday name.
		localView.findViewById(R.id.title_right).setVisibility(View.GONE);
		localView.findViewById(R.id.title_right).setOnClickListener(
				new NoopTitleClickListener());
		((TextView) localView.findViewById(R.id.title_mid_text))
				.setVisibility(View.VISIBLE);
		((TextView) localView.findViewById(R.id.title_mid_text))
				.setText(String.valueOf(TimeUtil.formatMonthDay(
						Long.valueOf(System.currentTimeMillis())))
						+ " " + TimeUtil.currentWeekdayName());
	}


	public static void setupActivityTitle(Activity act, View localView,
			String paramString, int paramInt) {
		// The right view is hidden, and back is routed through handleTitleAction with paramInt.
		localView.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView textView = (TextView) localView
				.findViewById(R.id.title_mid_text);
		textView.setText(paramString);
		textView.setVisibility(View.VISIBLE);
		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.title_left);
		localImageView.setImageResource(R.drawable.header_back);
		localImageView.setOnClickListener(new TitleActionListener(act,
				paramInt));
	}

	public static void handleTitleAction(Activity act, int paramInt) {
		// Codes 1, 2, 4, 5, 7 and 8 require a MainAct, while 3 only finishes; 2 and 8 both open
		// the info fragment, and other codes do nothing.
		switch (paramInt) {
		case 1:
			((MainAct) act).showHome();
			break;
		case 2:
			((MainAct) act).leftMenuFragment.showInfoFragment();
			break;
		case 3:
			act.finish();
			break;
		case 4:
			((MainAct) act).leftMenuFragment.showListFragment();
			break;
		case 5:
			((MainAct) act).leftMenuFragment
					.switchFragment(((MainAct) act).leftMenuFragment.hongbaoFragment);
			break;
		case 7:
			((MainAct) act).leftMenuFragment.showOrdersFragment();
			break;
		case 8:
			((MainAct) act).leftMenuFragment.showInfoFragment();
			break;
		default:
			break;
		}
	}

	public static void setupTitleWithMainBack(Activity act, View localView,
			String paramString) {
		// This setup, unlike the others, shows the right view, and back returns MainAct to home,
		// so act must be a MainAct.
		localView.findViewById(R.id.title_right).setVisibility(View.VISIBLE);
		TextView textView = (TextView) localView
				.findViewById(R.id.title_mid_text);
		textView.setText(paramString);
		textView.setVisibility(View.VISIBLE);
		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.title_left);
		localImageView.setImageResource(R.drawable.header_back);
		localImageView.setOnClickListener(new TitleMainListener(act));
	}

	public static void setupTitleWithAction(Activity act, View localView,
			String paramString, int paramInt) {
		// Back runs handleLaunchAction with paramInt, which can restart MainAct with a flag set.
		localView.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView textView = (TextView) localView
				.findViewById(R.id.title_mid_text);
		textView.setText(paramString);
		textView.setVisibility(View.VISIBLE);
		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.title_left);
		localImageView.setImageResource(R.drawable.header_back);
		localImageView
				.setOnClickListener(new TitleIndexListener(paramInt, act));
	}

	public static void setupTitleWithListener(Activity act, View localView,
			String paramString, View.OnClickListener clickListener) {
		localView.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView textView = (TextView) localView
				.findViewById(R.id.title_mid_text);
		textView.setText(paramString);
		textView.setVisibility(View.VISIBLE);
		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.title_left);
		localImageView.setImageResource(R.drawable.header_back);
		// The caller's listener supplies the whole back behavior.
		localImageView.setOnClickListener(clickListener);
	}

	public static void handleLaunchAction(int paramInt, Activity act) {
		// Codes 1, 2 and 6 set a flag in the app state before starting MainAct, so it is already
		// set when MainAct launches; this activity then finishes. Code 3 only finishes.
		switch (paramInt) {
		case 1:
			((MainApp) act.getApplication()).appState.needRefresh = true;
			act.startActivity(new Intent(act, MainAct.class));
			act.finish();
			break;
		case 2:
			((MainApp) act.getApplication()).appState.needInfoPage = true;
			act.startActivity(new Intent(act, MainAct.class));
			act.finish();
			break;
		case 3:
			act.finish();
			break;
		case 6:
			((MainApp) act.getApplication()).appState.mainResetFlag = true;
			act.startActivity(new Intent(act, MainAct.class));
			act.finish();
			break;
		default:
			break;
		}
	}
}
