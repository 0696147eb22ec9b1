/*
 * A pull on the pickup-driver list reruns the fragment's loadTask on the app thread pool, with the
 * result returning through onCoreMsg as on resume.
 */
package com.gallano.djdriver.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class JsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final JsDriverFragment owner;

    JsRefreshListener(JsDriverFragment jsDriverFragment) {
        owner = jsDriverFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.app.appState.threadPool.execute(owner.loadTask);
    }
}
