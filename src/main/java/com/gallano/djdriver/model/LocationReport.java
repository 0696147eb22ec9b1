/*
 * A mutable bag of report fields, all text except startTime and userId. The caller fills only what
 * it reports, and the rest stay null.
 */
package com.gallano.djdriver.model;

/**
 * 报单时上传的位置、时间等信息，由DriverUtils.buildOrderPatchParams/buildOrderInfoParams转成请求参数
 */
public class LocationReport {
	public String orderTime;
	public String readyTime;
	public String readyPos;
	public String readyLat;
	public String readyLng;
	public String from;
	public String carType;
	public String transType;
	public String name;
	public String names;
	public String plateNo;
	public String timePlus;
	/** 开始时间（秒），0表示不上传 */
	public long startTime;
	/**
	 * These belong with startTime. StartOrderRunnable fills only the coordinates and the time, and
	 * leaves startLoc null.
	 */
	public String startLoc;
	public String startLat;
	public String startLng;
	public String endTime;
	public String endLoc;
	public String endLat;
	public String endLng;
	public String startMeter;
	public String endMeter;
	public String distance;
	public String distance2;
	public String feeWait;
	public String origin;
	public String origin2;
	public String invoiceTitle;
	public String invoiceContent;
	public String invoiceAddress;
	public String invoicePostcode;
	public String memo;
	public String comment;
	public String orderToNum;
	public String waitDetail;
	public String gotoLat;
	public String gotoLng;
	public String gotoTime;
	public String gotoDistance;
	public String gotoPos;
	public String gotoTimePlus;
	public String signLatitude;
	public String signLongitude;
	/**
	 * The account's user id. StartOrderRunnable copies it from driverAccount.userId.
	 */
	public long userId;
}
