/*
 * Holds a fare breakdown read from one JSON object. initWithJson copies each key that is present
 * into its public field and leaves the field's default when the key is absent. It then turns an
 * embedded array of name/value pairs into mNvs. No method here derives one amount from another, so
 * totals such as total and total_n are taken exactly as the server sent them.
 */
package com.gartetia.taxi.core.djentity;

import com.driver.info.model.NameValuePair2;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CECostPrice extends CEDJBase
{
	private static final long serialVersionUID = 3L;
	
	public double mQb = 0;					// 起步价
	public double moling = 0;               //空驶里程
	public String mQbValue = "";			// 在起步里数内应收的钱
	public String mQbDistance = "";			// 起步多少里
	public double mWait = 0;				// 等待时间，单位秒
	public int mWaitValue = 0;				// wait * dj
	public double mDistance = 0;			// 大于起步里数，收取超出里数
	public double mDistanceValue = 0;		// destance * dj, 要收的钱数
	public double mDj = 0;					// 单价
	public int mOrigin = 0;					// 原价，单位元
	public String mDiscount = "0";			// 打折
	public String mFanli = "0";				// 返利
	public String mOneOrigin = "0";			// 返利后价格
	public double mTotal = 0;				// 车费总计，原价减机场费和返利
	public int mUseCoupon = 0;				// 是否使用了优惠券
	public double mCoupon = 0;				// 优惠价值
	public int mTotal_n = 0;				// 转化后，车费总计。原价减去优惠，不记入机场费和返利
	public String cost_time_desc = ""; //耗时描述
	public long end_time=0;
	public int djx=0;
	
	public ArrayList<NameValuePair2> mNvs;
	
	public CECostPrice()
	{
		super();
	}

	@Override
	public void initWithJson(JSONObject jsonObj)
			throws JSONException, MalformedURLException, ParseException
	{
		if(jsonObj.has("qb"))
		{
			mQb = jsonObj.getDouble("qb");
		}
		
		if (jsonObj.has("moling")) {
            moling = jsonObj.getDouble("moling");
        }
		
		if(jsonObj.has("qb_value"))
		{
			mQbValue = jsonObj.getString("qb_value");
		}
		if(jsonObj.has("qb_distance"))
		{
			mQbDistance = jsonObj.getString("qb_distance");
		}
		
		if(jsonObj.has("wait"))
		{
			// This is read with getInt into a double field, so a fractional wait such as 90.5
			// seconds is stored as 90.0.
			mWait = jsonObj.getInt("wait");
		}
		if(jsonObj.has("wait_value"))
		{
			mWaitValue = jsonObj.getInt("wait_value");
		}
		if (jsonObj.has("djx"))
		{
		    djx = jsonObj.getInt("djx");
		}
		if(jsonObj.has("distance"))
		{
			mDistance = jsonObj.getDouble("distance");
		}
		if(jsonObj.has("distance_value"))
		{
			mDistanceValue = jsonObj.getDouble("distance_value");
		}
		
		if(jsonObj.has("dj"))
		{
			// The unit price is also read as an int, so a value like 2.5 becomes 2.0 in mDj.
			mDj = jsonObj.getInt("dj");
		}
		
		if(jsonObj.has("origin"))
		{
			mOrigin = jsonObj.getInt("origin");
		}
		
		if(jsonObj.has("discount"))
		{
			mDiscount = jsonObj.getString("discount");
		}
		
		if(jsonObj.has("fanli"))
		{
			mFanli = jsonObj.getString("fanli");
		}
		
		if(jsonObj.has("one_origin"))
		{
			mOneOrigin = jsonObj.getString("one_origin");
		}
		
		if(jsonObj.has("total"))
		{
			mTotal = jsonObj.getDouble("total");
		}
		
		if(jsonObj.has("use_coupon"))
		{
			mUseCoupon = jsonObj.getInt("use_coupon");
		}
		
		if(jsonObj.has("coupon"))
		{
			// Only this field catches read failures, falling back to 0. A bad value under any
			// other key throws JSONException and aborts the rest of the parse.
			try
			{
				mCoupon = jsonObj.getInt("coupon");
			}
			catch(Exception e)
			{
				mCoupon = 0;
			}
		}
		
		if(jsonObj.has("total_n"))
		{
			mTotal_n = jsonObj.getInt("total_n");
		}
		
		if(jsonObj.has("nvs"))
		{
			// The list is replaced with an empty one whenever the key exists, even if its string
			// is empty. It stays null only when the key is absent.
			mNvs = new ArrayList<NameValuePair2>();
			String nvsStr = jsonObj.getString("nvs");
			if (nvsStr.length() > 0)
			{
				// The "nvs" value is JSON array text held in a string, so it is parsed a second
				// time here.
				JSONArray nvsArr = new JSONArray(nvsStr);
				int nCount 	= nvsArr.length();
				if (nCount > 0)
				{
					for (int i = 0; i < nCount; i++)
					{
						NameValuePair2 nvsObj = new NameValuePair2();
						nvsObj.fillFromJson(nvsArr.getJSONObject(i));
						mNvs.add(nvsObj);
					}
				}
			}
		}
		// optString and optLong give "" and 0 when a key is missing, so unlike the has-guarded
		// fields above, these two are always overwritten.
		cost_time_desc = jsonObj.optString("cost_time_desc");
		end_time=jsonObj.optLong("end_time");
	}
}
