// A stand-in for the tax backend (the real servers cannot be had): one small HTTP server on 127.0.0.1 that serves
// the REST endpoints under {year}/rest/ which the app's jobs call, keeps their state in memory and computes each
// answer from what it was sent. One handler per endpoint group (membership, customer, editor, ...).
// Run it alone with: java -cp <classes>:<gson.jar> backend.Backend [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /** One endpoint group, e.g. "membership": answers {year}/rest/membership/{name}. */
    public interface Group {
        /** The answer (turned into JSON), or null for an unknown name (404). */
        Object handle(String name, Call call);
    }

    /** Thrown by a handler: the request fails with this HTTP status and error body. */
    public static final class Failure extends RuntimeException {
        final int status;
        final Object body;

        public Failure(int status, Object body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    /** A user account with its password, e-mail codes and second factor. */
    public static final class Account {
        public final String id;
        public final String email;
        public String password;
        public boolean approved;
        public boolean privacyAgreed;
        public boolean twoFactor;
        public String otp;
        public int otpFailures;
        public int otpSent;
        public int passwordFailures;
        public long lockedUntil;
        public String pushToken;
        public final List<Map<String, Object>> declarations = new ArrayList<>();
        /** How many declarations the account has been given: the number in a new one's id, so no id comes back after a delete. */
        public int declarationsMade;
        /** The user's identification (its status, as the provider reported it) and its PostIdent case, if any. */
        public String identityStatus = "NONE";
        public String identityCase;
        /** The customer options the app sets (customer/setCustomerOptions), by name. */
        public final Map<String, String> options = new HashMap<>();

        Account(String id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    /** A session, named by the sessionId in the restState header. */
    public static final class Session {
        public final String id;
        public String ticket;
        public Account user;
        /** A login waiting for its second factor: the ticket to confirm, its token and failures. */
        public String pendingTicket;
        public Account pendingUser;
        public String pendingToken;
        public int tokenFailures;
        public long tokenLockedUntil;
        /** The temporary (anonymous) tax declaration: its answers by control name, or null. */
        public Map<String, Object> tmpAnswers;
        /** The tax year of the temporary declaration. */
        public int tmpYear;
        public String currentDialog;
        /** The user's declaration that the editor's pages show (the last one stored), or null. */
        public Map<String, Object> declaration;

        Session(String id) {
            this.id = id;
        }

        /** The answers of what is being edited: the open declaration, else the temporary session. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> answers() {
            if (declaration != null) return (Map<String, Object>) declaration.get("answers");
            if (tmpAnswers == null) tmpAnswers = new LinkedHashMap<>();
            return tmpAnswers;
        }

        /** The tax office's assessment of the return: the assessed values by control name (the assessment review's). */
        public final Map<String, Object> assessment = new LinkedHashMap<>();

        /** When the session's last call came; a session left idle longer than the server's idle time has ended. */
        long lastCall = System.currentTimeMillis();
        boolean ended;
    }

    /** One request: year, parameters (query and form), JSON body and session. */
    public static final class Call {
        public final int year;
        public final Map<String, String> params;
        public final JsonObject json;
        public final Session session;
        public final Backend backend;
        /** The current app's call (under cluster/), else the 2020 app's. */
        public boolean cluster;

        Call(int year, Map<String, String> params, JsonObject json, Session session, Backend backend) {
            this.year = year;
            this.params = params;
            this.json = json;
            this.session = session;
            this.backend = backend;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private static final Pattern REST = Pattern.compile(".*/(\\d{4})/rest/([^/]+)/([^/?]+)$");
    private static final String V1_EXPORT = "/origin/wiso/01_02_04/public/export";

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<String, Group> groups = new HashMap<>();
    /** The server's configuration (start-up notice, years whose start is blocked). */
    public final Config config = new Config();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** The document archive of the box and the scan upload. */
    public final DocumentArchive archive = new DocumentArchive(this);
    /** The identification providers: the PostIdent ident server and the providers' pages. */
    final IdentServer ident = new IdentServer(this);
    /** YouTube's hosts (the 2020 app's help videos), reached through the device's proxy. */
    public final YouTube youTube;
    /**
     * How long a session lasts without a call, as a server ends it (-Dbackend.sessionIdleSeconds, 30 minutes by
     * default): a later call naming it is answered 419 (session expired) and is handed a new session.
     */
    public long sessionIdleMillis = Long.getLong("backend.sessionIdleSeconds", 30 * 60) * 1000;
    /** What the stand-in "sent" by mail, by address: codes and links, the latest last. */
    public final Map<String, List<String>> mails = new ConcurrentHashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.createContext("/rest/", archive);
        groups.put("config", config);
        server.createContext("/ClientConfig/", exchange -> config.featureConfig(exchange, this));
        groups.put("membership", new Membership());
        groups.put("customer", new Customer());
        groups.put("taxDeclaration", new TaxDeclarations());
        groups.put("editor", new Editor());
        new Filing(this);
        Customer.serveUnlock(groups);
        groups.put("push", (name, call) -> name.equals("devices") ? push(call) : null);
        // The licence server: a tax return is possible only for a year whose licence the account bought.
        groups.put("on4u", (name, call) -> name.equals("checkTaxReturnPossible") ? licence(call) : Shop.handle(name, call));
        server.createContext("/shop/", Shop::page);
        groups.put("tracking", (name, call) -> name.equals("track") ? result(call.param("event") != null) : null);
        groups.put("assessmentReview", new AssessmentReview());
        groups.put("identity", new Identity());
        server.createContext(IdentServer.API, ident::serveApi);
        server.createContext(IdentServer.PAGES, ident::servePage);
        new SupportingDocuments(this);
        AppFeatures.register(groups, archive.serveScans(server.createContext("/cluster/", this::serve)));
        youTube = new YouTube(this, server);
    }

    /** Starts the server on the given port (0: a free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        youTube.stop();
        server.stop(0);
    }

    /** Adds an approved account, as one made earlier on the real server. */
    public Account addAccount(String email, String password, boolean twoFactor) {
        Account account = new Account("u" + (accounts.size() + 1), email, password);
        account.approved = true;
        account.privacyAgreed = true;
        account.twoFactor = twoFactor;
        accounts.put(email.toLowerCase(), account);
        return account;
    }

    /** Gives the account of [email] a declaration of [year], protected by [password] if given (no app call sets one). */
    public Map<String, Object> addDeclaration(String email, int year, String title, String password) {
        Account account = account(email);
        Map<String, Object> declaration = Customer.declaration(account, year, title, new LinkedHashMap<>());
        if (password != null) declaration.put("password", password);
        declaration.put("visibleForMigration", true);
        account.declarations.add(declaration);
        return declaration;
    }

    public Account account(String email) {
        return email == null ? null : accounts.get(email.toLowerCase());
    }

    /** Temporary tickets issued for accounts, as the web portal hands one to the app's link (one login each). */
    final Map<String, Account> tmpTickets = new ConcurrentHashMap<>();

    /** Issues a temporary ticket for the account with this e-mail, or null without such an account. */
    public String tmpTicket(String email) {
        Account account = account(email);
        if (account == null) return null;
        String ticket = "t" + code(16);
        tmpTickets.put(ticket, account);
        return ticket;
    }

    /** The latest mail sent to this address, or null. */
    public String lastMail(String email) {
        List<String> list = mails.get(email.toLowerCase());
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    void mail(String email, String text) {
        mails.computeIfAbsent(email.toLowerCase(), k -> new ArrayList<>()).add(text);
        System.err.println("[backend] mail to " + email + ": " + text);
    }

    String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    static Map<String, Object> result(boolean result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        return answer;
    }

    /** Whether the licence server holds the licence of the call's year for the session's account (its serial number). */
    static boolean licensed(Call call) {
        if (call.session.user == null) return false;
        Map<?, ?> serial = (Map<?, ?>) call.backend.groups.get("on4u").handle("getSerialInfoUser", call);
        return "TRUE".equals(serial.get("result")) && !String.valueOf(serial.get("serial")).isEmpty();
    }

    private static Object licence(Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", licensed(call) ? "TRUE" : "FALSE");
        answer.put("errorCode", 0);
        answer.put("errorText", "");
        answer.put("shopURL", "");
        answer.put("customerNumber", call.session.user == null ? "" : call.session.user.id);
        answer.put("mockUp", false);
        answer.put("serial", "");
        return answer;
    }

    private Object push(Call call) {
        if (call.session.user == null || call.param("token") == null) return result(false);
        call.session.user.pushToken = call.param("token");
        return result(true);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object answer;
            int status = 200;
            Session session = null;
            Matcher rest = REST.matcher(path);
            if (path.endsWith(V1_EXPORT) && "POST".equals(exchange.getRequestMethod())) {
                answer = v1Export(exchange.getRequestHeaders().getFirst("Authorization"), body);
            } else if (rest.matches() && groups.containsKey(rest.group(2))) {
                session = session(exchange.getRequestHeaders().getFirst("restState"));
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String text = new String(body, StandardCharsets.UTF_8);
                JsonObject json = null;
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(text, params);
                // The 2020 app's calls name the editor's pages as its backend does (Editor.app2020).
                if (!path.startsWith("/cluster/")) {
                    params.replaceAll((name, value) -> Editor.app2020(value, false, true));
                    text = Editor.app2020(text, true, true);
                }
                if (text.startsWith("{") && (type == null || !type.startsWith("application/x-www-form-urlencoded"))) json = JsonParser.parseString(text).getAsJsonObject();
                Call call = new Call(Integer.parseInt(rest.group(1)), params, json, session, this);
                call.cluster = path.startsWith("/cluster/");
                synchronized (this) {
                    try {
                        if (session.ended) {
                            System.err.println("[backend] session expired: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                            session = session(null);
                            throw new Failure(419, Map.of("code", 419, "message", "session expired"));
                        }
                        answer = groups.get(rest.group(2)).handle(rest.group(3), call);
                    } catch (Failure failure) {
                        answer = failure.body;
                        status = failure.status;
                    }
                }
            } else {
                answer = null;
            }
            if (answer == null) System.err.println("[backend] not served: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (session != null) exchange.getResponseHeaders().add("restState", restState(session));
            String reply = answer == null ? "" : answer instanceof String ? (String) answer : gson.toJson(answer);
            if (rest.matches() && !path.startsWith("/cluster/")) reply = Editor.app2020(reply, true, false);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) exchange.getResponseBody().write(out);
        } catch (RuntimeException e) {
            System.err.println("[backend] " + e);
            exchange.sendResponseHeaders(500, -1);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            // A field named more than once (a list) keeps each value, one a line.
            into.merge(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), (a, b) -> a + "\n" + b);
        }
    }

    /**
     * The session that the restState header names, or a new one. Its login holds only while the header carries
     * its ticket; a session idle longer than {@link #sessionIdleMillis} has ended (for good).
     */
    private Session session(String restState) {
        JsonObject state = restState != null && restState.startsWith("{")
                ? JsonParser.parseString(restState).getAsJsonObject() : new JsonObject();
        Session session = sessions.get(field(state, "sessionId"));
        if (session == null) {
            session = new Session("s" + Long.toHexString(random.nextLong()));
            sessions.put(session.id, session);
        }
        long now = System.currentTimeMillis();
        if (now - session.lastCall > sessionIdleMillis) {
            session.ended = true;
            session.ticket = null;
            session.user = null;
        }
        session.lastCall = now;
        if (session.ticket != null && !session.ticket.equals(field(state, "buhlTicket"))) {
            session.ticket = null;
            session.user = null;
        }
        return session;
    }

    private static String field(JsonObject state, String name) {
        JsonElement value = state.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String restState(Session session) {
        JsonObject state = new JsonObject();
        state.addProperty("sessionId", session.id);
        state.addProperty("buhlTicket", session.ticket == null ? "" : session.ticket);
        state.addProperty("validateTicket", session.ticket != null);
        state.addProperty("userGlobalId", session.user == null ? "" : session.user.id);
        return state.toString();
    }

    /** The session that holds this ticket, or null. */
    Session byTicket(String ticket) {
        if (ticket == null || ticket.isEmpty()) return null;
        for (Session session : sessions.values()) if (ticket.equals(session.ticket)) return session;
        return null;
    }

    /** The V1 app's data export: Basic auth "buhlTicket:<ticket>", body {"localAnswers": {year: answers}}. */
    private synchronized Object v1Export(String authorization, byte[] body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Session session = null;
        if (authorization != null && authorization.startsWith("Basic ")) {
            String user = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
            if (user.startsWith("buhlTicket:")) session = byTicket(user.substring("buhlTicket:".length()));
        }
        JsonObject localAnswers = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("localAnswers");
        if (session == null || session.user == null || localAnswers == null) {
            answer.put("success", false);
            return answer;
        }
        for (String year : localAnswers.keySet()) {
            Map<String, Object> declaration = Customer.declaration(session.user, Integer.parseInt(year),
                    "Übernommen aus V1 " + year, gson.fromJson(localAnswers.get(year), Map.class));
            session.user.declarations.add(declaration);
        }
        answer.put("success", true);
        answer.put("imported", localAnswers.size());
        return answer;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend on http://127.0.0.1:" + backend.port() + "/");
    }
}
