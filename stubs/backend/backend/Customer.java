// A stand-in for the tax backend's customer endpoints ({year}/rest/customer/...): the temporary (anonymous) tax
// declaration of a session, keeping a session alive, and the logged-in user's declarations.
package backend;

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
            case "getTaxDeclarations":
                if (session.user == null) return java.util.List.of();
                // All the user's declarations up to the server's tax year (the list shows earlier years too).
                return session.user.declarations.stream()
                        .filter(d -> (int) d.get("year") <= call.year - 1)
                        .map(d -> Map.of("taxDeclaration", listed(d), "taxDeclarationDocumentCount", 0)).toList();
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
        declaration.put("id", user.id + "-" + (user.declarations.size() + 1));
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
