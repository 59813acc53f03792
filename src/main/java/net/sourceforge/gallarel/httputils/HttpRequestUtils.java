/*
 * Sends all requests through one shared xUtils HttpUtils. POST puts the parameters in the body and
 * GET in the query string, and both return through the callback. The bitmap variant is synchronous
 * instead, so it must run off the main thread.
 */
package net.sourceforge.gallarel.httputils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 网络请求：参数以表单（POST）或查询串（GET）发送，回调在主线程
 */
public class HttpRequestUtils {
	/**
	 * One instance shared by every call, with a 30 * 1000 ms timeout.
	 */
	private static final HttpUtils httpUtils = new HttpUtils(30 * 1000);

	public static void xHttpPost(String url, Object tag, Map<String, String> params, RequestCallBack<String> callBack) {
		httpUtils.send(HttpMethod.POST, url, toParams(params, true), callBack);
	}

	public static void xHttpGet(String url, Object tag, Map<String, String> params, RequestCallBack<String> callBack) {
		httpUtils.send(HttpMethod.GET, url, toParams(params, false), callBack);
	}

	/** 同步POST，返回的图片（图片验证码）；失败时为null */
	public static Bitmap xHttpPostForBitmap(String url, Object tag, Map<String, String> params) {
		InputStream stream = null;
		try {
			stream = httpUtils.sendSync(HttpMethod.POST, url, toParams(params, true));
			// decodeStream returns null when the bytes are not an image, so callers get null in
			// that case as well.
			return BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private static RequestParams toParams(Map<String, String> params, boolean body) {
		RequestParams requestParams = new RequestParams();
		// A null map sends the request with no parameters.
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body) {
					requestParams.addBodyParameter(e.getKey(), e.getValue());
				} else {
					requestParams.addQueryStringParameter(e.getKey(), e.getValue());
				}
			}
		}
		return requestParams;
	}
}
