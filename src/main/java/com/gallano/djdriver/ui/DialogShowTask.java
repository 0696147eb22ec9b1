/*
 * Runnable that shows the main activity's agreement dialog, but only when it is not already
 * showing and the fragment is still attached to an activity.
 */
package com.gallano.djdriver.ui;

class DialogShowTask implements Runnable {

	final HomeFragment fragment;

	DialogShowTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		synchronized (new String()) {
			if (!fragment.mainActivity.agreementDialog.isShowing()
					&& fragment.getActivity() != null) {
				fragment.mainActivity.agreementDialog.show();
			}
		}
	}

}
