/*
 * Status payload; message is empty unless the result is up to date.
 */
package com.cf.update;

public class UpdateMessage {
	
	public String message = "";

}
