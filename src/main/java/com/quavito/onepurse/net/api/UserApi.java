/*
 * Static request helpers for a user's account, login, captcha, bank-card, deposit, withdrawal,
 * investment, credit and message calls. Most methods copy their arguments into a Bean and hand it
 * to CommonApi.request with a fixed server path, a boolean flag and the caller's Callback, which
 * gets the String reply. Some pass null or an empty Bean, and some pass an extra leading string.
 * unbindCard differs: UnbindCardOnSubscribe builds an encrypted JSON query and JPEG temp copies of
 * the photos on an IO thread. UploadSubscriber then sends them as a multipart upload with a
 * session cookie, and UploadCallback forwards the reply and deletes the temp files. The shared
 * values read from AppConstants are encryptKey, accessToken, baseUrl and sessionId.
 */
package com.quavito.onepurse.net.api;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.quavito.common.util.crypto.CipherUtils;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.activity.takephoto.PhotoUtils;
import com.quavito.onepurse.common.utils.FileUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.NetworkUtils;
import com.quavito.onepurse.model.BaseRequest;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.FormFile;
import com.quavito.onepurse.net.MainRetrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * UserApi has no fields of its own, so callers use only the static methods and need no instance.
 */
public class UserApi {

	/** 
	 * 提现申请
	 * @param str  提现金额 
	 * @param callback  
	 */
	public static void withdrawToSina(String str, Callback<String> callback) {
		// The Bean carries only the fields set by this method; its other fields are left unset
		// here.
		Bean b = new Bean();
		b.setWithdrawAmt(str);
		// The first argument is a boolean flag that the getMsgCode overload calls isHeader; its
		// effect is decided inside CommonApi.request.
		CommonApi.request(true, b, "/sinaWallet/withdraw", callback);
	}

	/** 
	 * 充值申請
	 * @param str  充值金額
	 * @param callback  
	 */
	public static void depositToSina(String str, Callback<String> callback) {
		Bean b = new Bean();
		b.setDepositAmt(str);
		// Same shape as withdrawToSina, but the amount goes into depositAmt and a different wallet
		// path is used.
		CommonApi.request(true, b, "/sinaWallet/deposit", callback);
	}

	/** 
	 * 查看一计划借款协议（新的可债转的标）
	 * @param position 标的id
	 * @param callback  
	 */
	public static void getHntAgreement(String hnt, String jhId,
			String position, Callback<String> callback) {
		Bean b = new Bean();
		// The argument names differ from the fields: hnt goes to hntId, jhId to groupCode and
		// position to bidId.
		b.setHntId(hnt);
		b.setGroupCode(jhId);
		b.setBidId(position);
		CommonApi.request(true, b, "/user/hnt/getHntAgreement", callback);

	}

	/** 
	 * 查看借款协议 （债权转让之前的标）
	 * @param position 标的id
	 * @param callback  
	 */
	public static void getOldCreditAgreement(String position,
			Callback<String> callback) {
		Bean b = new Bean();
		// Here position is sent as agreementId, not as bidId as in getHntAgreement.
		b.setAgreementId(position);
		CommonApi.request(true, b, "/user/loanAgreement", callback);
	}

	public static void doLogin(final String uname, final String password,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setUname(uname);
		b.setPassword(password);
		// doLogin passes false for the flag, as do the first getMsgCode overload and
		// getPaltformMessage.
		CommonApi.request(false, b, "/login", callback);

	}
	/************** 提现相关URL ***************************/

	/** 
	 *获取提现银行卡列表 （准备提现）
	 * @param callback  
	 */
	public static void doPreWithdraw(Callback<String> callback) {
		// With no fields to send, null is passed as the payload; several other no-argument calls
		// do the same.
		CommonApi.request(true, null, "/user/toWithdraw", callback);
	}

	/** 
	 * 提现接口
	 * @param cardId 银行卡 主鍵
	 * @param withdrawAmt 提现金额
	 * @param txPassword 交易密码
	 * @param callback  
	 */
	public static void doWithdraw(String cardId, String withdrawAmt,
			String txPassword, Callback<String> callback) {
		Bean b = new Bean();
		b.setCardId(cardId);
		b.setWithdrawAmt(withdrawAmt);
		b.setTxPassword(txPassword);
		// All three values are sent as the caller's strings; the amount is not parsed or formatted
		// here.
		CommonApi.request(true, b, "/user/withdraw", callback);
	}

	/** 
	 * 领取红包
	 * @param mobile
	 * @param password
	 * @param captcha
	 * @param inviteCode
	 * @param callback  
	 */
	public static void doRegister(String mobile, String password,
			String captcha, String inviteCode, Callback<String> callback) {
		Bean b = new Bean();
		// The mobile number fills both uname and mobile, so the account name is the phone number.
		b.setUname(mobile);
		b.setMobile(mobile);
		b.setPassword(password);
		b.setCaptcha(captcha);
		b.setInviteCode(inviteCode);
		CommonApi.request(true, b, "/register", callback);
	}

	/** 
	 *获取短信验证码 
	 * @param url 注册/register/mobile/captcha&&修改登录密码/findPwd/captcha&修改交易密码/user/security/txPwd/captcha&绑定银行卡/user/addBankCard/captcha&登录/user/login/captcha&修改交易手机/user/security/reset/captcha
	 * @param mobile
	 * @param callback  
	 */
	public static void getMsgCode(String url, String mobile,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setMobile(mobile);
		// Always sends false for the flag; the overload that takes isHeader lets the caller choose
		// it.
		CommonApi.request(false, b, url, callback);
	}

	public static void getMsgCode(boolean isHeader, String url, String mobile,
			Callback<String> callback) {
		LogUtils.i("getmsg phone:" + mobile);
		Bean b = new Bean();
		b.setMobile(mobile);
		// Same request as the overload above, apart from the log line and the caller-chosen flag.
		CommonApi.request(isHeader, b, url, callback);
	}

	/** 
	 * 重置登录密码 
	 * @param newPwd
	 * @param captcha
	 * @param callback  
	 */
	public static void resetLoginPassword(String newPwd, String captcha,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setNewPwd(newPwd);
		b.setCaptcha(captcha);
		// The captcha is the one fetched through getMsgCode with the /findPwd/captcha path listed
		// in its Javadoc.
		CommonApi.request(true, b, "/findPwd/reset", callback);
	}

	/** 
	 * 退出登录 
	 * @param callback  
	 */
	public static void logout(Callback<String> callback) {
		// Null payload; the reply alone reports the result.
		CommonApi.request(true, null, "/user/logout", callback);
	}

	/** 
	 * 获取账户信息
	 * @param callback  
	 */
	public static void getAccountInfo(Callback<String> callback) {
		CommonApi.request(true, null, "/user/account", callback);
	}

	/** 
	 * 根据银行id和 银行卡号获取短信验证码
	 * @param bankNum 银行卡号
	 * @param bankId 
	 * @param callback  
	 */
	public static void getUnBondBankCardCode(String bankNum, String bankId,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setBankNum(bankNum);
		b.setBankId(bankId);
		// Both the card number and bank id go into the Bean for the captcha request.
		CommonApi.request(true, b, "/user/unbindBankCard/captcha", callback);
	}

	/************** 银行卡相关URL ***************************/
	/** 
	 * 获取银行卡列表 
	 * @param callback  
	 */
	public static void getBankCardList(Callback<String> callback) {
		CommonApi.request(true, null, "/user/listBankCard", callback);
	}

	/** 
	 * 获取可用的银行列表
	 * @param callback  
	 */
	public static void getAllBankCardList(Callback<String> callback) {
		// Sends the same request as checkAddBankCard: the same path and a null payload.
		CommonApi.request(true, null, "/user/toAddBankCard", callback);
	}

	/** 
	 * 实名认证
	 * @param name 姓名
	 * @param identity 身份证
	 * @param callback  
	 */
	public static void realNameAuthentication(String name, String identity,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setIdentity(identity);
		b.setName(name);
		// identity and name are the only fields sent.
		CommonApi.request(true, b, "/user/security/authc", callback);
	}

	/** 
	 *设置交易密码 
	 * @param txPassword
	 * @param callback  
	 */
	public static void tradPassword(String txPassword, Callback<String> callback) {
		Bean b = new Bean();
		b.setTxPassword(txPassword);
		CommonApi.request(true, b, "/user/security/authc", callback);
	}

	/** 
	 *修改登录密码 
	 * @param password 原始密码
	 * @param newPwd 新密码
	 * @param callback  
	 */
	public static void modifyLoginPassword(String password, String newPwd,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setNewPwd(newPwd);
		b.setPassword(password);
		// password holds the current password and newPwd the replacement, and both go in one
		// request.
		CommonApi.request(true, b, "/user/security/resetPwd", callback);
	}

	/** 
	 * 重置交易密码
	 * @param captcha
	 * @param txPassword
	 * @param callback  
	 */
	public static void modifyTraPassword(String captcha, String txPassword,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setCaptcha(captcha);
		b.setTxPassword(txPassword);
		// captcha and txPassword are sent together in one request.
		CommonApi.request(true, b, "/user/security/findTxPwd", callback);
	}

	/** 
	 *修改手机号码  
	 * @param mobile 新手机号
	 * @param captcha
	 * @param identity
	 * @param txPassword
	 * @param callback  
	 */
	public static void resetBindPhone(String mobile, String captcha,
			String identity, String txPassword, Callback<String> callback) {
		Bean b = new Bean();
		b.setMobile(mobile);
		b.setCaptcha(captcha);
		b.setIdentity(identity);
		b.setTxPassword(txPassword);
		// All four values are sent together in one request.
		CommonApi.request(true, b, "/user/security/resetMobile", callback);
	}

	/** 
	 * 是否可以添加银行卡
	 * @param callback  
	 */
	public static void checkAddBankCard(Callback<String> callback) {
		CommonApi.request(true, null, "/user/toAddBankCard", callback);
	}

	/** 
	 *新增银行卡 
	 * @param bankNum
	 * @param areaId
	 * @param bankId
	 * @param callback  
	 */
	public static void addBankCard(String bankNum, String areaId,
			String bankId, Callback<String> callback) {

		Bean b = new Bean();
		b.setBankNum(bankNum);
		b.setAreaId(areaId);
		b.setBankId(bankId);
		// areaId is sent with the card number and bank id.
		CommonApi.request(true, b, "/user/addBankCard", callback);
	}

	/************** 自动投标 相关URL***************************/
	public static void getAutoBidStatus(Callback<String> callback) {
		// Reads the auto-bid setting from a v2 path; setAutoBid writes to the matching v2 path.
		CommonApi.request(true, null, "/user/v2/getUserAutoBid", callback);
	}

	public static void preAutoBid(Callback<String> callback) {
		// Null payload, like the other no-argument auto-bid calls.
		CommonApi.request(true, null, "/user/toAutoInvest", callback);
	}

	public static void setAutoBid(Bean b, Callback<String> callback) {
		// The caller builds the whole Bean, and it is passed on unchanged.
		CommonApi.request(true, b, "/user/v2/setUserAutoBid", callback);
	}

	public static void closeAutoBid(Callback<String> callback) {
		CommonApi.request(true, null, "/user/closeAutoInvest", callback);
	}

	/** 
	 * 绑定银行卡
	 * @param b 请求参数
	 * @param callback  
	 */
	public static void bindBankCard(Bean b, Callback<String> callback) {
		// The Bean is passed through as the caller filled it.
		CommonApi.request(true, b, "/user/bindBankCard", callback);
	}
	/** 
	 * 高级绑定银行卡 
	 * @param bankId 银行卡ID
	 * @param bankNum 银行卡号
	 * @param identity 票据
	 * @param bindMobile 验证码
	 * @param callback  
	 */
	public static void bindBankCardAdvance(String bankId, String bankNum,
			String identity, String bindMobile, Callback<String> callback) {
		Bean b = new Bean();
		b.setBankId(bankId);
		b.setBankNum(bankNum);
		// The identity argument is stored as ticket and bindMobile as validCode, so the parameter
		// names do not match the fields.
		b.setTicket(identity);
		b.setValidCode(bindMobile);
		CommonApi.request(true, b, "/user/bindBankCardAdvance", callback);
	}

	/** 
	 * 解绑银行卡（新接口）
	 * @param sinaCardId
	 * @param callback  
	 */
	public static void unbindingBankCard(String sinaCardId, Callback<String> callback) {
		// Only the card id is sent.
		Bean b = new Bean();
		b.setSinaCardId(sinaCardId);
		CommonApi.request(true, b, "/user/unbindingBankCard", callback);
	}

	/** 
	 * 高级解绑银行卡 
	 * @param id 
	 * @param ticket
	 * @param bindMobile 验证码
	 * @param callback  
	 */
	public static void unbindingBankCardAdvance(String id, String ticket,
			String bindMobile, Callback<String> callback) {
		Bean b = new Bean();
		// id is stored in rowId; ticket and the code follow as in bindBankCardAdvance.
		b.setRowId(id);
		b.setTicket(ticket);
		b.setValidCode(bindMobile);
		CommonApi.request(true, b, "/user/unbindingBankCardAdvance", callback);
	}

	/**  
	 * 解绑银行卡方法
	 * @param captcha  验证码
	 * @param tag  标记
	 * @param callback  回调接口
	 */
	public static void doUnBondBankCard(String captcha, String tag,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setCaptcha(captcha);
		// tag goes in as the leading string of the CommonApi.request overload that
		// scatterInvestBid also uses for position.
		CommonApi.request(tag, true, b, "/user/unbindBankCard", callback);
	}

	/** 
	 * 获取账户交易明细
	 * @param from 
	 * @param size 
	 * @param transType 交易类型：'Virtual入账-虚拟金入账','Balance入账-归还本金','Balance入账-归还利息',
	 *     'Balance出账-借款金额','Balance出账-发放奖金','Balance入账-财务调账','Balance出账-财务调账','Balance出账-清空账户','Balance入账-债权转入'
	 * @param callback  
	 */
	public static void getTransList(int from, int size, String transType,
			Callback<String> callback) {
		Bean b = new Bean();
		// transType takes one of the values listed in the Javadoc; from and size are passed on as
		// ints.
		b.setTransType(transType);
		b.setFrom(from);
		b.setSize(size);
		CommonApi.request(true, b, "/user/listTrans", callback);
	}

	/** 
	 * 获取交易流水
	 * @param from  
	 * @param size
	 * @param callback  
	 */
	public static void getAllTransList(int from, int size,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		// Same paging fields as getTransList, but with no transType.
		CommonApi.request(true, b, "/user/transAll", callback);
	}

	/** 
	 * 获取提现记录 
	 * @param from
	 * @param size 
	 * @param callback  
	 */
	public static void getWithdrawRecord(int from, int size,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		// Paging values only.
		CommonApi.request(true, b, "/user/withdrawRecord", callback);
	}

	/************** 充值相关URL***************************/

	public static void checkIfCanRecharge(Callback<String> callback) {
		// Null payload.
		CommonApi.request(true, null, "/user/toDeposit", callback);
	}

	/** 
	 * 充值
	 * @param depositAmt
	 * @param callback  
	 */
	public static void deposit(String depositAmt, Callback<String> callback) {
		Bean b = new Bean();
		b.setDepositAmt(depositAmt);
		// depositAmt is sent as the caller's string.
		CommonApi.request(true, b, "/user/confirmDeposit", callback);
	}

	/** 
	 * 检查富有认证信息 
	 * @param callback  
	 */
	public static void toDeposit(Callback<String> callback) {
		// Null payload.
		CommonApi.request(true, null, "/user/toFYDeposit", callback);
	}
	
	/**  
	 * 富友存钱
	 * @param userBankCardId 银行卡id
	 * @param depositAmt 金额
	 * @param callback
	 */
	public static void deposit2(String userBankCardId,
			String depositAmt, Callback<String> callback) {
		Bean b = new Bean();
		b.setUserBankCardId(userBankCardId);
		b.setDepositAmt(depositAmt);
		// Sends the chosen card id with the amount.
		CommonApi.request(true, b, "/user/confirmFYDeposit",
				callback);
	}

	/************** 我的一计划投资 ***************************/

	/** 
	 * 获取散标投资列表(统计) 
	 * @param from
	 * @param size 
	 * @param status 'Product','Due','DoneLoan'
	 * @param callback  
	 */
	public static void getInvestList(int from, int size, String status,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		b.setStatus(status);
		// status takes one of the Javadoc values and is sent with the paging fields.
		CommonApi.request(true, b, "/user/listBid", callback);
	}

	/************** 我的现金余额/投资收益/红包余额/加息券 ***************************/
	/** 
	 * 获取明细列表
	 * @param url 红包余额 /user/listRAmount, 我的现金余额/user/listAmount, 加息券：/user/listCoup&NEW （未使用） USE(已使用) UNUSE(已失效), 投资收益/user/listProfit
	 * @param from
	 * @param size
	 * @param callback  
	 */
	public static void getExpRecordList(String url, int from, int size,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		// The caller picks the url from the paths in the Javadoc; the body is the same for all of
		// them.
		CommonApi.request(true, b, url, callback);
	}

	/** 
	 * 获取用户收益统计
	 * @param callback  
	 */
	public static void getLearnAmountTotal(Callback<String> callback) {
		// Sends an empty Bean, not null as getAccountInfo does.
		CommonApi.request(true, new Bean(),
				"/user/learnAmountTotal", callback);
	}

	/** 
	 * 投资认购散标
	 * @param position 
	 * @param amount
	 * @param couponsId 代金券ID
	 * @param callback  
	 */
	public static void scatterInvestBid(String position, String amount,
			String couponsId, Callback<String> callback) {
		Bean b = new Bean();
		b.setAmount(amount);
		b.setCouponsId(couponsId);
		// position goes in as the leading string, and the amount and couponsId go in the Bean.
		CommonApi.request(position, true, b, "/user/investBid", callback);
	}

	public static void scatterInvestBidv2(String position, String amount,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setAmount(amount);
		// Same path and leading position as scatterInvestBid, but the Bean carries no couponsId.
		CommonApi.request(position, true, b, "/user/investBid", callback);
	}

	public static void getOldOnePlanInvestList(String status, int from,
			int size, Callback<String> res) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		b.setStatus(status);
		// Same fields as getOnePlanInvestList; only the path differs, without the v2 segment.
		CommonApi.request(true, b, "/user/investTotalList", res);
	}

	public static void getOnePlanInvestList(String status, int from, int size,
			Callback<String> res) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		b.setStatus(status);
		// v2 counterpart of getOldOnePlanInvestList.
		CommonApi.request(true, b, "/user/v2/investTotalList", res);
	}

	public static void getOldOnePlanInvestCreditList(String isHnt,
			Callback<String> res) {
		Bean b = new Bean();
		b.setId(isHnt);
		// isHnt is stored as the Bean's id.
		CommonApi.request(true, b, "/user/creditList", res);

	}

	public static void getOnePlanInvestCreditList(String isHnt,
			Callback<String> res) {
		Bean b = new Bean();
		b.setId(isHnt);
		// v2 counterpart of getOldOnePlanInvestCreditList, with the same id field.
		CommonApi.request(true, b, "/user/v2/creditList", res);

	}

	/************** 站内信和官方公告 ***************************/

	/** 
	 * 获取站内信
	 * @param from
	 * @param size
	 * @param callback  
	 */
	public static void getInstationMessage(int from, int size,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		// Paging fields only.
		CommonApi.request(true, b, "/user/changeMessageList", callback);
	}

	/** 
	 * 获取公告
	 * @param from
	 * @param size
	 * @param callback  
	 */
	public static void getPaltformMessage(int from, int size,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		// Uses false for the flag, while getPlatformMsgDetail uses true.
		CommonApi.request(false, b, "/noticeMessageList", callback);
	}

	/** 
	 * 获取公告详情
	 * @param detailsId 
	 * @param callback  
	 */
	public static void getPlatformMsgDetail(String detailsId,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setDetailsId(detailsId);
		// Only detailsId is sent.
		CommonApi.request(true, b, "/noticeMessageDetails", callback);
	}

	/************** 散标投资 ***************************/

	/** 
	 * 散标投资
	 * @param position 标的id号
	 * @param amount 金额
	 * @param callback  
	 */
	public static void preInvestScatter(String position, String amount,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setAmount(amount);
		// Has the same leading position and amount as scatterInvestBidv2, but posts to
		// /user/confirmInvest.
		CommonApi.request(position, true, b, "/user/confirmInvest", callback);
	}

	/** 
	 * 分期明细
	 * @param creditRecordId
	 * @param callback  
	 */
	public static void getIncomeList(String creditRecordId,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setCreditRecordId(creditRecordId);
		// Only creditRecordId is sent.
		CommonApi.request(true, b, "/user/listCollection", callback);
	}

	/** 
	 * 获取代金券列表
	 * @param status USE 已使用 ,NEW 未使用和 UNUSE 已过期
	 * @param from 
	 * @param size
	 * @param callback  
	 */
	public static void getMyCoupous(String status, int from, int size,
			Callback<String> callback) {
		Bean b = new Bean();
		b.setStatus(status);
		b.setFrom(from);
		b.setSize(size);
		// status takes one of USE, NEW or UNUSE, as listed in the Javadoc, and is sent with the
		// paging fields.
		CommonApi.request(true, b, "/user/listCoup", callback);

	}

	/**
	 * 用户是否有权限进入申请界面
	 * @param id 投资记录ID 
	 * @param res
	 */
	public static void myInvestToApply(String id, Callback<String> res) {
		// id goes in as the leading string with a null Bean.
		CommonApi.request(id, true, null, "/user/credit/toApply", res);
	}

	/**
	 * 申请记录申请债转
	 * @param b 数据参数
	 * @param res
	 */
	public static void myInvestApply(Bean b, Callback<String> res) {
		// The caller fills the Bean, and it is sent unchanged.
		CommonApi.request(true, b, "/user/credit/apply", res);
	}

	/**
	 * 债权记录
	 * @param from
	 * @param size
	 * @param res
	 */
	public static void getCreditList(int from, int size, Callback<String> res) {
		Bean b = new Bean();
		b.setFrom(from);
		b.setSize(size);
		// Paging fields only.
		CommonApi.request(true, b, "/user/credit/list", res);
	}

	/**
	 * 债权详情
	 * @param creditRecordId
	 * @param res
	 */
	public static void getCreditDetail(String creditRecordId,
			Callback<String> res) {
		// creditRecordId is passed as the leading string with a null Bean, like myInvestToApply.
		CommonApi.request(creditRecordId, true, null, "/user/credit/detail",
				res);
	}

	/** 
	 * 解绑银行卡（高级）
	 * @param version
	 * @param captcha
	 * @param bankId
	 * @param keys
	 * @param photos
	 * @param res  
	 */
	public static void unbindCard(final String version, final String captcha,
			final String bankId, final ArrayList<String> keys,
			final ArrayList<File> photos, final Callback<String> res) {

		// UnbindCardOnSubscribe builds the signed request and compresses the photos inside the
		// Observable. The scheduler calls keep that work off the caller's thread, and
		// UploadSubscriber then sends the upload. Files beyond the shorter of photos and keys are
		// dropped.
		Observable.create(new UnbindCardOnSubscribe(captcha, bankId, version, photos, keys))
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new UploadSubscriber(res));
	}

	/**
	 * Runs once per subscription and emits a single CommonRequestParamsEntity that holds the
	 * relative URL, the multipart parts and the temp file paths.
	 */
	private static final class UnbindCardOnSubscribe
	    implements Observable.OnSubscribe<CommonRequestParamsEntity> {

	    /**
	     * These values are fixed when the object is built and read later, on the subscribing
	     * thread.
	     */
	    final String captcha;
	    final String bankId;
	    final String version;
	    /**
	     * Raw lists: photos must hold File objects and keys String objects, because call casts
	     * each element.
	     */
	    final ArrayList photos;
	    final ArrayList keys;

	    UnbindCardOnSubscribe(String captcha, String bankId, String version, ArrayList photos, ArrayList keys) {
	        this.captcha = captcha;
	        this.bankId = bankId;
	        this.version = version;
	        this.photos = photos;
	        this.keys = keys;
	    }

	    /**
	     * Builds the JSON envelope: captcha in params, bankId as id, a fixed uri, the current time
	     * in milliseconds and version. It is then serialized with Gson, encrypted and URL-encoded
	     * into the query string.
	     */
	    public void call(Subscriber<? super CommonRequestParamsEntity> sub) {
	        Bean params = new Bean();
	        params.setCaptcha(captcha);
	        BaseRequest br = new BaseRequest();
	        br.setParams(params);
	        br.setId(bankId);
	        br.setUri("/user/unbindBankCard");
	        br.setReqTime(System.currentTimeMillis());
	        br.setVersion(version);
	        Gson gson = new Gson();
	        String input = gson.toJson(br);
	        // Logs the plain JSON before it is encrypted.
	        LogUtils.i((new StringBuilder()).append("***********REQUEST[").append(br.getUri()).append("] -->").append(input).toString());
	        // The ciphertext is URL-encoded below so that it can sit inside the json query
	        // parameter.
	        input = CipherUtils.encrypt(input, AppConstants.encryptKey);
	        // The token is read when the request is built, so a later change to
	        // AppConstants.accessToken does not reach this request.
	        String accessToken = AppConstants.accessToken;
	        // Only a log line; the URL actually used is built inside the try block.
	        LogUtils.i((new StringBuilder()).append("=====unbindCard=====").append(AppConstants.baseUrl).append("/p2p/oAuth/resources?json=").append(input).toString());
        
			try {
				// The URL is relative; UploadSubscriber adds the p2p/oAuth2/ prefix before
				// sending.
				String url = (new StringBuilder())
						.append("resources?access_token=").append(accessToken)
						.append("&json=").append(URLEncoder.encode(input, "utf-8"))
						.toString();
				// Example: with 3 photos and 2 keys the loop runs for i = 0 and 1, so the third
				// photo is dropped.
				ArrayList formFile = new ArrayList();
				for (int i = 0; i < photos.size() && i < keys.size(); i++) {
					// Each FormFile pairs a photo with the key at the same index and uses the
					// photo's own file name.
					formFile.add(new FormFile(((File) photos.get(i)).getName(),
							(File) photos.get(i), (String) keys.get(i),
							"application/octet-stream"));
					LogUtils.i((new StringBuilder()).append("=========FILE========")
							.append(photos.get(i)).toString());

				}
				// target collects the temp file paths, and output maps each part key to its
				// request body.
				ArrayList target = new ArrayList();
				Map output = new HashMap();
				// JPEG quality depends on the network speed
				int imageQuality = 70;
				boolean isFastNet = NetworkUtils.isFast(AppContext
						.getInstance());
				LogUtils.i((new StringBuilder()).append("isFastNet:")
						.append(isFastNet).toString());
				// Example: on a fast network the JPEGs are written at quality 85, otherwise at 70.
				if (isFastNet)
					imageQuality = 85;
				for (int i = 0; i < formFile.size(); i++) {
					FormFile file = (FormFile) formFile.get(i);
					// Entries with no file are skipped; i still matches the index into keys
					// because formFile was filled in the same order.
					if (file != null && file.getFile() != null) {

						// The temp JPEG goes into DebugFlags.tempDir and is named with the current
						// time in milliseconds.
						File tempBmp = FileUtils.createFile(
								DebugFlags.tempDir, (new StringBuilder())
										.append("IMG_TEMP_")
										.append(System.currentTimeMillis())
										.append(".jpg").toString());
						// The bitmap comes from PhotoUtils reading the original path; the original
						// file itself is not uploaded.
						Bitmap bitmap = PhotoUtils.compressBitmap(
								((FormFile) formFile.get(i)).getFile()
										.getPath());
						FileOutputStream out = new FileOutputStream(tempBmp);
						bitmap.compress(
								android.graphics.Bitmap.CompressFormat.JPEG,
								imageQuality, out);
						// The body reads the recompressed temp file, and OkHttp reads it only when
						// the request is written, so the file must stay until the upload ends.
						RequestBody body = RequestBody
								.create(MediaType
										.parse("multipart/form-data"),
										tempBmp);
						// Example: i = 0 with key "front" gives the map key AttachmentKey0";
						// filename="front", which puts a filename field after the part name.
						output.put((new StringBuilder())
								.append("AttachmentKey").append(i)
								.append("\"; filename=\"").append((String) keys.get(i))
								.toString(), body);
						out.close();
						// The path is saved so UploadCallback can delete the file after the upload.
						target.add(tempBmp.getPath());
					}
				}
				// The single entity is emitted and the stream is completed right away.
				CommonRequestParamsEntity ent = new CommonRequestParamsEntity();
				ent.setUrl(url);
				ent.setOutput(output);
				ent.setTemps(target);
				sub.onNext(ent);
				sub.onCompleted();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as encoding, file creation or compression, ends the stream
				// through onError, and no entity is emitted.
				sub.onError(e);
			}
	    }

	}

	/**
	 * Because of observeOn, onNext runs on the Android main thread, where the upload is queued.
	 */
	private static final class UploadSubscriber extends Subscriber<CommonRequestParamsEntity> {

	    /**
	     * Holds the caller's res so that UploadCallback can pass the reply to it.
	     */
	    final Callback callback;

	    UploadSubscriber(Callback callback1) {
	        callback = callback1;
	    }

	    /**
	     * Nothing happens on completion; the result arrives later through UploadCallback.
	     */
	    public void onCompleted() {
	    }

	    /**
	     * The error is only logged; res is not called in this case, and no temp paths exist to
	     * clean up.
	     */
	    public void onError(Throwable arg0) {
	        LogUtils.e(arg0.toString());
	    }

	    public void onNext(CommonRequestParamsEntity ent) {
	        final String sessionId = AppConstants.sessionId;
	        // The cookie name is a fixed string, and its value is the sessionId read at the time
	        // of sending.
	        String cookie = (new StringBuilder()).append("136a3d03-9748-4f83-a54f-9b2a93f979a1=").append(sessionId).toString();
	        // enqueue sends the request asynchronously, and UploadCallback keeps the entity so it
	        // can clean up afterwards.
	        MainRetrofit.getApi().upload(cookie, (new StringBuilder()).append("p2p/oAuth2/").append(ent.getUrl()).toString(), ent.getOutput()).enqueue(new UploadCallback(this, ent));
	    }

		/**
		 * Passes the reply to the caller and then deletes every temp JPEG listed in the entity.
		 */
		private static class UploadCallback implements Callback<String> {

		    final UploadSubscriber outer;
		    final CommonRequestParamsEntity entity;

		    UploadCallback(UploadSubscriber outerSubscriber, CommonRequestParamsEntity requestEntity) {
		        outer = outerSubscriber;
		        entity = requestEntity;
		    }

		    public void onResponse(Call<String> call, Response<String> response) {
		        // The caller is notified before the temp files are deleted, so they still exist
		        // while its onResponse runs.
		        outer.callback.onResponse(call, response);
		        // remove the temporary compressed images once the upload finished
		        for (Iterator iterator = entity.getTemps().iterator(); iterator.hasNext(); FileUtils.deleteFile((String) iterator.next()));
		    }

		    public void onFailure(Call<String> call, Throwable t) {
		        // Failures are forwarded the same way, and the temp files are deleted afterwards,
		        // just as on success.
		        outer.callback.onFailure(call, t);
		        for (Iterator iterator = entity.getTemps().iterator(); iterator.hasNext(); FileUtils.deleteFile((String) iterator.next()));
		    }
		}
	}
}
