// A stand-in for the backend's web shop and licence service ({year}/rest/on4u/...; the shop and its payment service are
// not rebuilt): the shop sells each tax year as a single purchase and as a subscription (its page address, price times
// quantity, a login ticket for a logged-in user), but nothing can be paid here: the licence service holds no licence
// (getSerialInfoUser), refuses every store purchase the app reports (doHandlePurchase) and knows no serial number. Its
// pages (a year's products, the box's Plus) are plain ones that take no payment.
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend.Call;

import com.sun.net.httpserver.HttpExchange;

final class Shop {

    /** The price of one licence of each product, in cents. */
    private static final Map<String, Integer> PRICES = Map.of("SINGLE", 3499, "ABO", 2999);

    private Shop() {
    }

    /** The answer of on4u/{name}, or null for a name it does not serve. */
    static Object handle(String name, Call call) {
        switch (name) {
            case "getSerialInfoUser":
                return answer("FALSE", "", "", call);
            case "doHandlePurchase":
                return Backend.result(false);
            case "checkSerialNumber":
                return answer("FALSE", "Die Seriennummer ist nicht gültig.", "", call);
            case "getShopUrl": {
                Integer price = PRICES.get(call.param("product"));
                if (price == null) return answer("FALSE", "Unbekanntes Produkt", "", call);
                int quantity = call.param("quantity") == null ? 1 : Integer.parseInt(call.param("quantity"));
                Map<String, Object> answer = answer("TRUE", "", "http://127.0.0.1:" + call.backend.port() + "/shop/"
                        + call.year + "/" + call.param("product") + "?quantity=" + quantity, call);
                answer.put("value", String.format(Locale.GERMANY, "%.2f €", price * quantity / 100.0));
                return answer;
            }
            case "createShopTicket": {
                Map<String, Object> answer = new LinkedHashMap<>();
                boolean user = call.session.user != null;
                answer.put("success", user);
                answer.put("complexdata", Map.of("ticket", user ? "shop-" + call.session.user.id + "-" + call.backend.code(8) : ""));
                return answer;
            }
            default:
                return null;
        }
    }

    /**
     * The shop page (/shop/{year}/{product}?quantity=n, as getShopUrl names it): a plain page with the product, the
     * year and the price; it takes no payment, so nothing is bought here. The box's Plus page
     * (/shop/box/PLUS[/cancel]?customerNumber=..., as dms/userStorage names it) offers it to the customer (no payment)
     * or cancels it, which none has booked.
     */
    static void page(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length >= 4 && parts[2].equals("box") && parts[3].equals("PLUS")) {
            Matcher customer = Pattern.compile("(?:^|&)customerNumber=([\\w-]*)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            String number = customer.find() ? customer.group(1) : "";
            send(exchange, 200, parts.length == 5 && parts[4].equals("cancel")
                    ? "<html><body><h1>Box Plus kündigen</h1><p>Kundennummer " + number + ": kein Box Plus gebucht.</p></body></html>"
                    : "<html><body><h1>Box Plus</h1><p>Kundennummer " + number
                    + "</p><p>Die Bezahlung ist hier nicht möglich.</p></body></html>");
            return;
        }
        Matcher query = Pattern.compile("(?:^|&)quantity=(\\d{1,3})(?:&|$)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        Integer price = parts.length == 4 ? PRICES.get(parts[3]) : null;
        int quantity = query.find() ? Integer.parseInt(query.group(1)) : 1;
        String html = price == null ? "<html><body><h1>Produkt nicht gefunden</h1></body></html>"
                : "<html><body><h1>Steuer " + parts[2] + ": " + (parts[3].equals("ABO") ? "Abo" : "Einzelkauf") + "</h1><p>"
                + quantity + " × " + String.format(Locale.GERMANY, "%.2f €", price / 100.0) + " = "
                + String.format(Locale.GERMANY, "%.2f €", price * quantity / 100.0)
                + "</p><p>Die Bezahlung ist hier nicht möglich.</p></body></html>";
        send(exchange, price == null ? 404 : 200, html);
    }

    private static void send(HttpExchange exchange, int status, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> answer(String result, String errorText, String shopUrl, Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("errorCode", result.equals("TRUE") ? 0 : 1);
        answer.put("errorText", errorText);
        answer.put("shopURL", shopUrl);
        answer.put("customerNumber", call.session.user == null ? "" : call.session.user.id);
        answer.put("mockUp", false);
        answer.put("serial", "");
        answer.put("avv", "FALSE");
        return answer;
    }
}
