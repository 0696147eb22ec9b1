/*
 * Downloads the driver's avatar, crops it to a circle with ImageUtil and stores it in the menu
 * fragment. It then sends message 101050 to the fragment's handler.
 */
package com.gallano.djdriver.ui;

import com.gallano.djdriver.util.HttpUtil;
import com.gallano.djdriver.util.ImageUtil;

class ImageLoadTask implements Runnable {
	final MenuFragment owner;
	
	ImageLoadTask(MenuFragment pOwner) {
		this.owner = pOwner;
	}
	@Override
	public void run() {
		owner.avatarBitmap = HttpUtil.downloadBitmap(owner.app.appState.driverAccount.avatar);
		// A failed download leaves avatarBitmap null and sends nothing. If toCircle throws, the
		// uncropped bitmap stays in the field and no message is sent.
		if (owner.avatarBitmap != null) {
			try {
				owner.avatarBitmap = ImageUtil.toCircle(owner.avatarBitmap);
				owner.handler.sendEmptyMessage(101050);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
