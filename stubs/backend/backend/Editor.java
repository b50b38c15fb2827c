// A stand-in for the tax backend's editor endpoints ({year}/rest/editor/... of the 2020 app, cluster/{year}/rest/editor/...
// of the current app): the onboarding's question dialogs and the editor's form pages with the stored answers
// (getDialog; the form pages, with each kind of control the apps' parsers know, come from the stand-in's own data file
// editor-pages.tsv beside this file), the answers (updateValue, kept per declaration; a value outside its control's
// range gets a plausibility hint at its field), the 2020 app's action buttons (executeAction: the page as it stands), the way from one dialog to the next or previous, in the onboarding and
// in the editor (checkDialog: within a topic's pages; past either end of a topic, or on the 2020 app's OK that names
// no page and no direction, back to the overview, the root path; the current app's Next is refused with the page's
// check while a value is out of its range or a required answer is missing; ID_BTNCLR clears the page's answers), the declaration's tree of pages (getRootInfo) and the
// estimated refund computed from the answers (getOnboardingErstattung, getTaxValue).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /** The overview: the root of the declaration's tree, where the editor goes past the end of a topic. */
    static final String ROOT = "AA[M]";
    /** The topics (path, title), in order; each page's topic by its index in {@link #EDITOR}. */
    private static final List<String[]> TOPICS = new ArrayList<>();
    private static final List<Integer> TOPIC_OF_PAGE = new ArrayList<>();
    /**
     * The editor's pages (from editor-pages.tsv): path, title, then its controls as (name, type, label, options,
     * range, required); the person first, where the editor goes on after the onboarding.
     */
    private static final String[][][] EDITOR = load();
    private static final String EDITOR_START = EDITOR[0][0][0];
    /** Tax year 2020: lump sums for employees and special expenses. */
    private static final double ARBEITNEHMER_PAUSCHBETRAG = 1000;
    private static final double SONDERAUSGABEN_PAUSCHBETRAG = 36;
    /** The commuter allowance per km of the way to work and day. */
    private static final double ENTFERNUNGSPAUSCHALE = 0.30;
    /** Deductible pension, health and care insurance of an employee, as a share of the gross wage. */
    private static final double VORSORGE_ANTEIL = 0.16;

    @Override
    public Object handle(String name, Call call) {
        Session session = call.session;
        switch (name) {
            case "getDialog": {
                // A topic's path opens its first page; opening a topic that can be added adds it (Topics).
                String[] euro = euroTable(call.param("dialogPath"));
                if (euro != null) return euroDialog(euro, call.param("dialogPath"), session.answers());
                int topic = topic(call.param("dialogPath"));
                String path = topic >= 0 ? EDITOR[TOPIC_OF_PAGE.indexOf(topic)][0][0] : call.param("dialogPath");
                String[][][] pages = pages(path);
                int page = page(pages, path);
                if (page < 0) return null;
                if (pages == EDITOR) Topics.add(session, TOPICS.get(TOPIC_OF_PAGE.get(page))[0]);
                // The declaration keeps the last page opened in it, which loadTaxDeclaration hands back.
                if (pages == EDITOR && session.declaration != null) session.declaration.put("lastDialog", pages[page][0][0]);
                session.currentDialog = pages[page][0][0];
                return dialog(pages, page, session.answers(), null, null);
            }
            case "getRootInfo": {
                // The declaration's tree: a paragraph for each topic, holding its pages, each with its state, and the owner's
                // name, which the overview's header shows: the first name answered, else the first word of the account's address.
                List<Object> paragraphs = new ArrayList<>();
                Object first = session.answers().get("PERS_VORNAME");
                String owner = first != null ? first.toString() : session.user == null ? "" : AppFeatures.capitalized(session.user.email.split("[@._-]", 2)[0]);
                for (int topic = 0; topic < TOPICS.size(); topic++) {
                    if (Topics.offered(session, TOPICS.get(topic)[0])) continue;
                    List<Object> pages = new ArrayList<>();
                    boolean topicFilled = false;
                    for (int i = 0; i < EDITOR.length; i++) {
                        if (TOPIC_OF_PAGE.get(i) != topic) continue;
                        String[][] spec = EDITOR[i];
                        boolean filled = Arrays.stream(spec).skip(1).anyMatch(c -> session.answers().get(c[0]) != null);
                        topicFilled |= filled;
                        pages.add(Map.of("title", spec[0][1], "name", spec[0][1], "dialogPath", spec[0][0],
                                "level", 2, "hasData", filled, "editingState", filled ? "ES_FILLED" : "ES_DEFAULT"));
                    }
                    String[] spec = TOPICS.get(topic);
                    paragraphs.add(Map.of("title", spec[1], "name", spec[1], "level", 1,
                            "editingState", topicFilled ? "ES_FILLED" : "ES_DEFAULT", "dialogPath", spec[0],
                            "hasChildren", true, "childrenLoaded", true, "children", pages, "ownerInfo", Map.of("ownerName", owner)));
                }
                for (String[] added : Topics.addedTopics(session)) if (topic(added[0]) < 0) paragraphs.add(Map.of("title", added[1], "name", added[1],
                        "level", 1, "editingState", "ES_DEFAULT", "dialogPath", added[0], "hasChildren", false, "children", List.of()));
                // With no stored declaration its title names the tax year: the current app's call names it, the 2020 app's the year after.
                Object title = session.declaration == null ? "Steuererklärung " + (call.cluster ? call.year : call.year - 1) : session.declaration.get("title");
                return Map.of("rootNode", Map.of("title", title, "dialogPath", "AA[M]", "hasChildren", true,
                        "childrenLoaded", true, "children", paragraphs));
            }
            case "updateValue": {
                if (call.json == null) return null;
                String path = call.json.get("dialogPath").getAsString();
                String[] euro = euroTable(path);
                String[][][] pages = pages(euro != null ? euro[5] : path);
                int page = page(pages, euro != null ? euro[5] : path);
                if (page < 0) return null;
                JsonElement value = call.json.get("value");
                String control = call.json.get("controlName").getAsString();
                // A choice comes as the app's choice (its value and text): the value is kept.
                if (value != null && value.isJsonObject() && Arrays.stream(pages[page]).skip(1)
                        .anyMatch(c -> c[0].equals(control) && c[1].startsWith("ComboBox"))) value = value.getAsJsonObject().get("value");
                // A euro table's total typed as a whole comes as an object holding it: the total is kept.
                if (value != null && value.isJsonObject() && value.getAsJsonObject().has("total")) value = value.getAsJsonObject().get("total");
                // Its input type chosen comes as the type: the table (ETF_NODATE) starts with no rows, the total dropped; a total
                // (ETF_NONE) keeps what the rows come to.
                if (value != null && value.isJsonObject() && value.getAsJsonObject().has("selectedType")) value = "ETF_NONE".equals(value.getAsJsonObject()
                        .get("selectedType").getAsString()) ? new JsonPrimitive(total(session.answers().get(control))) : null;
                // Only a control of that dialog takes the value; a table's cell goes into its row (a new row after the last).
                String[] spec = Arrays.stream(pages[page]).skip(1).filter(c -> c[0].equals(control)).findFirst().orElse(null);
                if (spec != null && spec[1].matches("TableView|EuroTableEdit") && value != null && value.isJsonObject()) {
                    List<List<Object>> rows = rows(session.answers().get(control));
                    int row = value.getAsJsonObject().get("editedRow").getAsInt(), col = value.getAsJsonObject().get("editedCol").getAsInt();
                    while (rows.size() <= row) rows.add(new ArrayList<>(Arrays.asList(new Object[euro != null ? 2 : spec[3].split("\\|").length])));
                    rows.get(row).set(col, plain(value.getAsJsonObject().get("cellModel"), call));
                    session.answers().put(control, rows);
                } else if (spec != null) session.answers().put(control, plain(value, call));
                // The 2020 app asks for the changes alone (responseOnlyChanges): the changed control's block, so that the
                // others keep what is being typed into them.
                JsonElement onlyChanges = call.json.get("responseOnlyChanges");
                boolean only = !call.cluster && onlyChanges != null && onlyChanges.getAsBoolean();
                if (euro != null) return euroDialog(euro, path, session.answers());
                return dialog(pages, page, session.answers(), "updated", only ? control : null);
            }
            case "executeAction": {
                // The 2020 app's action button (Beleg scannen, hochladen) changes no answer: the page comes back as it
                // stands, the button's block alone when only the changes are asked for.
                int page = call.json == null ? -1 : page(EDITOR, call.json.get("dialogPath").getAsString());
                if (page < 0) return null;
                JsonElement onlyChanges = call.json.get("responseOnlyChanges");
                boolean only = onlyChanges != null && onlyChanges.getAsBoolean();
                return dialog(EDITOR, page, session.answers(), "updated", only ? call.json.get("controlName").getAsString() : null);
            }
            case "deleteTableRows": {
                // The rows given are taken out of the table; the page comes back whole.
                String path = call.json.get("dialogPath").getAsString();
                String control = call.json.get("controlName").getAsString();
                List<List<Object>> rows = rows(session.answers().get(control));
                List<Integer> gone = new ArrayList<>();
                call.json.getAsJsonArray("rows").forEach(r -> gone.add(r.getAsInt()));
                gone.sort(null);
                for (int i = gone.size() - 1; i >= 0; i--) if (gone.get(i) < rows.size()) rows.remove((int) gone.get(i));
                session.answers().put(control, rows.isEmpty() ? null : rows);
                if (euroTable(path) != null) return euroDialog(euroTable(path), path, session.answers());
                int page = page(EDITOR, path);
                return page < 0 ? null : dialog(EDITOR, page, session.answers(), null, null);
            }
            case "checkDialog": {
                String current = call.param("currentDialogPath") != null ? call.param("currentDialogPath") : session.currentDialog;
                // Leaving a euro table's own page returns to the page that holds it.
                if (euroTable(current) != null && call.param("targetDialogPath") == null)
                    return Map.of("action", "GO_TO_TARGET", "targetDialogPath", euroTable(current)[5], "targetDialogContext", "EDITOR");
                String[][][] pages = pages(current);
                int page = page(pages, current);
                if (page < 0) return null;
                // Delete data: the page's answers are cleared, and the cleared page is the target.
                if ("ID_BTNCLR".equals(call.param("buttonId")) && pages == EDITOR) {
                    for (int i = 1; i < EDITOR[page].length; i++) session.answers().remove(EDITOR[page][i][0]);
                    return Map.of("action", "GO_TO_TARGET", "targetDialogPath", current, "targetDialogContext", "EDITOR");
                }
                boolean back = "PREVIOUS".equals(call.param("navigationDirection"))
                        || "ID_BTNCANCEL".equals(call.param("buttonId")) || "ID_BTNZURUECK".equals(call.param("buttonId"));
                int target = page + (back ? -1 : 1);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("action", "GO_TO_TARGET");
                if (pages == EDITOR) {
                    // In the editor: the page asked for (a topic: its first page), else the next or previous page of
                    // the topic; past either end of the topic, for any other path asked for, or for the 2020 app's OK
                    // with neither (its form's Done and back close the page; the current app's OK is its Next), the overview.
                    String asked = call.param("targetDialogPath");
                    boolean close = !call.cluster && "ID_BTNOK".equals(call.param("buttonId")) && call.param("navigationDirection") == null;
                    int topic = asked == null ? -1 : topic(asked);
                    String next = page(EDITOR, asked) >= 0 ? asked
                            : topic >= 0 ? EDITOR[TOPIC_OF_PAGE.indexOf(topic)][0][0]
                            : asked != null && !asked.isEmpty() ? asked
                            : !close && target >= 0 && target < EDITOR.length && TOPIC_OF_PAGE.get(target).equals(TOPIC_OF_PAGE.get(page))
                            ? EDITOR[target][0][0] : ROOT;
                    answer.put("targetDialogPath", next);
                    answer.put("targetDialogContext", "EDITOR");
                    // The current app's Next (no page asked for) checks the page: a value out of its range or a
                    // required answer missing gets the check's popup, whose "go on" asks for the target.
                    List<String> problems = new ArrayList<>();
                    for (String[] control : Arrays.asList(EDITOR[page]).subList(1, EDITOR[page].length)) {
                        Object value = session.answers().get(control[0]);
                        for (Object hint : plausis(control, value)) problems.add((String) ((Map<?, ?>) ((Map<?, ?>) hint).get("textBlock")).get("headline"));
                        if (control.length > 5 && control[5].equals("required") && (value == null || "".equals(value))) problems.add(control[2] + ": bitte angeben.");
                    }
                    if (call.cluster && !back && asked == null && !problems.isEmpty()) {
                        answer.put("action", "CALL_ALLOWED_TO_CLICK");
                        answer.put("allowedToClickError", Map.of("title", "Bitte prüfen", "buttonText1", "Trotzdem weiter",
                                "buttonText2", "Korrigieren", "btnId", "ID_BTNOK", "message", Map.of("text", String.join("<br>", problems), "type", "warning")));
                    }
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
        Map<String, Double> lines = computation(answers);
        return lines.get("Einbehaltene Lohnsteuer") - lines.get("Einkommensteuer");
    }

    /** The refund's computation from the answers, line by line (euros), as the breakdown page shows it. */
    static Map<String, Double> computation(Map<String, Object> answers) {
        double brutto = number(answers.get("OB_BRUTTO"));
        // The work costs: those of the onboarding, the work equipment and the commuter allowance per km and day.
        Object route = answers.get("WK_ROUTE");
        double km = route instanceof Map ? number(((Map<?, ?>) route).get("distance")) : 0;
        double costs = number(answers.get("OB_WERBUNGSKOSTEN")) + number(answers.get("WK_ARBEITSMITTEL")) + total(answers.get("WK_KONTO"))
                + ENTFERNUNGSPAUSCHALE * km * number(answers.get("WK_TAGE"));
        double werbungskosten = Math.max(costs, brutto > 0 ? ARBEITNEHMER_PAUSCHBETRAG : 0);
        double deductions = SONDERAUSGABEN_PAUSCHBETRAG + VORSORGE_ANTEIL * brutto;
        double income = Math.floor(Math.max(brutto - werbungskosten - deductions, 0));
        Map<String, Double> lines = new LinkedHashMap<>();
        lines.put("Bruttoarbeitslohn", brutto);
        lines.put("Werbungskosten", werbungskosten);
        lines.put("Sonderausgaben und Vorsorgeaufwendungen", deductions);
        lines.put("Zu versteuerndes Einkommen", income);
        lines.put("Einkommensteuer", incomeTax(income));
        lines.put("Einbehaltene Lohnsteuer", number(answers.get("OB_LOHNSTEUER")));
        return lines;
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
        // A row of a data table (an auto-complete's value): its first cell's value.
        if (value instanceof Map && ((Map<?, ?>) value).get("cells") instanceof List && !((List<?>) ((Map<?, ?>) value).get("cells")).isEmpty()) {
            return number(((Map<?, ?>) ((List<?>) ((Map<?, ?>) value).get("cells")).get(0)).get("value"));
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return Double.parseDouble(((String) value).replace(".", "").replace(',', '.'));
        }
        return 0;
    }

    /** A euro table's total: the total given as a whole (a number), else its rows' amounts. */
    private static double total(Object stored) {
        double total = stored instanceof Number ? ((Number) stored).doubleValue() : 0;
        for (List<Object> row : rows(stored)) total += number(row.get(1));
        return total;
    }

    /** The euro table whose own page this is (its page's path, then its name): its control, with its page's path last; else null. */
    private static String[] euroTable(String path) {
        int cut = path == null ? -1 : path.lastIndexOf('\\');
        int page = cut < 0 ? -1 : page(EDITOR, path.substring(0, cut));
        if (page < 0) return null;
        for (String[] control : Arrays.asList(EDITOR[page]).subList(1, EDITOR[page].length)) {
            if (control[0].equals(path.substring(cut + 1)) && control[1].equals("EuroTableEdit")) {
                String[] table = Arrays.copyOf(control, 6);
                table[5] = path.substring(0, cut);
                return table;
            }
        }
        return null;
    }

    /** A euro table's own page: the table alone, its rows to open, add or delete. */
    private static Map<String, Object> euroDialog(String[] spec, String path, Map<String, Object> answers) {
        Map<String, Object> control = control(spec, answers.get(spec[0]), null);
        control.put("targetDialogPath", path);
        Map<String, Object> dialog = new LinkedHashMap<>();
        dialog.put("dialogPath", path);
        dialog.put("contextPath", path);
        dialog.put("title", spec[2]);
        dialog.put("dialogType", "EURO_TABLE_EDIT");
        dialog.put("dialogContext", "EDITOR");
        dialog.put("breadcrumb", List.of(Map.of("breadcrumbItemName", spec[2], "breadcrumbItemDialogPath", path)));
        dialog.put("layout", Map.of("paragraphs", List.of(Map.of("index", 0, "title", spec[2], "blockRows", List.of(Map.of("index", 0,
                "blocks", List.of(Map.of("index", 0, "cells", List.of(Map.of("index", 0, "col", "ctrlstart", "controls", List.of(control)))))))))));
        return dialog;
    }

    /** A value as the app sent it: a text, number, yes or no, or an object (a map). */
    private static Object plain(JsonElement value, Call call) {
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsDouble()
                : value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean()
                : value.isJsonPrimitive() ? value.getAsString() : call.backend.gson.fromJson(value, Map.class);
    }

    /** A table's stored rows (each a list of its cells' values), as a list that can be changed. */
    private static List<List<Object>> rows(Object stored) {
        List<List<Object>> rows = new ArrayList<>();
        if (stored instanceof List) for (Object row : (List<?>) stored) rows.add(new ArrayList<>((List<?>) row));
        return rows;
    }

    /** Reads the editor's pages from editor-pages.tsv (found from the working folder up, or -Dbackend.editorPages). */
    private static String[][][] load() {
        List<String[][]> pages = new ArrayList<>();
        List<String[]> controls = null;
        try {
            for (String line : Files.readAllLines(pagesFile(), StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] columns = line.split("\t", -1);
                String[] fields = Arrays.copyOfRange(columns, 1, 7);
                if (columns[0].equals("topic")) TOPICS.add(fields);
                else if (columns[0].equals("page")) {
                    if (controls != null) pages.add(controls.toArray(new String[0][]));
                    controls = new ArrayList<>();
                    controls.add(fields);
                    TOPIC_OF_PAGE.add(TOPICS.size() - 1);
                } else controls.add(Arrays.stream(fields).map(f -> f == null ? "" : f).toArray(String[]::new));
            }
        } catch (IOException e) {
            throw new IllegalStateException("the editor's pages cannot be read", e);
        }
        if (controls != null) pages.add(controls.toArray(new String[0][]));
        return pages.toArray(new String[0][][]);
    }

    private static Path pagesFile() {
        String given = System.getProperty("backend.editorPages");
        if (given != null) return Paths.get(given);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs/backend/backend/editor-pages.tsv");
            if (Files.exists(file)) return file;
        }
        throw new IllegalStateException("editor-pages.tsv not found");
    }

    /**
     * The 2020 app's backend names each topic by a root of its own, as the app marks the tile of the page left off by
     * the root name of the page's path: the tile is that name (PERS0000, CHECK), its pages' paths begin with it
     * (PERS0000[M]\PERS0000\PERS0002 for AA[M]\PERS0000\PERS0002). The stand-in keeps its own paths (the current
     * app's); this turns them into the 2020 app's in what it answers ([in] false: a JSON answer) and back in what the
     * app sends ([in] true: a JSON body, or a parameter's value, a path a line).
     */
    static String app2020(String text, boolean json, boolean in) {
        if (text == null || text.isEmpty()) return text;
        String sep = json ? "\\\\" : "\\";
        for (String[] topic : TOPICS) {
            String own = topic[0];
            String name = own.startsWith(ROOT + "\\") ? own.substring(ROOT.length() + 1) : own.endsWith("[M]") ? own.substring(0, own.length() - 3) : null;
            if (name == null || name.contains("\\")) continue;
            if (own.startsWith(ROOT)) {
                String ownPage = ROOT + sep + name + sep, appPage = name + "[M]" + sep + name + sep;
                text = in ? text.replace(appPage, ownPage) : text.replace(ownPage, appPage);
            }
            String ownText = json ? '"' + own.replace("\\", sep) + '"' : own, appText = json ? '"' + name + '"' : name;
            if (json) text = in ? text.replace(appText, ownText) : text.replace(ownText, appText);
            else text = text.replaceAll("(?m)^" + Pattern.quote(appText) + "$", Matcher.quoteReplacement(ownText));
        }
        return text;
    }

    /** The index of the topic at this path, or -1. */
    private static int topic(String path) {
        for (int i = 0; i < TOPICS.size(); i++) if (TOPICS.get(i)[0].equals(path)) return i;
        return -1;
    }

    /** The plausibility hint of a control whose value lies outside its range ("min..max"), or none. */
    private static List<Object> plausis(String[] control, Object value) {
        if (control.length < 5 || control[4].isEmpty() || value == null) return List.of();
        String[] range = control[4].split("\\.\\.");
        double number = number(value);
        if (number >= Double.parseDouble(range[0]) && number <= Double.parseDouble(range[1])) return List.of();
        String text = control[2] + ": der Wert muss zwischen " + range[0] + " und " + range[1] + " liegen.";
        return List.of(Map.of("name", control[0] + "_RANGE", "type", "warning", "controlName", control[0],
                "ignored", false, "ignoreDb", control[0] + "_RANGE_IGNORED", "textBlock", Map.of("headline", text)));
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
     * each part is marked as changed, so that the app takes the new values; with [only], the block of that control alone.
     */
    private static Map<String, Object> dialog(String[][][] pages, int page, Map<String, Object> answers, String status, String only) {
        List<Object> blocks = new ArrayList<>();
        String[][] spec = pages[page];
        boolean filled = false;
        for (int i = 1; i < spec.length; i++) {
            filled |= answers.get(spec[i][0]) != null;
            if (only != null && !only.equals(spec[i][0])) continue;
            Map<String, Object> control = control(spec[i], answers.get(spec[i][0]), status);
            // The question's text in the text column, its field in the control column.
            Map<String, Object> text = part(status, "name", spec[i][0] + "_TXT", "index", 0, "type", "StaticText", "text", spec[i][2]);
            Map<String, Object> block = part(status, "index", i - 1, "cells", List.of(part(status, "index", 0, "col", "txt", "controls", List.of(text)),
                    part(status, "index", 1, "col", "ctrlstart", "controls", List.of(control))));
            // A euro table is a button to its own page (the page's path, then its name), showing its total.
            if (spec[i][1].equals("EuroTableEdit")) {
                control.put("targetDialogPath", spec[0][0] + "\\" + spec[i][0]);
                block.put("hasButton", true);
            }
            blocks.add(block);
        }
        Map<String, Object> paragraph = part(status, "index", 0, "title", spec[0][1],
                "blockRows", List.of(part(status, "index", 0, "blocks", blocks)));
        Map<String, Object> dialog = new LinkedHashMap<>();
        dialog.put("dialogPath", spec[0][0]);
        dialog.put("contextPath", spec[0][0]);
        dialog.put("title", spec[0][1]);
        dialog.put("dialogContext", pages == ONBOARDING ? "ONBOARDING" : "EDITOR");
        dialog.put("state", filled ? "ES_FILLED" : "ES_DEFAULT");
        // In the editor: the page's neighbours and its way there (its topic, then the page) within its topic.
        boolean editor = pages == EDITOR;
        dialog.put("hasNextServiceDialog", page + 1 < pages.length && (!editor || TOPIC_OF_PAGE.get(page + 1).equals(TOPIC_OF_PAGE.get(page))));
        dialog.put("hasPreviousServiceDialog", page > 0 && (!editor || TOPIC_OF_PAGE.get(page - 1).equals(TOPIC_OF_PAGE.get(page))));
        if (editor) {
            String[] topic = TOPICS.get(TOPIC_OF_PAGE.get(page));
            dialog.put("subtitle", topic[1]);
            dialog.put("breadcrumb", List.of(Map.of("breadcrumbItemName", topic[1], "breadcrumbItemDialogPath", topic[0]),
                    Map.of("breadcrumbItemName", spec[0][1], "breadcrumbItemDialogPath", spec[0][0])));
        }
        // The page's context help (its text, with help:/// and rsdlg:/// links) and its help video ("title=youtubeId"):
        // the 2020 app reads its title and sections, the current app its text block (a headline over the teaser's sections).
        if (editor && spec[0][2] != null && !spec[0][2].isEmpty()) dialog.put("dialogInfo", Map.of("title", spec[0][1],
                "sections", List.of(Map.of("index", 0, "type", "normal", "title", spec[0][1], "text", spec[0][2])),
                "textBlock", Map.of("headline", spec[0][1], "teaser", Map.of("sections", List.of(Map.of("index", 0, "type", "normal", "text", spec[0][2]))))));
        if (editor && spec[0][3] != null && spec[0][3].contains("=")) {
            String[] video = spec[0][3].split("=", 2);
            dialog.put("video", Map.of("title", video[0], "youtubeId", video[1]));
        }
        dialog.put("buttonConfiguration", List.of(Map.of("btnId", "ID_BTNOK")));
        // The onboarding's progress: which of its questions this is.
        if (pages == ONBOARDING) dialog.put("onboardingInfo", Map.of("stepNumber", page + 1, "totalSteps", ONBOARDING.length));
        dialog.put("layout", Map.of("paragraphs", List.of(paragraph)));
        return dialog;
    }

    /**
     * One control as the apps' parsers read it, by its type, with the stored value: a text, number or date as the
     * value's data; a choice (combo box, auto-complete) from its data table; a radio group's buttons; a period, a
     * route, a list of pages; a button's text and action; the plausibility hint of a value out of range.
     */
    private static Map<String, Object> control(String[] spec, Object stored, String status) {
        String type = spec[1];
        Map<String, Object> control = part(status, "name", spec[0], "index", 0, "type", type, "label", spec[2]);
        Map<String, Object> value = new LinkedHashMap<>();
        List<String> options = spec.length > 3 && !spec[3].isEmpty() ? List.of(spec[3].split("\\|")) : List.of();
        boolean euro = type.equals("EuroEdit");
        boolean whole = type.equals("IntegerEdit") || type.equals("DaysEdit") || type.equals("AutoCompleteIntegerEdit");
        boolean decimal = type.equals("DoubleEdit") || type.equals("AutoCompleteDoubleEdit");
        // What a field takes: whole euros, a whole number, a decimal, a date or period (day.month.year), or up to 40 letters, digits, spaces and dashes.
        control.put("appearance", Map.of("action", options.isEmpty() ? "" : options.get(0), "patternModel",
                euro ? Map.of("pattern", "#,###,##0", "unit", "€") : whole ? Map.of("pattern", "##0")
                : type.equals("DateEdit") ? Map.of("patternForDateCol", "dd.MM.yyyy")
                : type.equals("PeriodEdit") ? Map.of("pattern", "dd.MM.yyyy", "format", "dd.MM.yyyy")
                : decimal ? Map.of("pattern", "##0.##")
                : Map.of("maxLength", 40, "patternParts", List.of(Map.of("regEx", "[\\p{L}0-9 .:-]", "maxQuantifier", "40")))));
        List<Object> rows = new ArrayList<>();
        for (String option : options) rows.add(Map.of("cells", List.of(Map.of("value", option, "text", option))));
        // A toggle, of any kind, names its two sides, yes (1, its "on" button) and no (0).
        if (type.endsWith("Toggle")) control.put("appearance", Map.of("left", Map.of("value", 1, "text", "Ja"), "right", Map.of("value", 0, "text", "Nein")));
        switch (type) {
            case "ComboBox": case "ComboBoxMonate": case "ComboBoxQuartale":
                control.put("content", Map.of("dataTableLink", Map.of("rows", rows)));
                if (stored != null) value.put("data", Map.of("value", stored, "text", stored));
                break;
            case "AutoCompleteStringEdit": case "AutoCompleteIntegerEdit": case "AutoCompleteDoubleEdit":
                control.put("content", Map.of("dataTableLink", Map.of("rows", rows)));
                // The value as the apps read it, a row of the data table: the row sent, else one cell of the value (0 if none).
                Object cell = type.endsWith("StringEdit") ? stored : whole ? (Object) (int) number(stored) : number(stored);
                value.put("data", stored instanceof Map || cell == null ? stored : Map.of("cells", List.of(Map.of("value", cell, "text", String.valueOf(cell)))));
                break;
            case "RadioGroup": {
                List<Object> buttons = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) {
                    buttons.add(Map.of("name", spec[0] + "_" + i, "label", options.get(i), "value", Map.of("data", i)));
                }
                control.put("radioButtons", buttons);
                if (stored != null) value.put("data", (int) number(stored));
                break;
            }
            case "CheckBox": case "OnOffToggle": case "CheckManualButton":
                value.put("data", Boolean.TRUE.equals(stored) || "true".equals(stored));
                break;
            case "Toggle": case "TristateToggle":
                if (stored != null) value.put("data", (int) number(stored));
                break;
            case "MapsEdit":
                if (stored instanceof Map) value.putAll((Map<String, Object>) stored);
                break;
            case "ListBox": {
                control.put("cols", List.of(Map.of("active", true, "viewType", Map.of("type", "Title"))));
                List<Object> pages = new ArrayList<>();
                for (String path : options) {
                    int page = page(EDITOR, path);
                    pages.add(Map.of("cols", List.of(page >= 0 ? EDITOR[page][0][1] : path), "rowDialogPath", path));
                }
                value.put("rows", pages);
                break;
            }
            case "TableView": {
                // Its columns ("title:type" each) with a field of that type, its rows, a new row's empty cells, and the
                // sum of each euro column; a cell outside the range gets its plausibility hint, by row and column.
                List<Object> cols = new ArrayList<>(), empty = new ArrayList<>(), sums = new ArrayList<>(), tableRows = new ArrayList<>(), hints = new ArrayList<>();
                List<List<Object>> storedRows = rows(stored);
                for (int i = 0; i < options.size(); i++) {
                    String[] col = options.get(i).split(":");
                    cols.add(Map.of("index", i, "active", true, "title", col[0], "control", control(new String[] {spec[0] + "::" + i, col[1], col[0]}, null, null)));
                    empty.add(col[1].equals("EuroEdit") ? Map.of("enabled", true, "cellModel", 0.0) : Map.of("enabled", true));
                    double sum = 0;
                    for (List<Object> row : storedRows) sum += col[1].equals("EuroEdit") && i < row.size() ? number(row.get(i)) : 0;
                    sums.add(Map.of("visible", col[1].equals("EuroEdit"), "cellModel", sum));
                }
                // An empty table is one row of empty cells, which the app's first "new" opens.
                if (storedRows.isEmpty()) storedRows.add(new ArrayList<>());
                for (int r = 0; r < storedRows.size(); r++) {
                    List<Object> cells = new ArrayList<>();
                    for (int i = 0; i < options.size(); i++) {
                        Object entry = i < storedRows.get(r).size() ? storedRows.get(r).get(i) : null;
                        // A euro cell holds a number, 0 if none, as a euro field does.
                        Map<String, Object> model = new LinkedHashMap<>(Map.of("enabled", true));
                        if (entry != null || options.get(i).endsWith(":EuroEdit")) model.put("cellModel", options.get(i).endsWith(":EuroEdit") ? number(entry) : entry);
                        cells.add(model);
                        if (options.get(i).endsWith(":EuroEdit")) for (Object hint : plausis(spec, entry)) {
                            Map<String, Object> at = new LinkedHashMap<>((Map<String, Object>) hint);
                            at.put("row", r);
                            at.put("col", i);
                            hints.add(at);
                        }
                    }
                    tableRows.add(Map.of("cols", cells));
                }
                control.put("cols", cols);
                value.put("rows", tableRows);
                value.put("emptyRow", Map.of("cols", empty));
                if (stored != null) value.put("sumRow", Map.of("cols", sums));
                control.put("value", value);
                control.put("plausis", hints);
                return control;
            }
            case "EuroTableEdit": {
                // Its rows, each a description and an amount, and their total; or a total given as a whole (a number
                // stored: no rows, ETF_NONE).
                List<Object> tableRows = new ArrayList<>();
                List<List<Object>> entries = rows(stored);
                // An empty table is one empty row, which the app's first "new" opens.
                if (entries.isEmpty()) entries.add(Arrays.asList("", 0.0));
                for (int r = 0; r < entries.size(); r++) {
                    Object name = entries.get(r).get(0) == null ? "" : entries.get(r).get(0);
                    double amount = number(entries.get(r).get(1));
                    tableRows.add(Map.of("identification", name instanceof Map ? Map.of("cellModel", name) : name, "amount", Map.of("cellModel", amount)));
                }
                String euros = "#,###,##0.00";
                control.put("appearance", Map.of("patternModel", Map.of("pattern", euros, "unit", "€", "patternForAmountCol", euros, "patternForSumCol", euros)));
                value.putAll(Map.of("selectedType", stored instanceof Number ? "ETF_NONE" : "ETF_NODATE", "initialType", "ETF_NODATE", "total", total(stored), "rows", tableRows,
                        "emptyRow", Map.of("identification", "", "amount", Map.of("cellModel", 0.0))));
                break;
            }
            case "InfoBox": case "ActionButton": case "LinkButton":
                control.put("text", spec[2]);
                // The current app reads an info box's text from its appearance's text block (the teaser's section).
                if (type.equals("InfoBox")) control.put("appearance", Map.of("textBlock", Map.of("teaser", Map.of("sections", List.of(Map.of("index", 0, "type", "normal", "text", spec[2]))))));
                if (!options.isEmpty()) control.put("action", options.get(0));
                if (type.equals("LinkButton")) control.put("targetDialogPath", options.get(0));
                value.put("data", spec[2]);
                break;
            default:
                value.put("data", euro || decimal ? (Object) number(stored) : whole ? (Object) (int) number(stored) : stored);
        }
        control.put("value", value);
        control.put("plausis", plausis(spec, stored));
        return control;
    }

    /** A part of a dialog's layout: the given names and values, and its status if there is one. */
    private static Map<String, Object> part(String status, Object... namesAndValues) {
        Map<String, Object> part = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) part.put((String) namesAndValues[i], namesAndValues[i + 1]);
        if (status != null) part.put("status", status);
        return part;
    }
}
