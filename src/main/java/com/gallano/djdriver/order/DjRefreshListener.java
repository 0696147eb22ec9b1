/*
 * A pull on the driver list reruns the fragment's loadTask on the app thread pool, with the result
 * returning through onCoreMsg as on resume.
 */
package com.gallano.djdriver.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DjRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final DjDriverFragment owner;

    DjRefreshListener(DjDriverFragment djDriverFragment) {
        owner = djDriverFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.app.appState.threadPool.execute(owner.loadTask);
    }
}
