/*
 * Holds the share and invite texts, links and icons read from JSON. The constructor gives every
 * field an empty default except ewmUrl, which starts with a fixed link. parseFrom overwrites only
 * the fields whose key is present, so missing keys keep those defaults.
 */
package com.driver.info.api.data;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContent implements Serializable {
	public String textId; //文本内容标识号
	
	public String inviteText;//邀请文案
	
	public String inviteWeiboText;//微博邀请文案
	
	public String shareSubtitle;//分享内容副标题
	
	public String shareTitle;//分享内容主标题
	
	public String shareUrl;//分享内容链接url
	
	public String shareImg;//分享小图标
	
	public String smsShare;//短信邀请
	
	public String ewmTitle;	//二维码分享标题
	public String ewmImg; //二维码分享图标
	public String ewmUrl; //二维码跳转路径

	public ShareContent() {
		textId="";
		inviteText = "";
		inviteWeiboText = "";
		shareSubtitle = "";
		shareTitle = "";
		shareUrl = "";
		shareImg = "";
		smsShare = "";
		
		ewmTitle="";
		ewmImg=""; 
		// This is the only non-empty default, so a response without ewm_share_url still leaves a
		// link to use.
		ewmUrl="http://m.share-app.example/";
	}

	public void parseFrom(JSONObject obj) throws JSONException,
			MalformedURLException, ParseException {

		// Each key is read by its exact name into one field. Repeated parsing into the same
		// instance keeps values for keys the newer object lacks.
		if (obj.has("textid")) {
			textId = obj.getString("textid");
		}
		if (obj.has("invite_text")) {
			inviteText = obj.getString("invite_text");
		}
		
		if (obj.has("invite_text_weibo")) {
			inviteWeiboText = obj.getString("invite_text_weibo");
		}

		if (obj.has("link_share_stitle")) {
			shareSubtitle = obj.getString("link_share_stitle");
		}
		if (obj.has("link_share_title")) {
			shareTitle = obj.getString("link_share_title");
		}
		if (obj.has("link_share_url")) {
			shareUrl = obj.getString("link_share_url");
		}
		if (obj.has("link_share_img")) {
			shareImg = obj.getString("link_share_img");
		}

		if (obj.has("sms_share")) {
			smsShare = obj.getString("sms_share");
		}
		if (obj.has("ewm_share_title")) {
			ewmTitle = obj.getString("ewm_share_title");
		}
		if (obj.has("ewm_share_img")) {
			ewmImg = obj.getString("ewm_share_img");
		}
		if (obj.has("ewm_share_url")) {
			ewmUrl = obj.getString("ewm_share_url");
		}

	}

}
