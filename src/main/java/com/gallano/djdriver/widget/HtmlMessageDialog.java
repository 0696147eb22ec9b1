/*
 * Shows an HTML message with an OK button. onCreate renders the markup with Html.fromHtml, keeps
 * the raw markup as the text view's tag and attaches LinkOpenListener, so tapping the text opens
 * the message's first link. DialogDismissListener closes the dialog from the OK button.
 */
package com.gallano.djdriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.gallano.djmb.R;

public class HtmlMessageDialog extends Dialog {
	private TextView msgView;
	private View okButton;
	Context context;
	/**
	 * LinkOpenListener reads and rewrites this field when the text is tapped.
	 */
	String html = "";

	public HtmlMessageDialog(final Context context, int theme, String html) {
		super(context, theme);
		this.context = context;
		this.html = html;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_msg_c);
		msgView = (TextView) findViewById(R.id.msg_v);
		msgView.setTag(html);
		msgView.setText(Html.fromHtml(html));
		msgView.setOnClickListener(new LinkOpenListener(this));
		okButton = (View) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(dismissListener);
	}

	/**
	 * Initialized with the instance fields, before the constructor body runs, so it exists by the
	 * time onCreate attaches it.
	 */
	private View.OnClickListener dismissListener = new DialogDismissListener(this);
}
