// A stand-in of the platform's server for this build (not part of the app): the endpoints of what a
// signed-in user holds (the 我的 tab): the investments and their details, repayment plans and
// agreements, the user's transfer applications, the trade bill, and the old plan investments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class HoldingsEndpoints {

    static final int ERR_NO_RECORD = 3001;
    static final int ERR_BAD_STATUS = 3002;

    private HoldingsEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register("/user/bidCredit/listAll", Endpoint.signedIn(HoldingsEndpoints::investList));
        server.register("/user/listCollection", Endpoint.signedIn(HoldingsEndpoints::loanCollection));
        server.register("/user/hnt/listCollection", Endpoint.signedIn(HoldingsEndpoints::hntCollection));
        server.register("/user/credit/creditDetails", Endpoint.signedIn(HoldingsEndpoints::creditDetails));
        server.register("/user/cxtBenefitsPlan", Endpoint.signedIn(HoldingsEndpoints::cxtPlan));
        server.register("/user/v2/loanAgreement", Endpoint.signedIn(HoldingsEndpoints::loanAgreement));
        server.register("/user/credit/creditContract", Endpoint.signedIn(HoldingsEndpoints::creditContract));
        server.register("/user/credit/list", Endpoint.signedIn(HoldingsEndpoints::transferList));
        server.register("/user/credit/detail", Endpoint.signedIn(HoldingsEndpoints::transferDetail));
        server.register("/user/transAll", Endpoint.signedIn(HoldingsEndpoints::transAll));
        server.register("/user/withdrawRecord", Endpoint.signedIn(HoldingsEndpoints::withdrawRecord));
        server.register("/user/investTotalList", Endpoint.signedIn(HoldingsEndpoints::planList));
        server.register("/user/v2/creditList", Endpoint.signedIn(HoldingsEndpoints::planCredits));
    }

    // ---------- my investments ----------

    /** The kind of an investment as the app names it: loan, hnt, cxt, credit (a transfer bought); plan for the plans. */
    static String kind(State state, State.Investment i) {
        if (i.creditId != null) {
            return "credit";
        }
        switch (project(state, i).type) {
            case "hnt":
                return "hnt";
            case "cxt":
                return "cxt";
            case "oneplan":
                return "plan";
            default:
                return "loan";
        }
    }

    static State.Project project(State state, State.Investment i) {
        return state.project(i.projectId != null ? i.projectId : state.credit(i.creditId).projectId);
    }

    /**
     * The user's investments but plans (MyInvestEntity), newest first, of the tab's status: 3 all,
     * 0 raising (TBZ), 1 in repayment (HKZ), 2 settled (YJS); one page of from and size.
     */
    static ApiReply investList(ApiRequest request, State state, State.User user) {
        String status = request.param("status");
        List<String> wanted;
        if (status == null || "3".equals(status)) {
            wanted = null;
        } else if ("0".equals(status)) {
            wanted = Arrays.asList("TBZ", "TZZ", "DFK");
        } else if ("1".equals(status)) {
            wanted = Arrays.asList("HKZ");
        } else if ("2".equals(status)) {
            wanted = Arrays.asList("YJS", "YJQ", "YWC");
        } else {
            return ApiReply.fail(ERR_BAD_STATUS, "投资状态有误");
        }
        List<State.Investment> list = new ArrayList<>();
        for (State.Investment i : state.investments) {
            if (i.userId.equals(user.userId) && !"plan".equals(kind(state, i)) && (wanted == null || wanted.contains(i.status))) {
                list.add(i);
            }
        }
        list.sort(Comparator.comparing((State.Investment i) -> i.time).reversed());
        JsonArray out = new JsonArray();
        for (State.Investment i : InvestEndpoints.page(list, request)) {
            State.Project p = project(state, i);
            String kind = kind(state, i);
            JsonObject o = new JsonObject();
            o.addProperty("id", i.id);
            o.addProperty("type", kind);
            o.addProperty("title", p.name);
            o.addProperty("status", i.status);
            o.addProperty("date", i.time);
            o.addProperty("amount", UserEndpoints.money(i.amount));
            o.addProperty("loanId", p.id);
            o.addProperty("rid", p.id);
            o.addProperty("groupCode", p.id);
            o.addProperty("creditStatus", "loan".equals(kind) && "HKZ".equals(i.status));
            if ("loan".equals(kind)) {
                // the transfer apply page (TransferApplyFragment) reads the row's principal due and rate
                o.addProperty("amt", due(p.name, i, plan(i, p.rate, p.expires)).get("amt").getAsString());
                o.addProperty("yearRate", new BigDecimal(p.rate).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
            }
            State.Credit applied = application(state, i);
            if (applied != null) {
                o.addProperty("applyCreditStatus", status(applied));
            }
            o.addProperty("applyId", i.creditId != null ? i.creditId : applied != null ? applied.applyId : null);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** The user's investment of the id, or null. */
    static State.Investment own(State state, State.User user, String id) {
        State.Investment i = id == null ? null : state.investment(id);
        return i != null && i.userId.equals(user.userId) ? i : null;
    }

    static ApiReply noRecord() {
        return ApiReply.fail(ERR_NO_RECORD, "投资记录不存在");
    }

    /** A loan investment's detail (MyInvestEntity): its borrower, what is due, and its repayment plan. */
    static ApiReply loanCollection(ApiRequest request, State state, State.User user) {
        State.Investment i = own(state, user, request.param("creditRecordId"));
        if (i == null || !"loan".equals(kind(state, i))) {
            return noRecord();
        }
        State.Project p = project(state, i);
        List<Term> terms = plan(i, p.rate, p.expires);
        JsonObject o = due(p.name, i, terms);
        State.ProjectDetail d = state.detail(p.id);
        o.addProperty("lender", d.lender);
        o.addProperty("idCard", mask(d.idCard));
        o.addProperty("creditAmount", UserEndpoints.money(p.bidAmount));
        o.addProperty("deadline", p.expires + "个月");
        o.addProperty("remainPeriod", (terms.size() - repaid(i, terms)) + "期");
        o.addProperty("creditStatus", "HKZ".equals(i.status));
        State.Credit applied = application(state, i);
        o.addProperty("applyCreditStatus", applied == null ? "" : status(applied));
        JsonArray list = new JsonArray();
        for (Term t : terms) {
            JsonObject r = new JsonObject();
            r.addProperty("termth", String.valueOf(t.index));
            r.addProperty("totalTermth", String.valueOf(terms.size()));
            r.addProperty("type", t.principal.signum() > 0 ? "本息" : "利息");
            r.addProperty("income", UserEndpoints.money(t.principal.add(t.interest)));
            r.addProperty("status", t.index <= repaid(i, terms) ? "已回款" : "待回款");
            r.addProperty("repaymentDate", t.date.toString());
            list.add(r);
        }
        o.add("bidRepayRecordList", list);
        return ApiReply.ok(o);
    }

    /** An HN investment's detail: what is due, its repayment records, and the borrowers it lent to. */
    static ApiReply hntCollection(ApiRequest request, State state, State.User user) {
        State.Investment i = own(state, user, request.param("hntId"));
        if (i == null || !"hnt".equals(kind(state, i))) {
            return noRecord();
        }
        State.Project p = project(state, i);
        List<Term> terms = plan(i, p.rate, p.expires);
        JsonObject o = due(p.name, i, terms);
        JsonArray list = new JsonArray();
        JsonObject joined = new JsonObject();
        joined.addProperty("onlyDesc", true);
        joined.addProperty("grey", true);
        joined.addProperty("descTime", i.time.substring(0, 10));
        joined.addProperty("desc", "加入" + p.name);
        joined.addProperty("desc2", "¥" + UserEndpoints.money(i.amount));
        list.add(joined);
        for (Term t : terms) {
            JsonObject r = new JsonObject();
            r.addProperty("cur_qs_hnt", t.index + "/" + terms.size());
            r.addProperty("type", t.principal.signum() > 0 ? "本息" : "利息");
            r.addProperty("bj_hnt", UserEndpoints.money(t.principal));
            r.addProperty("lx_hnt", UserEndpoints.money(t.interest));
            r.addProperty("fx_hnt", "0.00");
            r.addProperty("status_hnt", t.index <= repaid(i, terms) ? "借款人已还" : "待还款");
            r.addProperty("payDate", t.date.toString());
            list.add(r);
        }
        o.add("bidRepayRecordList", list);
        o.add("lenders", lenders(request, state, p));
        return ApiReply.ok(o);
    }

    /** A transfer bought (request id: the investment): what is due, the principal bought, the profit given up to it. */
    static ApiReply creditDetails(ApiRequest request, State state, State.User user) {
        State.Investment i = own(state, user, request.id);
        if (i == null || !"credit".equals(kind(state, i))) {
            return noRecord();
        }
        State.Credit c = state.credit(i.creditId);
        State.Project p = state.project(c.projectId);
        List<Term> terms = plan(i, p.rate, c.termMonths);
        JsonObject o = due(p.name, i, terms);
        o.addProperty("bjamount", UserEndpoints.money(i.amount));
        o.addProperty("creditAmount", UserEndpoints.money(c.transferAmount));
        o.addProperty("profitAmount", UserEndpoints.money(c.profitAmount.multiply(i.amount).divide(c.transferAmount, 2, RoundingMode.HALF_UP)));
        o.addProperty("interestDate", i.time.substring(0, 10));
        o.addProperty("endDate", date(i).plusMonths(c.termMonths).toString());
        o.addProperty("desc", c.repaymentWay);
        return ApiReply.ok(o);
    }

    /** A CXT investment's gift (CxtInvestEntity): worth its interest, handed over when the term ends, and the borrowers it lent to. */
    static ApiReply cxtPlan(ApiRequest request, State state, State.User user) {
        State.Investment i = own(state, user, request.param("investId"));
        if (i == null || !"cxt".equals(kind(state, i))) {
            return noRecord();
        }
        State.Project p = project(state, i);
        State.Gift g = state.gift(p.id);
        BigDecimal worth = BigDecimal.ZERO;
        for (Term t : plan(i, p.rate, p.expires)) {
            worth = worth.add(t.interest);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", g == null ? p.name : g.title);
        o.addProperty("amount", UserEndpoints.money(i.amount));
        o.addProperty("worth", UserEndpoints.money(worth));
        o.addProperty("efficacy", g == null ? "" : g.efficacy);
        o.addProperty("giftId", g == null ? p.id : g.giftId);
        long end = date(i).plusMonths(p.expires).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        o.addProperty("time", String.valueOf(end));
        o.add("lenders", lenders(request, state, p));
        return ApiReply.ok(o);
    }

    /** The borrowers' bids (projects of type hntbid) under a product. */
    static List<State.Project> bids(State state, State.Project product) {
        List<State.Project> out = new ArrayList<>();
        for (State.Project q : state.projects) {
            if ("hntbid".equals(q.type) && product.id.equals(state.detail(q.id).hntId)) {
                out.add(q);
            }
        }
        return out;
    }

    /** The borrowers a product lent to (MyInvestEntity.Lenders). */
    static JsonArray lenders(ApiRequest request, State state, State.Project p) {
        JsonArray out = new JsonArray();
        for (State.Project q : bids(state, p)) {
            State.ProjectDetail d = state.detail(q.id);
            JsonObject l = new JsonObject();
            l.addProperty("name", d.lender);
            l.addProperty("amount", q.bidAmount.toPlainString());
            l.addProperty("address", d.area + d.loanAddr);
            l.addProperty("title", d.loanDesc);
            l.addProperty("imgUrl", request.url(d.avatar));
            l.addProperty("bidId", q.id);
            out.add(l);
        }
        return out;
    }

    // ---------- agreements ----------

    /**
     * A loan's agreement as HTML (agreementId: a bid, or a transfer application of one): the
     * borrower, the amount, rate and term, and the user's part as lender (in it or in its product).
     */
    static ApiReply loanAgreement(ApiRequest request, State state, State.User user) {
        String id = request.param("agreementId");
        State.Credit c = id == null ? null : state.credit(id);
        State.Project p = id == null ? null : state.project(c != null ? c.projectId : id);
        if (p == null) {
            return ApiReply.fail(ERR_NO_RECORD, "协议不存在");
        }
        State.ProjectDetail d = state.detail(p.id);
        BigDecimal lent = BigDecimal.ZERO;
        for (State.Investment i : state.investments) {
            String in = project(state, i).id;
            if (i.userId.equals(user.userId) && (p.id.equals(in) || in.equals(d.hntId))) {
                lent = lent.add(i.amount);
            }
        }
        StringBuilder html = new StringBuilder("<html><body><h3>借款协议</h3>");
        row(html, "协议编号", id);
        row(html, "项目", p.name);
        row(html, "借款人", d.lender == null ? "" : d.lender + (d.idCard == null ? "" : "（" + mask(d.idCard) + "）"));
        row(html, "借款用途", d.loanDesc);
        row(html, "借款金额", UserEndpoints.money(p.bidAmount) + "元");
        row(html, "年化利率", percent(p.rate));
        row(html, "借款期限", p.expires + "个月");
        row(html, "出借人", name(user));
        row(html, "出借金额", UserEndpoints.money(lent) + "元");
        return ApiReply.ok(html.append("</body></html>").toString());
    }

    /** A transfer's agreement as HTML (request id: the application, or the user's investment in it). */
    static ApiReply creditContract(ApiRequest request, State state, State.User user) {
        State.Credit c = request.id == null ? null : state.credit(request.id);
        State.Investment bought = own(state, user, request.id);
        if (c == null && bought != null && bought.creditId != null) {
            c = state.credit(bought.creditId);
        }
        if (c == null) {
            return ApiReply.fail(ERR_NO_RECORD, "协议不存在");
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (State.Investment i : state.investments) {
            if (i.userId.equals(user.userId) && c.applyId.equals(i.creditId)) {
                amount = amount.add(i.amount);
            }
        }
        State.User seller = c.userId == null ? null : state.user(c.userId);
        StringBuilder html = new StringBuilder("<html><body><h3>债权转让协议</h3>");
        row(html, "协议编号", c.applyId);
        row(html, "债权", state.project(c.projectId).name);
        row(html, "转让人", seller == null ? "原出借人" : name(seller));
        row(html, "受让人", name(user));
        row(html, "转让本金", UserEndpoints.money(c.transferAmount) + "元");
        row(html, "受让本金", UserEndpoints.money(amount) + "元");
        row(html, "让利金额", UserEndpoints.money(c.profitAmount) + "元");
        row(html, "剩余期限", c.termMonths + "个月");
        row(html, "还款方式", c.repaymentWay);
        return ApiReply.ok(html.append("</body></html>").toString());
    }

    private static void row(StringBuilder html, String label, String value) {
        html.append("<p>").append(label).append("：").append(value == null ? "" : value).append("</p>");
    }

    // ---------- my transfers ----------

    /** The user's application made from the investment, or null. */
    static State.Credit application(State state, State.Investment i) {
        for (State.Credit c : state.credits) {
            if (i.id.equals(c.investmentId)) {
                return c;
            }
        }
        return null;
    }

    /** An application's status: ZRZ while on offer, YWC once sold out. */
    static String status(State.Credit c) {
        return c.soldAmount.compareTo(c.transferAmount) >= 0 ? "YWC" : "ZRZ";
    }

    /** When the last part was bought, or "" while nothing is. */
    static String lastSale(State state, State.Credit c) {
        String last = "";
        for (State.Investment i : state.investments) {
            if (c.applyId.equals(i.creditId) && i.time.compareTo(last) > 0) {
                last = i.time;
            }
        }
        return last;
    }

    /** CreditorTransferEntity of an application. */
    static JsonObject transfer(State state, State.Credit c) {
        JsonObject o = new JsonObject();
        o.addProperty("applyId", c.applyId);
        o.addProperty("title", state.project(c.projectId).name);
        o.addProperty("status", status(c));
        o.addProperty("transferAmount", UserEndpoints.money(c.transferAmount));
        o.addProperty("applyDate", c.applyTime);
        o.addProperty("auditDate", c.applyTime);
        o.addProperty("raiseendDate", lastSale(state, c));
        o.addProperty("transferendDate", "YWC".equals(status(c)) ? lastSale(state, c) : "");
        return o;
    }

    /** The user's transfer applications, newest first, one page of from and size. */
    static ApiReply transferList(ApiRequest request, State state, State.User user) {
        List<State.Credit> list = new ArrayList<>();
        for (State.Credit c : state.credits) {
            if (user.userId.equals(c.userId)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((State.Credit c) -> c.applyTime).reversed());
        JsonArray out = new JsonArray();
        for (State.Credit c : InvestEndpoints.page(list, request)) {
            out.add(transfer(state, c));
        }
        return ApiReply.ok(out);
    }

    /** One of the user's applications (request id: its applyId) with its figures. */
    static ApiReply transferDetail(ApiRequest request, State state, State.User user) {
        State.Credit c = request.id == null ? null : state.credit(request.id);
        if (c == null || !user.userId.equals(c.userId)) {
            return ApiReply.fail(ERR_NO_RECORD, "转让申请不存在");
        }
        State.Project p = state.project(c.projectId);
        State.Investment from = c.investmentId == null ? null : state.investment(c.investmentId);
        JsonObject o = transfer(state, c);
        o.addProperty("creditAmount", UserEndpoints.money(from != null ? from.amount : c.transferAmount));
        o.addProperty("rate", percent(p.rate));
        o.addProperty("term", c.termMonths + "个月");
        o.addProperty("profitAmount", UserEndpoints.money(c.profitAmount));
        o.addProperty("outAmount", UserEndpoints.money(c.soldAmount));
        o.addProperty("remainAmount", UserEndpoints.money(c.transferAmount.subtract(c.soldAmount)));
        return ApiReply.ok(o);
    }

    // ---------- the trade bill ----------

    private static final DecimalFormat AMOUNT = new DecimalFormat("#,##0.00");

    /** A trade record as the bill shows it (TransRecordEntity): its remark and the signed amount. */
    static JsonObject trade(State.Trade t) {
        JsonObject o = new JsonObject();
        o.addProperty("transName", t.remark);
        o.addProperty("amountStatus", (t.amount.signum() < 0 ? "-" : "+") + AMOUNT.format(t.amount.abs()));
        o.addProperty("transTime", t.time);
        return o;
    }

    /** All the user's trade records, newest first, one page of from and size. */
    static ApiReply transAll(ApiRequest request, State state, State.User user) {
        List<State.Trade> list = new ArrayList<>();
        for (State.Trade t : state.trades) {
            if (t.userId.equals(user.userId)) {
                list.add(t);
            }
        }
        // the newest first, the later made first within a second
        Collections.reverse(list);
        list.sort(Comparator.comparing((State.Trade t) -> t.time).reversed());
        JsonArray out = new JsonArray();
        for (State.Trade t : InvestEndpoints.page(list, request)) {
            out.add(trade(t));
        }
        return ApiReply.ok(out);
    }

    /** The user's withdrawals (WithdrawRecordEntity), newest first, one page of from and size; the card's number masked. */
    static ApiReply withdrawRecord(ApiRequest request, State state, State.User user) {
        List<State.Withdrawal> list = new ArrayList<>();
        for (State.Withdrawal w : state.withdrawals) {
            if (w.userId.equals(user.userId)) {
                list.add(w);
            }
        }
        Collections.reverse(list);
        list.sort(Comparator.comparing((State.Withdrawal w) -> w.applyTime).reversed());
        JsonArray out = new JsonArray();
        for (State.Withdrawal w : InvestEndpoints.page(list, request)) {
            String number = "";
            for (State.Card c : state.cards) {
                if (c.rid.equals(w.cardRid)) {
                    number = c.cardNum.substring(0, 4) + " **** **** " + c.cardNum.substring(c.cardNum.length() - 4);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("amount", UserEndpoints.money(w.amount));
            o.addProperty("applyTime", w.applyTime);
            o.addProperty("cardNum", number);
            o.addProperty("status", w.status);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    // ---------- old plan investments ----------

    /**
     * The user's plan investments (OnePlanInvestListEntity) of the status: 1 invested (TBZ), 2
     * earning (HKZ), 3 settled (YJS); newest first, one page of from and size.
     */
    static ApiReply planList(ApiRequest request, State state, State.User user) {
        String wanted = status(request.param("status"));
        if (wanted == null) {
            return ApiReply.fail(ERR_BAD_STATUS, "投资状态有误");
        }
        List<State.Investment> list = new ArrayList<>();
        for (State.Investment i : state.investments) {
            if (i.userId.equals(user.userId) && "plan".equals(kind(state, i)) && wanted.equals(i.status)) {
                list.add(i);
            }
        }
        list.sort(Comparator.comparing((State.Investment i) -> i.time).reversed());
        JsonArray out = new JsonArray();
        for (State.Investment i : InvestEndpoints.page(list, request)) {
            State.Project p = project(state, i);
            List<Term> terms = plan(i, p.rate, p.expires);
            BigDecimal back = BigDecimal.ZERO;
            JsonArray income = new JsonArray();
            for (Term t : terms) {
                back = back.add(t.principal).add(t.interest);
                JsonObject r = new JsonObject();
                r.addProperty("index", String.valueOf(t.index));
                r.addProperty("backType", t.principal.signum() > 0 ? "本息" : "利息");
                r.addProperty("planBackAmount", UserEndpoints.money(t.principal.add(t.interest)));
                r.addProperty("realBackAmount", t.index <= repaid(i, terms) ? UserEndpoints.money(t.principal.add(t.interest)) : "");
                r.addProperty("planBackTime", t.date + " 00:00:00");
                income.add(r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", i.id);
            o.addProperty("planName", p.name);
            o.addProperty("planType", p.name);
            o.addProperty("bidTime", i.time);
            o.addProperty("investAmount", UserEndpoints.money(i.amount));
            o.addProperty("backAmount", UserEndpoints.money(back));
            o.addProperty("projectTimeLimit", String.valueOf(p.creditDay));
            o.addProperty("startTime", i.time.substring(0, 10));
            o.addProperty("endTime", date(i).plusMonths(p.expires).toString());
            o.addProperty("rate", p.rate);
            o.addProperty("planSize", bids(state, p).size());
            o.add("income", income);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    private static String status(String planStatus) {
        if ("1".equals(planStatus)) {
            return "TBZ";
        }
        if ("2".equals(planStatus)) {
            return "HKZ";
        }
        return "3".equals(planStatus) ? "YJS" : null;
    }

    /** The loans a plan investment (params id) holds (CreditorInfoEntity). */
    static ApiReply planCredits(ApiRequest request, State state, State.User user) {
        State.Investment i = own(state, user, request.param("id"));
        if (i == null || !"plan".equals(kind(state, i))) {
            return noRecord();
        }
        State.Project p = project(state, i);
        LocalDate end = date(i).plusMonths(p.expires);
        long rest = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
        JsonArray out = new JsonArray();
        for (State.Project q : bids(state, p)) {
            State.ProjectDetail d = state.detail(q.id);
            JsonObject o = new JsonObject();
            o.addProperty("agreementId", q.id);
            o.addProperty("borrower", d.lender);
            o.addProperty("idCard", mask(d.idCard));
            o.addProperty("use", d.loanDesc);
            o.addProperty("backLimitTime", String.valueOf(q.creditDay));
            o.addProperty("restLimitTime", String.valueOf(rest));
            o.addProperty("amount", UserEndpoints.money(q.bidAmount));
            o.addProperty("bidName", q.name);
            o.addProperty("bidTime", i.time);
            o.addProperty("backStatus", "YJS".equals(i.status));
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    // ---------- figures ----------

    /** One monthly term of an investment's repayment. */
    static final class Term {
        int index;
        LocalDate date;
        BigDecimal principal;
        BigDecimal interest;
    }

    /** Interest each month from the investment's date, the principal with the last term. */
    static List<Term> plan(State.Investment i, String rate, int months) {
        BigDecimal monthly = i.amount.multiply(new BigDecimal(rate)).divide(new BigDecimal(12), 2, RoundingMode.HALF_UP);
        List<Term> terms = new ArrayList<>();
        for (int k = 1; k <= months; k++) {
            Term t = new Term();
            t.index = k;
            t.date = date(i).plusMonths(k);
            t.interest = monthly;
            t.principal = k == months ? i.amount : BigDecimal.ZERO;
            terms.add(t);
        }
        return terms;
    }

    /** The terms repaid: all once settled, none while raising. */
    static int repaid(State.Investment i, List<Term> terms) {
        return "YJS".equals(i.status) ? terms.size() : "HKZ".equals(i.status) ? i.repaidTerms : 0;
    }

    /** The title and what is still due (amtAndInst, amt, inst) of a plan. */
    static JsonObject due(String title, State.Investment i, List<Term> terms) {
        BigDecimal amt = BigDecimal.ZERO;
        BigDecimal inst = BigDecimal.ZERO;
        for (Term t : terms) {
            if (t.index > repaid(i, terms)) {
                amt = amt.add(t.principal);
                inst = inst.add(t.interest);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("amtAndInst", UserEndpoints.money(amt.add(inst)));
        o.addProperty("amt", UserEndpoints.money(amt));
        o.addProperty("inst", UserEndpoints.money(inst));
        return o;
    }

    static LocalDate date(State.Investment i) {
        return LocalDate.parse(i.time.substring(0, 10));
    }

    static String percent(String rate) {
        return new BigDecimal(rate).multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    static String mask(String idCard) {
        return idCard == null || idCard.length() < 8 ? idCard : idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    static String name(State.User user) {
        return user.idVerified ? user.realName : user.mobile;
    }
}
