// A stand-in of the platform's server for this build (not part of the app): the endpoints of the
// app's project lists (InvestApi: the 理财 tab's 助农理财 and 转让项目 pages).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class InvestEndpoints {

    private InvestEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register("/financial/list", InvestEndpoints::financialList);
        server.register("/credit/list", InvestEndpoints::creditList);
    }

    /**
     * The series bids (CreditHntEntity), newest first, one page of the request's from (page, from
     * 1) and size. Rates and progress are fractions; bStatus is YFB (HNT) or TBZ (others) while
     * the project is open to bids, HKZ once it is full.
     */
    static ApiReply financialList(ApiRequest request, State state) {
        List<State.Project> list = new ArrayList<>();
        for (State.Project p : state.projects) {
            if (bidNewType(p) != null) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((State.Project p) -> p.publishTime).reversed());
        JsonArray out = new JsonArray();
        for (State.Project p : page(list, request)) {
            String type = bidNewType(p);
            JsonObject o = new JsonObject();
            o.addProperty("rowId", p.id);
            o.addProperty("title", p.name);
            o.addProperty("yearRate", p.rate);
            o.addProperty("extraRate", p.extraRate);
            o.addProperty("creditMonth", String.valueOf(p.expires));
            o.addProperty("creditDay", String.valueOf(p.creditDay));
            o.addProperty("bidNewType", type);
            o.addProperty("progress", p.investRate().toPlainString());
            o.addProperty("remainAmount", p.canBidAmount.toPlainString());
            o.addProperty("borrowAmount", p.bidAmount.toPlainString());
            o.addProperty("publishTime", p.publishTime);
            boolean open = p.canBidAmount.signum() > 0;
            o.addProperty("bStatus", !open ? "HKZ" : "HNT".equals(type) ? "YFB" : "TBZ");
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** The list's type of a project: HNT (惠农通), QTSB (散标); other products are not listed. */
    private static String bidNewType(State.Project p) {
        if ("hnt".equals(p.type)) {
            return "HNT";
        }
        if ("scatter".equals(p.type)) {
            return "QTSB";
        }
        return null;
    }

    /**
     * The credit transfers (CreditBidEntity) of known projects, by apply time (order desc: newest
     * first, asc: oldest first), one page of the request's from and size. The rate is the
     * project's; percent is the part sold.
     */
    static ApiReply creditList(ApiRequest request, State state) {
        List<State.Credit> list = new ArrayList<>();
        for (State.Credit c : state.credits) {
            if (state.project(c.projectId) != null) {
                list.add(c);
            }
        }
        Comparator<State.Credit> byTime = Comparator.comparing((State.Credit c) -> c.applyTime);
        list.sort("asc".equals(request.param("order")) ? byTime : byTime.reversed());
        JsonArray out = new JsonArray();
        for (State.Credit c : page(list, request)) {
            State.Project p = state.project(c.projectId);
            JsonObject o = new JsonObject();
            o.addProperty("applyId", c.applyId);
            o.addProperty("title", p.name);
            o.addProperty("rate", p.rate);
            // the months alone: the list, the detail and the invest page (which adds 个月 itself) all read it
            o.addProperty("term", String.valueOf(c.termMonths));
            o.addProperty("transferAmount", c.transferAmount.toPlainString());
            BigDecimal percent = c.soldRate().multiply(new BigDecimal(100)).setScale(0, RoundingMode.DOWN);
            o.addProperty("percent", percent.toPlainString() + "%");
            o.addProperty("profitAmount", c.profitAmount.toPlainString());
            o.addProperty("repaymentWay", c.repaymentWay);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** Page from (1 for the first) of size items; a missing from is 1, a missing size 10. */
    static <T> List<T> page(List<T> list, ApiRequest request) {
        int from = Math.max(1, number(request.param("from"), 1));
        int size = Math.max(1, number(request.param("size"), 10));
        long start = (long) (from - 1) * size;
        if (start >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) start, (int) Math.min(list.size(), start + size)));
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
