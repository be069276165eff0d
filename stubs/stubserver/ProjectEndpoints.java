// A stand-in of the platform's server for this build (not part of the app): the endpoints of the
// project details (InvestApi: HN products, scatter bids, credit transfers, their records and
// files), the experience bid and the red packages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ProjectEndpoints {

    static final int ERR_NO_PROJECT = 3001;
    static final int ERR_NO_LUCKY_MONEY = 3101;
    static final int ERR_LUCKY_MONEY_RECEIVED = 3102;
    static final int ERR_OTHER_USER = 3103;

    private ProjectEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register("/hnt/hntDetail", ProjectEndpoints::hntDetail);
        server.register("/hnt/listInvester", ProjectEndpoints::hntInvestors);
        server.register("/hnt/hntBowwerList", ProjectEndpoints::hntBorrowers);
        server.register("/bid/get", ProjectEndpoints::bidDetail);
        server.register("/bid/listFiles", ProjectEndpoints::bidFiles);
        server.register("/bid/listInvester", ProjectEndpoints::bidInvestors);
        server.register("/credit/detail", ProjectEndpoints::creditDetail);
        server.register("/credit/recordList", ProjectEndpoints::creditRecords);
        server.register("/bid/getExperienceBid", ProjectEndpoints::experienceBid);
        server.register("/bid/listJoins", ProjectEndpoints::experienceJoins);
        server.register("/user/learnAmountTotal", Endpoint.signedIn(ProjectEndpoints::experienceAccount));
        server.register("/user/luckyMoney/total", Endpoint.signedIn(ProjectEndpoints::luckyMoneyTotal));
        server.register("/user/luckyMoney/query", Endpoint.signedIn(ProjectEndpoints::luckyMoneyQuery));
        server.register("/user/luckyMoney/receive", Endpoint.signedIn(ProjectEndpoints::luckyMoneyReceive));
    }

    // ---------- HN products ----------

    /** HnProjectDetailEntity of the request's id; its lenders, bonuses and period go in as JSON text. */
    static ApiReply hntDetail(ApiRequest request, State state) {
        State.Project p = state.project(request.id);
        if (p == null || !"hnt".equals(p.type)) {
            return ApiReply.fail(ERR_NO_PROJECT, "项目不存在");
        }
        State.ProjectDetail d = state.detail(p.id);
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.id);
        o.addProperty("name", p.name);
        o.addProperty("rate", p.rate);
        o.addProperty("extraRate", p.extraRate);
        o.addProperty("expires", String.valueOf(p.expires));
        o.addProperty("investRate", p.investRate().toPlainString());
        o.addProperty("bidAmount", p.bidAmount.toPlainString());
        o.addProperty("canBidAmount", p.canBidAmount.toPlainString());
        o.addProperty("balance", p.canBidAmount.toPlainString());
        o.addProperty("publishTime", p.publishTime);
        o.addProperty("fullTime", d.loanTime);
        o.addProperty("status", status(p, d));
        JsonArray lenders = new JsonArray();
        for (State.Project b : borrowers(state, p.id)) {
            JsonObject l = new JsonObject();
            l.addProperty("imgUrl", state.detail(b.id).avatar);
            lenders.add(l);
        }
        o.addProperty("lenderList", lenders.toString());
        JsonArray bonuses = new JsonArray();
        for (State.Bonus b : d.bonuses) {
            JsonObject j = new JsonObject();
            j.addProperty("name", b.name);
            j.addProperty("type", b.type);
            j.addProperty("interestRate", b.interestRate);
            j.addProperty("amount", b.amount.toPlainString());
            j.addProperty("createTime", b.createTime);
            bonuses.add(j);
        }
        o.addProperty("bonusList", bonuses.toString());
        JsonObject period = new JsonObject();
        period.addProperty("publishTime", p.publishTime);
        period.addProperty("loanTime", d.loanTime);
        period.addProperty("exitTime", d.exitTime);
        JsonArray periods = new JsonArray();
        periods.add(period);
        o.addProperty("hntPeriodTimeList", periods.toString());
        return ApiReply.ok(o);
    }

    /** The investors of the product's params productId (HnJoinRecordEntity), newest first, paged. */
    static ApiReply hntInvestors(ApiRequest request, State state) {
        State.Project p = state.project(request.param("productId"));
        if (p == null) {
            return ApiReply.fail(ERR_NO_PROJECT, "项目不存在");
        }
        JsonArray out = new JsonArray();
        for (State.Investment i : InvestEndpoints.page(investments(state, p.id, null), request)) {
            JsonObject o = new JsonObject();
            o.addProperty("username", maskedName(state, i.userId));
            o.addProperty("time", i.time);
            o.addProperty("price", i.amount.toPlainString());
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** The borrowers of the product's params productId (NeedHelpFarmerEntity), each with its own bid. */
    static ApiReply hntBorrowers(ApiRequest request, State state) {
        State.Project p = state.project(request.param("productId"));
        if (p == null || !"hnt".equals(p.type)) {
            return ApiReply.fail(ERR_NO_PROJECT, "项目不存在");
        }
        JsonArray out = new JsonArray();
        for (State.Project b : borrowers(state, p.id)) {
            State.ProjectDetail d = state.detail(b.id);
            JsonObject o = new JsonObject();
            o.addProperty("bidId", b.id);
            o.addProperty("name", d.lender);
            o.addProperty("amount", b.bidAmount.toPlainString());
            o.addProperty("address", d.area + d.loanAddr);
            o.addProperty("title", d.loanDesc);
            o.addProperty("imgUrl", d.avatar);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    // ---------- scatter bids ----------

    /** ScatteredInvestmentEntity of the request's id: the yearly rate and progress as percents. */
    static ApiReply bidDetail(ApiRequest request, State state) {
        State.Project p = state.project(request.id);
        if (p == null) {
            return ApiReply.fail(ERR_NO_PROJECT, "项目不存在");
        }
        State.ProjectDetail d = state.detail(p.id);
        JsonObject o = new JsonObject();
        o.addProperty("rid", p.id);
        o.addProperty("title", p.name);
        o.addProperty("yearRate", percent(new BigDecimal(p.rate)) + "%");
        o.addProperty("creditMonth", String.valueOf(p.expires));
        o.addProperty("creditAmount", p.bidAmount.toPlainString());
        o.addProperty("percent", percent(p.investRate()));
        o.addProperty("status", status(p, d));
        o.addProperty("availableMoney", p.canBidAmount.toPlainString());
        o.addProperty("bidAvailableMoney", p.canBidAmount.toPlainString());
        o.addProperty("publishTime", p.publishTime);
        o.addProperty("endDate", d.endDate);
        o.addProperty("repaymentWay", d.repaymentWay);
        o.addProperty("lender", d.lender);
        o.addProperty("area", d.area);
        o.addProperty("loanAddr", d.loanAddr);
        o.addProperty("loanDesc", d.loanDesc);
        o.addProperty("repaymentSource", d.repaymentSource);
        o.addProperty("releaseTime", d.releaseTime);
        o.addProperty("fullTime", d.fullTime);
        o.addProperty("headPortraitPath", d.avatar);
        o.addProperty("tenders", investments(state, p.id, null).size());
        o.addProperty("bonusList", "[]");
        return ApiReply.ok(o);
    }

    /** The files of the bid of the request's id (InvestProjectFileEntity), paged; pictures as URLs. */
    static ApiReply bidFiles(ApiRequest request, State state) {
        State.Project p = state.project(request.id);
        if (p == null) {
            return ApiReply.fail(ERR_NO_PROJECT, "项目不存在");
        }
        JsonArray out = new JsonArray();
        for (State.ProjectFile f : InvestEndpoints.page(state.detail(p.id).files, request)) {
            JsonObject o = new JsonObject();
            o.addProperty("title", f.title);
            JsonArray attachments = new JsonArray();
            for (String picture : f.pictures) {
                JsonObject a = new JsonObject();
                a.addProperty("url", request.url(picture));
                attachments.add(a);
            }
            o.add("attachments", attachments);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** The investors of the bid of the request's id (InvestJoinRecordEntity), newest first, paged. */
    static ApiReply bidInvestors(ApiRequest request, State state) {
        State.Project p = state.project(request.id);
        if (p == null) {
            return ApiReply.fail(ERR_NO_PROJECT, "项目不存在");
        }
        JsonArray out = new JsonArray();
        for (State.Investment i : InvestEndpoints.page(investments(state, p.id, null), request)) {
            JsonObject o = new JsonObject();
            o.addProperty("username", maskedName(state, i.userId));
            o.addProperty("bidTime", i.time);
            o.addProperty("price", i.amount.toPlainString());
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    // ---------- credit transfers ----------

    /** CreditorDetail of the request's id (a credit's applyId), made from the credit and its project. */
    static ApiReply creditDetail(ApiRequest request, State state) {
        State.Credit c = state.credit(request.id);
        State.Project p = c == null ? null : state.project(c.projectId);
        if (p == null) {
            return ApiReply.fail(ERR_NO_PROJECT, "转让项目不存在");
        }
        State.ProjectDetail d = state.detail(p.id);
        BigDecimal rate = new BigDecimal(p.rate);
        JsonObject o = new JsonObject();
        o.addProperty("title", p.name);
        o.addProperty("rate", percent(rate) + "%");
        // the months alone (as /credit/list): the invest page that the detail opens adds 个月 itself
        o.addProperty("term", String.valueOf(c.termMonths));
        o.addProperty("transferAmount", c.transferAmount.toPlainString());
        o.addProperty("percent", c.soldRate().multiply(new BigDecimal(100)).setScale(0, RoundingMode.DOWN) + "%");
        o.addProperty("remainAmount", UserEndpoints.money(c.transferAmount.subtract(c.soldAmount)));
        // what the transfer earns to its end: the amount at the project's rate for the months left
        BigDecimal profit = c.transferAmount.multiply(rate).multiply(new BigDecimal(c.termMonths))
                .divide(new BigDecimal(12), 2, RoundingMode.DOWN);
        o.addProperty("profit", profit.toPlainString());
        o.addProperty("profitAmount", c.profitAmount.toPlainString());
        o.addProperty("creditAmount", c.transferAmount.toPlainString());
        o.addProperty("interestDate", d.fullTime != null ? d.fullTime.substring(0, 10) : null);
        o.addProperty("endDate", d.endDate);
        o.addProperty("desc", d.loanDesc);
        o.addProperty("loanId", p.id);
        o.addProperty("repaymentWay", c.repaymentWay);
        return ApiReply.ok(o);
    }

    /** The purchases of the credit of the request's id (CreditTransferRecordEntity), newest first, paged. */
    static ApiReply creditRecords(ApiRequest request, State state) {
        String id = request.id != null ? request.id : request.param("id");
        State.Credit c = id == null ? null : state.credit(id);
        if (c == null) {
            return ApiReply.fail(ERR_NO_PROJECT, "转让项目不存在");
        }
        JsonArray out = new JsonArray();
        for (State.Investment i : InvestEndpoints.page(investments(state, c.projectId, c.applyId), request)) {
            JsonObject o = new JsonObject();
            o.addProperty("transferee", maskedName(state, i.userId));
            o.addProperty("purchaseDate", i.time);
            o.addProperty("amount", i.amount.toPlainString());
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    // ---------- the experience bid ----------

    /** ExpBidEntity: the bid's yield (a fraction) and days, and how many joined. */
    static ApiReply experienceBid(ApiRequest request, State state) {
        State.ExperienceBid b = state.experienceBid;
        JsonObject o = new JsonObject();
        o.addProperty("name", b.name);
        o.addProperty("yield", new BigDecimal(b.yield));
        o.addProperty("deadline", b.deadline);
        o.addProperty("joins", state.experienceJoins.size());
        BigDecimal total = BigDecimal.ZERO;
        for (State.ExperienceJoin j : state.experienceJoins) {
            total = total.add(j.amount);
        }
        o.addProperty("totalEBInvest", total.toPlainString());
        return ApiReply.ok(o);
    }

    /** The joins of the experience bid (ExpJoinRecordEntity), newest first, paged. */
    static ApiReply experienceJoins(ApiRequest request, State state) {
        List<State.ExperienceJoin> list = new ArrayList<>(state.experienceJoins);
        list.sort(Comparator.comparing((State.ExperienceJoin j) -> j.time).reversed());
        JsonArray out = new JsonArray();
        for (State.ExperienceJoin j : InvestEndpoints.page(list, request)) {
            JsonObject o = new JsonObject();
            o.addProperty("uname", maskedName(state, j.userId));
            o.addProperty("amount", j.amount.toPlainString());
            o.addProperty("bidTime", j.time);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** ExpAccountEntity of the user: experience money to invest, in the bid, and earned. */
    static ApiReply experienceAccount(ApiRequest request, State state, State.User user) {
        State.ExperienceAccount a = state.experienceAccount(user.userId);
        JsonObject o = new JsonObject();
        o.addProperty("balance", UserEndpoints.money(a.balance));
        o.addProperty("totalAmount", UserEndpoints.money(a.totalAmount));
        o.addProperty("earnings", UserEndpoints.money(a.earnings));
        return ApiReply.ok(o);
    }

    // ---------- red packages ----------

    /** The number of the user's red packages with the params getStatus (N unclaimed, Y received; none: all), as text. */
    static ApiReply luckyMoneyTotal(ApiRequest request, State state, State.User user) {
        if (!ownInviterId(request, user)) {
            return ApiReply.fail(ERR_OTHER_USER, "无权查看他人的红包");
        }
        return ApiReply.ok(String.valueOf(luckyMoney(state, user, request.param("getStatus")).size()));
    }

    /** The user's red packages (InvestRedPackageEntity) with the params getStatus, newest first, paged. */
    static ApiReply luckyMoneyQuery(ApiRequest request, State state, State.User user) {
        if (!ownInviterId(request, user)) {
            return ApiReply.fail(ERR_OTHER_USER, "无权查看他人的红包");
        }
        JsonArray out = new JsonArray();
        for (State.LuckyMoney m : InvestEndpoints.page(luckyMoney(state, user, request.param("getStatus")), request)) {
            JsonObject o = new JsonObject();
            o.addProperty("luckyMoneyId", m.luckyMoneyId);
            o.addProperty("inviterId", m.inviterId);
            o.addProperty("investUserId", m.investUserId);
            State.User friend = state.user(m.investUserId);
            o.addProperty("investUserAccount", friend == null ? "" : mask(friend.mobile));
            o.addProperty("investId", m.investId);
            o.addProperty("investAmt", m.investAmt.toPlainString());
            o.addProperty("investDt", m.investDt);
            o.addProperty("luckyAmt", m.luckyAmt.toPlainString());
            o.addProperty("getStatus", m.getStatus);
            o.addProperty("gainDt", m.gainDt);
            State.Investment i = state.investment(m.investId);
            State.Project p = i == null ? null : state.project(i.projectId);
            if (p != null) {
                o.addProperty("prodId", p.id);
                o.addProperty("prodTitle", p.name);
                o.addProperty("prodType", p.type);
            }
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** Receives the user's red package of the params luckyMoneyId: its amount goes to the balance; "sucess". */
    static ApiReply luckyMoneyReceive(ApiRequest request, State state, State.User user) {
        if (!ownInviterId(request, user)) {
            return ApiReply.fail(ERR_OTHER_USER, "无权领取他人的红包");
        }
        State.LuckyMoney m = null;
        for (State.LuckyMoney x : luckyMoney(state, user, null)) {
            if (x.luckyMoneyId.equals(request.param("luckyMoneyId"))) {
                m = x;
            }
        }
        if (m == null) {
            return ApiReply.fail(ERR_NO_LUCKY_MONEY, "红包不存在");
        }
        if (!"N".equals(m.getStatus)) {
            return ApiReply.fail(ERR_LUCKY_MONEY_RECEIVED, "红包已领取");
        }
        m.getStatus = "Y";
        m.gainDt = State.now();
        user.balance = user.balance.add(m.luckyAmt);
        state.addTrade(user, "5000", m.luckyAmt, "领取红包");
        return ApiReply.ok("sucess");
    }

    /** An inviterId in the params must be the user's own (an empty one means the user). */
    private static boolean ownInviterId(ApiRequest request, State.User user) {
        String inviterId = request.param("inviterId");
        return inviterId == null || inviterId.isEmpty() || inviterId.equals(user.userId);
    }

    private static List<State.LuckyMoney> luckyMoney(State state, State.User user, String getStatus) {
        List<State.LuckyMoney> list = new ArrayList<>();
        for (State.LuckyMoney m : state.luckyMoney) {
            if (m.inviterId.equals(user.userId)
                    && (getStatus == null || getStatus.isEmpty() || getStatus.equals(m.getStatus))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((State.LuckyMoney m) -> m.investDt).reversed());
        return list;
    }

    // ---------- helpers ----------

    /** The borrowers' bids of an HN product, in their order. */
    static List<State.Project> borrowers(State state, String productId) {
        List<State.Project> list = new ArrayList<>();
        for (State.Project p : state.projects) {
            if ("hntbid".equals(p.type) && productId.equals(state.detail(p.id).hntId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The investments in the project (creditId null) or in its credit transfer, newest first. */
    static List<State.Investment> investments(State state, String projectId, String creditId) {
        List<State.Investment> list = new ArrayList<>();
        for (State.Investment i : state.investments) {
            if (projectId.equals(i.projectId) && (creditId == null ? i.creditId == null : creditId.equals(i.creditId))) {
                list.add(i);
            }
        }
        list.sort(Comparator.comparing((State.Investment i) -> i.time).reversed());
        return list;
    }

    /** The status the detail holds (YWC once ended), else TBZ while open to bids and HKZ once full. */
    private static String status(State.Project p, State.ProjectDetail d) {
        return d.status != null ? d.status : p.canBidAmount.signum() > 0 ? "TBZ" : "HKZ";
    }

    /** A fraction as a percent without trailing zeros: 0.1150 -> 11.5, 1.0000 -> 100. */
    static String percent(BigDecimal fraction) {
        BigDecimal p = fraction.multiply(new BigDecimal(100)).stripTrailingZeros();
        return p.scale() < 0 ? p.setScale(0).toPlainString() : p.toPlainString();
    }

    /** The user's phone as others see it: 139****1701. */
    static String maskedName(State state, String userId) {
        State.User u = state.user(userId);
        return u == null ? "" : mask(u.mobile);
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
