/*
 * A serializable container for whatever a server response produced: paging counters, status and
 * message strings, the current user and driver, several order lists, price tables, cities, coupons
 * and ads. Every field is public and is filled in directly by callers. Nothing here parses or
 * checks values. Most object and list fields start as null, so only the paging numbers and a few
 * strings have usable defaults.
 */
package com.gartetia.taxi.core.djentity;

import com.gartetia.taxi.core.CoreMisc;
import com.gartetia.taxi.core.entity.AdInfo;
import com.gartetia.taxi.core.entity.CEDriverStatus;
import com.driver.info.api.data.CategoryMap;
import com.driver.info.api.data.WxPayInfo;
import com.driver.info.model.ParkingLot;
import com.gartetia.taxi.core.entity.ClerkYJ;

import java.io.Serializable;
import java.util.ArrayList;

public class CEDJDataBox implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 * Changes that break compatibility do not get that protection.
	 */
	private static final long serialVersionUID = 3L;
	
	public long mTotal = 0;
	/**
	 * Page and page total both start at 1, so a response that sets no paging data reads as page 1
	 * of 1.
	 */
	public long mPage = 1;
	public long mPageTotal = 1;
	public double mMoney = 0;
	public int mPrimeOrderID;
	public String mReferPrice;
	public String mobile = "";
	
	public String mAction = null;						// 命令
	public String mAsid = "";							// asid
	public String mCommand = "";						// 命令
	public String mMessage = "";						// 返回提示信息  专车/代驾
	public String template_id = "";                     // 获取订单模版信息，跳转相应的订单页
	public String url = "";                             // 广告链接
	public String template_name = "";                   // 模版名称
	public String default_modetype = "";                //专车请求的接口，默认选中车型
	public String djx="";
	/**
	 * This field has no initializer and is null until assigned, so any check for the off value "0"
	 * must also allow for null.
	 */
	public String mBaoxian;								// 是否开启保险 ("0" 关)
	
	public CEDriverStatus mDriverStatus = null;			// 司机当前状态 专车/代驾
	public CategoryMap stationSpaces;
	public CEDJUser mUser;								// 用户
	public CEDJPartner mPartner = null;					// 司机
	public CEDJPartnerInfo partnerInfo;
	public CEDJPartnerGeo mPartnerGeo;
	/**
	 * These lists start as null, not empty, so callers must check for null before iterating.
	 */
	public ArrayList<CEDJPartner> mPartnerList = null;	// 就近司机列表
	public CEDJOrderInfo mNewOrder = null;				// 新订单(status!=complete)
	public ArrayList<CEDJOrderInfo> mOrderList = null;	// 历史订单列表
	public ArrayList<CEDJComment> mCommentList = null;	// 点评列表
	public CEDJOrderInfo mUserOrder = null;				// 进行中的订单
	public CEDJPartnerConfig mPartnerConfig = null;		// 司机信息
	public CEDJOrderInfo mOrderDetail;					// 判断司机接单状态

	public String mJson = null;							// 用于记录原返回的json
	
	public ArrayList<Object> mArrMessage;				// 未读消息数组
	public ArrayList<Object> mArrFaq;					// 常见问题
	public CEDJText mTipText;							// 专车未就绪提示语
	public ArrayList<Object> customers = null;			// 常用联系人列表
	public ArrayList<CEDJPartner> mTaxiPickupPartnerList;	// 约车列表
	public ArrayList<CEDJPartner> mPickupPartnerList;	// 约车列表
	public ArrayList<CEDJOrderInfo> mUserOrderList;		// 我的订单列表 （合单）
	public ArrayList<CEDJOrderInfo> mPrimeOrderList;		// 当前订单列表（组合订单展示, 正常1～2个）
	public ArrayList<CEDJOrderInfo> mPendingOrderList;	// 所有等待中订单列表 （合单）
	/**
	 * Holds values of the same enum that CoreMisc.parseOrderStatus returns. The field is null
	 * until it is set.
	 */
	public CoreMisc.TXOrderStatus mPrimeOrderStatus;	// 当前订单状态
	public ArrayList<CEDJPrice> priceArr;
	public WxPayInfo ceDriverWXPay;
	public String[] modeType;
	public ArrayList<Object> mArrCoupons;
	public ArrayList<Object> mArrCkdCoupons;
	public ClerkYJ lmClerkAndYJ;
	public ArrayList<AdInfo> mAdInfos;
	
    public ArrayList<CEDJCity>          mArrCities;             // 城市列表
	public ArrayList<CEDJPrice> mArrPrices;				// 价格表列表(拼车)
	public ArrayList<ParkingLot> mArrCityParking;	// 城市停车场列表
	public ArrayList<CEDJPrice> mArrPricesBC;			// 价格表列表(包车)
	public ArrayList<CEDJPrice> mArrPricesSW;			// 价格表列表(送物)
	public ArrayList<CEDJPrice> mArrPricesPL;			// 价格表列表(排量)
	public ArrayList<CEDJPrice> mArrPricesCT;			// 价格表列表(常途)
	public ArrayList<AdInfo> cedjBridges;
	
    /**
     * The constructor assigns the same paging values as the field initializers, and it sets
     * mArrMessage and mTipText to null, which they already are.
     */
    public CEDJDataBox()
	{
    	mTotal = 0;
    	mPage = 1;
    	mPageTotal = 1;
    	mArrMessage = null;
    	mTipText = null;
	}
}
