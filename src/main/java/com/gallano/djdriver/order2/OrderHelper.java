/*
 * Order helpers for the main screen: the pending-order query, a balance check before creating an
 * order, a fare-rules page in a dialog, and list lookups. loadPendingOrders runs a
 * PendingOrderTask on the shared thread pool. Its reply goes to OrderQueryListener, which posts
 * result codes to this helper's handler. The static methods work on their own.
 */
package com.gallano.djdriver.order2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.gallano.djdriver.activity.OrderAdd;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;

import java.util.List;

public class OrderHelper {
	/**
	 * Created with the Looper of the constructing thread, so the helper must be built on a thread
	 * that has one.
	 */
	public Handler handler = new Handler();
	ResultListener listener = new OrderQueryListener(this);

	public void loadPendingOrders(MainApp app) {
		app.appState.threadPool.execute(new PendingOrderTask(this, app));
	}

	public static void openOrderAdd(MainAct act, Context ctx, MainApp app) {
		// A balance under 2 blocks creation and offers a recharge; Cancel only closes the dialog,
		// which cannot be dismissed by Back.
		if (app.appState.getMoney() < 2) {
			new AlertDialog.Builder(ctx).setTitle("提示")
					.setMessage("您的余额不足2元，无法创建订单，是否需要充值？")
					.setPositiveButton("充值", new RechargeClickListener(act))
					.setNegativeButton("取消", null).setCancelable(false)
					.create().show();
			return;
		}
		Intent localIntent = new Intent(ctx, OrderAdd.class);
		localIntent.putExtra("sub_act_type", 1);
		ctx.startActivity(localIntent);
		// The slide animation takes effect because it is set right after startActivity.
		act.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public static boolean isUnionOrder(OrderInfo orderInfo) {
		// An order counts as union if the source channel is 联盟 or it was created from UNION; the
		// literal-first equals tolerates null fields.
		if ("联盟".equals(orderInfo.sourceChannel)
				|| "UNION".equals(orderInfo.createFrom))
			return true;
		return false;
	}

	public static void showRulesDialog(MainApp app, Context ctx, OrderInfo order) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.dlg_webview,
				null);
		WebView webView = ((WebView) view.findViewById(R.id.active_wb));
		// templateValue must already hold a query string, since uid and mobile are appended with &
		// directly.
		webView.loadUrl(order.templateValue + "&uid=" + app.appState.driverAccount.uid + "&mobile="
				+ app.getAppState().driverAccount.phone);
		WebSettings localWebSettings = webView.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setSupportZoom(true);
		localWebSettings.setLoadWithOverviewMode(true);
		localWebSettings.setUseWideViewPort(true);
		// Links stay inside the dialog's WebView, and the progress bar hides when loading reaches
		// 100.
		webView.setWebViewClient(new DialogWebViewClient());
		ProgressBar pB = (ProgressBar) view.findViewById(R.id.loading_pb);
		webView.setWebChromeClient(new ProgressWebChromeClient(pB));
		AlertDialog dialog = new AlertDialog.Builder(
				DriverUtils.themeContext(ctx)).setTitle("本单收费规则")
				.setView(view).setNegativeButton("确定", new NoopDialogClickListener())
				.create();
		// Only the OK button closes the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void removeOrder(List<OrderInfo> orders, int orderId) {
		// Removes only the first order with the given id, and an absent id leaves the list
		// unchanged; stopping right after remove avoids walking the shifted indices.
		for (int i = 0; i < orders.size(); i++) {
			if (orderId != ((OrderInfo) orders.get(i)).orderId)
				continue;
			orders.remove(i);
			break;
		}
	}
}
