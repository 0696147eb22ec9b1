/*
 * Dialog that collects a coupon number and passes it, together with the code given at
 * construction, to the target object chosen by CouponOkListener. Both button listeners are built
 * in field initializers with this dialog as owner and are attached in onCreate. couponEdit is
 * therefore only set once the dialog has been created, and the OK handler depends on that.
 */
package com.gallano.djdriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallano.djmb.R;

public class CouponDialog extends Dialog {
	EditText couponEdit;
	private Button okButton, cancelButton;
	Context context;
	Object target;
	String code;
	private View.OnClickListener cancelListener = new CouponCancelListener(this);
	private View.OnClickListener okListener = new CouponOkListener(this);

	public CouponDialog(Context context, int theme, Object target, String code) {
		super(context, theme);
		this.context = context;
		this.target = target;
		this.code = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_self_report_yhj);
		couponEdit = (EditText) findViewById(R.id.coupon_et);
		cancelButton = (Button)findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(cancelListener);
		okButton = (Button)findViewById(R.id.ok_btn);
		okButton.setOnClickListener(okListener);
	}
}
