/*
 * Seven WeChat pay fields, each starting as an empty string rather than null, in a Serializable
 * holder so the order can be written out with Java serialization.
 */
package com.driver.info.api.data;

import java.io.Serializable;

/**
 * The WeChat pay order from wxpay_app's "pay" object (WxPayAppRequest), handed to the WeChat SDK's
 * PayReq under the same names by PayResultHandler and WxPayResultHandler.
 */
public class WxPayInfo implements Serializable {
	public String appId = "";
	public String partnerId = "";
	public String nonceStr = "";
	public String packageValue = "";
	public String timeStamp = "";
	public String prepayId = "";
	public String sign = "";
}
