// A stand-in for the tax backend's filing endpoints of the current app: the explanation of the refund
// (editor/getTaxValueHTML, made from the editor's own getTaxValue), the assessment type of the declaration
// (editor/getDispositionTypeInfo) and its filing info (filing/getFilingInfo), both read from the answers of what
// is being edited; the check of the answers before filing (editor/validateAll: an error for each missing answer
// that a return needs); the sending by ELSTER (filing/sendABA), refused without the licence of the year (bought
// through on4u/doHandlePurchase); an identified user's return goes out, another's waits, pending, for the
// identification and can be cancelled (filing/getABAStatus, cancelABA); the supporting documents (none needed).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Call;

final class Filing implements Backend.Group {

    /** The control of the assessment type (single, joint or special assessment). */
    private static final String DISPOSITION = "AA0100";
    private static final String NO_LICENCE = "Für die Abgabe wird die Lizenz des Steuerjahres gebraucht.";
    /** The answers a return needs: control, its dialog, the dialog's title, the control's label. */
    private static final String[][] REQUIRED = {
        {"OB_BRUTTO", "AA[M]\\NSA0000\\NSA0001", "Einkünfte aus nichtselbständiger Arbeit", "Bruttoarbeitslohn"},
        {"OB_LOHNSTEUER", "AA[M]\\NSA0000\\NSA0001", "Einkünfte aus nichtselbständiger Arbeit", "Einbehaltene Lohnsteuer"},
    };
    private final Backend backend;
    private final Backend.Group editor;

    /** Serves its endpoints beside the editor's (registered after the editor). */
    Filing(Backend backend) {
        this.backend = backend;
        editor = backend.groups.get("editor");
        backend.groups.put("editor", (name, call) -> name.equals("getTaxValueHTML") ? taxValueHtml(call)
                : name.equals("getDispositionTypeInfo") ? dispositionType(call)
                : name.equals("validateAll") ? validateAll(call)
                : name.equals("getDialogsByState") ? List.of() : editor.handle(name, call));
        backend.groups.put("supportingDocuments", (name, call) -> name.equals("supportingDocumentsRequired")
                ? Map.of("stpfl", false, "partner", false) : null);
        backend.groups.put("filing", this);
    }

    @Override
    public Object handle(String name, Call call) {
        switch (name) {
            case "getFilingInfo": {
                // The assessment type counts as checked once its control (AA0100) holds an answer.
                Map<String, Object> fallInfo = new LinkedHashMap<>();
                fallInfo.put("IS_AA0100_EDITED", String.valueOf(call.session.answers().get(DISPOSITION) != null));
                // The filer's first name (the documents are kept under it): the first word of the account's address.
                if (call.session.user != null) {
                    fallInfo.put("OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME", call.session.user.email.split("[@._-]", 2)[0]);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("abgaben", List.of());
                answer.put("bescheidDaten", List.of());
                answer.put("fallInfo", fallInfo);
                Map<String, Object> possible = new LinkedHashMap<>();
                possible.put("aba", Backend.licensed(call));
                if (!Backend.licensed(call)) possible.put("abaSendMessage", NO_LICENCE);
                answer.put("abgabenPossible", possible);
                Map<String, Object> declaration = call.session.declaration;
                if (declaration != null && declaration.get("lastFiling") != null) {
                    answer.put("abgaben", List.of(Map.of("zeitpunkt", declaration.get("lastFiling"), "besitzer", "STEUERPFLICHTIGER")));
                }
                answer.put("abaStatusResponse", status(call));
                return answer;
            }
            case "sendABA":
                if (Backend.licensed(call) && call.session.declaration != null) return send(call);
                // fall through: sending needs the licence of the year
            case "getSendResultABA": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("abaError", name.equals("sendABA") ? "UNAUTHORIZED" : "NOERROR");
                answer.put("sendABAResultList", name.equals("sendABA")
                        ? List.of(Map.of("errorText", NO_LICENCE, "plausiList", List.of(Map.of("textBlock", Map.of("headline", NO_LICENCE)))))
                        : List.of());
                return answer;
            }
            case "getABAStatus":
                return status(call);
            case "cancelABA": {
                // A sending that waits for the identification can be cancelled until it goes out.
                if (call.session.declaration == null || call.session.declaration.remove("abaPending") == null) return status(call);
                return Map.of("abaStatusList", List.of(Map.of("owner", "STEUERPFLICHTIGER", "type", "CANCELED")), "abaError", "NOERROR");
            }
            case "checkAssessment": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("resultCode", 0);
                answer.put("plausiList", List.of());
                answer.put("bescheidDaten", List.of());
                return answer;
            }
            case "downloadTaxDeclarationTempDocument":
                return pdf(call.param("type") + " " + call.year, call.session.answers());
            case "setABAFertigStatus":
                return Map.of("abaError", "NOERROR");
            default:
                return null;
        }
    }

    /**
     * Sends the open declaration: the tax office takes it from an identified user (the filing's time and delivery id
     * are kept), else it waits, pending and cancellable, until the identification is completed.
     */
    private static Object send(Call call) {
        Map<String, Object> declaration = call.session.declaration;
        boolean identified = "COMPLETED".equals(call.session.user.identityStatus);
        if (identified) {
            declaration.remove("abaPending");
            declaration.put("lastFiling", new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY).format(new java.util.Date()));
            declaration.put("anlieferungsUuid", java.util.UUID.randomUUID().toString());
        } else {
            declaration.put("abaPending", true);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", 0);
        result.put("owner", "STEUERPFLICHTIGER");
        result.put("bescheidDaten", List.of());
        if (!identified) result.put("abaStatus", Map.of("owner", "STEUERPFLICHTIGER", "type", "PENDING"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("abaError", identified ? "NOERROR" : "PENDING");
        answer.put("sendABAResultList", List.of(result));
        return answer;
    }

    /** The status of the open declaration's sending: pending (cancellable) or none. */
    private static Object status(Call call) {
        Map<String, Object> declaration = call.session.declaration;
        boolean pending = declaration != null && declaration.get("abaPending") != null;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("abaStatusList", pending ? List.of(Map.of("owner", "STEUERPFLICHTIGER", "type", "PENDING",
                "abbrechbarBis", "31.12." + call.year)) : List.of());
        answer.put("abaError", "NOERROR");
        return answer;
    }

    /** An error for each answer a return needs that is not given, leading to its dialog. */
    private static Object validateAll(Call call) {
        List<Object> results = new ArrayList<>();
        for (String[] required : REQUIRED) {
            if (call.session.answers().get(required[0]) != null) continue;
            Map<String, Object> destination = new LinkedHashMap<>();
            destination.put("dlg", required[1]);
            destination.put("dialogTitle", required[2]);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("name", required[0]);
            result.put("type", "error");
            result.put("ignored", false);
            result.put("controlName", required[0]);
            result.put("textBlock", Map.of("headline", required[3] + " fehlt"));
            result.put("destinations", List.of(destination));
            Map<String, Object> validation = new LinkedHashMap<>();
            validation.put("dialogPath", required[1]);
            validation.put("dialogTitle", required[2]);
            validation.put("controlName", required[0]);
            validation.put("result", result);
            results.add(validation);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("validationResults", results);
        answer.put("forceCalculateTaxValue", false);
        return answer;
    }

    /** Joint or special assessment as answered (AA0100), else the single person's; one filing but for the special. */
    private static Object dispositionType(Call call) {
        Object type = call.session.answers().get(DISPOSITION);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("dispositionType", type == null ? "GRUNDVERANLAGUNG" : type);
        answer.put("taxDeclarationFilingCount", "BESONDEREVERANLAGUNG".equals(type) ? 2 : 1);
        return answer;
    }

    private String taxValueHtml(Call call) {
        double amount = ((Number) ((Map<?, ?>) editor.handle("getTaxValue", call)).get("taxAmount")).doubleValue();
        String label = amount < 0 ? "Nachzahlung" : "Erstattung";
        // The page itself: the app reads a String answer as it comes (its scalars converter goes first).
        return String.format(Locale.GERMANY,
                "<table><tr><td>%s</td><td>%,.2f €</td></tr></table>", label, Math.abs(amount));
    }

    /** A one-page PDF: the title, then a line "control: answer" for each answer (characters beyond ASCII as "?"). */
    private static String pdf(String title, Map<String, Object> answers) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL (").append(pdfText(title)).append(") Tj");
        for (Map.Entry<String, Object> answer : answers.entrySet()) {
            text.append(" T* (").append(pdfText(answer.getKey() + ": " + answer.getValue())).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }

    private static String pdfText(String text) {
        return text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
