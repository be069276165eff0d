// A stand-in of the platform's server for this build (not part of the app): the reply of the
// resources endpoint, in the shape the app's BaseResponse reads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * {"success", "errCode", "errMsg", "data", "cookie", "id"}: data is always a string; an object or
 * a list goes in as its JSON text. cookie and id are left out unless a handler sets them (a new
 * session, a new record).
 */
public final class ApiReply {

    public static final int OK = 0;
    /** The app asks for a new token on this code (BaseResponseHandler). */
    public static final int ERR_TOKEN = 1000;
    public static final int ERR_BAD_REQUEST = 1001;
    /** The app sends the user to the login screen on these codes. */
    public static final int ERR_NOT_LOGGED_IN = 1030;
    public static final int ERR_UNKNOWN_URI = 1404;
    public static final int ERR_SERVER = 1500;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private boolean success;
    private int errCode;
    private String errMsg;
    private String data;
    private String cookie;
    private Long id;

    private ApiReply(boolean success, int errCode, String errMsg, String data) {
        this.success = success;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    /** A success with no data. */
    public static ApiReply ok() {
        return new ApiReply(true, OK, "成功", null);
    }

    /** A success; a String is sent as it is, anything else as its JSON text. */
    public static ApiReply ok(Object data) {
        String text = data == null || data instanceof String ? (String) data : GSON.toJson(data);
        return new ApiReply(true, OK, "成功", text);
    }

    public static ApiReply fail(int errCode, String errMsg) {
        return new ApiReply(false, errCode, errMsg, null);
    }

    /** Hands the app a session id (it sends it back in its Cookie header). */
    public ApiReply withCookie(String sessionId) {
        this.cookie = sessionId;
        return this;
    }

    /** The id of a record the request made (e.g. a registered user). */
    public ApiReply withId(long id) {
        this.id = id;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getData() {
        return data;
    }

    String toJson() {
        return GSON.toJson(this);
    }
}
