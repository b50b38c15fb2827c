// A stand-in for the tax backend's customer endpoints ({year}/rest/customer/...): the temporary (anonymous) tax
// declaration of a session, keeping a session alive, and the logged-in user's declarations: list, new, load (a
// password-protected one is unlocked by editor/unlockWithPassword), password check, delete, and a previous year's
// declaration taken over (migrate) or hidden from the next year's list. Declarations made earlier elsewhere (e.g. with a
// password on the desktop) come from Backend.addDeclaration (the start's -Dstart.declarations).
package backend;

import java.util.HashMap;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Account;
import backend.Backend.Call;
import backend.Backend.Session;

final class Customer implements Backend.Group {

    /** The protected declaration each session loaded and still has to unlock, by session id. */
    private final Map<String, Map<String, Object>> locked = new HashMap<>();

    @Override
    public Object handle(String name, Call call) {
        Session session = call.session;
        switch (name) {
            case "startTmpSession": {
                if (call.param("taxType") == null) return null;
                session.tmpAnswers = new LinkedHashMap<>();
                session.tmpYear = call.year;
                session.currentDialog = null;
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("taxServiceNavigationMode", "NAVIGATIONMODE_SERVICE");
                answer.put("sampleSession", false);
                return answer;
            }
            case "closeTmpSession": {
                boolean open = session.tmpAnswers != null;
                session.tmpAnswers = null;
                session.tmpYear = 0;
                return Backend.result(open);
            }
            case "sessionKeepAlive":
                System.err.println("[backend] session kept alive: " + session.id);
                return Backend.result(true);
            case "getCustomerOptions":
                // The user's options (GOOGLE_MAPS_AGREED: the privacy consent for the help videos).
                return session.user == null ? Map.of() : session.user.options;
            case "setCustomerOptions":
                if (session.user == null) return null;
                session.user.options.putAll(call.params);
                return session.user.options;
            case "getTaxDeclarations":
                if (session.user == null) return java.util.List.of();
                // All the user's declarations up to the server's tax year (the list shows earlier years too).
                return session.user.declarations.stream()
                        .filter(d -> (int) d.get("year") <= call.year - 1)
                        .map(d -> Map.of("taxDeclaration", shown(d), "taxDeclarationDocumentCount", 0)).toList();
            case "newTaxDeclaration": {
                // An empty declaration of the year in the body (the tax year of the path if it names none).
                if (session.user == null || call.json == null) return null;
                int year = call.json.has("year") && call.json.get("year").getAsInt() > 0 ? call.json.get("year").getAsInt() : call.year - 1;
                Map<String, Object> declaration = declaration(session.user, year, "Steuererklärung " + year, new LinkedHashMap<>());
                declaration.put("visibleForMigration", true);
                session.user.declarations.add(declaration);
                return shown(declaration);
            }
            case "loadTaxDeclaration": {
                Map<String, Object> declaration = find(session, call.param("id"));
                if (declaration == null) return null;
                boolean passwordRequired = declaration.get("password") != null;
                if (passwordRequired) locked.put(session.id, declaration);
                else open(session, declaration);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("taxDeclaration", shown(declaration));
                answer.put("passwordRequired", passwordRequired);
                answer.put("taxServiceNavigationMode", "NAVIGATIONMODE_SERVICE");
                answer.put("dialogPath", declaration.get("lastDialog"));
                answer.put("elsterTestSessionActive", false);
                return answer;
            }
            case "isTaxDeclarationPasswordProtected": {
                Map<String, Object> declaration = find(session, call.param("taxDeclarationId"));
                return declaration == null ? null : Backend.result(declaration.get("password") != null);
            }
            case "checkPassword": {
                Map<String, Object> declaration = find(session, call.param("id"));
                return declaration == null ? null : Backend.result(String.valueOf(call.param("password")).equals(declaration.get("password")));
            }
            case "deleteTaxDeclaration": {
                // Into the waste bin or deleted at once: either way it leaves the list.
                Map<String, Object> declaration = find(session, call.param("id"));
                if (declaration == null) return Backend.result(false);
                session.user.declarations.remove(declaration);
                if (declaration == session.declaration) session.declaration = null;
                return Backend.result(true);
            }
            case "migratePreviousYearTaxDeclaration": {
                // The previous year's declaration taken over into the path's tax year, with its answers.
                Map<String, Object> source = find(session, call.param("id"));
                if (source == null || (int) source.get("year") != call.year - 2) return null;
                @SuppressWarnings("unchecked")
                Map<String, Object> answers = new LinkedHashMap<>((Map<String, Object>) source.get("answers"));
                String title = call.param("title");
                Map<String, Object> copy = declaration(session.user, call.year - 1, title == null ? (String) source.get("title") : title, answers);
                session.user.declarations.add(copy);
                source.put("visibleForMigration", false);
                return shown(copy);
            }
            case "setVisibleForMigration": {
                Map<String, Object> declaration = find(session, call.param("id"));
                if (declaration == null) return null;
                declaration.put("visibleForMigration", Boolean.parseBoolean(call.param("visible")));
                return shown(declaration);
            }
            case "storeTmpSessionAsTaxDeclaration": {
                if (session.user == null || session.tmpAnswers == null) return null;
                String title = call.param("title");
                Map<String, Object> declaration = declaration(session.user, call.year - 1,
                        title == null ? "Steuererklärung " + (call.year - 1) : title, session.tmpAnswers);
                session.user.declarations.add(declaration);
                declaration.put("state", "OPENED");
                session.declaration = declaration;
                session.tmpAnswers = null;
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("taxDeclaration", declaration);
                answer.put("taxServiceNavigationMode", "NAVIGATIONMODE_SERVICE");
                answer.put("passwordRequired", false);
                return answer;
            }
            case "closeTaxDeclaration": {
                // Closes the user's declaration of that id for editing; the session's editor pages stay on it
                // until another is stored.
                Map<String, Object> declaration = session.user == null ? null : session.user.declarations.stream()
                        .filter(d -> d.get("id").equals(call.param("id"))).findFirst().orElse(null);
                if (declaration == null) return Backend.result(false);
                declaration.put("state", "CLOSED");
                return Backend.result(true);
            }
            default:
                return null;
        }
    }

    /** editor/unlockWithPassword: opens the protected declaration this session loaded, if the password is its own. */
    Object unlockWithPassword(Call call) {
        Map<String, Object> declaration = locked.get(call.session.id);
        if (declaration == null) throw new Backend.Failure(412, Map.of("code", 412));
        if (!String.valueOf(call.param("password")).equals(declaration.get("password"))) {
            throw new Backend.Failure(453, Map.of("code", 453, "message", "wrong password"));
        }
        locked.remove(call.session.id);
        open(call.session, declaration);
        return Map.of("taxDeclaration", shown(declaration));
    }

    /** Serves editor/unlockWithPassword beside the editor's endpoints (registered after them). */
    static void serveUnlock(Map<String, Backend.Group> groups) {
        Customer customer = (Customer) groups.get("customer");
        Backend.Group editor = groups.get("editor");
        groups.put("editor", (name, call) -> name.equals("unlockWithPassword") ? customer.unlockWithPassword(call) : editor.handle(name, call));
    }

    /** The user's declaration of that id, or null. */
    private static Map<String, Object> find(Session session, String id) {
        if (session.user == null || id == null) return null;
        return session.user.declarations.stream().filter(d -> d.get("id").equals(id)).findFirst().orElse(null);
    }

    /** The declaration opened in this session: the editor's pages show it. */
    private static void open(Session session, Map<String, Object> declaration) {
        declaration.put("state", "OPENED");
        session.declaration = declaration;
    }

    /** The declaration as the app gets it: without its answers and password. */
    private static Map<String, Object> shown(Map<String, Object> declaration) {
        Map<String, Object> shown = listed(declaration);
        shown.remove("answers");
        shown.remove("password");
        shown.remove("lastDialog");
        return shown;
    }

    /**
     * The declaration as the list reads it: its editing view state (1: nothing entered, 2: answers entered, 5: filed)
     * and, per delivery to the tax office (its anlieferungsUuid), the hash that the tax assessment's link names.
     */
    static Map<String, Object> listed(Map<String, Object> declaration) {
        Map<String, Object> listed = new LinkedHashMap<>(declaration);
        Map<?, ?> answers = (Map<?, ?>) declaration.get("answers");
        String editing = declaration.get("lastFiling") != null ? "5" : answers == null || answers.isEmpty() ? "1" : "2";
        listed.put("viewStates", List.of(Map.of("name", "EDITING", "value", editing)));
        Object delivery = declaration.get("anlieferungsUuid");
        listed.put("abaFilingInfos", delivery == null ? List.of()
                : List.of(Map.of("anlieferungsUuidHash", sha256(delivery.toString()), "forPartner", false)));
        return listed;
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new declaration of this user: id, year, title and the answers it was made from. */
    static Map<String, Object> declaration(Account user, int year, String title, Map<String, Object> answers) {
        Map<String, Object> declaration = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        declaration.put("id", user.id + "-" + ++user.declarationsMade);
        declaration.put("year", year);
        declaration.put("title", title);
        declaration.put("displayTitle", title);
        declaration.put("createDate", now);
        declaration.put("modifyDate", now);
        declaration.put("state", "CLOSED");
        declaration.put("taxType", "EST");
        declaration.put("answers", answers);
        return declaration;
    }
}
