// A stand-in for the identification providers (not rebuilt here), on the same server as the tax backend:
// - the PostIdent ident server that the ident SDK calls (emmi-postident/api/: appconfig, cases/{id}, its identmethods,
//   attempts and feedback). A case is the one the tax backend created for an account (identity/identifyUser,
//   Account.identityCase); its status is the account's identity status. The one method offered is the coupon for a
//   branch (basic); the branch, a host, accepts the coupon as soon as it is issued, so the case is identified then.
// - the providers' pages (ident/{provider}?user=...): a plain page with "Identifizieren" and "Abbrechen"; each reports
//   the outcome (identified or failed) for the account and leads back to the app's callback (the request's
//   callbackUrlSuccess, else the app's scheme for the provider), a failure with error=access_denied.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend.Account;

final class IdentServer {

    static final String API = "/emmi-postident/api/";
    static final String PAGES = "/ident/";

    private final Backend backend;
    /** Where a provider's page leads back to, by account id. */
    private final Map<String, String> callbacks = new ConcurrentHashMap<>();
    private int attempts;

    IdentServer(Backend backend) {
        this.backend = backend;
    }

    /** The provider's page for the account, leading back to [callback] (null: the app's scheme for the provider). */
    String page(String provider, Account user, String callback) {
        callbacks.put(user.id, callback != null ? callback
                : provider.equals("VERIMI") ? "steuerphonepostident://verimi" : "steuerphoneident://yes");
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + backend.port() + PAGES
                + provider.toLowerCase() + "?user=" + user.id;
    }

    void serveApi(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] path = exchange.getRequestURI().getPath().substring(API.length()).split("/");
            Object answer;
            synchronized (backend) {
                answer = path[0].equals("appconfig") ? Map.of("currentVersion", "1", "appStoreUrl", "", "texts", Map.of())
                        : path[0].equals("cases") && path.length > 1 ? caseCall(path, exchange.getRequestMethod()) : null;
            }
            byte[] out = backend.gson.toJson(answer == null ? Map.of("message", "not found") : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
        }
    }

    private Object caseCall(String[] path, String method) {
        Account user = backend.accounts.values().stream().filter(a -> path[1].equals(a.identityCase)).findFirst().orElse(null);
        if (user == null) return null;
        String call = path.length > 2 ? path[2] : "";
        switch (call) {
            case "":
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("caseId", user.identityCase);
                answer.put("bcId", "steuer");
                answer.put("bcName", "Steuer");
                answer.put("principalDisplayName", "Steuer");
                answer.put("legalEntity", "Steuer");
                answer.put("postidentType", "classic");
                answer.put("caseStatus", Map.of("statusCode", statusCode(user)));
                answer.put("modules", Map.of(
                        "processDescription", Map.of("title", "So geht's", "subtitles", List.of("Coupon holen", "Coupon in der Filiale zeigen")),
                        "basicIdent", Map.of("title", "Ihr Coupon " + user.identityCase, "description", "Zeigen Sie den Coupon mit Ihrem Ausweis in einer Filiale vor.")));
                return answer;
            case "identmethods":
                return Map.of("caseId", user.identityCase, "caseHasExpired", false,
                        "methodList", List.of(Map.of("code", "basic", "condition", "available", "identIsFinal", false)));
            case "attempts":
                if (!method.equals("POST")) return null;
                // The branch accepts the coupon of this attempt: the case is identified.
                user.identityStatus = "COMPLETED";
                System.err.println("[backend] ident case " + user.identityCase + ": identified at the branch");
                return Map.of("attemptId", "A" + ++attempts);
            case "feedback":
                return Map.of();
            default:
                return null;
        }
    }

    private static String statusCode(Account user) {
        switch (user.identityStatus) {
            case "COMPLETED": return "Abgeschlossen";
            case "FAILED": case "FRAUD": return "Abgelehnt";
            case "IN_PROGRESS": return "InBearbeitung";
            default: return "Neu";
        }
    }

    /** A provider's page (ident/{provider}?user=...), and its answers (ident/{provider}/{identified|failed}?user=...). */
    void servePage(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] path = exchange.getRequestURI().getPath().substring(PAGES.length()).split("/");
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String userId = query.startsWith("user=") ? query.substring(5) : "";
            Account user = backend.accounts.values().stream().filter(a -> a.id.equals(userId)).findFirst().orElse(null);
            String callback = user == null ? null : callbacks.get(user.id);
            if (callback == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (path.length == 2) {
                synchronized (backend) {
                    user.identityStatus = path[1].equals("identified") ? "COMPLETED" : "FAILED";
                }
                System.err.println("[backend] " + path[0] + " reports " + user.email + ": " + user.identityStatus);
                exchange.getResponseHeaders().set("Location", path[1].equals("identified") ? callback
                        : callback + (callback.contains("?") ? "&" : "?") + "error=access_denied");
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            String link = PAGES + path[0] + "/";
            String userParam = "?user=" + URLEncoder.encode(user.id, StandardCharsets.UTF_8);
            byte[] body = ("<html><body><h1>" + path[0] + "</h1><p>Identifizierung für " + user.email + "</p>"
                    + "<a href=\"" + link + "identified" + userParam + "\">Identifizieren</a> "
                    + "<a href=\"" + link + "failed" + userParam + "\">Abbrechen</a></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }
}
