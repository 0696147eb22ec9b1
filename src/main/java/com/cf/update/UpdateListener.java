/*
 * Receives check results: UpdateCallback sends 1 for up to date, 2 otherwise.
 */
package com.cf.update;

public interface UpdateListener {
	
	public void onUpdateStatus(int code, UpdateMessage message);

}
