/*
 * Turns a Retrofit reply into one of two callbacks. The body text is parsed into a BaseResponse,
 * any session cookie in it is saved, and success then picks onRequestSuccess or onRequestFailure.
 * Anything that cannot be read as a BaseResponse, and every transport failure, becomes a locally
 * built failure whose message depends on whether the device has a network. onLoadingFinish always
 * runs last, after whichever callback ran, so subclasses can stop progress views there.
 * onRequestFailure also handles two server codes that need app-wide action.
 */
package com.quavito.onepurse.net;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.user.LoginActivity;
import com.quavito.onepurse.cache.CacheManager;
import com.quavito.onepurse.cache.CookieManager;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.NetworkUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.api.SessionApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 继承此类，重写onRequestSuccess和onRequestFailure分别处理业务成功和失败，
 * 重写onLoadingFinish处理加载完成。
 * 应答体是 BaseResponse 的 JSON 文本（MainRetrofit 的 ScalarsConverterFactory 把它交成 String）。
 */
public class BaseResponseHandler implements Callback<String> {

	/**
	 * The response built here keeps success false and errCode 0, so the code checks in
	 * onRequestFailure never match it.
	 */
	private void neterror() {
		BaseResponse response = new BaseResponse();
		if (NetworkUtils.isNetWorkAvailable(AppContext.getInstance())) {
			response.setErrMsg("您的网络较差，请稍后再试");
		} else {
			response.setErrMsg("您当前无可用网络,请检测网络设备");
		}
		onRequestFailure(response);
	}

	@Override
	public void onResponse(Call<String> call, Response<String> response) {
		if (response.isSuccessful()) {
			success(response.body());
		} else {
			// An HTTP error may still carry a BaseResponse body with the server's code and message.
			onFailure(ResponseUtils.getErrorContent(response));
		}
		// Runs after both branches, so a subclass sees onLoadingFinish once for each reply,
		// whatever its outcome.
		onLoadingFinish();
	}

	@Override
	public void onFailure(Call<String> call, Throwable t) {
		// Network and unexpected errors never carry a usable server body, so they get a local
		// message based on connectivity instead.
		LogUtils.e("=====FAILURE=====" + t);
		neterror();
		onLoadingFinish();
	}

	/**
	 * parse reports Gson errors here before it falls back to neterror; a subclass can override
	 * this method to see the cause.
	 */
	public void onException(Exception e) {
		e.printStackTrace();
	}

	/**
	 * 服务器访问失败
	 *
	 * @param errResponse
	 */
	public void onFailure(String errResponse) {
		// An empty body, a body that parses to null, or a parse exception all fall back to the
		// generic network message.
		BaseResponse response = parse(errResponse);
		if (response == null) {
			neterror();
		} else {
			onRequestFailure(response);
		}
	}

	/**
	 * 加载完成，包括成功的结果
	 */
	protected void onLoadingFinish() {

	}

	/**
	 * 业务失败
	 *
	 * @param response
	 */
	public void onRequestFailure(BaseResponse response) {
		// A subclass that overrides this method must call super to keep the token and re-login
		// handling.
		if (response != null) {
			LogUtils.e("=====ERROR=====" + response.toString());
			// Code 1000 starts a token request and asks the user to retry; the current request is
			// not repeated.
			if (response.getErrCode() == 1000) {// 请求token
				response.setErrMsg("正在请求令牌，请稍后再试");
				SessionApi.authorizeAndToken(System.currentTimeMillis());
			} else if (response.getErrCode() == 1030 || response.getErrCode() == 1031) {
				// Code 1030 or 1031 only forces a new login when a user is logged in. Otherwise it
				// is treated as an ordinary failure.
				if (UserCache.isUserLogin()) {
					response.setErrMsg("您长时间未操作，请重新登录！");
					AppContext.showToast(response.getErrMsg());
					CacheManager.cleanUserCache();
					Activity activity = AppManager.getAppManager().currentActivity();
					activity.startActivity(new Intent(activity, LoginActivity.class));
					// Every activity except MainActivity is closed, so going back from login lands
					// on the main screen.
					AppManager.getAppManager().finishActivityBesides(MainActivity.class);
				}
			}
		}
	}

	/**
	 * 业务成功
	 *
	 * @param response
	 */
	public void onRequestSuccess(BaseResponse response) {
		// An override replaces this log; getData is still raw JSON text, which the subclass must
		// parse itself.
		LogUtils.i("=====DATA=====" + response.getData());
	}

	private void success(String body) {
		BaseResponse baseResponse = parse(body);
		if (baseResponse == null) {
			neterror();
			return;
		}
		// The cookie is saved before the result is dispatched, so any follow-up request made from
		// the callbacks already sends it.
		String cookie = baseResponse.getCookie();
		if (StringUtils.isNotEmpty(cookie)) {
			CookieManager.saveCookie(cookie);
			AppConstants.cookie = cookie;
			AppConstants.sessionId = cookie;
		}
		if (baseResponse.isSuccess()) {
			onRequestSuccess(baseResponse);
		} else {
			onRequestFailure(baseResponse);
		}
	}

	/**
	 * The reply text as a BaseResponse, or null when it is empty or not one.
	 */
	private BaseResponse parse(String body) {
		// Empty text and text that Gson maps to null both end as null here: for example, an empty
		// body or the JSON literal null.
		if (StringUtils.isEmpty(body)) {
			return null;
		}
		try {
			return new Gson().fromJson(body, BaseResponse.class);
		} catch (Exception e) {
			onException(e);
			return null;
		}
	}
}
