// A stand-in of the platform's server for this build (not part of the app): the handler of one
// uri of the resources endpoint.
package stubserver;

/**
 * Handlers run one at a time (the server holds the state's lock), so they may read and change
 * the state freely. A thrown exception becomes an ERR_SERVER reply.
 */
public interface Endpoint {

    ApiReply handle(ApiRequest request, State state);

    /** The handler of a signed-in uri: it runs for the user of the request's session. */
    interface ForUser {
        ApiReply handle(ApiRequest request, State state, State.User user);
    }

    /** A signed-in uri: errCode 1030 when the request's session is unknown or closed. */
    static Endpoint signedIn(ForUser handler) {
        return (request, state) -> {
            State.User user = state.sessionUser(request.sessionId);
            return user == null ? ApiReply.fail(ApiReply.ERR_NOT_LOGGED_IN, "请先登录")
                    : handler.handle(request, state, user);
        };
    }
}
