// A stand-in of the platform's server for this build (not part of the app): the endpoints of the
// user's money (UserApi): bank cards and their unbinding, recharge through the stand-in's own pay
// page, withdrawals, the trade records by type, and the account's figures.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MoneyEndpoints {

    static final String UNBIND_CODE = "/user/unbindBankCard/captcha";
    /** Trade record types (State.Trade.transType). */
    static final String RECHARGE = "1001";
    static final String WITHDRAW = "2001";
    static final String INCOME = "5000";
    /** The pay page's path on this server: /pay/{order id}[/pay|/cancel|/success.html|/fail.html]. */
    static final String PAY = "/pay/";

    private MoneyEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register("/user/listBankCard", Endpoint.signedIn(MoneyEndpoints::listBankCard));
        server.register("/user/toAddBankCard", Endpoint.signedIn(MoneyEndpoints::toAddBankCard));
        server.register("/user/addBankCard", Endpoint.signedIn(MoneyEndpoints::addBankCard));
        server.register(UNBIND_CODE, Endpoint.signedIn(MoneyEndpoints::unbindCaptcha));
        server.register("/user/unbindBankCard", Endpoint.signedIn(MoneyEndpoints::unbindBankCard));
        server.register("/user/toFYDeposit", Endpoint.signedIn(MoneyEndpoints::toDeposit));
        server.register("/user/confirmFYDeposit", Endpoint.signedIn(MoneyEndpoints::confirmDeposit));
        server.register("/user/toWithdraw", Endpoint.signedIn(MoneyEndpoints::toWithdraw));
        server.register("/user/withdraw", Endpoint.signedIn(MoneyEndpoints::withdraw));
        server.register("/user/listTrans", Endpoint.signedIn(MoneyEndpoints::listTrans));
    }

    // ---------- the account's figures ----------

    /** 累计收益: the user's income records. */
    static BigDecimal earnings(State state, State.User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.Trade t : state.trades) {
            if (t.userId.equals(user.userId) && INCOME.equals(t.transType)) {
                sum = sum.add(t.amount);
            }
        }
        return sum;
    }

    /** 待收利息: the interest of the terms still to come on the user's investments (as the holdings' plans count them). */
    static BigDecimal dueInterest(State state, State.User user) {
        return due(state, user, "inst");
    }

    /** 待收总额: the principal and interest still to come on the user's investments. */
    static BigDecimal dueTotal(State state, State.User user) {
        return due(state, user, "amtAndInst");
    }

    private static BigDecimal due(State state, State.User user, String figure) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.Investment i : state.investments) {
            if (i.userId.equals(user.userId) && !"YJS".equals(i.status)) {
                State.Project p = HoldingsEndpoints.project(state, i);
                int months = i.creditId != null ? state.credit(i.creditId).termMonths : p.expires;
                List<HoldingsEndpoints.Term> terms = HoldingsEndpoints.plan(i, p.rate, months);
                sum = sum.add(new BigDecimal(HoldingsEndpoints.due(p.name, i, terms).get(figure).getAsString()));
            }
        }
        return sum;
    }

    /** Y when the user has a card bound (in use, or under unbind review). */
    static String hasBankCard(State state, State.User user) {
        for (State.Card c : state.cardsOf(user.userId)) {
            if (!"TY".equals(c.status)) {
                return "Y";
            }
        }
        return "N";
    }

    // ---------- cards ----------

    /** BankCard: the bank's name and the number with its middle hidden. */
    private static JsonObject card(State state, State.Card c) {
        JsonObject o = new JsonObject();
        o.addProperty("rid", c.rid);
        State.Bank bank = state.bank(c.bankCode);
        o.addProperty("bank", bank == null ? "" : bank.bankName);
        o.addProperty("cardNum", c.cardNum.substring(0, 4) + " **** **** " + c.cardNum.substring(c.cardNum.length() - 4));
        o.addProperty("status", c.status);
        o.addProperty("sina_card_id", c.sinaCardId);
        return o;
    }

    private static JsonArray cards(State state, State.User user) {
        JsonArray out = new JsonArray();
        for (State.Card c : state.cardsOf(user.userId)) {
            out.add(card(state, c));
        }
        return out;
    }

    /** The user's card of the id, or null. */
    private static State.Card cardOf(State state, State.User user, String rid) {
        for (State.Card c : state.cardsOf(user.userId)) {
            if (c.rid.equals(rid)) {
                return c;
            }
        }
        return null;
    }

    static ApiReply listBankCard(ApiRequest request, State state, State.User user) {
        return ApiReply.ok(cards(state, user));
    }

    /** BankList: the holder's name, and the banks a card can be added for as the JSON text of [{rid, name}]. */
    static ApiReply toAddBankCard(ApiRequest request, State state, State.User user) {
        if (!user.idVerified) {
            return ApiReply.fail(3001, "请先完成实名认证");
        }
        JsonArray banks = new JsonArray();
        for (State.Bank b : state.banks) {
            JsonObject o = new JsonObject();
            o.addProperty("rid", b.bankCode);
            o.addProperty("name", b.bankName);
            banks.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", user.realName);
        o.addProperty("cards", banks.toString());
        return ApiReply.ok(o);
    }

    /** {bankNum, areaId, bankId}: one card a user, in the verified name, of a listed bank, in a chosen area. */
    static ApiReply addBankCard(ApiRequest request, State state, State.User user) {
        String bankNum = request.param("bankNum");
        String areaId = request.param("areaId");
        if (!user.idVerified) {
            return ApiReply.fail(3001, "请先完成实名认证");
        }
        if (hasBankCard(state, user).equals("Y")) {
            return ApiReply.fail(3002, "目前只支持绑定一张银行卡");
        }
        if (state.bank(String.valueOf(request.param("bankId"))) == null) {
            return ApiReply.fail(3003, "请选择开户银行");
        }
        if (areaId == null || !areaId.matches("\\d{6}")) {
            return ApiReply.fail(3004, "请选择开户地区");
        }
        if (bankNum == null || !bankNum.matches("\\d{12,19}")) {
            return ApiReply.fail(3005, "请输入正确的银行卡号");
        }
        for (State.Card c : state.cards) {
            if (c.cardNum.equals(bankNum) && !"TY".equals(c.status)) {
                return ApiReply.fail(3006, "该银行卡已被绑定");
            }
        }
        State.Card card = new State.Card();
        card.rid = String.valueOf(state.cards.size() + 1);
        card.userId = user.userId;
        card.bankCode = request.param("bankId");
        card.cardNum = bankNum;
        card.areaId = areaId;
        card.status = "QY";
        state.cards.add(card);
        return ApiReply.ok();
    }

    /** {bankNum, bankId}: a code to the user's phone for unbinding the card bankId. */
    static ApiReply unbindCaptcha(ApiRequest request, State state, State.User user) {
        State.Card card = cardOf(state, user, request.param("bankId"));
        if (card == null || "TY".equals(card.status)) {
            return ApiReply.fail(3010, "银行卡不存在");
        }
        if ("DSH".equals(card.status)) {
            return ApiReply.fail(3011, "该银行卡正在解绑审核中");
        }
        state.sendCode(UNBIND_CODE, user.mobile);
        return ApiReply.ok();
    }

    /** The upload of the request's id (the card), {captcha} and the two ID photos: the card goes under review. */
    static ApiReply unbindBankCard(ApiRequest request, State state, State.User user) {
        State.Card card = cardOf(state, user, request.id);
        if (card == null || "TY".equals(card.status)) {
            return ApiReply.fail(3010, "银行卡不存在");
        }
        if ("DSH".equals(card.status)) {
            return ApiReply.fail(3011, "该银行卡正在解绑审核中");
        }
        // the app names each photo part AttachmentKey{i}, with the photo's key as its file name
        Map<String, Integer> photos = new LinkedHashMap<>();
        for (ApiRequest.Part part : request.files.values()) {
            if (part.fileName != null && part.bytes.length > 0) {
                photos.put(part.fileName, part.bytes.length);
            }
        }
        if (!photos.containsKey("identityPic") || !photos.containsKey("backIdentityPic")) {
            return ApiReply.fail(3012, "请上传身份证正反面照片");
        }
        if (!state.useCode(UNBIND_CODE, user.mobile, request.param("captcha"))) {
            return ApiReply.fail(2002, "验证码错误");
        }
        card.status = "DSH";
        card.unbindPhotos = photos;
        JsonObject o = new JsonObject();
        o.addProperty("title", "解绑申请已提交");
        o.addProperty("content", "您尾号" + card.cardNum.substring(card.cardNum.length() - 4)
                + "的银行卡解绑申请已提交，我们将在1-3个工作日内完成审核。");
        return ApiReply.ok(o);
    }

    // ---------- recharge ----------

    /** Whether the user may recharge: a verified name and a card in use. */
    static ApiReply toDeposit(ApiRequest request, State state, State.User user) {
        if (!user.idVerified) {
            return ApiReply.fail(3001, "请先完成实名认证");
        }
        for (State.Card c : state.cardsOf(user.userId)) {
            if ("QY".equals(c.status)) {
                return ApiReply.ok();
            }
        }
        return ApiReply.fail(3020, "请先绑定银行卡");
    }

    /** {userBankCardId, depositAmt}: a new order within the bank's single limit → {url} of its pay page. */
    static ApiReply confirmDeposit(ApiRequest request, State state, State.User user) {
        State.Card card = cardOf(state, user, request.param("userBankCardId"));
        if (card == null || !"QY".equals(card.status)) {
            return ApiReply.fail(3021, "该银行卡不可用");
        }
        BigDecimal amount = amount(request.param("depositAmt"));
        if (amount == null || amount.signum() <= 0) {
            return ApiReply.fail(3022, "请输入正确的充值金额");
        }
        State.Bank bank = state.bank(card.bankCode);
        if (bank != null && amount.compareTo(bank.singleLimit) > 0) {
            return ApiReply.fail(3023, "超过该银行卡单笔限额" + bank.singleLimit.toPlainString() + "元");
        }
        State.Deposit d = new State.Deposit();
        d.id = State.nextId("D", state.deposits);
        d.userId = user.userId;
        d.cardRid = card.rid;
        d.amount = amount;
        d.status = "NEW";
        d.time = State.now();
        state.deposits.add(d);
        JsonObject o = new JsonObject();
        o.addProperty("url", request.url(PAY + d.id));
        return ApiReply.ok(o);
    }

    /**
     * The pay page of an order (GET /pay/{id}): the amount and the card, a link to pay and one to
     * cancel. Paying credits the balance with a 充值 record and leads to .../success.html;
     * cancelling (or an order no longer open) leads to .../fail.html, whose class "fail" holds the reason.
     */
    static HttpHandler payPages(State state) {
        return ex -> {
            try {
                String[] path = ex.getRequestURI().getPath().substring(PAY.length()).split("/");
                String page;
                synchronized (state) {
                    page = payPage(state, path[0], path.length > 1 ? path[1] : "", ex);
                }
                if (page != null) {
                    byte[] out = page.getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    ex.sendResponseHeaders(200, out.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(out);
                    }
                }
            } finally {
                ex.close();
            }
        };
    }

    private static String payPage(State state, String id, String action, HttpExchange ex) throws IOException {
        State.Deposit d = null;
        for (State.Deposit x : state.deposits) {
            if (x.id.equals(id)) {
                d = x;
            }
        }
        if (d == null) {
            ex.sendResponseHeaders(404, -1);
            return null;
        }
        String base = PAY + d.id;
        if (action.equals("pay") || action.equals("cancel")) {
            boolean paid = false;
            if (!"NEW".equals(d.status)) {
                d.reason = "PAID".equals(d.status) ? "订单已支付，请勿重复支付" : d.reason;
            } else if (action.equals("pay")) {
                State.User user = state.user(d.userId);
                user.balance = user.balance.add(d.amount);
                state.addTrade(user, RECHARGE, d.amount, "充值");
                d.status = "PAID";
                paid = true;
            } else {
                d.status = "CANCELLED";
                d.reason = "您已取消支付，订单未付款";
            }
            ex.getResponseHeaders().set("Location", base + (paid ? "/success.html" : "/fail.html"));
            ex.sendResponseHeaders(302, -1);
            return null;
        }
        String order = "<p>订单号：" + d.id + "</p><p>充值金额：" + d.amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元</p>";
        State.Card card = null;
        for (State.Card c : state.cards) {
            if (c.rid.equals(d.cardRid)) {
                card = c;
            }
        }
        if (card != null) {
            State.Bank bank = state.bank(card.bankCode);
            order += "<p>银行卡：" + (bank == null ? "" : bank.bankName) + " 尾号" + card.cardNum.substring(card.cardNum.length() - 4) + "</p>";
        }
        String body;
        if (action.equals("success.html") && "PAID".equals(d.status)) {
            body = "<h1>支付成功</h1>" + order;
        } else if (action.equals("fail.html") || action.equals("success.html")) {
            body = "<h1>支付失败</h1>" + order + "<p class=\"fail\">" + (d.reason != null ? d.reason : "订单未支付") + "</p>";
        } else if ("NEW".equals(d.status)) {
            body = "<h1>确认支付</h1>" + order + "<p><a id=\"pay\" href=\"" + base + "/pay\">确认支付</a></p>"
                    + "<p><a id=\"cancel\" href=\"" + base + "/cancel\">取消支付</a></p>";
        } else {
            body = "<h1>订单已结束</h1>" + order;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>快捷支付</title></head><body>" + body + "</body></html>";
    }

    // ---------- withdrawals ----------

    /** {balance, cards}: what the user can withdraw, and the cards (JSON text) it can go to. */
    static ApiReply toWithdraw(ApiRequest request, State state, State.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("balance", UserEndpoints.money(user.balance));
        o.addProperty("cards", cards(state, user).toString());
        return ApiReply.ok(o);
    }

    /** {cardId, withdrawAmt, txPassword}: the trade password, a card in use and enough balance; the balance is lowered at once. */
    static ApiReply withdraw(ApiRequest request, State state, State.User user) {
        if (user.txPassword == null) {
            return ApiReply.fail(3030, "请先设置交易密码");
        }
        if (!user.txPassword.equals(request.param("txPassword"))) {
            return ApiReply.fail(3031, "交易密码错误");
        }
        State.Card card = cardOf(state, user, request.param("cardId"));
        if (card == null || !"QY".equals(card.status)) {
            return ApiReply.fail(3021, "该银行卡不可用");
        }
        BigDecimal amount = amount(request.param("withdrawAmt"));
        if (amount == null || amount.signum() <= 0) {
            return ApiReply.fail(3032, "请输入正确的提现金额");
        }
        if (amount.compareTo(user.balance) > 0) {
            return ApiReply.fail(3033, "可提现金额不足");
        }
        user.balance = user.balance.subtract(amount);
        State.Withdrawal w = new State.Withdrawal();
        w.id = State.nextId("W", state.withdrawals);
        w.userId = user.userId;
        w.cardRid = card.rid;
        w.amount = amount;
        w.status = "审核中";
        w.applyTime = State.now();
        state.withdrawals.add(w);
        state.addTrade(user, WITHDRAW, amount.negate(), "提现");
        return ApiReply.ok();
    }

    // ---------- trade records ----------

    /** {transType, from, size}: the user's records of the type (TransRecordEntity), newest first. */
    static ApiReply listTrans(ApiRequest request, State state, State.User user) {
        List<State.Trade> list = new ArrayList<>();
        for (State.Trade t : state.trades) {
            if (t.userId.equals(user.userId) && t.transType.equals(request.param("transType"))) {
                list.add(t);
            }
        }
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        DecimalFormat format = new DecimalFormat("#,##0.00");
        for (State.Trade t : InvestEndpoints.page(list, request)) {
            JsonObject o = new JsonObject();
            o.addProperty("amountStatus", (t.amount.signum() < 0 ? "-" : "+") + format.format(t.amount.abs()));
            o.addProperty("transName", t.remark);
            o.addProperty("transTime", t.time);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** An amount of yuan with at most two places, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.scale() > 2 ? null : a;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
