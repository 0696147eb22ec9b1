/*
 * Client identity that addCommonParams sends with every request; the defaults apply until a caller
 * changes a field, and clientType is not among the pairs sent.
 */
package com.app.net.api;

public class AppInfo {
	public String clientAgent = "android";
	public String market = "GW";
	public String clientApp = "passenger";
	public String uuid = "00000000";
	public String clientUa = "android";
	public String clientVersion = "1.0";
	public int clientType = 1;
}
