// A stand-in for the document archive behind the current app's api library (the real servers cannot be had): the
// handler group for "<server>/rest/" (tag, dms, dokumail, steuerbox), on Backend's server with its JSON plumbing. Keeps
// each user's tags, documents (their files, tags and values) and mail box senders (the user named by the restState
// session, "" without one) and answers from what it was sent; the box's tax categories are its fixed catalogue.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DocumentArchive implements HttpHandler {

    /** A document of the archive: its state (READY, PENDING_INDEX or PENDING_DES) and file. */
    public static final class Document {
        public final String id;
        public String state;
        public final String filename;
        public final String uploadId;
        public final byte[] content;
        public final long created = System.currentTimeMillis();
        /** The ids of the tags the user put on it. */
        public final List<String> tags = new ArrayList<>();
        /** The values the user gave it, by key: {datatype, key, value}. */
        public final Map<String, JsonObject> userValues = new LinkedHashMap<>();

        public Document(String id, String state, String filename, String uploadId, byte[] content) {
            this.id = id;
            this.state = state;
            this.filename = filename;
            this.uploadId = uploadId;
            this.content = content;
        }
    }

    /** One user's archive. */
    public static final class Store {
        public final Map<String, String> tags = new LinkedHashMap<>();
        public final Map<String, Document> documents = new LinkedHashMap<>();
        /** The senders the user's mail box takes documents from. */
        public final List<String> allowList = new ArrayList<>();
        /** Batch deletions by polling id: the ids that could not be deleted. */
        public final Map<String, List<String>> deletions = new LinkedHashMap<>();
    }

    private static final Pattern DOCUMENT = Pattern.compile("(GET|DELETE|PUT) dms/documents/([^/]+)(/content|/metadata/properties|/metadata/extractValues)?");
    private static final Pattern POLLING = Pattern.compile("GET dms/documents/deleted/polling/([^/]+)");
    private static final Pattern RECALCULATION = Pattern.compile("GET dms/documents/([^/]+)/refundRecalculation");
    /** The scan upload of a declaration's year (cluster/{year}/rest/dms/...), served by this archive. */
    private static final Pattern SCANS = Pattern.compile("/cluster/\\d{4}/rest/dms/.*");
    private static final Pattern ALLOWED = Pattern.compile("DELETE dokumail/whitelist/([^/]+)");
    /** The tax categories of the box: main categories with their children and the editor's dialogs (path, title) that take their costs. */
    private static final Object[][] CATEGORIES = {
            {2000100, "Werbungskosten", new Object[][]{{2000110, "Arbeitsmittel"}, {2000120, "Fahrtkosten"}},
                    new String[][]{{"AA[M]\\NSA0000\\NSA0001", "Einkünfte aus nichtselbständiger Arbeit"}}},
            {2000200, "Sonderausgaben", new Object[][]{{2000210, "Spenden"}, {2000220, "Kirchensteuer"}}, new String[0][]},
            {2000300, "Außergewöhnliche Belastungen", new Object[][]{{2000310, "Krankheitskosten"}}, new String[0][]},
    };

    private static final long MAX_DISK_SPACE = 1L << 30;

    private final Backend backend;
    private final Map<String, Store> stores = new ConcurrentHashMap<>();
    private int nextId = 1;

    DocumentArchive(Backend backend) {
        this.backend = backend;
    }

    /** Hands the calls of the scan upload (cluster/{year}/rest/dms/...) on the app's context to this archive. */
    HttpContext serveScans(HttpContext appCalls) {
        appCalls.getFilters().add(new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                if (SCANS.matcher(exchange.getRequestURI().getPath()).matches()) handle(exchange);
                else chain.doFilter(exchange);
            }

            @Override
            public String description() {
                return "the scan upload into the document archive";
            }
        });
        return appCalls;
    }

    /** The archive of this user ("": without a login); the account's own address is on its allow list from the start. */
    public Store store(String userId) {
        return stores.computeIfAbsent(userId, k -> {
            Store store = new Store();
            backend.accounts.values().stream().filter(account -> account.id.equals(k)).forEach(account -> store.allowList.add(account.email));
            return store;
        });
    }


    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            path = path.substring(path.indexOf("/rest/") + "/rest/".length());
            String route = exchange.getRequestMethod() + " " + path;
            String userId;
            Map<String, List<String>> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = new LinkedHashMap<>();
            if (type != null && type.startsWith("application/x-www-form-urlencoded") || route.endsWith("batch/delete/async"))
                parseForm(text, params);
            if (type != null && type.startsWith("multipart/form-data")) parseParts(body, type, params, parts);
            Object answer;
            int status = 200;
            synchronized (this) {
                userId = userId(exchange.getRequestHeaders().getFirst("reststate"));
                answer = answer(route, params, text, parts, store(userId), userId, exchange.getRequestHeaders().getFirst("Host"));
            }
            if (answer == null) answer = error(404, "no route " + route);
            else if (answer instanceof Map && ((Map<?, ?>) answer).containsKey("httpStatus"))
                status = ((Number) ((Map<?, ?>) answer).remove("httpStatus")).intValue();
            byte[] out = answer instanceof byte[] ? (byte[]) answer
                    : backend.gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", answer instanceof byte[] ? "application/pdf" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
        } catch (RuntimeException e) {
            System.err.println("[backend] " + e);
            exchange.sendResponseHeaders(500, -1);
        }
    }

    private Object answer(String route, Map<String, List<String>> params, String text, Map<String, byte[]> parts,
                          Store store, String userId, String host) {
        switch (route) {
            case "POST dms/documents/batch/delete/async": {
                List<String> failed = new ArrayList<>();
                for (String id : params.getOrDefault("id", List.of())) if (store.documents.remove(id) == null) failed.add(id);
                String pollingId = "deletion-" + nextId++;
                store.deletions.put(pollingId, failed);
                return Map.of("statusCode", 0, "pollingId", pollingId);
            }
            case "GET dms/userStorage": {
                long used = 0;
                for (Document document : store.documents.values()) used += document.content.length;
                Map<String, Object> licence = new LinkedHashMap<>();
                licence.put("article", null);
                // the shop's Box Plus page for this customer on this server (Shop.page), and its cancel page
                String shop = "http://" + host + "/shop/box/PLUS", customer = "?customerNumber=" + userId;
                return Map.of("fachweltStorage", Map.of("usedDiskSpace", used), "expertLicenceCache", licence,
                        "maxDiskSpace", MAX_DISK_SPACE, "dokublickShopUrl", shop + customer, "dokublickShopUrlCancel", shop + "/cancel" + customer);
            }
            case "GET steuerbox/taxCategories": {
                List<Object> main = new ArrayList<>();
                for (Object[] category : CATEGORIES) {
                    List<Object> children = new ArrayList<>();
                    for (Object[] child : (Object[][]) category[2]) children.add(Map.of("id", child[0], "name", child[1], "children", List.of()));
                    main.add(Map.of("id", category[0], "name", category[1], "children", children));
                }
                return Map.of("mainCategories", main);
            }
            case "GET editor/getDialogsByBookingCategory": {
                // the dialogs of the category's main category, the main category as their breadcrumb
                String id = first(params, "categoryId");
                List<Object> dialogs = new ArrayList<>();
                for (Object[] category : CATEGORIES) {
                    boolean ofIt = String.valueOf(category[0]).equals(id);
                    for (Object[] child : (Object[][]) category[2]) ofIt |= String.valueOf(child[0]).equals(id);
                    if (ofIt) for (String[] dialog : (String[][]) category[3]) {
                        String parent = dialog[0].substring(0, dialog[0].lastIndexOf('\\'));
                        dialogs.add(Map.of("dialogTitle", dialog[1], "dialogName", dialog[0].substring(parent.length() + 1),
                                "contextPath", parent, "dialogPath", dialog[0],
                                "breadcrumbs", List.of(Map.of("breadcrumbItemName", category[1], "breadcrumbItemDialogPath", parent))));
                    }
                }
                return dialogs;
            }
            case "GET dokumail/user":
                return Map.of("mailboxAddress", (userId.isEmpty() ? "anonym" : userId) + "@mail.stand-in.example");
            case "GET dokumail/alias":
                return List.of();
            case "GET dokumail/whitelist":
                return store.allowList;
            case "POST dokumail/whitelist": {
                String address = JsonParser.parseString(text).getAsString();
                return Map.of("result", !store.allowList.contains(address) && store.allowList.add(address));
            }
            case "POST dms/documents/":
            case "POST dms/documents/realtime": {
                String uploadId = first(params, "uploadId");
                // the scan upload hands its metadata instead of an upload id
                if (uploadId == null && params.containsKey("metadata")) uploadId = "scan-" + nextId++;
                if (!parts.containsKey("file") || uploadId == null) return error(400, "file or uploadId missing");
                for (Document known : store.documents.values())
                    if (uploadId.equals(known.uploadId)) return Map.of("statusCode", -7, "traceId", uploadId);
                // the analysis is done at once: the document is ready
                Document document = new Document("doc-" + nextId++, "READY", first(params, "file"), uploadId,
                        parts.get("file"));
                store.documents.put(document.id, document);
                return Map.of("statusCode", 0, "traceId", uploadId, "docId", document.id);
            }
            case "GET dms/userSettings":
                return Map.of("maxFileSize", 10L * 1024 * 1024);
            case "GET dms/documents/webhookMessages": {
                // the analysis is done at the upload: each document asked for has its success message
                long after = Long.parseLong(params.getOrDefault("receivedAfter", List.of("0")).get(0));
                List<Object> messages = new ArrayList<>();
                for (String id : params.getOrDefault("documentId", List.of())) {
                    Document document = store.documents.get(id);
                    if (document != null && document.created >= after)
                        messages.add(Map.of("userGlobalId", userId, "documentId", id, "receiveDate", document.created,
                                "contentJson", Map.of("State", "Succeeded", "DocId", id, "WebHookType", 1)));
                }
                return Map.of("messages", messages, "latestReceiveDate", System.currentTimeMillis());
            }
            case "GET dms/documents/uploadCheck": {
                Map<String, String> result = new LinkedHashMap<>();
                for (String uploadId : params.getOrDefault("uploadId", List.of())) {
                    result.put(uploadId, null);
                    for (Document document : store.documents.values())
                        if (uploadId.equals(document.uploadId)) result.put(uploadId, document.id);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("statusCode", 0);
                answer.put("result", result);
                return answer;
            }
            case "POST tag/createTag": {
                String label = first(params, "tagLabel");
                if (label == null || label.isBlank()) return error(400, "tagLabel missing");
                String id = "tag-" + nextId++;
                store.tags.put(id, label);
                return Map.of("tagId", id, "statusCode", 0);
            }
            case "DELETE tag/deleteTag": {
                String id = first(params, "tagId");
                if (store.tags.remove(id) == null) return error(404, "no tag " + id);
                for (Document document : store.documents.values()) document.tags.remove(id);
                return Map.of("code", 0);
            }
            case "GET tag/getAllTagsAndLabels": {
                List<Object> tags = new ArrayList<>();
                store.tags.forEach((id, label) -> {
                    int counter = 0;
                    for (Document document : store.documents.values()) if (document.tags.contains(id)) counter++;
                    tags.add(Map.of("tagId", id, "tagLabel", label, "usageCounters", List.of(Map.of("expert", "user", "counter", counter))));
                });
                return Map.of("statusCode", 0, "tagProperties", tags);
            }
            case "POST dms/documents/findExtend":
                return Map.of("statusCode", 0, "documentReadyIds", ids(store, "READY"),
                        "pendingIndexIds", ids(store, "PENDING_INDEX"), "pendingDesIds", ids(store, "PENDING_DES"));
            case "POST dms/documents/metadata": {
                List<Object> entries = new ArrayList<>();
                JsonElement docIds = JsonParser.parseString(text).getAsJsonObject().get("docIds");
                if (docIds != null) for (JsonElement id : docIds.getAsJsonArray()) {
                    Document document = store.documents.get(id.getAsString());
                    if (document != null) entries.add(entry(document));
                }
                return Map.of("statusCode", 0, "entries", entries);
            }
            default:
                return byPath(route, params, text, store);
        }
    }

    /** The routes with an id in their path. */
    private Object byPath(String route, Map<String, List<String>> params, String text, Store store) {
        Matcher matcher = RECALCULATION.matcher(route);
        // the archive's documents change no answer of the declaration: nothing to recalculate
        if (matcher.matches()) return store.documents.containsKey(matcher.group(1))
                ? Map.of("result", true, "forceCalculateTaxValue", false) : error(404, "no document " + matcher.group(1));
        matcher = ALLOWED.matcher(route);
        if (matcher.matches()) return Map.of("result", store.allowList.remove(matcher.group(1)));
        matcher = POLLING.matcher(route);
        if (matcher.matches()) {
            List<String> failed = store.deletions.get(matcher.group(1));
            if (failed == null) return error(404, "no deletion " + matcher.group(1));
            List<Object> failedDocuments = new ArrayList<>();
            for (String id : failed) failedDocuments.add(Map.of("docId", id, "status", -5));
            return Map.of("statusCode", 0, "deletedDocumentsStatus", failed.isEmpty() ? 0 : 9, "failedDocuments", failedDocuments);
        }
        matcher = DOCUMENT.matcher(route);
        if (!matcher.matches()) return null;
        Document document = store.documents.get(matcher.group(2));
        if (document == null) return error(555, "no document " + matcher.group(2), -5);
        String part = matcher.group(3) == null ? "" : matcher.group(3);
        switch (matcher.group(1) + part) {
            case "GET":
                return Map.of("statusCode", 0, "entries", List.of(entry(document)));
            case "GET/content":
                return document.content;
            case "DELETE":
                store.documents.remove(document.id);
                return Map.of("code", 0);
            case "PUT/metadata/properties": {
                JsonObject tags = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("tags");
                if (tags != null) {
                    for (JsonElement id : array(tags, "tagIdsToRemove")) document.tags.remove(id.getAsString());
                    for (JsonElement id : array(tags, "tagIdsToAdd"))
                        if (store.tags.containsKey(id.getAsString()) && !document.tags.contains(id.getAsString())) document.tags.add(id.getAsString());
                }
                return Map.of("entry", entry(document), "code", 0);
            }
            case "PUT/metadata/extractValues":
                for (JsonElement value : JsonParser.parseString(text).getAsJsonArray())
                    document.userValues.put(value.getAsJsonObject().get("key").getAsString(), value.getAsJsonObject());
                return Map.of("refs", document.id, "success", true);
            default:
                return null;
        }
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? new JsonArray() : value.getAsJsonArray();
    }

    /** A document's metadata: its file, and what the analysis read from it (its title, once it is ready). */
    private static Map<String, Object> entry(Document document) {
        JsonObject metadata = new JsonObject();
        JsonArray experts = new JsonArray();
        if (document.state.equals("READY")) {
            JsonObject title = new JsonObject();
            title.addProperty("datatype", "VAL_TEXT");
            title.addProperty("key", "Title");
            title.addProperty("value", document.filename.replaceFirst("\\.pdf$", ""));
            JsonObject extraction = new JsonObject();
            extraction.addProperty("exportName", "system");
            extraction.add("extractValues", new JsonArray());
            extraction.getAsJsonArray("extractValues").add(title);
            JsonObject system = new JsonObject();
            system.add("extractionResponse", extraction);
            JsonObject expert = new JsonObject();
            expert.addProperty("id", "system");
            expert.add("system", system);
            experts.add(expert);
        }
        if (!document.userValues.isEmpty()) {
            JsonObject extraction = new JsonObject();
            extraction.addProperty("exportName", "user");
            JsonArray values = new JsonArray();
            document.userValues.values().forEach(values::add);
            extraction.add("extractValues", values);
            JsonObject user = new JsonObject();
            user.add("extractionResponse", extraction);
            JsonObject expert = new JsonObject();
            expert.addProperty("id", "user");
            expert.add("user", user);
            experts.add(expert);
        }
        metadata.add("experts", experts);
        JsonObject base4 = new JsonObject();
        JsonArray tags = new JsonArray();
        for (String id : document.tags) {
            JsonObject tag = new JsonObject();
            tag.addProperty("expert", "user");
            tag.addProperty("id", id);
            tags.add(tag);
        }
        base4.add("tags", tags);
        metadata.add("base4", base4);
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("modified", document.created);
        properties.put("filename", document.filename);
        properties.put("created", document.created);
        properties.put("mimeType", "application/pdf");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", document.id);
        entry.put("metadata", metadata);
        entry.put("thumbnailPath", null);
        entry.put("modifiedAt", document.created);
        entry.put("properties", properties);
        return entry;
    }

    private static List<String> ids(Store store, String state) {
        List<String> ids = new ArrayList<>();
        for (Document document : store.documents.values()) if (document.state.equals(state)) ids.add(document.id);
        return ids;
    }

    private static Map<String, Object> error(int status, String message) {
        return error(status, message, -1);
    }

    /** An error answer: its HTTP status, and the body the api library reads (status, error, errorReference, code, message). */
    private static Map<String, Object> error(int status, String message, int code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("httpStatus", status);
        answer.put("status", "ERROR");
        answer.put("error", Map.of("errorType", "DMS", "errorCode", String.valueOf(code), "errorText", message));
        answer.put("errorReference", UUID.randomUUID().toString());
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private String userId(String restState) {
        if (restState == null || !restState.startsWith("{")) return "";
        JsonObject state = JsonParser.parseString(restState).getAsJsonObject();
        JsonElement sessionId = state.get("sessionId");
        Backend.Session session = sessionId == null || sessionId.isJsonNull() ? null : backend.sessions.get(sessionId.getAsString());
        // the box's archive calls carry the state without its session id (EndpointServer.needsSessionId): the ticket names the user
        JsonElement ticket = state.get("buhlTicket");
        if (session == null && ticket != null && !ticket.isJsonNull()) session = backend.byTicket(ticket.getAsString());
        return session == null || session.user == null ? "" : session.user.id;
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The parts of a multipart body: files by name (their file names go into params), fields into params. */
    private static void parseParts(byte[] body, String type, Map<String, List<String>> params, Map<String, byte[]> parts) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            Matcher name = Pattern.compile(" name=\"?([^\";\r]+)").matcher(headers);
            if (!name.find()) continue;
            byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) parts.put(name.group(1), value);
            params.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                    .add(file.find(0) ? file.group(1) : new String(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.computeIfAbsent(key, k -> new ArrayList<>())
                    .add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
