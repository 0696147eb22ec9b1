/*
 * Plain serializable record of one order's pickup and return parties, vehicle, remark and times.
 * The constructor sets every string to empty and every number to zero, so no field is null until a
 * caller assigns one.
 */
package com.driver.info.api.data;

import java.io.Serializable;

public class OrderDetail2 implements Serializable {

	public long orderId;

	public String pickupAddress; // 取车地址
	public String pickupName; // 取车人
	public String pickupPhone; // 取车人电话

	public String returnAddress; // 还车地址
	public String returnName; // 还车人
	public String returnPhone; // 还车人电话

	public String carModel; // 车型
	public String plate; // 车牌号
	public String remark; // 备注
	
	public long startTime;
	public long endTime;

	public OrderDetail2() {
		orderId = 0;

		pickupAddress = "";
		pickupName = "";
		pickupPhone = "";

		returnAddress = "";
		returnName = "";
		returnPhone = "";

		carModel = "";
		plate = "";
		remark = "";
		startTime = 0;
		endTime = 0;
	}

}
