// A stand-in for the tax backend's filing endpoints of the current app: the explanation of the refund
// (editor/getTaxValueHTML, made from the editor's own getTaxValue), the assessment type of the declaration
// (editor/getDispositionTypeInfo) and its filing info (filing/getFilingInfo: the first names, its sendings), both
// read from the answers of what is being edited; the check of the answers before filing (editor/validateAll: an
// error for each missing answer that a return needs, a hint for a missing first name); the customer's booked
// Profi-Checks (none); the sending by ELSTER (filing/sendABA), refused unless the year's licence is held (by the licence
// server, which refuses every licence); a sent return is kept with its answers, its documents
// (filing/getTaxDeclarationDocuments and their PDFs), and the tax office's assessment of the sent values, which
// filing/checkAssessment hands out (the assessment review compares it); the status of the sendings (each pending and
// cancellable for a day after it went out, filing/cancelABA, then delivered, with its assessment, filing/getAssessmentABA),
// the supporting documents (none needed).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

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
                : name.equals("getFallInfo") && call.cluster ? fallInfo(call)
                : name.equals("getDialogsByState") ? List.of() : editor.handle(name, call));
        backend.groups.put("supportingDocuments", (name, call) -> name.equals("supportingDocumentsRequired")
                ? Map.of("stpfl", false, "partner", false) : null);
        backend.groups.put("filing", this);
        backend.groups.put("proficheck", (name, call) -> name.equals("getAllProfichecksByCustomer") ? Map.of("profiChecks", List.of()) : null);
    }

    @Override
    public Object handle(String name, Call call) {
        switch (name) {
            case "getFilingInfo": {
                // The assessment type counts as checked once its control (AA0100) holds an answer.
                Map<String, Object> fallInfo = new LinkedHashMap<>();
                fallInfo.put("IS_AA0100_EDITED", String.valueOf(call.session.answers().get(DISPOSITION) != null));
                Object first = call.session.answers().get("PERS_VORNAME"), partner = call.session.answers().get("PERS_EHEGATTE_VORNAME");
                // else the first word of the account's address (the documents are kept under the filer's first name)
                if (first == null && call.session.user != null) first = call.session.user.email.split("[@._-]", 2)[0];
                if (first != null) fallInfo.put("OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME", first);
                if (partner != null) fallInfo.put("OPTION_FALLINFO_EHEGATTEVORNAME", partner);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("abgaben", sendings(call).stream().filter(s -> ((Map<?, ?>) s).get("abgebrochen") == null).toList());
                answer.put("bescheidDaten", List.of());
                answer.put("fallInfo", fallInfo);
                // A declaration of the user can be sent with the year's licence; a guest's cannot.
                Map<String, Object> possible = new LinkedHashMap<>();
                boolean licensed = Backend.licensed(call);
                possible.put("aba", call.session.declaration != null && licensed);
                possible.put("abaSendMessage", call.session.declaration == null ? "Nur eine gespeicherte Steuererklärung kann abgegeben werden."
                        : licensed ? "" : NO_LICENCE);
                answer.put("abgabenPossible", possible);
                answer.put("abaStatusResponse", handle("getABAStatus", call));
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
            case "getABAStatus": {
                // The person's last sending: pending and cancellable for a day after it went out, then delivered.
                Map<String, Object> answer = new LinkedHashMap<>();
                Map<String, Object> sending = lastSending(call);
                answer.put("abaStatusList", sending == null ? List.of() : List.of(status(sending)));
                answer.put("abaError", "NOERROR");
                return answer;
            }
            case "cancelABA": {
                // A pending sending is called back: the declaration is no longer sent.
                Map<String, Object> sending = lastSending(call);
                if (sending != null && "PENDING".equals(status(sending).get("type"))) {
                    sending.put("abgebrochen", true);
                    call.session.declaration.keySet().removeAll(List.of("sent", "lastFiling", "anlieferungsUuid"));
                }
                return handle("getABAStatus", call);
            }
            case "getAssessmentABA": {
                // The tax office's assessment, once it has taken the person's last sending.
                Map<String, Object> sending = lastSending(call);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("abaError", "NOERROR");
                answer.put("sendABAResultList", sending == null || !"DELIVERED".equals(status(sending).get("type")) ? List.of()
                        : List.of(Map.of("resultCode", 0, "bescheidDaten", ((Map<?, ?>) handle("checkAssessment", call)).get("bescheidDaten"))));
                return answer;
            }
            case "checkAssessment": {
                // The tax office has assessed what was sent last: its values are the sent answers.
                Map<String, Object> sent = sent(call);
                List<Object> assessments = new ArrayList<>();
                if (sent != null) {
                    call.session.assessment.putAll(sent);
                    Map<String, Object> sending = (Map<String, Object>) sendings(call).get(sendings(call).size() - 1);
                    Map<String, Object> assessment = new LinkedHashMap<>();
                    assessment.put("id", "B" + call.year + "-" + sendings(call).size());
                    assessment.put("bescheidDatum", ((String) sending.get("zeitpunkt")).substring(0, 10));
                    assessment.put("einspruchsfrist", "1 Monat");
                    assessment.put("festsetzungBescheid", ((Map<?, ?>) editor.handle("getTaxValue", call)).get("taxAmount"));
                    assessments.add(assessment);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("resultCode", 0);
                answer.put("plausiList", List.of());
                answer.put("totalAssessments", assessments.size());
                answer.put("newAssessments", assessments.size());
                answer.put("bescheidDaten", assessments);
                return answer;
            }
            case "getTaxDeclarationDocuments": {
                // A sent return's documents: the ELSTER return and the sending report.
                List<Object> documents = new ArrayList<>();
                if (sent(call) != null) for (String type : new String[] {"ELSTER_STEUER", "ELSTER_SENDEBERICHT"}) {
                    documents.add(Map.of("id", type, "documentType", type, "forPartner", false, "filename", type + ".pdf"));
                }
                return documents;
            }
            case "downloadTaxDeclarationDocument":
                return sent(call) == null ? null : pdf(call.param("documentId") + " " + call.year, sent(call));
            case "downloadTaxDeclarationTempDocument":
                return pdf(call.param("type") + " " + call.year, call.session.answers());
            case "setABAFertigStatus":
                return Map.of("abaError", "NOERROR");
            default:
                return null;
        }
    }

    /** The sendings of the open declaration (none for a guest's). */
    @SuppressWarnings("unchecked")
    private static List<Object> sendings(Call call) {
        if (call.session.declaration == null) return List.of();
        return (List<Object>) call.session.declaration.computeIfAbsent("abgaben", k -> new ArrayList<>());
    }

    /** The last sending of the person the call names (forPartner), or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastSending(Call call) {
        String owner = "true".equals(call.param("forPartner")) ? "frau" : "mann";
        List<Object> sendings = sendings(call);
        for (int i = sendings.size() - 1; i >= 0; i--) {
            Map<String, Object> sending = (Map<String, Object>) sendings.get(i);
            if (owner.equals(sending.get("besitzer"))) return sending;
        }
        return null;
    }

    /** A sending's status, from its time: cancellable until a day after it, then delivered (a period we chose). */
    private static Map<String, Object> status(Map<String, Object> sending) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("owner", "frau".equals(sending.get("besitzer")) ? "EHEPARTNER" : "STEUERPFLICHTIGER");
        status.put("abgegebenAm", sending.get("zeitpunkt"));
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY);
            Date until = new Date(format.parse((String) sending.get("zeitpunkt")).getTime() + 24 * 3600 * 1000L);
            boolean pending = until.after(new Date());
            status.put("type", sending.get("abgebrochen") != null ? "CANCELED" : pending ? "PENDING" : "DELIVERED");
            if (pending && sending.get("abgebrochen") == null) status.put("abbrechbarBis", format.format(until));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        return status;
    }

    /** The answers as they were sent last, or null before any sending. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sent(Call call) {
        return call.session.declaration == null ? null : (Map<String, Object>) call.session.declaration.get("sent");
    }

    /** Sends the open declaration: an error in its answers refuses it, else it is kept as sent with its answers. */
    private Object send(Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<?> errors = (List<?>) ((Map<?, ?>) validateAll(call)).get("validationResults");
        if (errors.stream().anyMatch(v -> "error".equals(((Map<?, ?>) ((Map<?, ?>) v).get("result")).get("type")))) {
            answer.put("abaError", "VALIDATION");
            answer.put("sendABAResultList", List.of(Map.of("plausiList", List.of(Map.of("textBlock", Map.of("headline", "Die Erklärung enthält Fehler."))))));
            return answer;
        }
        Map<String, Object> sending = new LinkedHashMap<>();
        sending.put("besitzer", "true".equals(call.param("forPartner")) ? "frau" : "mann");
        sending.put("vorgangsTyp", "ElsterABAVersand");
        sending.put("zeitpunkt", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY).format(new Date()));
        sendings(call).add(sending);
        call.session.declaration.put("sent", new LinkedHashMap<>(call.session.answers()));
        // the declaration is filed (its list's state) with its delivery, which the tax assessment's link names by hash
        call.session.declaration.put("lastFiling", System.currentTimeMillis());
        call.session.declaration.put("anlieferungsUuid", UUID.randomUUID().toString());
        answer.put("abaError", "NOERROR");
        answer.put("sendABAResultList", List.of(Map.of("resultCode", 0, "plausiList", List.of())));
        return answer;
    }

    /** An error for each answer a return needs that is not given, leading to its dialog; a hint for a missing first name. */
    private static Object validateAll(Call call) {
        List<Object> results = new ArrayList<>();
        if (call.session.answers().get("PERS_VORNAME") == null) results.add(Map.of("dialogPath", "CHECK[M]\\AA0100",
                "dialogTitle", "Veranlagung", "controlName", "PERS_VORNAME", "result", Map.of("name", "PERS_VORNAME", "type", "hint",
                "ignored", false, "controlName", "PERS_VORNAME", "textBlock", Map.of("headline", "Der Vorname fehlt: die Abgabe nennt dich ohne ihn."),
                "destinations", List.of(Map.of("dlg", "CHECK[M]\\AA0100", "dialogTitle", "Veranlagung")))));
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

    /** The declaration's case info for the current app's form preview: first names, the assessment type by name, whether
     *  a spouse is named. */
    private static Map<String, Object> fallInfo(Call call) {
        Map<String, Object> info = new LinkedHashMap<>();
        Object first = call.session.answers().get("PERS_VORNAME"), partner = call.session.answers().get("PERS_EHEGATTE_VORNAME");
        Object type = call.session.answers().getOrDefault(DISPOSITION, "GRUNDVERANLAGUNG");
        if (first != null) info.put("OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME", first);
        if (partner != null) info.put("OPTION_FALLINFO_EHEGATTEVORNAME", partner);
        info.put("OPTION_FALLINFO_STEUERPFLICHTIGERVERANLAGUNGSARTSTRING", Map.of("GRUNDVERANLAGUNG", "Einzelveranlagung",
                "ZUSAMMENVERANLAGUNG", "Zusammenveranlagung", "BESONDEREVERANLAGUNG", "Besondere Veranlagung").getOrDefault(type, ""));
        info.put("OPTION_FALLINFO_EHEGATTEEXISTIERT", partner == null ? "0" : "1");
        return info;
    }

    private String taxValueHtml(Call call) {
        double amount = ((Number) ((Map<?, ?>) editor.handle("getTaxValue", call)).get("taxAmount")).doubleValue();
        // The page itself, the refund and then its computation line by line: the app reads a String answer as it comes
        // (its scalars converter goes first).
        Map<String, Double> lines = new LinkedHashMap<>(Map.of(amount < 0 ? "Nachzahlung" : "Erstattung", Math.abs(amount)));
        lines.putAll(Editor.computation(call.session.answers()));
        StringBuilder page = new StringBuilder("<table>");
        lines.forEach((label, euros) -> page.append(String.format(Locale.GERMANY, "<tr><td>%s</td><td>%,.2f €</td></tr>", label, euros)));
        return page.append("</table>").toString();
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
