// A stand-in of the platform's server for this build (not part of the app): one decrypted request
// of the resources endpoint (the app's BaseRequest), with the caller's token, session and files.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

public final class ApiRequest {

    /** One file part of a multipart upload. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String uri;
    /** The request's params object (the app's Bean); empty when the app sent none. */
    public final JsonObject params;
    public final String id;
    public final long reqTime;
    public final String version;
    public final String accessToken;
    /** The session id from the Cookie header, or null. */
    public final String sessionId;
    /** Files of a multipart upload, by part name; empty for a plain request. */
    public final Map<String, Part> files;
    /** http://host:port as the app addressed the server. */
    public final String serverUrl;

    ApiRequest(JsonObject json, String accessToken, String sessionId, Map<String, Part> files, String serverUrl) {
        this.uri = string(json, "uri") == null ? "" : string(json, "uri").trim();
        JsonElement p = json.get("params");
        this.params = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        this.id = string(json, "id");
        JsonElement t = json.get("reqTime");
        this.reqTime = t != null && t.isJsonPrimitive() ? t.getAsLong() : 0L;
        this.version = string(json, "version");
        this.accessToken = accessToken;
        this.sessionId = sessionId;
        this.files = files == null ? Collections.<String, Part>emptyMap() : files;
        this.serverUrl = serverUrl;
    }

    /** A path on this server (/upload/...) as an absolute URL; null stays null. */
    public String url(String path) {
        return path == null || path.contains("://") ? path : serverUrl + (path.startsWith("/") ? "" : "/") + path;
    }

    /** A parameter as text, or null when absent. */
    public String param(String name) {
        return string(params, name);
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
