/*
 * Static helpers that open the app's screens through explicit or implicit intents, passing ids,
 * URLs, titles and flags as extras that the target screens read back under fixed keys. The
 * pre-trade path runs doTradePre or checkTransPre into checkSecurity. checkSecurity fetches and
 * caches the account when none is cached, then either sends the user to the first missing setup
 * step or calls the listener. The popup helpers work with backgroundAlpha: showing a popup dims
 * the activity window, and the dismiss listener set by createPopwindow restores it. The rest
 * handles fragment switching, the update dialog with its download progress, and the
 * customer-service screen opened with user or guest details.
 */
package com.quavito.onepurse.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meiqia.meiqiasdk.util.r;
import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.discovered.BannerDetailActivity;
import com.quavito.onepurse.activity.invest.HnProjectDetailActivity;
import com.quavito.onepurse.activity.invest.InvestListActivity;
import com.quavito.onepurse.activity.invest.OnePlanDetailActivity;
import com.quavito.onepurse.activity.invest.ScatterFromHntDetailActivity;
import com.quavito.onepurse.activity.invest.ScatterInvestDetailActivity;
import com.quavito.onepurse.activity.main.MainActivity;
import com.quavito.onepurse.activity.sinapay.SinaWebActivity;
import com.quavito.onepurse.activity.user.HntLoanAgreementActivity;
import com.quavito.onepurse.activity.user.LoanAgreementActivity;
import com.quavito.onepurse.activity.user.LoginActivity;
import com.quavito.onepurse.activity.user.TradPasswordActivity;
import com.quavito.onepurse.activity.user.ZhaiAgreementActivity;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.AppManager;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.common.view.widget.DefaultAlertDialog;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.JumpLoginEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.entity.VersionEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.util.HashMap;

/**
 * @Description UI层辅助类
 */
public class UIHelper {


	/**
	 * 各种交易前的安全检查
	 * @param activity
	 * @param accountEntity
	 * @param listener
	 */
	public static void checkSecurity(final BaseActivity activity, AccountEntity accountEntity, final OnCheckTransFinishListener listener) {
		// With a cached or just-fetched account, the three setup flags are checked in a fixed
		// order: real-name, then trade password, then bank card. Only the first one equal to "N"
		// produces a dialog. For example, an account missing both the trade password and the bank
		// card sees only the password prompt.
		if (accountEntity != null) {
			if (StringUtils.equals("N", accountEntity.getIdStatus())) {
				// Each blocking branch closes the loading box that doTradePre opened before it
				// shows its prompt. setCancelable(false) on the returned dialog leaves the confirm
				// button as the way forward.
				activity.dismissLoadProgress();
				activity.showMessageDialog("温馨提示", "您未完成实名认证，点击确认立即前往。", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// true marks the real-name screen as opened on the way to binding a bank
						// card; the other two prompts pass the same flag.
						showRealnameValidateAcitivty(activity, SimpleBackPage.REAL_NAME_VALIDATE, true);
					}
				}).setCancelable(false);
			} else if (StringUtils.equals("N", accountEntity.getTxPasswordStatus())) {
				activity.dismissLoadProgress();
				activity.showMessageDialog("温馨提示", "您未设置交易密码，点击确认立即前往。", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showTradPasswordActivity(activity, true);
					}
				}).setCancelable(false);
			} else if (StringUtils.equals("N", accountEntity.getHasBankCard())) {
				activity.dismissLoadProgress();
				activity.showMessageDialog("温馨提示", "您未绑定银行卡，点击确认立即前往。", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAddBankCardActivity(activity, SimpleBackPage.ADD_BANKCARD, true);
					}
				}).setCancelable(false);
			} else {
				// When all checks pass, this branch does not close the loading box. The listener
				// runs synchronously on whichever thread reached this point.
				if (listener != null) {
					listener.onFinish();
				}
			}
		} else {
			// If the fetch fails, or the data does not parse, the loading box is dismissed here.
			UserApi.getAccountInfo(new BaseResponseHandler() {
				@Override
				public void onRequestSuccess(BaseResponse response) {
					super.onRequestSuccess(response);
					// response.getData() is parsed as an AccountEntity. A non-null result is
					// cached through UserCache before rechecking, so later calls take the cached
					// path without another request.
					AccountEntity accountEntity = new Gson().fromJson(response.getData(), AccountEntity.class);
					if (accountEntity != null) {
						UserCache.saveAccountEntity(accountEntity);
						// The recursive call always receives a non-null entity, so it cannot start
						// another fetch.
						checkSecurity(activity, accountEntity, listener);
					} else {
						// A null parse result closes the loading box and shows a toast saying no
						// user data came back.
						activity.dismissLoadProgress();
						AppContext.showToast("未获取到用户相关数据");
					}
				}

				@Override
				public void onRequestFailure(BaseResponse response) {
					super.onRequestFailure(response);
					activity.dismissLoadProgress();
				}
			});
		}
	}

	/*跳转一个单独的网页*/
	public static void showSendCarPage(Context context) {
		// Opens a fixed page in BannerDetailActivity with an empty title.
		showBannerDetail(context, "", "http://www.walletapp.example/h5/h/sendcar.html");
	}

	public static void doTradePre(final BaseActivity activity, final OnCheckTransFinishListener listener) {
		// checkSecurity closes the loading box opened here on every path except the one where all
		// checks pass.
		activity.showLoadProgress("加载中...", false);  //展示加载框
		checkSecurity(activity, UserCache.getAccountEntity(), listener); //交易前安全检查
	}

	/**
	 * 交易前的检查：同 doTradePre，检查通过后经 handler 回到界面线程调用 listener
	 */
	public static void checkTransPre(final BaseActivity activity, final Handler handler, final OnCheckTransFinishListener listener) {
		doTradePre(activity, new OnCheckTransFinishListener() {
			@Override
			public void onFinish() {
				// The listener is re-posted to handler, so it runs on the handler's looper thread
				// whatever thread checkSecurity finished on.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFinish();
					}
				});
			}
		});
	}

	/**
	 * 跳转到协议展示页面
	 * @param context
	 * @param simpleBackPage
	 * @param title
	 * @param content
	 */
	public static void showProtocolActivity(Context context, SimpleBackPage simpleBackPage, String title, String content) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", simpleBackPage.getValue()); //路由的关键，由这个值来根据页面key确定跳转到哪儿
		intent.putExtra("title",title);
		intent.putExtra("content",content); //放置协议内容实体
		context.startActivity(intent);
	}

	/**
	 * 跳转到荷内通项目详情页面
	 * @param context
	 * @param productId
	 */
	public static void showHntDetail(Context context, String productId) {
		Intent intent = new Intent(context, HnProjectDetailActivity.class);
		intent.putExtra("productId", productId);
		context.startActivity(intent);
	}

	/**
	 * 显示借款协议
	 * @param context
	 * @param bidId
	 */
	public static void showLoanAgreement(Context context, String bidId) {
		Intent intent = new Intent(context, LoanAgreementActivity.class);
		intent.putExtra("bidId", bidId);
		context.startActivity(intent);
	}

	/**荷内通协议
	 * id
	 * @param context
	 * @param hntId
	 * @param groupCode
	 * @param bidId
	 */
	public static void showHntLoanAgreement(Context context, String hntId, String groupCode, String bidId) {
		Intent intent = new Intent(context, HntLoanAgreementActivity.class);
		intent.putExtra("hntId", hntId);
		intent.putExtra("groupCode", groupCode);
		intent.putExtra("bidId", bidId);
		context.startActivity(intent);
	}
	/**
	 * 债权协议
	 * @param context
	 * @param zhaiId
	 */
	public static void showZhaiAgreement(Context context, String zhaiId) {
		Intent intent = new Intent(context, ZhaiAgreementActivity.class);
		intent.putExtra("zhaiId", zhaiId);
		context.startActivity(intent);
	}
	/**
	 * 显示简单的SimpleBack界面
	 * @param context 上下文
	 * @param page 界面
	 */
	public static void showSimpleBack(Context context, SimpleBackPage page) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE",page.getValue());
		context.startActivity(intent);
	}

	/**
	 * 显示简单的simpleBack界面
	 * @param context 上下文
	 * @param page 界面
	 * @param args 携带bundle参数
	 */
	public static void showSimpleBack2Bundle(Context context, SimpleBackPage page, Bundle args) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		// Extras from args are copied first, so the page value written next replaces any
		// BUNDLE_KEY_PAGE already present in args.
		intent.putExtras(args);
		intent.putExtra("BUNDLE_KEY_PAGE",page.getValue());
		context.startActivity(intent);
	}
	

	/**
	 * 处理第三方推送跳转的Activity的通用方法
	 * @param activity 要关闭的Activity
	 * @param isLoginned 是否已经登陆，并跳转到主页
	 */
	public static void handleJPushActivity(Activity activity, boolean isLoginned) {
		// The calling activity is finished in both cases; the home screen is started first only
		// when logged in.
		if (isLoginned)
			gotoHomeActivity(activity);    //跳转到主页面
		activity.finish();
	}
	
	
	/**
	 * 显示主页面
	 * @param context
	 */
	public static void gotoHomeActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it.
		// NEW_TASK lets this start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 显示浏览器界面WebView
	 * @param context
	 * @param title 网页标题
	 * @param url WebView要加载的url
	 */
	public static void showWebActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * 显示浏览器界面WebView
	 * @param context
	 * @param title 网页标题
	 * @param url WebView加载的url
	 * @param can_back 是否能返回
	 */
	public static void showWebActivity(Context context, String title, String url, boolean can_back) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// web_can_back is set only by this overload and the five-argument one; the two-argument
		// form leaves it to the receiver's default.
		intent.putExtra("web_can_back", can_back);
		context.startActivity(intent);
	}

	/**
	 * 显示浏览器界面SinaWebActivity
	 * @param context
	 * @param title
	 * @param url 携带的参数
	 */
	public static void showSinaWebActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, SinaWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * @Description 显示浏览器界面
	 * @param context
	 * @param title
	 * @param url
	 * @param can_ptr  //是否能刷新
	 * @param can_back  //是否能后退
	 */
	public static void showWebActivity(Context context, String title, String url, boolean can_ptr, boolean can_back) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// Only this overload sets web_can_ptr.
		intent.putExtra("web_can_ptr", can_ptr);
		intent.putExtra("url",url);
		intent.putExtra("title", title);
		intent.putExtra("web_can_back", can_back);
		context.startActivity(intent);
	}

	/**
	 * @Description 显示Banner详情显示
	 * @param context
	 * @param title
	 * @param url
	 */
	public static void showBannerDetail(Context context, String title, String url) {
		Intent intent = new Intent(context, BannerDetailActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * @Description 显示Banner详情显示 isActivity(true:代表是活动,false:代表是Banner)
	 * @param context
	 * @param title
	 * @param url
	 */
	public static void showBannerDetail(Context context, String title, String url,boolean isActivity) {
		Intent intent = new Intent(context, BannerDetailActivity.class);
		intent.putExtra("url",url);
		intent.putExtra("isActivity",isActivity);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	/**
	 * @Description 显示Banner详情显示 isActivity(true:代表是活动,false:代表是Banner)
	 * @param context
	 * @param title
	 * @param url
	 */
	public static void showBannerDetail(Context context, String title, String url,boolean isActivity,boolean isActivityList) {
		Intent intent = new Intent(context, BannerDetailActivity.class);
		intent.putExtra("url",url);
		intent.putExtra("isActivity",isActivity);
		intent.putExtra("isActivityList",isActivityList);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/** 显示浏览器(调起第三方)
	 * 
	 */
    public static void showBrowser(Context context, String url) {    
        // The URL goes to whichever app handles ACTION_VIEW for its scheme. If no app does,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);    
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
	
	
	/**
	 * 显示实名认证界面
	 * @param context
	 * @param page  页面
	 * @param isToBindBankCard 是否是为了绑定银行卡
	 */
	public static void showRealnameValidateAcitivty(Context context, SimpleBackPage page, boolean isToBindBankCard) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("is_to_bind_bank_card", isToBindBankCard);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}

	/**
	 * 跳转到交易密码界面TradPasswordActivity
	 * @param context
	 */
	public static void showTradPasswordActivity(Context context,boolean isToBindBankCard){
		Intent intent = new Intent(context, TradPasswordActivity.class);		
		intent.putExtra("is_to_bind_bank_card", isToBindBankCard);
		context.startActivity(intent);
	}
	
	
	/**
	 * 显示添加银行卡界面
	 * @param context
	 * @param page
	 * @param isToBindBankCard
	 */
	public static void showAddBankCardActivity(Context context, SimpleBackPage page, boolean isToBindBankCard) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		intent.putExtra("is_to_bind_bank_card", isToBindBankCard);
		context.startActivity(intent);
	}
	
	/**
	 * 显示登录界面
	 * @param context
	 */
	public static void showLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The bundle's entries become intent extras, so LoginActivity reads them from its extras.
	 */
	public static void showLoginActivity(Context context,Bundle bundle) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
  /* 邀请朋友：提示先登录，并携带跳转信息打开登录页面*/
	public static void showInviteFriends(Context context){
		AppContext.showToast("请先登录");
		// Jump type 2 is stored in a JumpLoginEntity under the key JumpLoginEntity, which travels
		// to the login screen inside the bundle.
		Bundle bundle=new Bundle();
		JumpLoginEntity entity=new JumpLoginEntity();
		entity.setJumpType(2);
		bundle.putSerializable("JumpLoginEntity",entity);
		showLoginActivity(context, bundle);
	}

	/*
	* 跳转登录页面携带的参数是：跳转类型和跳转的目标页面(simpleback的携带的值)
	* */
    public static void showLoginWithJump(Context context,int jumpType,int simpleBackValue){
		AppContext.showToast("请先登录");
		Bundle bundle=new Bundle();
		JumpLoginEntity entity=new JumpLoginEntity();
		// Unlike showInviteFriends, here the caller chooses both the jump type and the SimpleBack
		// page value carried through login.
		entity.setSimpleBackValue(simpleBackValue);
		entity.setJumpType(jumpType);
		bundle.putSerializable("JumpLoginEntity",entity);
	    LogUtils.d("*****************-----------userInfo---------------"+entity.toString());
	    showLoginActivity(context, bundle);
    }

	/**
	 * 带参数 跳转登录
	 */
	public static void showLoginWithParamsJump(Context context,JumpLoginEntity entity){
		AppContext.showToast("请先登录");
		Bundle bundle=new Bundle();
		// The caller's entity is passed as it is, under the same JumpLoginEntity key the other
		// login helpers use.
		bundle.putSerializable("JumpLoginEntity",entity);
        LogUtils.d("*****************-----------userInfo---------------"+entity.toString());
		showLoginActivity(context, bundle);
	}

	
	// 跳转至详情界面scatterInvestDetail
	public static void showScatterInvestDetailActivity(Context context, String gid) {
		Intent intent = new Intent(context, ScatterInvestDetailActivity.class);
		// This overload leaves out isHappyBid, so the detail screen falls back to its own default
		// for that extra.
		intent.putExtra("id", gid);
		context.startActivity(intent);
	}

	/**
	 * 跳转至散标详情界面
	 * @param isHappyBid 是否加息标（利率显示为基础利率 +1%）
	 */
	public static void showScatterInvestDetailActivity(Context context, String gid, boolean isHappyBid) {
		Intent intent = new Intent(context, ScatterInvestDetailActivity.class);
		intent.putExtra("id", gid);
		intent.putExtra("isHappyBid", isHappyBid);
		context.startActivity(intent);
	}
	
	/**
	 * 投资类型列表：1000 散标投资，1001 一家计划
	 */
	public static void showInvestListActivity(Context context, int investType) {
		Intent intent = new Intent(context, InvestListActivity.class);
		intent.putExtra("InvestType", investType);
		context.startActivity(intent);
	}

	/**
	 * 一家计划详情
	 * @param planType 计划类型
	 */
	public static void showOnePlanDetailActivity(Context context, String planType) {
		Intent intent = new Intent(context, OnePlanDetailActivity.class);
		intent.putExtra("oneplane_type", planType);
		context.startActivity(intent);
	}

	// 跳转至荷内通标的详情界面
	public static void showHntScatterDetailActivity(Context context, String id) {
		Intent intent = new Intent(context, ScatterFromHntDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}
	
    public static void showServicesCallActivity(Activity activity,String phoneNum){
    	// ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
    	// no call permission is needed.
    	activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum)));
    }
    
    
    public static void showOutBrowser(Context context,String url){
    	Intent intent= new Intent();        
        // The action string equals Intent.ACTION_VIEW, so this behaves like showBrowser.
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);  
       
        context.startActivity(intent);
    }
    
    
    public static Dialog createPopDialog(Context context,View view,int dialog_theme){
    	Dialog dialog = new Dialog(context, dialog_theme);
    	WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
    	// Anchors the window to the bottom-left corner with zero offsets.
    	// onWindowAttributesChanged then applies the edited attributes to the window.
    	attributes.gravity = Gravity.LEFT | Gravity.BOTTOM;//窗口位置
        attributes.x = 0;//窗口在X轴位置
        attributes.y = 0;//窗口在Y轴位置
        dialog.onWindowAttributesChanged(attributes);
        //隐藏软键盘并调整窗口大小
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.setContentView(view);
		return dialog;
    }
    
    /**
     * 创建弹窗
     * @Description 
     * @return
     */
    public static PopupWindow createPopwindow(final Activity activity,View contentView){
    	// The popup takes the full width, and its height wraps the content.
    	PopupWindow popupWindow = new PopupWindow(contentView, 
    			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
    	
        popupWindow.setFocusable(true);
        //支持点击外部控件
        popupWindow.setOutsideTouchable(true);
        // With focus and outside touch enabled, the background lets a tap outside or the back key
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
        
        // However the popup is dismissed, the activity returns to full opacity, undoing the
        // dimming done by showPopwindow.
        popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(activity,1f);
			}
        	
        });
        return popupWindow;
    }
    
    /**
     * 在v下方弹出
     * @Description 
     * @param activity
     * @param popupWindow
     * @param v
     */
	public static void showPopwindow(Activity activity,PopupWindow popupWindow,View v) {
		// Dims at once to 0.65 before showing; the dismiss listener from createPopwindow undoes
		// this.
		backgroundAlpha(activity,0.65f);
        popupWindow.showAsDropDown(v, 0, 0);
	}
	
	/**
	 * 在v下方弹出，背景逐渐变暗
	 */
	public static void showPopwindow(final Handler handler, final Activity activity, final PopupWindow popupWindow, final View v) {
		 // A background thread steps the alpha value from 255 down to 185 in steps of 5. That
		 // gives 15 posts about 12 ms apart, roughly 180 ms in all, ending at 185/255 ≈ 0.73. Each
		 // step is posted to handler so the window change runs on the handler's thread.
		 new Thread(new Runnable() {  
			  @Override  
			 public void run() {  
			     float i=255f;
			     while(i >= 185){
				     try {
				    	 // a holds the current step because the posted runnable needs an
				    	 // effectively final value while i keeps changing.
				    	 final float a = i;
				    	 handler.post(new Runnable() {  
						         @Override  
						         public void run() {  
						        	 backgroundAlpha(activity,a/255f);
						         }
						 });
						Thread.sleep(12);
						i = i -= 5f;
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt stops the fade, leaving the alpha at the last posted step.
						break;
					}
			     }
			  }
		}).start();
		
        // This runs right after the thread starts, so the popup appears while the background is
        // still fading.
        popupWindow.showAsDropDown(v, 0, 0);
	}
	
	/**
	 * 逐渐变成灰色。
	 * @Description 
	 * @param activity
	 * @param bgAlpha
	 */
	public static void backgroundAlpha(Activity activity,float bgAlpha) {
		// Writes the alpha of the activity's own window, where 1f is fully opaque. FLAG_DIM_BEHIND
		// is added on every call, including the one that restores 1f.
		WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha=bgAlpha;
		activity.getWindow().setAttributes(lp);
	}
    
    
    /**
	 * 添加或显示fragment
	 * @param fragmentManager
	 * @param fragment
	 * @param frameId
	 */
	public static Fragment addFragment(FragmentManager fragmentManager,
                                       Fragment fragment, int frameId) {
		// A fragment that is already added is returned untouched, so repeated calls do not add it
		// twice. commit() schedules the transaction rather than running it at once.
		if (!fragment.isAdded()) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(frameId, fragment);
			transaction.commit();
		}
		return fragment;
	}

	/**
	 * 把本fragment显示出来，并将另一个fragment隐藏起来
	 */
	public static Fragment showFragment(FragmentManager fm,Fragment currentFragment,Fragment fragment,int frameId){
			// Nothing happens when either fragment is null or both are the same fragment;
			// currentFragment is then returned unchanged. Example: current A and target B not yet
			// added: A is hidden, B is added into frameId, and B is returned. The caller should
			// keep the returned fragment as its new current one.
			if (!(currentFragment == null || fragment == null || currentFragment == fragment)) {
				FragmentTransaction transaction = fm.beginTransaction();
				if (!fragment.isAdded()) {
					transaction.hide(currentFragment).add(frameId, fragment)
							.commit();
				} else {
					transaction.hide(currentFragment).show(fragment).commit();
				}
				return fragment;
			}
			return currentFragment;
	}

	/*============与更新相关的代码及方法===========================================================================================================*/

	/** 显示更新提示对话框 */
	public static void showUpdateDialog(VersionEntity versionEntity, final Handler handler, final Context context) {

		// Any forceUpdate value that contains "Y" forces the update, for example "Y".
		final boolean isForceUpdate = versionEntity.getForceUpdate().contains("Y") ? true : false;
		final AppInfo appInfo = createAppInfo(versionEntity.getUrl());
		// version gets a "v" prefix, so 2.1 becomes "v2.1", and size becomes text through string
		// concatenation. Both strings are searched in content later to color them.
		final String version = "v" + versionEntity.getVersion(), size = versionEntity.getSize()+"";
		final String content = "更新版本：" + version + "\r\n更新大小：" + size + "\r\n更新内容：\r\n" + versionEntity.getDesc();
		// Building the dialog is posted to handler so it runs on that handler's thread. The values
		// above are computed beforehand and captured as finals.
		handler.post(new Runnable() {
			@Override
			public void run() {
				final DefaultAlertDialog dialog = new DefaultAlertDialog(context).builder().setTitle("发现新版本"+version);
				dialog.setMsg(content);
				dialog.setPositiveButton("立即更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.showDownLL();    //显示更新下载速度相关
						// The download callbacks below re-post every dialog change to handler.
						UpdateManager.doUpdate(context, appInfo, true, true, new UpdateManager.DownloadListener() {
							@Override
							public void onDownloadStart(AppInfo info) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										dialog.setDownloadState("等待下载完成");
									}
								});
							}

							@Override
							public void onDownloadProgress(AppInfo info, final long finished, final long total) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										dialog.setDownProgress(finished,total);
									}
								});
							}

							@Override
							public void onDownloadCompleted(AppInfo info, final boolean success, Bundle result) {

								handler.post(new Runnable() {
									@Override
									public void run() {
										LogUtils.i("=====下载结果=====" + success);
										if (success) {
											dialog.dismiss();
											// After a successful download the dialog is closed and
											// AppManager ends the app.
											AppManager.getAppManager().exitApp();
										}else {
											// On failure the dialog stays open and shows the
											// failure text.
											dialog.setDownloadState("下载失败");
										}
									}
								});
							}
						});
					}
				},false);
				dialog.setNegativeButton("稍后再说", null);
				// Because the dialog is not cancelable, back presses and outside taps do not close
				// it; only its buttons do.
				dialog.setCancelable(false);
				dialog.show();
				// For a forced update the "稍后再说" button is hidden after show(), leaving "立即更新" as
				// the only button.
				if(isForceUpdate){
					dialog.hideNegBtn();
				}


				// The span offsets come from content, so this relies on the message view holding
				// exactly content. indexOf gives the first occurrence of each string.
				TextView msgTV=dialog.getMsgTV();
				SpannableStringBuilder builder = new SpannableStringBuilder(msgTV.getText().toString());
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
						AppContext.getContext().getResources().getColor(R.color.red1));
				ForegroundColorSpan foregroundColorSpan5 = new ForegroundColorSpan(
						AppContext.getContext().getResources().getColor(R.color.red1));
				builder.setSpan(foregroundColorSpan, content.indexOf(version), content.indexOf(version) + version.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(foregroundColorSpan5, content.indexOf(size), content.indexOf(size) + size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msgTV.setText(builder);
			}
		});
	}

	private static AppInfo createAppInfo(String downloadUrl) {
		// Gson builds an AppInfo from an empty JSON object, so every field starts at its default.
		// Only the download URL and the new-version flag are then set.
		AppInfo mAppInfo = new Gson().fromJson("{}", AppInfo.class);
		mAppInfo.downloadUrl = downloadUrl;
		mAppInfo.isNewVersion = true;
		LogUtils.i("=============AppInfo最新版本信息============="+new Gson().toJson(mAppInfo));
		return mAppInfo;
	}

	//联系客户顾客
    public static void gotoCustomerService(Context context) {

		HashMap<String, String> clientInfo = null;
		String mobile = null;

		if(UserCache.isUserLogin()){
			clientInfo = new HashMap<String, String>();
			// The name falls back to the user's uname when getName() returns null.
			clientInfo.put("name", UserCache.getUserEntity().getName() == null ? UserCache.getUserEntity().getUname() : UserCache.getUserEntity().getName());
			clientInfo.put("avatar","https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
			clientInfo.put("gender", "");
			clientInfo.put("tel", UserCache.getUserEntity().getMobile());
			mobile = UserCache.getUserEntity().getMobile();
		}else{
			clientInfo = new HashMap<String, String>();
			clientInfo.put("name", "游客");
			clientInfo.put("avatar","https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
			clientInfo.put("gender", "");
			// A guest gets a fixed name and no tel entry, and the device ID takes the place of the
			// mobile number.
			mobile = DeviceUtils.getDeviceID(context);
		}

		context.startActivity(new r(context).a(clientInfo).a(mobile).a());
	}

	/**
	 * Callback that checkSecurity runs once it finds no missing setup step.
	 */
	public interface OnCheckTransFinishListener {
		void onFinish();
	}
}
