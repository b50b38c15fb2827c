// A stand-in for the tax backend's identification of the user (cluster/{year}/rest/identity/...; identifyUser is a
// path chosen by us): starting an identification with a provider gives a PostIdent case (its number and the app to
// take it to) or the provider's page; the status is the one the provider reported for the user (Account.identityStatus;
// the providers are stand-ins in IdentServer).
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Account;
import backend.Backend.Call;
import backend.Backend.Failure;

final class Identity implements Backend.Group {

    @Override
    public Object handle(String name, Call call) {
        Account user = call.session.user;
        if (user == null) throw new Failure(401, Map.of("message", "not logged in"));
        switch (name) {
            case "identifyUser": {
                String provider = call.param("provider") != null ? call.param("provider")
                        : call.json != null && call.json.has("provider") ? call.json.get("provider").getAsString() : null;
                if (provider == null) return null;
                Map<String, Object> answer = answer(user);
                boolean failed = user.identityStatus.equals("FAILED");
                if (provider.equals("POSTIDENT")) {
                    // A new case, as the one before failed (or there was none).
                    if (user.identityCase == null || failed) user.identityCase = call.backend.code(12);
                    answer.put("identityReturnCode", user.identityCase);
                    answer.put("androidStartUrl", Map.of("packageName", "postident.app", "urlScheme", "postident://case/" + user.identityCase));
                } else {
                    String callback = call.json != null && call.json.has("callbackUrlSuccess") ? call.json.get("callbackUrlSuccess").getAsString() : null;
                    answer.put("webStartUrl", call.backend.ident.page(provider, user, callback));
                }
                if (user.identityStatus.equals("NONE") || failed) user.identityStatus = "IN_PROGRESS";
                answer.put("identityStatus", user.identityStatus);
                answer.put("result", "TRUE");
                return answer;
            }
            case "isIdentified":
            case "isIdentifiedAsync": {
                Map<String, Object> answer = answer(user);
                answer.put("result", user.identityStatus.equals("COMPLETED") ? "TRUE" : "FALSE");
                answer.put("identityStatus", user.identityStatus);
                return answer;
            }
            case "getContactData":
                return answer(user);
            default:
                return null;
        }
    }

    private static Map<String, Object> answer(Account user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("emailAddress", user.email);
        // The status per provider, as the 2020 app reads it (the PostIdent case with its number, if one was started).
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("provider", user.identityCase != null ? "POSTIDENT" : "YES");
        status.put("status", user.identityStatus);
        if (user.identityCase != null) status.put("caseId", user.identityCase);
        answer.put("identityStatusList", List.of(status));
        return answer;
    }
}
