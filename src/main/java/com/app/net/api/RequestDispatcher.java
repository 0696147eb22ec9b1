/*
 * Single shared facade that maps each client operation to a request class. Every method builds a
 * fresh request object, so that object's params list starts empty, and calls whichever entry point
 * the class implements: request, send or sendRequest. For the request classes shown, that call
 * blocks on the HTTP exchange and calls the listener before returning. These methods therefore run
 * synchronously on the caller's thread and belong off Android's main thread. The config and
 * getText overloads take a response string instead of a parameter map and call a different method.
 */
package com.app.net.api;

import com.app.client.core.request.ChatGroupRequest;
import com.app.client.core.request.CheckinRequest;
import com.app.client.core.request.CountPricesRequest;
import com.app.client.core.request.CrashLogRequest;
import com.app.client.core.request.DefaultTemplateRequest;
import com.app.client.core.request.EditOrderRequest;
import com.app.client.core.request.GetRuleRequest;
import com.app.client.core.request.ImUserRequest;
import com.app.client.core.request.OrderTrackRequest;
import com.app.client.core.request.ParkingStationRequest;
import com.app.client.core.request.ReadyGoRequest;
import com.app.client.core.request.RecommendPartnerRequest;
import com.app.client.core.request.RecommendUserRequest;
import com.app.client.core.request.TemplateViewRequest;
import com.app.client.core.request.ThrowOrderRequest;
import com.app.client.core.request.UpdateTemplateRequest;
import com.app.client.core.request.UserVerifyRequest;
import com.app.client.core.request.VerifyOrderRequest;
import com.app.client.core.request.WxPayAppRequest;
import com.app.client.core.request.ZdPartnerRequest;
import com.app.client.core.request.ZdPartnerRequest2;
import com.app.client.core.request.ZdPartnerRequest3;
import com.api.request.AddOrderRequest;
import com.api.request.CancelOrderApi;
import com.api.request.CheckOrderApi;
import com.api.request.ClientLogApi;
import com.api.request.CommentsApi;
import com.api.request.ConfigApi;
import com.api.request.CopyOrderRequest;
import com.api.request.GetCodeRequest;
import com.api.request.GetFamilyRequest;
import com.api.request.GetTextRequest;
import com.api.request.GrabOrderRequest;
import com.api.request.KeepTemplateRequest;
import com.api.request.LogoutRequest;
import com.api.request.NearbyPickupRequest;
import com.api.request.NearbyTaxiRequest;
import com.api.request.OrderCouponRequest;
import com.api.request.PartnerConfigRequest;
import com.api.request.PartnerInfoRequest;
import com.api.request.PartnerLoginRequest;
import com.api.request.PartnerPasswordRequest;
import com.api.request.PartnerStatusRequest;
import com.api.request.PartnerViewRequest;
import com.api.request.PriceTemplateRequest;
import com.api.request.PricesRequest;
import com.api.request.PushCancelRequest;
import com.api.request.PushReceiveRequest;
import com.api.request.RealTrackRequest;
import com.api.request.StationSpacesRequest;
import com.api.request.SyncFamilyRequest;
import com.api.request.TimeRequest;
import com.api.request.UpdateOrderRequest;
import com.api.request.UploadImgsRequest;

import java.util.HashMap;

public class RequestDispatcher {
	/**
	 * The shared instance is created eagerly. The constructor is also public, but since the
	 * dispatcher holds no state, any instance behaves the same.
	 */
	private static final RequestDispatcher instance = new RequestDispatcher();

	public static RequestDispatcher getInstance() {
		return instance;
	}

	public RequestDispatcher() {

	}

    /**
     * A new request per call means its params list never carries pairs from an earlier call. This
     * one is driven through send.
     */
    public void recommendPartner(ResultListener listener, AppInfo appInfo, HashMap<String, String> params){
        RecommendPartnerRequest request = new RecommendPartnerRequest();
        request.send(listener,appInfo, params);
    }

    public void recommendUser(ResultListener listener, AppInfo appInfo, HashMap<String, String> params){
        // Driven through send, the same entry point as recommendPartner.
        RecommendUserRequest request = new RecommendUserRequest();
        request.send(listener,appInfo, params);
    }

	public void getRule(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// GetRuleRequest is driven through sendRequest. If that class only overrode send, the
		// empty RequestBase method would run and the listener would never hear back.
		GetRuleRequest request = new GetRuleRequest();
		request.sendRequest(listener, appInfo, params);
	}

	/**
	 * 登录
	 */
	public void partnerLogin(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// The entry point varies per class, not per package: login uses request, while grabOrder
		// from the same package uses send, so check the class before changing a call.
		PartnerLoginRequest request = new PartnerLoginRequest();
		request.request(listener, appInfo, params);
	}

	public void partnerStatus(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through request, as partnerLogin is.
		PartnerStatusRequest request = new PartnerStatusRequest();
		request.request(listener, appInfo, params);
	}

	public void grabOrder(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through send.
		GrabOrderRequest request = new GrabOrderRequest();
		request.send(listener, appInfo, params);
	}

	public void updateOrder(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through send, like addOrder and copyOrder below.
		UpdateOrderRequest request = new UpdateOrderRequest();
		request.send(listener, appInfo, params);
	}

	public void addOrder(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		AddOrderRequest request = new AddOrderRequest();
		request.send(listener, appInfo, params);
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// CancelOrderApi is driven through request, as are the other Api classes used here:
		// CheckOrderApi, CommentsApi, ClientLogApi and ConfigApi.
		CancelOrderApi request = new CancelOrderApi();
		request.request(listener, appInfo, params);
	}

	public void copyOrder(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		CopyOrderRequest request = new CopyOrderRequest();
		request.send(listener, appInfo, params);
	}

	public void realTrack(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through request.
		RealTrackRequest request = new RealTrackRequest();
		request.request(listener, appInfo, params);
	}

	/**
	 * 检查是否有订单
	 */
	public void checkOrder(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		CheckOrderApi request = new CheckOrderApi();
		request.request(listener, appInfo, params);
	}

	public void partnerView(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		PartnerViewRequest request = new PartnerViewRequest();
		request.request(listener, appInfo, params);
	}

	public void partnerPassword(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		PartnerPasswordRequest request = new PartnerPasswordRequest();
		request.request(listener, appInfo, params);
	}

	public void getCode(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through send.
		GetCodeRequest request = new GetCodeRequest();
		request.send(listener, appInfo, params);
	}

	public void nearbyTaxi(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through request, while nearbyPickup uses send.
		NearbyTaxiRequest request = new NearbyTaxiRequest();
		request.request(listener, appInfo, params);
	}

	public void comments(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		CommentsApi request = new CommentsApi();
		request.request(listener, appInfo, params);
	}

	public void logout(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through send.
		LogoutRequest request = new LogoutRequest();
		request.send(listener, appInfo, params);
	}

	public void clientLog(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		ClientLogApi request = new ClientLogApi();
		request.request(listener, appInfo, params);
	}

	public void config(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// The parameter-map overload goes through request, like the other Api classes.
		ConfigApi request = new ConfigApi();
		request.request(listener, appInfo, params);
	}

	/**
	 * Takes a response string, skips the entry points and hands the string to parseAndDeliver. A
	 * call with a bare null as the third argument matches both config overloads and does not
	 * compile without a cast.
	 */
	public void config(ResultListener listener, AppInfo appInfo,
			String response) {
		ConfigApi request = new ConfigApi();
		request.parseAndDeliver(listener, appInfo, response);
	}

	public void pushReceive(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through request; pushCancel below uses the same entry point.
		PushReceiveRequest request = new PushReceiveRequest();
		request.request(listener, appInfo, params);
	}

	public void partnerConfig(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {

		// Driven through request.
		PartnerConfigRequest request = new PartnerConfigRequest();
		request.request(listener, appInfo, params);

	}

	public void getFamily(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through send, as is syncFamily.
		GetFamilyRequest request = new GetFamilyRequest();
		request.send(listener, appInfo, params);
	}

	public void syncFamily(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {

		SyncFamilyRequest request = new SyncFamilyRequest();
		request.send(listener, appInfo, params);
	}

	public void getText(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// The map overload uses send.
		GetTextRequest request = new GetTextRequest();
		request.send(listener, appInfo, params);
	}

	public void getText(ResultListener listener, AppInfo appInfo,
			String response) {
		// The string overload hands the text to parseCached instead of sending anything. A bare
		// null third argument is ambiguous here just as it is for config.
		GetTextRequest request = new GetTextRequest();
		request.parseCached(listener, appInfo, response);
	}

	public void nearbyPickup(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		NearbyPickupRequest request = new NearbyPickupRequest();
		request.send(listener, appInfo, params);
	}

	public void countPrices(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {

		// On statusCode 200 the listener finds an OrderDetail2 in result.data; both timeouts are 5
		// s.
		CountPricesRequest request = new CountPricesRequest();
		request.send(listener, appInfo, params);
	}

	public void orderTrack(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through sendRequest, as is editOrder below.
		OrderTrackRequest request = new OrderTrackRequest();
		request.sendRequest(listener, appInfo, params);
	}

	public void editOrder(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		EditOrderRequest request = new EditOrderRequest();
		request.sendRequest(listener, appInfo, params);
	}

	public void chatGroup(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// On statusCode 200, result.data is a HashMap from group key to UserProfile, and the read
		// timeout is 30 s.
		ChatGroupRequest request = new ChatGroupRequest();
		request.send(listener, appInfo, params);
	}

	public void imUser(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through sendRequest.
		ImUserRequest request = new ImUserRequest();
		request.sendRequest(listener, appInfo, params);
	}

	public void readyGo(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through send, as is orderCoupon below.
		ReadyGoRequest request = new ReadyGoRequest();
		request.send(listener, appInfo, params);
	}

	public void orderCoupon(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		OrderCouponRequest request = new OrderCouponRequest();
		request.send(listener, appInfo, params);
	}

    public void getTextParams(ResultListener listener, AppInfo appInfo,
                        HashMap<String, String> params) {
        // The fully qualified name picks the GetTextRequest in com.app.client.core.request,
        // because the imported GetTextRequest is the com.api.request class used by getText.
        com.app.client.core.request.GetTextRequest request = new com.app.client.core.request.GetTextRequest();
        request.sendRequest(listener, appInfo, params);
    }

    public void prices(ResultListener listener, AppInfo appInfo,
                  HashMap<String, String> params) {
        // PricesRequest is driven through request, unlike countPrices, which uses send.
        PricesRequest request = new PricesRequest();
        request.request(listener, appInfo, params);
    }
    public void pushCancel(ResultListener listener, AppInfo appInfo,
                       HashMap<String, String> params) {
        PushCancelRequest request = new PushCancelRequest();
        request.request(listener, appInfo, params);
    }
	public void crashLog(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Reported with request code 446. On server code 200, this request also expects a "prices"
		// object, otherwise it reports 7003.
		CrashLogRequest request = new CrashLogRequest();
		request.send(listener, appInfo, params);
	}

	public void time(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through send.
		TimeRequest request = new TimeRequest();
		request.send(listener, appInfo, params);
	}

	public void partnerInfo(ResultListener listener, AppInfo appInfo,
			HashMap<String, String> params) {
		// Driven through request.
		PartnerInfoRequest request = new PartnerInfoRequest();
		request.request(listener, appInfo, params);
	}

    /**
     * 签到
     */
    public void checkin(ResultListener listener, AppInfo appInfo,
                        HashMap<String, String> params) {
        // Driven through send.
        CheckinRequest request = new CheckinRequest();
        request.send(listener, appInfo, params);
    }
    /**
     * 剩余车位
     */
    public void stationSpaces(ResultListener listener, AppInfo appInfo,
                              HashMap<String, String> params) {
        StationSpacesRequest request = new StationSpacesRequest();
        // Driven through request.
        request.request(listener, appInfo, params);
    }

    /**
     * 司机甩单
     */
    public void throwOrder(ResultListener listener, AppInfo appInfo,
         HashMap<String, String> params){
        // Driven through send.
        ThrowOrderRequest request = new ThrowOrderRequest();
        request.send(listener,appInfo,params);
    }

    /**
     * 上传照片
     */
    public void uploadImgs(ResultListener listener, AppInfo appInfo,
                                                HashMap<String, String> params){
        // Driven through send with the same String-to-String map as every other call.
        UploadImgsRequest request = new UploadImgsRequest();
        request.send(listener,appInfo,params);
    }

    /**
     * 停车场信息
     */
    public void parkingStation(ResultListener  listener, AppInfo appInfo,
                                             HashMap<String,String> params){
        // Driven through send.
        ParkingStationRequest request = new ParkingStationRequest();
        request.send(listener,appInfo,params);
    }

    /**
     * 价格模板
     */
    public void priceTemplate(ResultListener listener, AppInfo appInfo,
                                              HashMap<String,String> params){
        PriceTemplateRequest request = new PriceTemplateRequest();
        // Driven through request, while keepTemplate, which saves templates, uses send.
        request.request(listener,appInfo,params);
    }

    /**
     * 微信
     */
    public void wxPayApp(ResultListener listener, AppInfo appInfo,
                                              HashMap<String,String> params){
        WxPayAppRequest request = new WxPayAppRequest();
        // Driven through sendRequest.
        request.sendRequest(listener,appInfo,params);
    }

    /**
     * 保存费用模板
     */
    public void keepTemplate(ResultListener listener, AppInfo appInfo,
                                       HashMap<String,String> params){
        KeepTemplateRequest request = new KeepTemplateRequest();
        request.send(listener,appInfo,params);
    }

    public void userVerify(ResultListener listener, AppInfo appInfo,
                             HashMap<String,String> params){
        // Driven through send.
        UserVerifyRequest request = new UserVerifyRequest();
        request.send(listener,appInfo,params);
    }

    /**
     * 模板列表
     */
    public void templateView(ResultListener listener, AppInfo appInfo,
                           HashMap<String,String> params){
        // Driven through send, as is updateTemplate, while defaultTemplate uses sendRequest.
        TemplateViewRequest request = new TemplateViewRequest();
        request.send(listener,appInfo,params);
    }

    /**
     * 保存修改模板
     */
    public void updateTemplate(ResultListener listener, AppInfo appInfo,
                           HashMap<String,String> params){
        UpdateTemplateRequest request = new UpdateTemplateRequest();
        request.send(listener,appInfo,params);
    }

    /**
     * 设置默认模板
     */
    public void defaultTemplate(ResultListener listener, AppInfo appInfo,
                                HashMap<String,String> params){
        DefaultTemplateRequest request = new DefaultTemplateRequest();
        request.sendRequest(listener,appInfo,params);
    }

    public void verifyOrder(ResultListener listener, AppInfo appInfo,
                                  HashMap<String,String> params){
        VerifyOrderRequest request = new VerifyOrderRequest();
        // Driven through send.
        request.send(listener,appInfo,params);
    }


    public void zdPartner3(ResultListener listener, AppInfo appInfo,
                          HashMap<String, String> params) {
        // A separate class from zdPartner and zdPartner2, also driven through send.
        ZdPartnerRequest3 request = new ZdPartnerRequest3();
        request.send(listener, appInfo, params);
    }

    public void zdPartner(ResultListener listener, AppInfo appInfo,
                          HashMap<String, String> params) {
        ZdPartnerRequest request = new ZdPartnerRequest();
        // ZdPartnerRequest leaves result.data null and, when statusCode is 200, reports the
        // server's "time" in result.time.
        request.send(listener, appInfo, params);
    }

    public void zdPartner2(ResultListener listener, AppInfo appInfo,
                           HashMap<String, String> params) {
        // Driven through send.
        ZdPartnerRequest2 request = new ZdPartnerRequest2();
        request.send(listener, appInfo, params);
    }
}
