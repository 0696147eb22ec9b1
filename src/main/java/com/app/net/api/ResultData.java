package com.app.net.api;

public class ResultData {
	public int requestCode = 0;
	public int statusCode = 0;
	public String errorMsg = null;
	public Object data = null;
	public String info = "";
	public long time = 0;

	public ResultData() {

	}
}
