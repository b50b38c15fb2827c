// A stand-in for the tax backend's customer endpoints ({year}/rest/customer/...): the temporary (anonymous) tax
// declaration of a session, keeping a session alive, and the logged-in user's declarations.
package backend;

import java.util.LinkedHashMap;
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
                return Backend.result(true);
            case "getTaxDeclarations":
                if (session.user == null) return java.util.List.of();
                return session.user.declarations.stream()
                        .filter(d -> (int) d.get("year") == call.year - 1)
                        .map(d -> Map.of("taxDeclaration", d, "taxDeclarationDocumentCount", 0)).toList();
            case "storeTmpSessionAsTaxDeclaration": {
                if (session.user == null || session.tmpAnswers == null) return null;
                String title = call.param("title");
                Map<String, Object> declaration = declaration(session.user, call.year - 1,
                        title == null ? "Steuererklärung " + (call.year - 1) : title, session.tmpAnswers);
                session.user.declarations.add(declaration);
                declaration.put("state", "OPEN");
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
