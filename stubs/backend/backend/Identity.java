// A stand-in for the tax backend's identification of the user (cluster/{year}/rest/identity/...; identifyUser is a
// path chosen by us): starting an identification with a provider gives a PostIdent case (its number and the app to
// take it to) or the provider's page; the status is the one the provider reported for the user (Account.identityStatus;
// the providers themselves are not rebuilt).
package backend;

import java.util.LinkedHashMap;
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
                String provider = call.param("provider");
                if (provider == null) return null;
                Map<String, Object> answer = answer(user);
                if (provider.equals("POSTIDENT")) {
                    if (user.identityCase == null) user.identityCase = call.backend.code(12);
                    answer.put("identityReturnCode", user.identityCase);
                    answer.put("androidStartUrl", Map.of("packageName", "postident.app", "urlScheme", "postident://case/" + user.identityCase));
                } else {
                    answer.put("webStartUrl", "https://ident.example/" + provider.toLowerCase() + "?user=" + user.id);
                }
                if (user.identityStatus.equals("NONE")) user.identityStatus = "IN_PROGRESS";
                answer.put("identityStatus", user.identityStatus);
                return answer;
            }
            case "isIdentified": {
                Map<String, Object> answer = answer(user);
                answer.put("result", user.identityStatus.equals("COMPLETED") ? "TRUE" : "FALSE");
                answer.put("identityStatus", user.identityStatus);
                return answer;
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> answer(Account user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("emailAddress", user.email);
        return answer;
    }
}
