// A stand-in for the tax backend's calls on the user's tax declarations that the current app makes
// (cluster/{year}/rest/taxDeclaration/..., {year} the tax year; the paths were chosen by us, the tree names none):
// the declarations of a tax year, opening one (its password; one still open in another session is refused with 412),
// releasing one this session opened, creating, importing (an exported declaration as JSON), copying and taking one over (migrate) into another year, deleting one (a filed
// declaration only when forced), finding one by the hash that a tax assessment link names, the editor's navigation mode.
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Account;
import backend.Backend.Call;
import backend.Backend.Failure;
import backend.Backend.Session;

final class TaxDeclarations implements Backend.Group {

    /** The protected declaration each session loaded and still has to unlock, by session id. */
    private final Map<String, Map<String, Object>> locked = new HashMap<>();

    /** The navigation mode of each session's editor (e.g. the guide), by session id. */
    final Map<String, String> navigationModes = new HashMap<>();

    @Override
    public Object handle(String name, Call call) {
        Session session = call.session;
        Account user = session.user;
        if (user == null) throw new Failure(401, Map.of("message", "not logged in"));
        if (session.tmpYear != 0 && session.tmpAnswers != null) {
            // The anonymous first run's temporary declaration belongs to the account that logged in or registered
            // in its session: it is kept as the account's declaration of its year.
            Map<String, Object> kept = Customer.declaration(user, session.tmpYear, "Steuererklärung " + session.tmpYear, session.tmpAnswers);
            kept.put("visibleForMigration", true);
            user.declarations.add(kept);
            session.tmpAnswers = null;
            session.tmpYear = 0;
        }
        switch (name) {
            case "getTaxDeclarations":
                return user.declarations.stream().filter(d -> (int) d.get("year") == call.year)
                        .map(d -> Map.of("taxDeclaration", shown(d), "taxDeclarationDocumentCount", 0)).toList();
            case "isPasswordProtected":
                return Backend.result(find(user, call.param("id")).get("password") != null);
            case "checkPassword":
                return Backend.result(String.valueOf(call.param("password")).equals(find(user, call.param("id")).get("password")));
            case "loadTaxDeclaration": {
                Map<String, Object> declaration = find(user, call.param("id"));
                if ("OPENED".equals(declaration.get("state")) && !session.id.equals(declaration.get("openedBy"))) {
                    throw new Failure(412, Map.of("code", 412, "info", Map.of("state", "OPENED")));
                }
                boolean passwordRequired = declaration.get("password") != null;
                if (passwordRequired) locked.put(session.id, declaration);
                else open(session, declaration);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("taxDeclaration", shown(declaration));
                answer.put("elsterTestSessionActive", false);
                answer.put("passwordRequired", passwordRequired);
                answer.put("dialogPath", declaration.get("lastDialog"));
                return answer;
            }
            case "unlockWithPassword": {
                Map<String, Object> declaration = locked.get(session.id);
                if (declaration == null) throw new Failure(412, Map.of("code", 412));
                if (!String.valueOf(call.param("password")).equals(declaration.get("password"))) {
                    throw new Failure(453, Map.of("code", 453, "message", "wrong password"));
                }
                locked.remove(session.id);
                open(session, declaration);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("taxDeclaration", shown(declaration));
                return answer;
            }
            case "copyTaxDeclaration": {
                Map<String, Object> source = find(user, call.param("id"));
                String title = call.param("title");
                @SuppressWarnings("unchecked")
                Map<String, Object> answers = new LinkedHashMap<>((Map<String, Object>) source.get("answers"));
                Map<String, Object> copy = Customer.declaration(user, call.year,
                        title == null ? (String) source.get("title") : title, answers);
                user.declarations.add(copy);
                source.put("visibleForMigration", false);
                return shown(copy);
            }
            case "migrateTaxDeclaration": {
                // Takes a declaration over into the year of the path; a protected one only with its password.
                Map<String, Object> source = find(user, call.param("id"));
                Object password = source.get("password");
                if (password != null && call.param("password") == null) return Map.of("result", "PASSWORD_REQUIRED");
                if (password != null && !password.equals(call.param("password"))) return Map.of("result", "WRONG_PASSWORD");
                @SuppressWarnings("unchecked")
                Map<String, Object> answers = new LinkedHashMap<>((Map<String, Object>) source.get("answers"));
                String title = call.param("title");
                Map<String, Object> copy = Customer.declaration(user, call.year, title == null ? (String) source.get("title") : title, answers);
                user.declarations.add(copy);
                source.put("visibleForMigration", false);
                return Map.of("result", "SUCCESS", "newTaxDeclaration", shown(copy));
            }
            case "newTaxDeclaration":
            case "importTaxDeclaration": {
                // A new declaration of the year in the body (an imported one brings its title and answers).
                com.google.gson.JsonObject body = call.json == null ? new com.google.gson.JsonObject() : call.json;
                int year = body.has("taxYear") ? body.get("taxYear").getAsInt()
                        : body.has("year") ? body.get("year").getAsInt() : call.year;
                String title = body.has("title") && !body.get("title").isJsonNull() ? body.get("title").getAsString()
                        : "Steuererklärung " + year;
                @SuppressWarnings("unchecked")
                Map<String, Object> answers = body.has("answers")
                        ? call.backend.gson.fromJson(body.get("answers"), LinkedHashMap.class) : new LinkedHashMap<>();
                Map<String, Object> declaration = Customer.declaration(user, year, title, answers);
                declaration.put("visibleForMigration", true);
                user.declarations.add(declaration);
                return shown(declaration);
            }
            case "releaseTaxDeclaration": {
                // Gives the declaration this session opened free for other sessions.
                Map<String, Object> declaration = find(user, call.param("id"));
                boolean mine = session.id.equals(declaration.get("openedBy"));
                if (mine) {
                    declaration.remove("openedBy");
                    declaration.put("state", "CLOSED");
                }
                return Backend.result(mine);
            }
            case "findByHash":
                // The user's declaration (of any year) whose delivery to the tax office a tax assessment's link names
                // by its hash (as the list gives it); JSON null when none does.
                return user.declarations.stream().filter(d -> d.get("anlieferungsUuid") != null
                                && Customer.sha256(d.get("anlieferungsUuid").toString()).equals(call.param("hash")))
                        .findFirst().<Object>map(d -> Map.of("taxDeclarationId", d.get("id"), "title", d.get("title"), "taxYear", d.get("year")))
                        .orElse("null");
            case "setNavigationMode":
                if (call.param("mode") == null) return null;
                navigationModes.put(session.id, call.param("mode"));
                return Backend.result(true);
            case "deleteTaxDeclaration": {
                Map<String, Object> declaration = find(user, call.param("id"));
                if (declaration.get("lastFiling") != null && !"true".equals(call.param("immediate"))) {
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("result", false);
                    answer.put("title", "Steuererklärung bereits abgegeben");
                    answer.put("text", "Diese Steuererklärung wurde schon an das Finanzamt gesendet.");
                    answer.put("buttonText1", "Trotzdem löschen");
                    answer.put("buttonText2", "Abbrechen");
                    return answer;
                }
                user.declarations.remove(declaration);
                return Backend.result(true);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> find(Account user, String id) {
        return user.declarations.stream().filter(d -> d.get("id").equals(id)).findFirst()
                .orElseThrow(() -> new Failure(404, Map.of("code", 404, "message", "no declaration " + id)));
    }

    /** The declaration opened in this session: the editor's pages show it. */
    private static void open(Session session, Map<String, Object> declaration) {
        declaration.put("state", "OPENED");
        declaration.put("openedBy", session.id);
        session.declaration = declaration;
    }

    /** The declaration as the app gets it: without its answers, password and session; whether it has a password. */
    private static Map<String, Object> shown(Map<String, Object> declaration) {
        Map<String, Object> shown = new LinkedHashMap<>(declaration);
        for (String hidden : List.of("answers", "password", "openedBy", "lastDialog")) shown.remove(hidden);
        shown.put("hasPassword", declaration.get("password") != null);
        return shown;
    }
}
