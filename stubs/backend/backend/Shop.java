// A stand-in for the backend's web shop and licence service ({year}/rest/on4u/...; the shop and its payment service are
// not rebuilt): the shop sells each tax year as a single purchase and as a subscription (its page address, price times
// quantity, a login ticket for a logged-in user), but nothing can be paid here, and the licence server refuses every
// licence: no year is ever licensed and every serial number is unknown.
package backend;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Call;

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
