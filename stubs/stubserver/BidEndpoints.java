// A stand-in of the platform's server for this build (not part of the app): the endpoints of
// investing (InvestApi, UserApi): the invest pages of scatter, HN and transfer projects and their
// bids, the user's coupons, the experience bid's investment, transfer applications and the auto-bid
// settings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class BidEndpoints {

    /** The errCode with which the app shows the message on the page instead of a retry. */
    static final int ERR_REFUSED = 100;
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private BidEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register("/user/listCoup", Endpoint.signedIn(BidEndpoints::listCoup));
        server.register("/user/toInvestBid", Endpoint.signedIn(BidEndpoints::toInvestBid));
        server.register("/user/investBid", Endpoint.signedIn(BidEndpoints::investBid));
        server.register("/hnt/hntToBidDetail", Endpoint.signedIn(BidEndpoints::hntToBidDetail));
        server.register("/user/hnt/inverstBid", Endpoint.signedIn(BidEndpoints::hntInvestBid));
        server.register("/user/credit/toBid", Endpoint.signedIn(BidEndpoints::creditToBid));
        server.register("/user/credit/bid", Endpoint.signedIn(BidEndpoints::creditBid));
        server.register("/user/credit/toApply", Endpoint.signedIn(BidEndpoints::creditToApply));
        server.register("/user/credit/apply", Endpoint.signedIn(BidEndpoints::creditApply));
        server.register("/user/v2/getUserAutoBid", Endpoint.signedIn(BidEndpoints::getAutoBid));
        server.register("/user/v2/setUserAutoBid", Endpoint.signedIn(BidEndpoints::setAutoBid));
        server.register("/user/investExbid", Endpoint.signedIn(BidEndpoints::investExperience));
    }

    /** The user's coupons (CouponEntity) of the status (0 unused, 1 used, -1 expired), soonest expiry first. */
    static ApiReply listCoup(ApiRequest request, State state, State.User user) {
        String status = request.param("status") == null ? "0" : request.param("status").trim();
        List<State.Coupon> list = new ArrayList<>();
        for (State.Coupon c : state.coupons) {
            if (c.userId.equals(user.userId) && String.valueOf(c.status).equals(status)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((State.Coupon c) -> c.expireTime));
        JsonArray out = new JsonArray();
        for (State.Coupon c : InvestEndpoints.page(list, request)) {
            JsonObject o = new JsonObject();
            o.addProperty("couponId", c.couponId);
            o.addProperty("couponCash", UserEndpoints.money(c.couponCash));
            o.addProperty("utilityPercent", c.utilityPercent);
            o.addProperty("expireTime", c.expireTime);
            o.addProperty("activityType", c.activityType);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    // ---------- scatter and HN projects ----------

    /** The invest page of a project open to bids (InvestEntity); errCode 100 for one that is not. */
    static ApiReply toInvestBid(ApiRequest request, State state, State.User user) {
        State.Project p = state.project(String.valueOf(request.id));
        String refusal = closed(p);
        if (refusal != null) {
            return ApiReply.fail(ERR_REFUSED, refusal);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", p.name);
        o.addProperty("yearRate", p.rate);
        o.addProperty("balance", UserEndpoints.money(user.balance));
        o.addProperty("bidAvailableMoney", UserEndpoints.money(p.canBidAmount));
        o.addProperty("deadline", p.expires + "个月");
        return ApiReply.ok(o);
    }

    static ApiReply investBid(ApiRequest request, State state, State.User user) {
        return bid(state, user, state.project(String.valueOf(request.id)), request.param("amount"), request.param("couponsId"));
    }

    /** The HN invest page (HnProjectDetailEntity) with the user's balance; errCode 100 for a project not open. */
    static ApiReply hntToBidDetail(ApiRequest request, State state, State.User user) {
        State.Project p = state.project(String.valueOf(request.id));
        String refusal = closed(p);
        if (refusal != null) {
            return ApiReply.fail(ERR_REFUSED, refusal);
        }
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.id);
        o.addProperty("name", p.name);
        o.addProperty("rate", p.rate);
        o.addProperty("extraRate", p.extraRate);
        o.addProperty("expires", String.valueOf(p.expires));
        o.addProperty("bidAmount", p.bidAmount.toPlainString());
        o.addProperty("canBidAmount", p.canBidAmount.toPlainString());
        o.addProperty("investRate", p.investRate().toPlainString());
        o.addProperty("publishTime", p.publishTime);
        o.addProperty("balance", UserEndpoints.money(user.balance));
        return ApiReply.ok(o);
    }

    static ApiReply hntInvestBid(ApiRequest request, State state, State.User user) {
        return bid(state, user, state.project(request.param("productId")), request.param("amount"), request.param("couponsId"));
    }

    private static String closed(State.Project p) {
        if (p == null) {
            return "项目不存在";
        }
        return p.canBidAmount.signum() > 0 ? null : "该项目已投满";
    }

    /** A bid on the project: the amount, the coupon, the balance and what the project has left are checked. */
    private static ApiReply bid(State state, State.User user, State.Project p, String amountText, String couponId) {
        String refusal = closed(p);
        if (refusal != null) {
            return ApiReply.fail(ERR_REFUSED, refusal);
        }
        BigDecimal amount = amount(amountText);
        if (amount == null || amount.compareTo(HUNDRED) < 0) {
            return ApiReply.fail(3001, "起投金额不能低于100元");
        }
        if (amount.remainder(HUNDRED).signum() != 0) {
            return ApiReply.fail(3002, "投资金额必须是100元整数倍");
        }
        if (amount.compareTo(p.canBidAmount) > 0) {
            return ApiReply.fail(3003, "投资金额超过项目可投金额" + UserEndpoints.money(p.canBidAmount) + "元");
        }
        State.Coupon coupon = null;
        if (couponId != null && !couponId.trim().isEmpty()) {
            coupon = state.coupon(couponId.trim());
            if (coupon == null || !coupon.userId.equals(user.userId) || coupon.status != 0) {
                return ApiReply.fail(3004, "现金券不可用");
            }
            if (amount.compareTo(coupon.minAmount()) < 0) {
                return ApiReply.fail(3005, "投资" + UserEndpoints.money(coupon.minAmount()) + "元或以上，可使用该现金券");
            }
        }
        BigDecimal pay = coupon == null ? amount : amount.subtract(coupon.couponCash);
        if (user.balance.compareTo(pay) < 0) {
            return ApiReply.fail(3006, "账户余额不足");
        }
        p.canBidAmount = p.canBidAmount.subtract(amount);
        State.Investment i = state.invest(user, p.id, null, amount, coupon, "TBZ");
        return ApiReply.ok().withId(Long.parseLong(i.id.substring(1)));
    }

    // ---------- transfers ----------

    /** The user's balance and what the transfer has left (remainAmount); errCode 100 for a sold-out one. */
    static ApiReply creditToBid(ApiRequest request, State state, State.User user) {
        State.Credit c = state.credit(String.valueOf(request.id));
        String refusal = creditClosed(c, user);
        if (refusal != null) {
            return ApiReply.fail(ERR_REFUSED, refusal);
        }
        JsonObject o = new JsonObject();
        o.addProperty("balance", UserEndpoints.money(user.balance));
        o.addProperty("remainAmount", UserEndpoints.money(c.transferAmount.subtract(c.soldAmount)));
        return ApiReply.ok(o);
    }

    /** Buys part of the transfer: the balance pays the amount; what the transfer has left falls. */
    static ApiReply creditBid(ApiRequest request, State state, State.User user) {
        State.Credit c = state.credit(String.valueOf(request.id));
        String refusal = creditClosed(c, user);
        if (refusal != null) {
            return ApiReply.fail(ERR_REFUSED, refusal);
        }
        BigDecimal amount = amount(request.param("amount"));
        BigDecimal remain = c.transferAmount.subtract(c.soldAmount);
        if (amount == null || amount.compareTo(HUNDRED) < 0 && amount.compareTo(remain) != 0) {
            return ApiReply.fail(3001, "起投金额不能低于100元");
        }
        if (amount.compareTo(remain) > 0) {
            return ApiReply.fail(3003, "投资金额超过可投金额" + UserEndpoints.money(remain) + "元");
        }
        if (user.balance.compareTo(amount) < 0) {
            return ApiReply.fail(3006, "账户余额不足");
        }
        c.soldAmount = c.soldAmount.add(amount);
        State.Investment i = state.invest(user, c.projectId, c.applyId, amount, null, "HKZ");
        return ApiReply.ok().withId(Long.parseLong(i.id.substring(1)));
    }

    private static String creditClosed(State.Credit c, State.User user) {
        if (c == null) {
            return "转让项目不存在";
        }
        if (user.userId.equals(c.userId)) {
            return "不能购买自己转让的债权";
        }
        return c.soldAmount.compareTo(c.transferAmount) < 0 ? null : "该转让项目已售罄";
    }

    /** Whether the user's investment may be offered for transfer: errCode 100 with the reason when not. */
    static ApiReply creditToApply(ApiRequest request, State state, State.User user) {
        String refusal = notTransferable(state, user, state.investment(String.valueOf(request.id)));
        return refusal != null ? ApiReply.fail(ERR_REFUSED, refusal) : ApiReply.ok();
    }

    /** Offers the investment (id) for transfer, giving up amount to the buyers: a new Credit of the user. */
    static ApiReply creditApply(ApiRequest request, State state, State.User user) {
        State.Investment i = state.investment(String.valueOf(request.param("id")));
        String refusal = notTransferable(state, user, i);
        if (refusal != null) {
            return ApiReply.fail(ERR_REFUSED, refusal);
        }
        BigDecimal profit = amount(request.param("amount"));
        if (profit == null || profit.signum() <= 0) {
            return ApiReply.fail(3010, "请输入让利金额");
        }
        if (profit.compareTo(i.amount) >= 0) {
            return ApiReply.fail(3011, "让利金额须小于待收本金");
        }
        State.Project p = state.project(i.projectId);
        State.Credit c = new State.Credit();
        c.applyId = State.nextId("C", state.credits);
        c.projectId = i.projectId;
        c.termMonths = p.expires;
        c.transferAmount = i.amount;
        c.soldAmount = BigDecimal.ZERO;
        c.profitAmount = profit;
        c.repaymentWay = "先息后本";
        c.applyTime = State.now();
        c.userId = user.userId;
        c.investmentId = i.id;
        state.credits.add(c);
        return ApiReply.ok().withId(Long.parseLong(c.applyId.substring(1)));
    }

    private static String notTransferable(State state, State.User user, State.Investment i) {
        if (i == null || !i.userId.equals(user.userId) || state.project(i.projectId) == null) {
            return "投资记录不存在";
        }
        if (i.creditId != null) {
            return "购买的转让债权不能再次转让";
        }
        if (!"HKZ".equals(i.status)) {
            return "只有回款中的投资可以申请转让";
        }
        return HoldingsEndpoints.application(state, i) != null ? "该笔投资已申请转让" : null;
    }

    // ---------- the experience bid ----------

    /** Moves amount of the user's experience money into the experience bid (a join of the bid). */
    static ApiReply investExperience(ApiRequest request, State state, State.User user) {
        State.ExperienceAccount a = state.experienceAccount(user.userId);
        BigDecimal amount = amount(request.param("amount"));
        if (amount == null || amount.signum() <= 0) {
            return ApiReply.fail(3030, "请输入投资金额");
        }
        if (amount.compareTo(a.balance) > 0) {
            return ApiReply.fail(3031, "体验金余额不足");
        }
        a.balance = a.balance.subtract(amount);
        a.totalAmount = a.totalAmount.add(amount);
        State.ExperienceJoin j = new State.ExperienceJoin();
        j.id = State.nextId("E", state.experienceJoins);
        j.userId = user.userId;
        j.amount = amount;
        j.time = State.now();
        state.experienceJoins.add(j);
        return ApiReply.ok();
    }

    // ---------- auto-bid ----------

    /** The saved settings (AutoBidEntity); status TY while none were saved. */
    static ApiReply getAutoBid(ApiRequest request, State state, State.User user) {
        State.AutoBid a = state.autoBid(user.userId);
        JsonObject o = new JsonObject();
        o.addProperty("status", a == null ? "TY" : a.status);
        if (a != null) {
            o.addProperty("safetyAmount", a.safetyAmount);
            o.addProperty("rateFrom", a.rateFrom);
            o.addProperty("rateTo", a.rateTo);
            o.addProperty("timeLimitFrom", a.timeLimitFrom);
            o.addProperty("timeLimitTo", a.timeLimitTo);
            o.addProperty("updateTim", a.updateTim);
            o.addProperty("onePlanAuto", a.onePlanAuto);
        }
        return ApiReply.ok(o);
    }

    /** Saves the settings: QY (on) needs a reserve within the balance and ranges in order; TY switches off. */
    static ApiReply setAutoBid(ApiRequest request, State state, State.User user) {
        String status = request.param("status");
        State.AutoBid a = state.autoBid(user.userId);
        if ("TY".equals(status)) {
            if (a != null) {
                a.status = "TY";
                a.updateTim = request.param("updateTim");
            }
            return ApiReply.ok();
        }
        if (!"QY".equals(status)) {
            return ApiReply.fail(ApiReply.ERR_BAD_REQUEST, "状态无效");
        }
        BigDecimal reserve = amount(request.param("safetyAmount"));
        if (reserve == null || reserve.signum() < 0) {
            return ApiReply.fail(3020, "保留金额为空");
        }
        if (reserve.compareTo(user.balance) > 0) {
            return ApiReply.fail(3021, "可用资金不足");
        }
        BigDecimal rateFrom = amount(request.param("rateFrom")), rateTo = amount(request.param("rateTo"));
        BigDecimal termFrom = amount(request.param("timeLimitFrom")), termTo = amount(request.param("timeLimitTo"));
        if (rateFrom == null || rateTo == null || termFrom == null || termTo == null
                || rateFrom.compareTo(rateTo) > 0 || termFrom.compareTo(termTo) > 0) {
            return ApiReply.fail(3022, "利率或期限范围无效");
        }
        if (a == null) {
            a = new State.AutoBid();
            a.userId = user.userId;
            state.autoBids.add(a);
        }
        a.status = "QY";
        a.safetyAmount = request.param("safetyAmount");
        a.rateFrom = request.param("rateFrom");
        a.rateTo = request.param("rateTo");
        a.timeLimitFrom = request.param("timeLimitFrom");
        a.timeLimitTo = request.param("timeLimitTo");
        a.updateTim = request.param("updateTim");
        a.onePlanAuto = request.param("onePlanAuto");
        return ApiReply.ok();
    }

    /** The account's autoInvestStatus: Y while the user's saved settings are on. */
    static String autoInvestStatus(State state, State.User user) {
        State.AutoBid a = state.autoBid(user.userId);
        return a != null && "QY".equals(a.status) ? "Y" : "N";
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
