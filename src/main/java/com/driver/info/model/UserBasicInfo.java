/*
 * Holds a title and subtitle, both defaulting to empty strings.
 */
package com.driver.info.model;

public class UserBasicInfo extends BaseModel {
	public String title = "";
	public String subtitle = "";
}
