/*
 * Gathers the state of one order flow in a single serializable object: addresses and contact text,
 * paging values, the order request and id, messages, coupon, pricing and fee lists, driver and
 * customer data, and an evaluation. It has no logic of its own; other code reads and assigns its
 * public fields directly.
 */
package com.driver.info.model;

import com.driver.info.api.data.CategoryMap;
import com.driver.info.api.data.DriverState;
import com.driver.info.api.data.WxPayInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderState implements Serializable {
	public String phone = "";
	public String address = "";
	public String startAddress = "";
	public String endAddress = "";
	public String carType = "";
	public String driverName = "";
	public String payStatus = "";
	public String note = "";

	public long offset = 0;
	public long pageNo = 1;
	public long pageSize = 1;
	public double distance = 0;
	public String remark = "";

	public ArrayList<ServiceSettings> routeSteps;

	public CategoryMap orderRequest;
	public String orderId = null;

	public ArrayList<ActionMessage> messages = null;
	public OrderDetail3 defaultCoupon = null;

	public DriverInfo priceDetail = null;
	public String token = null;

	public WxPayInfo payInfo;
	public ArrayList<ServiceSettings> discounts;
	public ArrayList<ServiceSettings> surcharges;
	public ArrayList<ServiceSettings> refunds;
	public ArrayList<BannerItem> priceOptions;

	public InviteInfo evaluation;
	public String[] tags;

	public ArrayList<ProductItem> bannerList;
	public ArrayList<ParkingLot> productList;
	public ArrayList<ServiceSettings> extraFees;
	public ArrayList<ServiceSettings> vouchers;
	public ArrayList<OrderDetail3> couponList;

	/**
	 * Starts paging at offset 0 with page 1 of size 1 and no evaluation, the same values the field
	 * initialisers already give.
	 */
	public OrderState() {
		offset = 0;
		pageNo = 1;
		pageSize = 1;
		evaluation = null;
	}

	public DriverStats serviceInfo;
	public UserAccount customerInfo = null;

	public DriverState account = null;
	public ArrayList<UserProfile2> driverList;

	public UserProfile2 currentDriver = null;
	public ArrayList<UserProfile2> nearbyDrivers = null;

	public OrderDetail3 selectedCoupon = null;
	public ArrayList<OrderDetail3> coupons = null;
}
