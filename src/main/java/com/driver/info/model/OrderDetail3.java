package com.driver.info.model;

// 订单详情+司机信息
public class OrderDetail3 extends BaseModel {
	/**
	 * Every part starts as an empty object.
	 */
	public OrderInfo order = new OrderInfo();
	public TaxiLocation extra = new TaxiLocation();
	public UserProfile2 user = new UserProfile2();
	public UserAccount driver = new UserAccount();

}
