// A stand-in for the tax backend's endpoints of the current app's features (the real servers cannot be had):
// bookmarks, the main page's information with the post box's messages and their status (editor/...), the global
// search over the declaration's pages (search/...) and the retrieval of the tax office's data, VaSt (vast/...): its
// persons and their permission, the set-up assistant, the implicit set-up and the automatic retrieval of records.
// The state is kept per user (or per session while anonymous) and tax year; the pages, their titles and paths come
// from the editor's tree of pages (getRootInfo), so every answer is computed from what was sent and stored.
package backend;

import backend.Backend.Call;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class AppFeatures {

    /** What one user keeps for one tax year. */
    private static final class Store {
        /** Bookmarked dialog paths with their notes, in the order they were set. */
        final Map<String, String> bookmarks = new LinkedHashMap<>();
        /** The post box's messages by name, in the order they came. */
        final Map<String, Map<String, Object>> messages = new LinkedHashMap<>();
        /** The VaSt permission status of the person ("1" open, "2" approved, "3" pending), or null: none asked. */
        String permission;
        String pendingSince;
        Map<String, Object> lastRetrieval;
        /** The activation codes the tax office sends by post for the request, by person (A, B: the spouse) until entered, and when its letters arrive. */
        final Map<String, String> activationCodes = new LinkedHashMap<>();
        long letterDue;
        /** The wage page's answers before the retrieved certificate was put there to be checked; null: none put. */
        Map<String, Object> beforeRecords;
    }

    private final Backend.Group editor;
    private final Map<String, Store> stores = new HashMap<>();

    private AppFeatures(Backend.Group editor) {
        this.editor = editor;
    }

    /**
     * Serves the features' groups; the editor's names that are not the features' go on to the editor. The context
     * of the app's calls hands a JSON list sent as the body on as the object {"list": [...]}, as the groups read it.
     */
    static void register(Map<String, Backend.Group> groups, HttpContext appCalls) {
        AppFeatures features = new AppFeatures(groups.get("editor"));
        groups.put("editor", features::editor);
        groups.put("search", features::search);
        groups.put("vast", features::vast);
        groups.put("ast", features::ast);
        appCalls.getFilters().add(new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("[")) body = ("{\"list\":" + text + "}").getBytes(StandardCharsets.UTF_8);
                exchange.setStreams(new ByteArrayInputStream(body), null);
                chain.doFilter(exchange);
            }

            @Override
            public String description() {
                return "JSON list bodies as {\"list\": [...]}";
            }
        });
    }

    private Store store(Call call) {
        String owner = call.session.user != null ? call.session.user.id : call.session.id;
        Store found = stores.computeIfAbsent(owner + "/" + call.year, key -> {
            Store store = new Store();
            message(store, "welcome", "Willkommen in deinem Postfach",
                    "Hier findest du Nachrichten zu deiner Steuererklärung " + (call.cluster ? call.year : call.year - 1) + ".");
            return store;
        });
        // The tax office's letter with the activation code arrives (-Dbackend.letterSeconds after the request): the
        // permission is then open, waiting for the code.
        if ("3".equals(found.permission) && !found.activationCodes.isEmpty() && System.currentTimeMillis() >= found.letterDue) {
            found.permission = "1";
            for (Map<String, Object> person : persons(call, found)) {
                String code = found.activationCodes.get(type(person));
                if (code != null) call.backend.mail(call.session.user.email, "letter from the tax office for "
                        + ((Map<?, ?>) person.get("personDataItem")).get("firstName") + ", activation code: " + code);
            }
        }
        return found;
    }

    private static void message(Store store, String name, String title, String description) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("name", name);
        message.put("title", title);
        message.put("description", description);
        message.put("status", "Unread");
        message.put("type", "Message");
        message.put("pushReceiveDate", LocalDate.now().toString());
        // The message's detail (the post box shows it when the message is tapped): its title, text and a button.
        message.put("flyout", Map.of("title", title, "text", description,
                "buttons", Map.of("button", List.of(Map.of("title", "OK")))));
        store.messages.put(name, message);
    }

    private Object editor(String name, Call call) {
        Store store = store(call);
        switch (name) {
            case "getBookmarks":
                return bookmarks(store, call);
            case "setBookmark":
            case "deleteBookmark": {
                String path = call.json == null || call.json.get("dialogPath") == null
                        || call.json.get("dialogPath").isJsonNull() ? null : call.json.get("dialogPath").getAsString();
                if (path == null || path.isEmpty()) return null;
                if (name.equals("deleteBookmark")) store.bookmarks.remove(path);
                else store.bookmarks.put(path, call.json.get("note") == null || call.json.get("note").isJsonNull()
                        ? null : call.json.get("note").getAsString());
                return bookmarks(store, call);
            }
            case "getMainPageInfo": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("infosystem", Map.of("name", "postbox", "entry", new ArrayList<>(store.messages.values())));
                if (store.lastRetrieval != null) answer.put("vaStAssistentEndResult", store.lastRetrieval);
                return answer;
            }
            case "updateInfoSystemStatus": {
                if (call.json == null || !call.json.has("list")) return null;
                for (JsonElement element : call.json.getAsJsonArray("list")) {
                    String message = element.getAsJsonObject().get("name").getAsString();
                    String status = element.getAsJsonObject().get("status").getAsString();
                    if (status.equals("Deleted")) store.messages.remove(message);
                    else if (store.messages.containsKey(message)) store.messages.get(message).put("status", status);
                }
                return "";
            }
            default:
                return editor.handle(name, call);
        }
    }

    private Map<String, Object> bookmarks(Store store, Call call) {
        Map<String, String> titles = pageTitles(call, false);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> bookmark : store.bookmarks.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("dialogPath", bookmark.getKey());
            item.put("note", bookmark.getValue());
            item.put("dialogTitle", titles.get(bookmark.getKey()));
            list.add(item);
        }
        return Map.of("bookmarkList", list);
    }

    /** The declaration's tree (paragraphs and pages) as path to title; with [pagesOnly] its pages alone. */
    @SuppressWarnings("unchecked")
    private Map<String, String> pageTitles(Call call, boolean pagesOnly) {
        Map<String, String> titles = new LinkedHashMap<>();
        Object tree = editor.handle("getRootInfo", call);
        if (tree instanceof Map) collect((Map<String, Object>) ((Map<String, Object>) tree).get("rootNode"), titles, pagesOnly);
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static void collect(Map<String, Object> node, Map<String, String> titles, boolean pagesOnly) {
        if (node == null) return;
        Object children = node.get("children");
        if (node.get("dialogPath") != null && !(pagesOnly && children instanceof List)) {
            titles.put((String) node.get("dialogPath"), String.valueOf(node.get("title")));
        }
        if (children instanceof List) for (Object child : (List<Object>) children) collect((Map<String, Object>) child, titles, pagesOnly);
    }

    /** The search finds the declaration's pages by their titles (the only entries the stand-in holds). */
    private Object search(String name, Call call) {
        String term = call.param("term") == null ? "" : call.param("term").toLowerCase(Locale.GERMAN);
        Map<String, String> titles = pageTitles(call, false);
        Map<String, String> pages = pageTitles(call, true);
        switch (name) {
            case "getSearchKeywords": {
                List<String> keywords = new ArrayList<>();
                for (String title : pages.values()) {
                    for (String word : title.split("[\\s,.]+")) {
                        if (word.toLowerCase(Locale.GERMAN).startsWith(term) && !keywords.contains(word)) keywords.add(word);
                    }
                }
                return keywords;
            }
            case "search": {
                List<Object> entries = new ArrayList<>();
                for (Map.Entry<String, String> page : pages.entrySet()) {
                    if (term.isEmpty() || !page.getValue().toLowerCase(Locale.GERMAN).contains(term)) continue;
                    String parent = page.getKey().contains("\\") ? page.getKey().substring(0, page.getKey().lastIndexOf('\\')) : "";
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("title", page.getValue());
                    entry.put("target", page.getKey());
                    entry.put("breadcrumb", titles.containsKey(parent) ? List.of(titles.get(parent)) : List.of());
                    entry.put("helpUrl", "");
                    entries.add(entry);
                }
                return List.of(Map.of("type", "DIALOG", "entries", entries));
            }
            default:
                return null;
        }
    }

    private Object vast(String name, Call call) {
        Store store = store(call);
        switch (name) {
            case "getVaStSessionStatus":
                return Map.of("personDataList", persons(call, store));
            case "startSetupAstAssistent":
            case "startEditAstAssistent":
                // The assistant's first page: the person whose data is to be retrieved.
                return Map.of("title", "Belegabruf einrichten", "children",
                        List.of(Map.of("title", "Persönliche Daten", "dialogPath", PERSON_PAGE)));
            case "endSetupAstAssistent":
            case "endEditAstAssistent": {
                boolean accept = Boolean.parseBoolean(call.param("acceptChanges"));
                if (accept && call.session.user != null && store.permission == null) {
                    // The tax office is asked for the permission; it sends the activation code by post.
                    store.permission = "3";
                    store.pendingSince = LocalDate.now().toString();
                    for (Map<String, Object> person : persons(call, store)) store.activationCodes.put(type(person),
                            call.backend.code(4) + "-" + call.backend.code(4) + "-" + call.backend.code(4));
                    store.letterDue = System.currentTimeMillis() + Long.getLong("backend.letterSeconds", 10) * 1000;
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("result", call.session.user != null);
                answer.put("forceCalculateTaxValue", false);
                return answer;
            }
            case "setupImplicitAst": {
                // The implicit set-up holds at once for a person known by login: no activation code is needed.
                boolean done = call.session.user != null;
                if (done) store.permission = "2";
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("title", done ? "Belegabruf eingerichtet" : "Belegabruf nicht möglich");
                answer.put("text", done ? "Deine Daten vom Finanzamt können jetzt abgerufen werden."
                        : "Melde dich an, um deine Daten vom Finanzamt abzurufen.");
                answer.put("allSubscriptionsSuccessful", done);
                return answer;
            }
            case "runAutomaticVaSt":
                return retrieve(store, call, Boolean.parseBoolean(call.param("fetchTaxVouchers")), true);
            case "finishAutomaticVaSt":
                return retrieve(store, call, false, Boolean.parseBoolean(call.param("acceptChanges")));
            case "checkVaStNewRecords": {
                // The tax office's records not yet retrieved: the wage tax certificate, once the permission holds.
                int count = "2".equals(store.permission) && store.lastRetrieval == null ? 1 : 0;
                return Map.of("newRecords", count, "newRecordData", count == 0 ? "" : "Lohnsteuerbescheinigung");
            }
            default:
                return null;
        }
    }

    private static final String PERSON_PAGE = "AA[M]\\PERS0000\\PERS0001";

    /**
     * The persons of the logged-in user's return, with the first names the form gave: the user (PERS_VORNAME, else the
     * e-mail's first part) and, in a joint return (the spouse's first name answered), the spouse.
     */
    private static List<Map<String, Object>> persons(Call call, Store store) {
        List<Map<String, Object>> persons = new ArrayList<>();
        if (call.session.user == null) return persons;
        // An empty answer names no one.
        String first = Objects.toString(call.session.answers().get("PERS_VORNAME"), ""), spouse = Objects.toString(call.session.answers().get("PERS_EHEGATTE_VORNAME"), "");
        persons.add(person(call.session.user, store, "A", first.isEmpty() ? null : first));
        if (!spouse.isEmpty()) persons.add(person(call.session.user, store, "B", spouse));
        return persons;
    }

    private static String type(Map<String, Object> person) {
        return (String) ((Map<?, ?>) person.get("personDataItem")).get("type");
    }

    private static Map<String, Object> person(Backend.Account account, Store store, String type, String firstName) {
        String local = account.email.substring(0, Math.max(account.email.indexOf('@'), 0));
        String[] names = local.split("[._-]", 2);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", type);
        item.put("firstName", firstName != null ? firstName : capitalized(names[0]));
        item.put("name", names.length > 1 ? capitalized(names[1]) : "");
        item.put("geteMail", account.email);
        item.put("astSubscriptionPossible", true);
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("personDataItem", item);
        if (store.permission != null) {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("recordCount", store.lastRetrieval == null ? 0 : store.lastRetrieval.get("recordsCount"));
            // An open permission whose person's code was entered holds for that person.
            status.put("permissionStatus", "1".equals(store.permission) && !store.activationCodes.containsKey(type) ? "2" : store.permission);
            status.put("pending", store.pendingSince);
            status.put("firstName", item.get("firstName"));
            status.put("name", item.get("name"));
            person.put("astStatusInfoObject", status);
        }
        return person;
    }

    private static final String WAGE_PAGE = "AA[M]\\NSA0000\\NSA0001";

    /** The person's wage tax certificate as the tax office holds it (its employer sent it there): gross wage and wage tax. */
    private static Map<String, Object> certificate(Backend.Account account) {
        double gross = 30000 + Math.floorMod(account.email.hashCode(), 20000);
        return Map.of("OB_BRUTTO", gross, "OB_LOHNSTEUER", (double) Math.round(gross * 0.15));
    }

    /** The activation of the retrieval (ast/...): the persons' status, and the activation code of the tax office's letter. */
    private Object ast(String name, Call call) {
        Store store = store(call);
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (name) {
            case "getStatus":
                answer.put("status", "1");
                List<Object> statuses = new ArrayList<>();
                if (store.permission != null) for (Map<String, Object> person : persons(call, store)) statuses.add(astStatus(person));
                answer.put("astStatusInfoList", statuses);
                return answer;
            case "activateRecordRequest": {
                String key = call.json == null || !call.json.has("unlockKey") ? "" : call.json.get("unlockKey").getAsString();
                // The code is the letter's of one person: it unlocks that person; with every person's, the retrieval.
                boolean right = "1".equals(store.permission) && store.activationCodes.values().removeIf(code -> key.trim().equalsIgnoreCase(code));
                if (right && store.activationCodes.isEmpty()) store.permission = "2";
                answer.put("status", right ? "1" : "0");
                answer.put("userMessage", right ? "Der Abruf ist freigeschaltet." : "Der Freischaltcode ist falsch.");
                if (call.session.user != null && store.permission != null) answer.put("astStatusInfoObject", astStatus(persons(call, store).get(0)));
                return answer;
            }
            default:
                return null;
        }
    }

    /** The person's status as the activation names it (its pending status is 100). */
    private static Map<String, Object> astStatus(Map<String, Object> person) {
        @SuppressWarnings("unchecked")
        Map<String, Object> status = new LinkedHashMap<>((Map<String, Object>) person.get("astStatusInfoObject"));
        if ("3".equals(status.get("permissionStatus"))) status.put("permissionStatus", "100");
        return status;
    }

    static String capitalized(String word) {
        return word.isEmpty() ? word : word.substring(0, 1).toUpperCase(Locale.GERMAN) + word.substring(1);
    }

    /**
     * The automatic retrieval: without a logged-in person the person's page is required first; without the
     * permission it is not active. With it the tax office's wage tax certificate is put on the wage page, which the
     * person checks first (that page is the one required); the next call takes it over ([accept]) or puts the page's
     * answers back, and ends with the records: the wage tax certificate, with the vouchers the insurance's too.
     */
    private static Map<String, Object> retrieve(Store store, Call call, boolean vouchers, boolean accept) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("forceCalculateTaxValue", false);
        if (call.session.user == null) {
            answer.put("requiredDataDialogPath", PERSON_PAGE);
            return answer;
        }
        if (!"2".equals(store.permission)) {
            Map<String, Object> start = new LinkedHashMap<>();
            start.put("active", false);
            start.put("statusRecordCount", 0);
            answer.put("vaStAssistentStartResult", start);
            return answer;
        }
        Map<String, Object> answers = call.session.answers();
        if (store.beforeRecords == null && store.lastRetrieval == null) {
            Map<String, Object> certificate = certificate(call.session.user);
            store.beforeRecords = new HashMap<>();
            for (String control : certificate.keySet()) store.beforeRecords.put(control, answers.get(control));
            answers.putAll(certificate);
            answer.put("requiredDataDialogPath", WAGE_PAGE);
            return answer;
        }
        if (store.beforeRecords != null && !accept) answers.putAll(store.beforeRecords);
        boolean taken = store.beforeRecords == null || accept;
        store.beforeRecords = null;
        if (!taken) {
            answer.put("vaStAssistentEndResult", Map.of("recordsCount", 0));
            return answer;
        }
        List<String> records = new ArrayList<>(List.of("Lohnsteuerbescheinigung"));
        if (vouchers) records.add("Beitragsbescheinigung Krankenversicherung");
        Map<String, Object> end = new LinkedHashMap<>();
        end.put("recordsCount", records.size());
        end.put("dataTransferHint", records.size() + " Belege vom Finanzamt abgerufen");
        end.put("recordsJSON", call.backend.gson.toJson(records));
        store.lastRetrieval = end;
        message(store, "vast" + store.messages.size(), "Deine Daten vom Finanzamt sind da", String.join(", ", records));
        answer.put("vaStAssistentEndResult", end);
        answer.put("forceCalculateTaxValue", true);
        return answer;
    }
}
