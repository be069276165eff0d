/*
 * Wraps the investment-related server endpoints. Each method copies its arguments into a fresh
 * Bean, or passes none, and hands it with a server path to CommonApi.request, always with the
 * session cookie. Results arrive as raw strings in callback. Some methods pass an id to the
 * overload that places it at the top level of the request, while others put their ids inside the
 * bean. Paging methods pass from and size through unchanged. Each V2 method with a non-V2 twin
 * differs from it only by the /v2 path prefix.
 */
package com.quavito.onepurse.net.api;

import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.model.Bean;

import java.util.ArrayList;

import retrofit2.Callback;

public class InvestApi {
    /**
     * 获取借款标的合同
     *
     * @param agreementId
     * @param callback
     */
    public static void getLoanAgreement(String agreementId, Callback<String> callback) {
        Bean bean = new Bean();
        // agreementId travels inside the bean's params, not as the request's top-level id.
        bean.setAgreementId(agreementId);
        CommonApi.request(true, bean, "/user/v2/loanAgreement", callback);
    }

    /**
     * 根据投资记录id获取债权协议信息
     *
     * @param recordId
     * @param callback
     */
    public static void getZhaiAgreement(String recordId, Callback<String> callback) {
        // An empty Bean is passed instead of null, so params is set, while recordId becomes the
        // top-level id.
        CommonApi.request(recordId, true, new Bean(), "/user/credit/creditContract", callback);
    }


    /**
     * 债权详情
     *
     * @param id
     * @param callback
     */
    public static void getCreditorDetailInfo(String id, Callback<String> callback) {
        // Logs the raw id before sending it as the top-level id with no params.
        LogUtils.i(id);
        CommonApi.request(id, true, null, "/credit/detail", callback);
    }

    /**
     * 散标列表
     *
     * @param orderType 排序字段（回款次序/历史年化=bidDeadline/liJi, 投标进度=balance, 成交时间=endTime）
     * @param from
     * @param size
     * @param order     排序方式 desc asc
     * @param callback
     */
    public static void getNormalBidList(String orderType, int from, int size, String order, Callback<String> callback) {
        Bean bean = new Bean();
        // All four paging and sort values are passed as given, with no defaults or range checks.
        bean.setOrderType(orderType);
        bean.setFrom(from);
        bean.setSize(size);
        bean.setOrder(order);
        CommonApi.request(true, bean, "/bid/list", callback);
    }

    /**
     * 根据村庄获取项目列表
     *
     * @param hamletId
     * @param from
     * @param size
     * @param callback
     */
    public static void getFinProjectByHamletId(String hamletId, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // hamletId rides in the bean beside the paging values, not as the top-level id.
        bean.setHamletId(hamletId);
        CommonApi.request(true, bean, "/hamlet/getFinProjectByHamletId", callback);
    }

    /**
     * 获取发行村庄中项目限量-项目名称【村+项目名称】
     *
     * @param len 0-几个
     */
    public static void getTopHamletProject(int len, Callback<String> callback) {
        Bean bean = new Bean();
        // len is passed unchecked, so zero or negative values reach the server as they are.
        bean.setLen(len);
        CommonApi.request(true, bean, "/hamlet/getTopHamletProject", callback);
    }

    /**
     * 全部散标
     *
     * @param from     分页页码索引
     * @param size     每页显示条数
     * @param callback
     */
    public static void getBidListAll(int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        // Unlike getNormalBidList, this sends only paging values, with no sort fields.
        bean.setFrom(from);
        bean.setSize(size);
        CommonApi.request(true, bean, "/bid/listAll", callback);
    }

    /**
     * 债权列表
     *
     * @param from     分页页码索引
     * @param size     每页显示条数
     * @param callback
     */
    public static void getCreditBidList(int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        // Fixes an empty orderType and descending order, so callers control only paging.
        bean.setOrderType("");
        bean.setOrder("desc");
        bean.setFrom(from);
        bean.setSize(size);
        CommonApi.request(true, bean, "/credit/list", callback);
    }

    /**
     * 散标详情
     *
     * @param bidId
     * @param callback
     */
    public static void getBidDetail(String bidId, Callback<String> callback) {
        // bidId becomes the top-level id, and the null bean leaves params unset.
        CommonApi.request(bidId, true, null, "/bid/get", callback);
    }

    /**
     * 破壳项目详情
     *
     * @param projectSn
     * @param callback
     */
    public static void getHnProjectDetail(String projectSn, Callback<String> callback) {
        // projectSn is sent as the top-level id with no params.
        CommonApi.request(projectSn, true, null, "/hnt/hntDetail", callback);
    }

    /**
     * 破壳列表
     *
     * @param productId
     * @param callbacl
     */
    public static void getHnBrowwerList(String productId, Callback<String> callbacl) {
        Bean bean = new Bean();
        // productId goes inside the bean, unlike getHnProjectDetail, which sends its key as the
        // top-level id.
        bean.setProductId(productId);
        CommonApi.request(true, bean, "/hnt/hntBowwerList", callbacl);
    }

    /**
     * 散标共借列表
     *
     * @param bidId
     * @param from
     * @param size
     * @param callback
     */
    public static void getInvestJoinRecord(String bidId, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // bidId is the top-level id while the paging values travel in params.
        CommonApi.request(bidId, true, bean, "/bid/listInvester", callback);
    }


    //查询红包列表
    public static void getInvestRedPackageRecord(String userId, String status, int from, int size, Callback<String> callback) {
        // The user id is sent in the bean's inviterId field, together with status as getStatus.
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        bean.setInviterId(userId);
        bean.setGetStatus(status);
        CommonApi.request(true, bean, "/user/luckyMoney/query", callback);
    }

    //查询散标或者债券绑定的红包
    public static void getInvestRedPackageRecord(String usreId, int from, int size, Callback<String> callback) {
        // Same endpoint as the five-argument overload, but getStatus is left unset on the bean.
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        bean.setInviterId(usreId);
        CommonApi.request(true, bean, "/user/luckyMoney/query", callback);
    }

    //查询统计
    public static void getInvestRedPackageTotal(String usreId, String status, Callback<String> callback) {
        // Uses the total endpoint with the same inviterId and getStatus fields, without paging.
        Bean bean = new Bean();
        bean.setInviterId(usreId);
        bean.setGetStatus(status);
        CommonApi.request(true, bean, "/user/luckyMoney/total", callback);
    }

    //领取红包
    public static void getInvestRedPackageReceive(String userId, String luckyMoneyId, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setInviterId(userId);
        // luckyMoneyId names the packet to receive; the user id again goes in inviterId.
        bean.setLuckyMoneyId(luckyMoneyId);
        CommonApi.request(true, bean, "/user/luckyMoney/receive", callback);
    }

    /**
     * 散标共借列表
     *
     * @param id       id
     * @param from
     * @param size
     * @param callback
     */
    public static void getHnInvestRecord(String id, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // The id is sent as the bean's productId, not as a top-level id.
        bean.setProductId(id);
        CommonApi.request(true, bean, "/hnt/listInvester", callback);
    }

    /**
     * 债权交易记录
     *
     * @param bidId
     * @param from
     * @param size
     * @param callback
     */
    public static void getCreditTransferRecord(String bidId, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // bidId is the top-level id with paging in params, as in getInvestJoinRecord.
        CommonApi.request(bidId, true, bean, "/credit/recordList", callback);
    }

    /**
     * 列出散标图片
     *
     * @param bidId
     * @param from
     * @param size
     * @param callback
     */
    public static void getInvestFiles(String bidId, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // Same shape as getCreditTransferRecord, sent to the bid files path.
        CommonApi.request(bidId, true, bean, "/bid/listFiles", callback);
    }

    /**
     * 获取一键标列表数据
     *
     * @param callback
     */
    public static void getOnePlanList(Callback<String> callback) {
        // Passes a null bean, so params is left unset and only the shared request fields go out.
        CommonApi.request(true, null, "/plan/planTotalInfo", callback);
    }

    /**
     * 获取一键标列表数据
     *
     * @param callback
     */
    public static void getOnePlanListV2(Callback<String> callback) {
        CommonApi.request(true, null, "/v2/plan/planTotalInfo", callback);
    }

    /**
     * 一键投获取一键投数据
     *
     * @param planType（类型（30天01，90天02，180天03，365天04，730天05，进400-005））
     * @param callback
     */
    public static void getOnePlanDetail(String planType, Callback<String> callback) {
        Bean bean = new Bean();
        // planType is passed unchecked inside the bean.
        bean.setPlanType(planType);
        CommonApi.request(true, bean, "/plan/planDetailInfo", callback);
    }

    /**
     * 一键投获取一键投数据
     *
     * @param planType（类型（30天01，90天02，180天03，365天04，730天05，进400-005））
     * @param callback
     */
    public static void getOnePlanDetailV2(String planType, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setPlanType(planType);
        CommonApi.request(true, bean, "/v2/plan/planDetailInfo", callback);
    }

    /**
     * 一键投标的列表
     *
     * @param planType
     * @param size
     * @param callback
     */
    public static void getborrowProjectList(String planType, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // from, size and planType travel in params; no top-level id is set.
        bean.setPlanType(planType);
        CommonApi.request(true, bean, "/plan/borrowProjectList", callback);
    }

    /**
     * 一键投标的列表
     *
     * @param planType
     * @param size
     * @param callback
     */
    public static void getborrowProjectListV2(String planType, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        bean.setPlanType(planType);
        CommonApi.request(true, bean, "/v2/plan/borrowProjectList", callback);
    }

    /**
     * 一键投标记录列表
     *
     * @param planType
     * @param size
     * @param callback
     */
    public static void getBidProjectList(String planType, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        bean.setPlanType(planType);
        // Same fields as getborrowProjectList, sent to the bid record path.
        CommonApi.request(true, bean, "/plan/bidProjectList", callback);
    }

    /**
     * 一键投标记录列表
     *
     * @param planType
     * @param size
     * @param callback
     */
    public static void getBidProjectListV2(String planType, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        bean.setPlanType(planType);
        CommonApi.request(true, bean, "/v2/plan/bidProjectList", callback);
    }

    /**
     * 一键投标获取投标金额信息
     *
     * @param planType  类型（30天01，90天02，180天02，365天02，400进）
     * @param bidAmount 用户输入金额
     * @param callback
     */
    public static void getBidPlanInfo(String planType, String bidAmount, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setPlanType(planType);
        // bidAmount is sent as the user-entered string, with no parsing or validation here.
        bean.setBidAmount(bidAmount);
        CommonApi.request(true, bean, "/user/v2/getBidPlan", callback);
    }

    /**
     * 一键投标
     *
     * @param callback
     */
    public static void bidPlanV2(ArrayList list, Callback<String> callback) {
        Bean bean = new Bean();
        // The raw list becomes the bean's jsnAry, the same way DiscoverApi sends its answers.
        bean.setJsnAry(list);
        CommonApi.request(true, bean, "/user/v2/tobidPlan", callback);
    }

    /**
     * 获取体验标列表
     *
     * @param callback
     */
    public static void getExpBid(Callback<String> callback) {
        CommonApi.request(true, null, "/bid/getExperienceBid", callback);
    }

    public static void getSpecialBid(Callback<String> callback) {
        // Like getExpBid, this sends no params, only the uri and the shared request fields.
        CommonApi.request(true, null, "/bid/specialBid", callback);
    }

    /**
     * 投体验标
     *
     * @param amount
     * @param callback
     */
    public static void investExpBid(String amount, Callback<String> callback) {
        Bean bean = new Bean();
        // amount stays a string as entered; no conversion happens before sending.
        bean.setAmount(amount);
        CommonApi.request(true, bean, "/user/investExbid", callback);
    }

    /**
     * 投体验金抽奖列表
     *
     * @param from
     * @param size
     * @param callback
     */
    public static void getExpJoinList(int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // Only paging values go in params.
        CommonApi.request(true, bean, "/bid/listJoins", callback);
    }

    /**
     * 获取推荐榜列表
     *
     * @param from
     * @param size
     * @param callback
     */
    public static void getInviteList(String targetId, int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // targetId is set as the bean's id, so it reaches the top level only if the bean's isRID
        // is "Y", which this method does not set.
        bean.setId(targetId);
        CommonApi.request(true, bean, "/user/reward/invite", callback);
    }

    /**
     * 获取散标投资相关信息
     *
     * @param callback
     */
    public static void toInvestBid(String bidId, Callback<String> callback) {
        // bidId is the top-level id and no params are sent.
        CommonApi.request(bidId, true, null, "/user/toInvestBid", callback);
    }

    /**
     * 获取投债权信息
     *
     * @param id
     * @param callback
     */
    public static void toBid(String id, Callback<String> callback) {
        // id is the top-level id and no params are sent; doBid sends the same id along with an
        // amount.
        CommonApi.request(id, true, null, "/user/credit/toBid", callback);
    }

    /**
     * 投债权
     *
     * @param id
     * @param amount
     * @param callback
     */
    public static void doBid(String id, String amount, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setAmount(amount);
        // Pairs with toBid: the same id goes at the top level, and amount travels in params.
        CommonApi.request(id, true, bean, "/user/credit/bid", callback);
    }


    /**
     * 破壳详情
     *
     * @param from
     * @param size
     * @param callback
     */
    public static void getHnList(int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // from and size are the only params sent.
        CommonApi.request(true, bean, "/hnt/hntList", callback);
    }

    /**
     * 债权破壳
     *
     * @param from
     * @param size
     * @param callback
     */
    public static void getCreditHnList(int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // Same paging-only request as getHnList, sent to the financial list path.
        CommonApi.request(true, bean, "/financial/list", callback);
    }

    /**
     * 获取官方列表
     *
     * @param from
     * @param size
     * @param callback
     */
    public static void getHamletBankList(int from, int size, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        // This overload sends only paging values to the getHamletBankList path.
        CommonApi.request(true, bean, "/hamlet/getHamletBankList", callback);
    }

    /**
     * 获取破壳列表
     *
     * @param from
     * @param size
     * @param callback
     */
    public static void getHamletBankList(int from, int size, String title, String regionCode, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        bean.setTitle(title);
        bean.setRegionCode(regionCode);
        // Despite the shared name, this overload calls a different path and adds title and
        // regionCode to the paging values.
        CommonApi.request(true, bean, "/hamlet/list", callback);
    }

    /**
     * 获取破壳详情
     *
     * @param productId
     * @param callback
     */
    public static void toInvestHnBid(String productId, Callback<String> callback) {
        // productId is the top-level id here, while doInvestHnBid places it inside the bean.
        CommonApi.request(productId, true, null, "/hnt/hntToBidDetail", callback);
    }

    /**
     * 投资破壳或者债权标的
     *
     * @param productId
     * @param amount
     * @param couponsId
     * @param callback
     */
    public static void doInvestHnBid(String productId, String amount, String couponsId, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setAmount(amount);
        bean.setProductId(productId);
        // amount, productId and couponsId all travel in params, with no top-level id.
        bean.setCouponsId(couponsId);
        CommonApi.request(true, bean, "/user/hnt/inverstBid", callback);
    }

    /**
     * 获取话费面额
     *
     * @param phoneNum
     * @param callback
     */
    public static void listDenomination(String phoneNum, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setPhoneNum(phoneNum);
        // phoneNum is sent unchanged, with no format check here.
        CommonApi.request(true, bean, "/recharge/listDenomination", callback);
    }

    /**
     * 话费充值付款链接
     *
     * @param phoneNum
     * @param platform
     * @param callback
     */
    public static void telRecharge(String phoneNum, String platform, String orderNo, String value, String sign, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setPhoneNum(phoneNum);
        bean.setPlatform(platform);
        bean.setDenomination(value);
        bean.setUserId(sign);
        CommonApi.request(true, bean, "/recharge/telRecharge", callback);
    }

    /**
     * 话费充值成功后轮询后台充值是否成功
     *
     * @param orderNo
     * @param callback
     */
    public static void getPhoneRechargeStatus(String orderNo, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setOrderNo(orderNo);
        // Each call sends only orderNo, so callers can repeat it until the reported status
        // changes.
        CommonApi.request(true, bean, "/telephone/getStatus", callback);
    }

    /**
     * 获取充值记录
     *
     * @param userId
     * @param callback
     */
    public static void rechargeOrderList(String userId, String payBank, Callback<String> callback) {
        Bean bean = new Bean();
        bean.setPhoneNum(userId);
        bean.setOrderNo(payBank);
        CommonApi.request(true, bean, "/recharge/rechargeOrderList", callback);
    }
}
