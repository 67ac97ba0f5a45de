// Part of the backend stand-in (stubs/server): STS upload tokens and the OSS bucket the app's OSS client puts photos into.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Oss {
    /** The bucket UploadFileUtil names; with an IP endpoint the OSS client puts to /bucket/objectKey. */
    static final String BUCKET = "syvano-c2c";

    /** Issued STS tokens: security token -> access key id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Stored objects by key. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final StubServer server;

    Oss(StubServer server) {
        this.server = server;
        server.secured("oss/token", call -> {
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String token = UUID.randomUUID().toString();
            tokens.put(token, keyId);
            return StubServer.ok(Json.obj("AccessKeyId", keyId, "AccessKeySecret", UUID.randomUUID().toString(),
                    "SecurityToken", token, "Expiration", "2099-12-31T00:00:00Z"));
        });
    }

    /** PutObject: the request must carry a security token this server issued and its access key id. */
    void put(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        server.calls.add(path.substring(1));
        byte[] body = StubServer.readAll(exchange.getRequestBody());
        String keyId = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")));
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String key = path.substring(BUCKET.length() + 2);
        int status = 200;
        byte[] out = new byte[0];
        if (!"PUT".equals(exchange.getRequestMethod()) || key.isEmpty()) {
            status = 405;
        } else if (keyId == null || !authorization.startsWith("OSS " + keyId + ":")) {
            status = 403;
            out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The security token is not valid.</Message></Error>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        } else {
            objects.put(key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
        }
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Whether the photo address names an object stored here (its last path segment is the key). */
    public boolean stored(String url) {
        return objects.containsKey(url.substring(url.lastIndexOf('/') + 1));
    }
}
