// A stand-in of the platform's server for this build (not part of the app): the endpoints of the
// app's users (UserApi): register, login and logout, and the account overview.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class UserEndpoints {

    static final String REGISTER_CODE = "/register/captcha";

    private UserEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register(REGISTER_CODE, UserEndpoints::registerCaptcha);
        server.register("/register", UserEndpoints::registerUser);
        server.register("/login", UserEndpoints::login);
        server.register("/user/logout", UserEndpoints::logout);
        server.register("/user/account", Endpoint.signedIn(UserEndpoints::account));
    }

    static ApiReply registerCaptcha(ApiRequest request, State state) {
        String mobile = request.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return ApiReply.fail(ApiReply.ERR_BAD_REQUEST, "请输入手机号码");
        }
        if (state.userByMobile(mobile) != null) {
            return ApiReply.fail(2001, "该手机号已注册");
        }
        state.sendCode(REGISTER_CODE, mobile);
        return ApiReply.ok();
    }

    /** A new user with the phone as login name; an invite code links it to the code's owner. */
    static ApiReply registerUser(ApiRequest request, State state) {
        String mobile = request.param("mobile");
        String inviteCode = request.param("inviteCode");
        State.User inviter = null;
        if (inviteCode != null && !inviteCode.isEmpty()) {
            for (State.User u : state.users) {
                if (inviteCode.equalsIgnoreCase(u.inviteCode)) {
                    inviter = u;
                }
            }
            if (inviter == null) {
                return ApiReply.fail(2003, "邀请码不存在");
            }
        }
        if (mobile == null || state.userByMobile(mobile) != null) {
            return ApiReply.fail(2001, "该手机号已注册");
        }
        if (!state.useCode(REGISTER_CODE, mobile, request.param("captcha"))) {
            return ApiReply.fail(2002, "验证码错误");
        }
        State.User user = new State.User();
        user.userId = State.nextId("U", state.users);
        user.uname = request.param("uname") != null ? request.param("uname") : mobile;
        user.mobile = mobile;
        user.password = request.param("password");
        user.inviteCode = "YQ" + user.userId;
        user.inviterId = inviter == null ? null : inviter.userId;
        user.registerTime = State.now();
        user.balance = BigDecimal.ZERO;
        state.users.add(user);
        return ApiReply.ok().withId(Long.parseLong(user.userId.substring(1)));
    }

    /** The uname is the phone; a session for the user goes back as the reply's cookie. */
    static ApiReply login(ApiRequest request, State state) {
        State.User user = state.userByMobile(request.param("uname"));
        if (user == null) {
            return ApiReply.fail(2010, "该手机号未注册");
        }
        if (!user.password.equals(request.param("password"))) {
            return ApiReply.fail(2011, "用户名或密码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.userId);
        o.addProperty("name", user.idVerified ? user.realName : "");
        o.addProperty("uname", user.uname != null ? user.uname : user.mobile);
        o.addProperty("mobile", user.mobile);
        o.addProperty("phone", user.mobile);
        o.addProperty("inviteFriend", request.url("/h5/invite.html?code=" + user.inviteCode));
        return ApiReply.ok(o).withCookie(state.newSession(user.userId));
    }

    static ApiReply logout(ApiRequest request, State state) {
        state.closeSession(request.sessionId);
        return ApiReply.ok();
    }

    /** AccountEntity, from the user's state; amounts in yuan with two places. */
    static ApiReply account(ApiRequest request, State state, State.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.userId);
        o.addProperty("name", user.idVerified ? user.realName : "");
        o.addProperty("balance", money(user.balance));
        o.addProperty("earnings", money(BigDecimal.ZERO));
        o.addProperty("inst", money(BigDecimal.ZERO));
        o.addProperty("amtAndInst", money(BigDecimal.ZERO));
        o.addProperty("idStatus", user.idVerified ? "Y" : "N");
        o.addProperty("txPasswordStatus", user.txPassword != null ? "Y" : "N");
        o.addProperty("mobileStatus", user.mobile != null ? "Y" : "N");
        o.addProperty("hasBankCard", "N");
        o.addProperty("autoInvestStatus", BidEndpoints.autoInvestStatus(state, user));
        o.addProperty("inviteCode", user.inviteCode);
        int invited = 0;
        for (State.User u : state.users) {
            if (user.userId.equals(u.inviterId)) {
                invited++;
            }
        }
        o.addProperty("invitedNum", String.valueOf(invited));
        JsonObject share = new JsonObject();
        share.addProperty("title", "邀请您加入");
        share.addProperty("content", "注册即送红包，邀请码 " + user.inviteCode);
        share.addProperty("imageUrl", request.url("/upload/share/logo.png"));
        share.addProperty("shareUrl", request.url("/h5/invite.html?code=" + user.inviteCode));
        o.addProperty("shareInfo", share.toString());
        return ApiReply.ok(o);
    }

    static String money(BigDecimal amount) {
        return (amount == null ? BigDecimal.ZERO : amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
