// A stand-in of the platform's server for this build (not part of the app): the endpoints of the
// app's MainApi (version check, home page, banners).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MainEndpoints {

    private MainEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register("/getUpdates", MainEndpoints::getUpdates);
        server.register("/index", MainEndpoints::index);
        server.register("/v2/find/bannerPicture", MainEndpoints::bannerPicture);
    }

    /** The version offered (VersionEntity); forceUpdate is Y when the caller is older than minVersion. */
    static ApiReply getUpdates(ApiRequest request, State state) {
        State.Version v = state.version;
        JsonObject o = new JsonObject();
        o.addProperty("version", v.version);
        o.addProperty("size", v.size);
        o.addProperty("desc", v.desc);
        o.addProperty("url", request.url(v.url));
        boolean force = request.version != null && compareVersions(request.version, v.minVersion) < 0;
        o.addProperty("forceUpdate", force ? "Y" : "N");
        return ApiReply.ok(o);
    }

    /**
     * The home page (HomePageEntity): its banner and novice-project lists go in as JSON text; the
     * user count and the sum invested in the platform's projects as text.
     */
    static ApiReply index(ApiRequest request, State state) {
        JsonObject o = new JsonObject();
        o.addProperty("bannerList", banners(request, state, "index").toString());
        o.addProperty("peopleCount", String.valueOf(state.users.size()));
        BigDecimal invested = BigDecimal.ZERO;
        for (State.Project p : state.projects) {
            // a borrower's bid under an HN product is lent from that product's money
            if (!"hntbid".equals(p.type)) {
                invested = invested.add(p.bidAmount.subtract(p.canBidAmount));
            }
        }
        o.addProperty("investSum", invested.toPlainString());

        List<State.Project> novice = new ArrayList<>();
        for (State.Project p : state.projects) {
            if (p.novice && p.canBidAmount.signum() > 0) {
                novice.add(p);
            }
        }
        // the newest first
        novice.sort(Comparator.comparing((State.Project p) -> p.publishTime).reversed());
        JsonArray hnt = new JsonArray();
        for (State.Project p : novice) {
            JsonObject h = new JsonObject();
            h.addProperty("productId", p.id);
            h.addProperty("name", p.name);
            h.addProperty("rate", p.rate);
            h.addProperty("extraRate", p.extraRate);
            h.addProperty("expires", String.valueOf(p.expires));
            h.addProperty("creditDay", String.valueOf(p.creditDay));
            h.addProperty("bidAmount", p.bidAmount.toPlainString());
            h.addProperty("canBidAmount", p.canBidAmount.toPlainString());
            h.addProperty("investRate", p.investRate().toPlainString());
            h.addProperty("publishTime", p.publishTime);
            hnt.add(h);
        }
        o.addProperty("hntList", hnt.toString());
        return ApiReply.ok(o);
    }

    /** The discover tab's banners (BannerEntity), in their order. */
    static ApiReply bannerPicture(ApiRequest request, State state) {
        return ApiReply.ok(banners(request, state, "find"));
    }

    /** Picture paths stay relative (the app puts its image address before them). */
    private static JsonArray banners(ApiRequest request, State state, String place) {
        List<State.Banner> list = new ArrayList<>();
        for (State.Banner b : state.banners) {
            if (place.equals(b.place)) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparingInt(b -> b.sort));
        JsonArray out = new JsonArray();
        for (State.Banner b : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b.id);
            o.addProperty("title", b.title);
            o.addProperty("url", b.url);
            o.addProperty("pageUrl", b.pageUrl);
            if (b.activeImgUrl != null) {
                // the activity dialog loads it as it is
                o.addProperty("activeImgUrl", request.url(b.activeImgUrl));
            }
            out.add(o);
        }
        return out;
    }

    /** Compares dotted version names (1.2.10 > 1.2.9); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
