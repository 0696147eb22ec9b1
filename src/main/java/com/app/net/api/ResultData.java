/*
 * Outcome of one request as delivered to ResultListener. requestCode identifies the request, and
 * statusCode holds 200, a server code, or one of the 7001 to 7003 failures. The type of data
 * depends on the request.
 */
package com.app.net.api;

import java.io.Serializable;

public class ResultData implements Serializable {
	public int requestCode = 0;
	public int statusCode = 0;
	public String errorMsg = null;
	public Object data = null;
	public String info = "";
	public long time = 0;

	public ResultData() {

	}

	public ResultData(int requestCode) {
		this.requestCode = requestCode;
	}
}
