// A stand-in of the platform's server for this build (not part of the app): the handler of one
// uri of the resources endpoint.
package stubserver;

/**
 * Handlers run one at a time (the server holds the state's lock), so they may read and change
 * the state freely. A thrown exception becomes an ERR_SERVER reply.
 */
public interface Endpoint {

    ApiReply handle(ApiRequest request, State state);
}
