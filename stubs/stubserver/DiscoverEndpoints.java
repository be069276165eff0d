// A stand-in of the platform's server for this build (not part of the app): the endpoints of the
// discover tab and the message centre: invite records, the questionnaire, platform notices and the
// user's own messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class DiscoverEndpoints {

    /** The questionnaire's questions (QuestionnaireFragment): their numbers, and each one's choices. */
    static final int QUESTIONS = 6;
    private static final int[] CHOICES = {3, 2, 3, 3, 4, 3};

    private DiscoverEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register("/user/reward/invite", Endpoint.signedIn(DiscoverEndpoints::invited));
        server.register("/user/v2/submitQuestion", Endpoint.signedIn(DiscoverEndpoints::submitQuestion));
        server.register("/noticeMessageList", DiscoverEndpoints::notices);
        server.register("/noticeMessageDetails", DiscoverEndpoints::noticeDetails);
        server.register("/user/changeMessageList", Endpoint.signedIn(DiscoverEndpoints::userMessages));
    }

    /**
     * The users who registered with the user's invite code (InviteRecordEntity), newest first, one
     * page: the masked phone, the register date, the first and the total amount invested. The id
     * the app sends is the user's own; another user's records are refused.
     */
    static ApiReply invited(ApiRequest request, State state, State.User user) {
        String id = request.param("id");
        if (id != null && !id.isEmpty() && !id.equals(user.userId)) {
            return ApiReply.fail(3003, "无权查看该用户的邀请记录");
        }
        List<State.User> list = new ArrayList<>();
        for (State.User u : state.users) {
            if (user.userId.equals(u.inviterId)) {
                list.add(0, u);
            }
        }
        JsonArray out = new JsonArray();
        for (State.User u : InvestEndpoints.page(list, request)) {
            BigDecimal first = null, total = BigDecimal.ZERO;
            for (State.Investment i : state.investments) {
                if (u.userId.equals(i.userId)) {
                    first = first == null ? i.amount : first;
                    total = total.add(i.amount);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("userName", ProjectEndpoints.mask(u.mobile));
            o.addProperty("date", u.registerTime.substring(0, 10));
            o.addProperty("firstAmount", first == null ? "" : first.toPlainString());
            o.addProperty("amount", total.toPlainString());
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** Keeps the user's answers (jsnAry: [{index, choose}]): one valid choice for each question, or refused. */
    static ApiReply submitQuestion(ApiRequest request, State state, State.User user) {
        JsonElement array = request.params.get("jsnAry");
        List<State.Answer> answers = new ArrayList<>();
        boolean[] answered = new boolean[QUESTIONS + 1];
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                State.Answer a = new State.Answer();
                a.index = o.has("index") ? o.get("index").getAsString() : null;
                a.choose = o.has("choose") ? o.get("choose").getAsInt() : 0;
                int q = a.index != null && a.index.matches("[1-9]") ? Integer.parseInt(a.index) : 0;
                if (q < 1 || q > QUESTIONS || answered[q] || a.choose < 1 || a.choose > CHOICES[q - 1]) {
                    return ApiReply.fail(3001, "答案无效，请重新作答");
                }
                answered[q] = true;
                answers.add(a);
            }
        }
        if (answers.size() != QUESTIONS) {
            return ApiReply.fail(3002, "请完成全部问题");
        }
        state.answers.put(user.userId, answers);
        return ApiReply.ok();
    }

    /** The platform notices (MessageEntity), newest first, one page. */
    static ApiReply notices(ApiRequest request, State state) {
        JsonArray out = new JsonArray();
        for (State.Message m : InvestEndpoints.page(state.messages("platform", null), request)) {
            JsonObject o = new JsonObject();
            o.addProperty("title", m.title);
            o.addProperty("time", m.time);
            o.addProperty("detailsId", m.id);
            out.add(o);
        }
        return ApiReply.ok(out);
    }

    /** The text of one notice. */
    static ApiReply noticeDetails(ApiRequest request, State state) {
        for (State.Message m : state.messages("platform", null)) {
            if (m.id.equals(request.param("detailsId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("title", m.title);
                o.addProperty("time", m.time);
                o.addProperty("context", m.context);
                return ApiReply.ok(o);
            }
        }
        return ApiReply.fail(3004, "公告不存在");
    }

    /** The user's own messages, newest first, one page. */
    static ApiReply userMessages(ApiRequest request, State state, State.User user) {
        JsonArray out = new JsonArray();
        for (State.Message m : InvestEndpoints.page(state.messages("user", user.userId), request)) {
            JsonObject o = new JsonObject();
            o.addProperty("title", m.title);
            o.addProperty("time", m.time);
            o.addProperty("context", m.context);
            out.add(o);
        }
        return ApiReply.ok(out);
    }
}
