/*
 * Click listener that opens the agent income page. It sets the left menu's page title, hides the
 * title, loads appState.agentUrl and shows the home fragment. AnnouncementHandler installs it when
 * agent text is present.
 */
package com.gallano.djdriver.ui;

import android.view.View;

class ViewIncomeClickListener implements View.OnClickListener {

	final AnnouncementHandler handler;

	ViewIncomeClickListener(AnnouncementHandler handler) {
		this.handler = handler;
	}

	// Agent listener
	
	@Override
	public void onClick(View v) {
		((MainAct) handler.fragment.context).leftMenuFragment.pageTitle = "查看代理收入";
		((MainAct) handler.fragment.context).leftMenuFragment.showTitle = false;
		((MainAct) handler.fragment.context).leftMenuFragment.pageUrl = handler.fragment.app.appState.agentUrl;
		((MainAct) handler.fragment.context).leftMenuFragment.showHomeFragment();
	}

}
