/*
 * Runnable bound to a ParamSetSelFragment; its run method does nothing.
 */
package com.gallano.djdriver.order;

class EmptyRunnable implements Runnable {
	final ParamSetSelFragment owner;
	
	EmptyRunnable(ParamSetSelFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}

}
