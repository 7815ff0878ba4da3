// Local stand-in for the security gateway that AuthInterceptor talks to (base <base>gw/):
//   GET gw/token/<userId>/<appKey>/<imei>            -> {code:0, msg:<new token>} (appKey from data.json)
//   any gw/service/api/<busKey>/<token>/<path>[?q]   -> the answer of <path> on this server when the
//     token is live; {code:98} for an unknown token and {code:97} for an expired one (tokens live
//     "tokenTtlSeconds"; "expiredTokens" start expired), which makes the app fetch a new token.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.s;

public class GatewayApi {
    private final LocalServer srv;
    final Map<String, Long> tokens = new ConcurrentHashMap<>();

    GatewayApi(LocalServer srv) {
        this.srv = srv;
        for (JsonElement e : srv.data.getAsJsonObject("gateway").getAsJsonArray("expiredTokens")) tokens.put(e.getAsString(), 0L);
    }

    LocalServer.Reply handle(LocalServer.Req q) {
        JsonObject conf = srv.data.getAsJsonObject("gateway");
        String[] p = q.path.split("/", 5);
        if (p.length == 4 && p[0].equals("token")) {
            if (!p[2].equals(s(conf, "appKey"))) return LocalServer.json(200, obj("code", 1, "msg", "appKey无效"));
            String token = "gw-" + UUID.randomUUID();
            tokens.put(token, System.currentTimeMillis());
            return LocalServer.json(200, obj("code", 0, "msg", token));
        }
        if (p.length == 5 && p[0].equals("service") && p[1].equals("api")) {
            if (!p[2].equals(s(conf, "busKey"))) return LocalServer.json(200, obj("code", 96, "msg", "busKey无效"));
            Long issued = tokens.get(p[3]);
            if (issued == null) return LocalServer.json(200, obj("code", 98, "msg", "token无效"));
            if (System.currentTimeMillis() - issued > conf.get("tokenTtlSeconds").getAsLong() * 1000) return LocalServer.json(200, obj("code", 97, "msg", "token已过期"));
            q.path = p[4];
            q.viaGateway = true;
            return srv.handle(q);
        }
        return LocalServer.json(404, obj("code", 404, "msg", "未知网关地址: " + q.path));
    }
}
