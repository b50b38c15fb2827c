// A stand-in for the tax backend's editor endpoints ({year}/rest/editor/...) as far as the onboarding and the
// editor's first pages use them: the question dialogs with the stored answers (getDialog), the answers (updateValue),
// the way from one dialog to the next or previous, in the onboarding and in the editor (checkDialog), the
// declaration's tree of pages (getRootInfo) and the
// estimated refund computed from the answers (getOnboardingErstattung, getTaxValue).
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Call;
import backend.Backend.Session;

final class Editor implements Backend.Group {

    /** The onboarding dialogs in order: path, title, then its controls as (name, type, label). */
    private static final String[][][] ONBOARDING = {
        {{"AA[M]\\OB0000\\OBP0001", "Deine Person"}, {"OB_BERUF", "StringEdit", "Beruf"}},
        {{"AA[M]\\OB0000\\OBP0004", "Dein Einkommen"}, {"OB_BRUTTO", "EuroEdit", "Bruttoarbeitslohn"}},
        {{"AA[M]\\OB0000\\OBP0005", "Deine Lohnsteuer"}, {"OB_LOHNSTEUER", "EuroEdit", "Einbehaltene Lohnsteuer"}},
        {{"AA[M]\\OB0000\\OBP0006", "Deine Ausgaben"}, {"OB_WERBUNGSKOSTEN", "EuroEdit", "Werbungskosten"}},
    };
    /** The editor's pages: the person first, where the editor goes on after the onboarding. */
    private static final String[][][] EDITOR = {
        {{"AA[M]\\PERS0000\\PERS0001", "Persönliche Daten"}, {"OB_BERUF", "StringEdit", "Beruf"}},
        {{"AA[M]\\NSA0000\\NSA0001", "Einkünfte aus nichtselbständiger Arbeit"}, {"OB_BRUTTO", "EuroEdit", "Bruttoarbeitslohn"},
            {"OB_LOHNSTEUER", "EuroEdit", "Einbehaltene Lohnsteuer"}, {"OB_WERBUNGSKOSTEN", "EuroEdit", "Werbungskosten"},
            {"OB_ARBEITSTAGE", "IntegerEdit", "Arbeitstage"}},
    };
    private static final String EDITOR_START = EDITOR[0][0][0];
    /** Tax year 2020: lump sums for employees and special expenses. */
    private static final double ARBEITNEHMER_PAUSCHBETRAG = 1000;
    private static final double SONDERAUSGABEN_PAUSCHBETRAG = 36;
    /** Deductible pension, health and care insurance of an employee, as a share of the gross wage. */
    private static final double VORSORGE_ANTEIL = 0.16;

    @Override
    public Object handle(String name, Call call) {
        Session session = call.session;
        switch (name) {
            case "getDialog": {
                String[][][] pages = pages(call.param("dialogPath"));
                int page = page(pages, call.param("dialogPath"));
                if (page < 0) return null;
                session.currentDialog = pages[page][0][0];
                return dialog(pages, page, session.answers(), null);
            }
            case "getRootInfo": {
                // The declaration's tree: a paragraph for each page's group, holding the page, each with its state.
                List<Object> paragraphs = new ArrayList<>();
                for (String[][] spec : EDITOR) {
                    boolean filled = Arrays.stream(spec).skip(1).anyMatch(c -> session.answers().get(c[0]) != null);
                    String state = filled ? "ES_FILLED" : "ES_DEFAULT";
                    Map<String, Object> page = Map.of("title", spec[0][1], "name", spec[0][1], "dialogPath", spec[0][0],
                            "level", 2, "hasData", filled, "editingState", state);
                    paragraphs.add(Map.of("title", spec[0][1], "name", spec[0][1], "level", 1, "editingState", state,
                            "dialogPath", spec[0][0].substring(0, spec[0][0].lastIndexOf('\\')), "hasChildren", true,
                            "childrenLoaded", true, "children", List.of(page)));
                }
                Object title = session.declaration == null ? "Steuererklärung " + (call.year - 1) : session.declaration.get("title");
                return Map.of("rootNode", Map.of("title", title, "dialogPath", "AA[M]", "hasChildren", true,
                        "childrenLoaded", true, "children", paragraphs));
            }
            case "updateValue": {
                if (call.json == null) return null;
                String path = call.json.get("dialogPath").getAsString();
                String[][][] pages = pages(path);
                int page = page(pages, path);
                if (page < 0) return null;
                JsonElement value = call.json.get("value");
                String control = call.json.get("controlName").getAsString();
                // Only a control of that dialog takes the value.
                if (Arrays.stream(pages[page]).skip(1).anyMatch(c -> c[0].equals(control))) {
                    session.answers().put(control, value == null || value.isJsonNull() ? null
                            : value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsDouble() : value.getAsString());
                }
                return dialog(pages, page, session.answers(), "updated");
            }
            case "checkDialog": {
                String current = call.param("currentDialogPath") != null ? call.param("currentDialogPath") : session.currentDialog;
                String[][][] pages = pages(current);
                int page = page(pages, current);
                if (page < 0) return null;
                boolean back = "PREVIOUS".equals(call.param("navigationDirection"))
                        || "ID_BTNCANCEL".equals(call.param("buttonId"));
                int target = page + (back ? -1 : 1);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("action", "GO_TO_TARGET");
                if (pages == EDITOR) {
                    // In the editor: the page asked for, else the next or previous one; at either end the page stays.
                    String asked = call.param("targetDialogPath");
                    answer.put("targetDialogPath", page(EDITOR, asked) >= 0 ? asked
                            : EDITOR[Math.max(0, Math.min(target, EDITOR.length - 1))][0][0]);
                    answer.put("targetDialogContext", "EDITOR");
                } else if ("ID_BTNCANCEL".equals(call.param("buttonId")) || target >= ONBOARDING.length) {
                    answer.put("targetDialogPath", EDITOR_START);
                    answer.put("targetDialogContext", "EDITOR");
                } else if (target < 0) {
                    answer.put("targetDialogContext", "EDITOR");
                } else {
                    answer.put("targetDialogPath", ONBOARDING[target][0][0]);
                    answer.put("targetDialogContext", "ONBOARDING");
                }
                return answer;
            }
            case "getOnboardingErstattung": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("erstattung", String.format(Locale.GERMANY, "%,.2f", refund(session.answers())));
                answer.put("arbeitnehmer", number(session.answers().get("OB_BRUTTO")) > 0);
                return answer;
            }
            case "getTaxValue": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("taxAmount", refund(session.answers()));
                return answer;
            }
            default:
                return Topics.handle(name, call);
        }
    }

    /** The refund (negative: back payment) of the answers: withheld wage tax less the income tax due. */
    private static double refund(Map<String, Object> answers) {
        double brutto = number(answers.get("OB_BRUTTO"));
        double werbungskosten = Math.max(number(answers.get("OB_WERBUNGSKOSTEN")), brutto > 0 ? ARBEITNEHMER_PAUSCHBETRAG : 0);
        return number(answers.get("OB_LOHNSTEUER"))
                - incomeTax(brutto - werbungskosten - SONDERAUSGABEN_PAUSCHBETRAG - VORSORGE_ANTEIL * brutto);
    }

    /** Income tax by the 2020 tariff (§ 32a EStG) on the taxable income, in whole euros. */
    static double incomeTax(double income) {
        double zvE = Math.floor(Math.max(income, 0));
        double tax;
        if (zvE <= 9408) tax = 0;
        else if (zvE <= 14532) {
            double y = (zvE - 9408) / 10000;
            tax = (972.87 * y + 1400) * y;
        } else if (zvE <= 57051) {
            double z = (zvE - 14532) / 10000;
            tax = (212.02 * z + 2397) * z + 972.79;
        } else if (zvE <= 270500) tax = 0.42 * zvE - 8963.74;
        else tax = 0.45 * zvE - 17078.74;
        return Math.floor(tax);
    }

    private static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof String && !((String) value).isEmpty()) {
            return Double.parseDouble(((String) value).replace(".", "").replace(',', '.'));
        }
        return 0;
    }

    /** The editor's pages if the path is one of them, else the onboarding's. */
    private static String[][][] pages(String dialogPath) {
        return page(EDITOR, dialogPath) >= 0 ? EDITOR : ONBOARDING;
    }

    private static int page(String[][][] pages, String dialogPath) {
        for (int i = 0; i < pages.length; i++) if (pages[i][0][0].equals(dialogPath)) return i;
        return -1;
    }

    /**
     * One dialog (onboarding or editor) with the answers as the controls' values. After an update (status "updated")
     * each part is marked as changed, so that the app takes the new values.
     */
    private static Map<String, Object> dialog(String[][][] pages, int page, Map<String, Object> answers, String status) {
        List<Object> blocks = new ArrayList<>();
        String[][] spec = pages[page];
        boolean filled = false;
        for (int i = 1; i < spec.length; i++) {
            filled |= answers.get(spec[i][0]) != null;
            Map<String, Object> control = part(status, "name", spec[i][0], "index", 0, "type", spec[i][1], "label", spec[i][2]);
            // What the field takes: whole euros, a whole number, or up to 40 letters, digits, spaces and dashes.
            boolean euro = spec[i][1].equals("EuroEdit");
            boolean whole = spec[i][1].equals("IntegerEdit");
            control.put("appearance", Map.of("patternModel", euro ? Map.of("pattern", "#,###,##0", "unit", "€")
                    : whole ? Map.of("pattern", "##0")
                    : Map.of("maxLength", 40, "patternParts", List.of(Map.of("regEx", "[\\p{L}0-9 .-]", "maxQuantifier", "40")))));
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("data", euro ? number(answers.get(spec[i][0])) : whole ? (int) number(answers.get(spec[i][0])) : answers.get(spec[i][0]));
            control.put("value", value);
            // The question's text in the text column, its field in the control column.
            Map<String, Object> text = part(status, "name", spec[i][0] + "_TXT", "index", 0, "type", "StaticText", "text", spec[i][2]);
            blocks.add(part(status, "index", i - 1, "cells", List.of(part(status, "index", 0, "col", "txt", "controls", List.of(text)),
                    part(status, "index", 1, "col", "ctrlstart", "controls", List.of(control)))));
        }
        Map<String, Object> paragraph = part(status, "index", 0, "title", spec[0][1],
                "blockRows", List.of(part(status, "index", 0, "blocks", blocks)));
        Map<String, Object> dialog = new LinkedHashMap<>();
        dialog.put("dialogPath", spec[0][0]);
        dialog.put("contextPath", spec[0][0]);
        dialog.put("title", spec[0][1]);
        dialog.put("dialogContext", pages == ONBOARDING ? "ONBOARDING" : "EDITOR");
        dialog.put("state", filled ? "ES_FILLED" : "ES_DEFAULT");
        dialog.put("hasNextServiceDialog", page + 1 < pages.length);
        dialog.put("hasPreviousServiceDialog", page > 0);
        dialog.put("buttonConfiguration", List.of(Map.of("btnId", "ID_BTNOK")));
        // The onboarding's progress: which of its questions this is.
        if (pages == ONBOARDING) dialog.put("onboardingInfo", Map.of("stepNumber", page + 1, "totalSteps", ONBOARDING.length));
        dialog.put("layout", Map.of("paragraphs", List.of(paragraph)));
        return dialog;
    }

    /** A part of a dialog's layout: the given names and values, and its status if there is one. */
    private static Map<String, Object> part(String status, Object... namesAndValues) {
        Map<String, Object> part = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) part.put((String) namesAndValues[i], namesAndValues[i + 1]);
        if (status != null) part.put("status", status);
        return part;
    }
}
