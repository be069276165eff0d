// A stand-in of the platform's server for this build (not part of the app): the endpoints of the
// app's users (UserApi): register, login and logout, and the account overview.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.regex.Pattern;

final class UserEndpoints {

    static final String REGISTER_CODE = "/register/captcha";
    static final String FIND_PWD_CODE = "/findPwd/captcha";
    static final String FIND_TX_PWD_CODE = "/user/security/findTxPwd/captcha";
    static final String RESET_MOBILE_CODE = "/user/security/resetMobile/captcha";

    private UserEndpoints() {
    }

    static void register(PlatformServer server) {
        server.register(REGISTER_CODE, UserEndpoints::registerCaptcha);
        server.register("/register", UserEndpoints::registerUser);
        server.register("/login", UserEndpoints::login);
        server.register("/user/logout", UserEndpoints::logout);
        server.register("/user/account", Endpoint.signedIn(UserEndpoints::account));
        server.register("/user/security/authc", Endpoint.signedIn(UserEndpoints::authc));
        server.register(FIND_PWD_CODE, UserEndpoints::findPwdCaptcha);
        server.register("/findPwd/reset", UserEndpoints::findPwdReset);
        server.register("/user/security/resetPwd", Endpoint.signedIn(UserEndpoints::resetPwd));
        server.register(FIND_TX_PWD_CODE, Endpoint.signedIn(UserEndpoints::findTxPwdCaptcha));
        server.register("/user/security/findTxPwd", Endpoint.signedIn(UserEndpoints::findTxPwd));
        server.register(RESET_MOBILE_CODE, Endpoint.signedIn(UserEndpoints::resetMobileCaptcha));
        server.register("/user/security/resetMobile", Endpoint.signedIn(UserEndpoints::resetMobile));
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
        String password = request.param("password");
        if (password == null || !PASSWORD.matcher(password).matches()) {
            return ApiReply.fail(2012, "密码格式不正确");
        }
        if (!state.useCode(REGISTER_CODE, mobile, request.param("captcha"))) {
            return ApiReply.fail(2002, "验证码错误");
        }
        State.User user = new State.User();
        user.userId = State.nextId("U", state.users);
        user.uname = request.param("uname") != null ? request.param("uname") : mobile;
        user.mobile = mobile;
        user.password = password;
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

    /** A code for resetting the login password, sent to a registered phone. */
    static ApiReply findPwdCaptcha(ApiRequest request, State state) {
        String mobile = request.param("mobile");
        if (mobile == null || state.userByMobile(mobile) == null) {
            return ApiReply.fail(2010, "该手机号未注册");
        }
        state.sendCode(FIND_PWD_CODE, mobile);
        return ApiReply.ok();
    }

    /** The reset names no phone: the user is the one whose phone the code was sent to. */
    static ApiReply findPwdReset(ApiRequest request, State state) {
        String captcha = request.param("captcha");
        String mobile = captcha == null ? null : state.phoneOfCode(FIND_PWD_CODE, captcha);
        if (mobile == null) {
            return ApiReply.fail(2002, "验证码错误");
        }
        String newPwd = request.param("newPwd");
        if (newPwd == null || !PASSWORD.matcher(newPwd).matches()) {
            return ApiReply.fail(2012, "密码格式不正确");
        }
        state.useCode(FIND_PWD_CODE, mobile, captcha);
        state.userByMobile(mobile).password = newPwd;
        return ApiReply.ok();
    }

    /** Changes the login password once the old one is right. */
    static ApiReply resetPwd(ApiRequest request, State state, State.User user) {
        if (!user.password.equals(request.param("password"))) {
            return ApiReply.fail(2013, "原密码错误");
        }
        String newPwd = request.param("newPwd");
        if (newPwd == null || !PASSWORD.matcher(newPwd).matches()) {
            return ApiReply.fail(2012, "密码格式不正确");
        }
        user.password = newPwd;
        return ApiReply.ok();
    }

    /** A code for a new trade password, sent only to the user's own bound phone. */
    static ApiReply findTxPwdCaptcha(ApiRequest request, State state, State.User user) {
        if (!user.mobile.equals(request.param("mobile"))) {
            return ApiReply.fail(2030, "请使用绑定的手机号码");
        }
        state.sendCode(FIND_TX_PWD_CODE, user.mobile);
        return ApiReply.ok();
    }

    static ApiReply findTxPwd(ApiRequest request, State state, State.User user) {
        String txPassword = request.param("txPassword");
        if (txPassword == null || !PASSWORD.matcher(txPassword).matches()) {
            return ApiReply.fail(2022, "交易密码格式不正确");
        }
        if (!state.useCode(FIND_TX_PWD_CODE, user.mobile, request.param("captcha"))) {
            return ApiReply.fail(2002, "验证码错误");
        }
        user.txPassword = txPassword;
        return ApiReply.ok();
    }

    /** A code to the new phone, which no user may hold yet. */
    static ApiReply resetMobileCaptcha(ApiRequest request, State state, State.User user) {
        String mobile = request.param("mobile");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return ApiReply.fail(ApiReply.ERR_BAD_REQUEST, "手机号码格式不正确");
        }
        if (state.userByMobile(mobile) != null) {
            return ApiReply.fail(2001, "该手机号已注册");
        }
        state.sendCode(RESET_MOBILE_CODE, mobile);
        return ApiReply.ok();
    }

    /** Checks the ID number and the trade password, then the code sent to the new phone, and binds it. */
    static ApiReply resetMobile(ApiRequest request, State state, State.User user) {
        String mobile = request.param("mobile");
        String identity = request.param("identity");
        if (!user.idVerified || identity == null || !identity.equalsIgnoreCase(user.identity)) {
            return ApiReply.fail(2031, "身份证号码不正确");
        }
        if (user.txPassword == null || !user.txPassword.equals(request.param("txPassword"))) {
            return ApiReply.fail(2032, "交易密码错误");
        }
        if (mobile == null || state.userByMobile(mobile) != null) {
            return ApiReply.fail(2001, "该手机号已注册");
        }
        if (!state.useCode(RESET_MOBILE_CODE, mobile, request.param("captcha"))) {
            return ApiReply.fail(2002, "验证码错误");
        }
        if (user.mobile.equals(user.uname)) {
            user.uname = mobile;
        }
        user.mobile = mobile;
        return ApiReply.ok();
    }

    /**
     * Two forms on one uri: {txPassword} sets the trade password (once the real name is verified,
     * and only while none is set); {name, identity} verifies the real name with the ID number.
     */
    static ApiReply authc(ApiRequest request, State state, State.User user) {
        String txPassword = request.param("txPassword");
        if (txPassword != null) {
            if (!user.idVerified) {
                return ApiReply.fail(2020, "请先进行实名认证");
            }
            if (user.txPassword != null) {
                return ApiReply.fail(2021, "交易密码已设置");
            }
            if (!PASSWORD.matcher(txPassword).matches()) {
                return ApiReply.fail(2022, "交易密码格式不正确");
            }
            user.txPassword = txPassword;
            return ApiReply.ok();
        }
        String name = request.param("name");
        String identity = request.param("identity");
        if (user.idVerified) {
            return ApiReply.fail(2023, "您已通过实名认证");
        }
        if (name == null || !REAL_NAME.matcher(name.trim()).matches()) {
            return ApiReply.fail(2024, "请输入真实姓名");
        }
        if (!isIdNumber(identity)) {
            return ApiReply.fail(2025, "身份证号码不正确");
        }
        identity = identity.toUpperCase(Locale.ROOT);
        for (State.User u : state.users) {
            if (u.idVerified && identity.equals(u.identity)) {
                return ApiReply.fail(2026, "该身份证号已被认证");
            }
        }
        user.realName = name.trim();
        user.identity = identity;
        user.idVerified = true;
        return ApiReply.ok();
    }

    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z_!@#$%^&*.?~-]{6,16}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    /** A resident ID number (GB 11643): 18 places, a real birth date not in the future, the check digit right. */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("^[1-9]\\d{16}[0-9Xx]$")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** AccountEntity, from the user's state; amounts in yuan with two places. */
    static ApiReply account(ApiRequest request, State state, State.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.userId);
        o.addProperty("name", user.idVerified ? user.realName : "");
        o.addProperty("balance", money(user.balance));
        o.addProperty("earnings", money(MoneyEndpoints.earnings(state, user)));
        o.addProperty("inst", money(MoneyEndpoints.dueInterest(state, user)));
        o.addProperty("amtAndInst", money(MoneyEndpoints.dueTotal(state, user)));
        o.addProperty("idStatus", user.idVerified ? "Y" : "N");
        o.addProperty("txPasswordStatus", user.txPassword != null ? "Y" : "N");
        o.addProperty("mobileStatus", user.mobile != null ? "Y" : "N");
        o.addProperty("hasBankCard", MoneyEndpoints.hasBankCard(state, user));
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
