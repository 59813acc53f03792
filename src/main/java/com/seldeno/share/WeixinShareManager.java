/*
 * Wraps a single WeChat API handle, created and registered under Constants.APP_ID on the first
 * getInstance call, for sending webpage shares. Callers build content with getShareContentWebpag
 * and pass it with a scene to shareByWebchat. That method copies the title, description, url and
 * optional thumbnail into a SendMessageToWX request.
 */
package com.seldeno.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sourceforge.gallarel.tools.Constants;

/**
 * 微信分享：网页分享到会话（scene 0）或朋友圈（scene 1）
 */
public class WeixinShareManager {
	/**
	 * Later getInstance calls ignore their context and reuse this handle.
	 */
	private static WeixinShareManager instance;
	private final IWXAPI api;

	private WeixinShareManager(Context context) {
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
	}

	/**
	 * Synchronized so that concurrent first calls create only one handle.
	 */
	public static synchronized WeixinShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeixinShareManager(context);
		}
		return instance;
	}

	public abstract static class ShareContent {
	}

	/** 网页分享的内容 */
	public static class ShareContentWebpage extends ShareContent {
		public final String title, content, url;
		public final Bitmap picture;

		public ShareContentWebpage(String title, String content, String url, Bitmap picture) {
			this.title = title;
			this.content = content;
			this.url = url;
			this.picture = picture;
		}
	}

	public ShareContent getShareContentWebpag(String title, String content, String url, Bitmap picture) {
		return new ShareContentWebpage(title, content, url, picture);
	}

	/** 发送分享，返回微信是否接收 */
	public boolean shareByWebchat(ShareContent shareContent, int scene) {
		// Only ShareContentWebpage is handled; any other ShareContent subclass throws
		// ClassCastException here.
		ShareContentWebpage page = (ShareContentWebpage) shareContent;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = page.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = page.title;
		msg.description = page.content;
		if (page.picture != null) {
			msg.setThumbImage(page.picture);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time-based tag distinguishes each request's transaction.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}
}
