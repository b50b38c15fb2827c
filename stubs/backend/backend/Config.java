// A stand-in for the server's configuration: the app's feature configuration (ClientConfig/Phone/Android/appconfig.json)
// and a tax year's app configuration (cluster/{year}/rest/config/getAppConfig), as the start-up check and the feedback
// popup read them.
// The start is blocked for the years in blockedYears; startupInfo is the server's notice (none unless set).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;

public final class Config implements Backend.Group {

    private static final int NPS_PROBABILITY = 30;
    public final Set<Integer> blockedYears = ConcurrentHashMap.newKeySet();
    public volatile String startupInfo;

    @Override
    public Object handle(String name, Backend.Call call) {
        if (!name.equals("getAppConfig")) return null;
        Map<String, Object> android = new LinkedHashMap<>();
        android.put("isStartupBlocked", blockedYears.contains(call.year));
        // The share of feedback requests that ask for the NPS survey (percent), the notice for every app.
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("npsProbabilityWeb", NPS_PROBABILITY);
        common.put("npsProbabilityApp", NPS_PROBABILITY);
        common.put("npsProbabilityPhone", NPS_PROBABILITY);
        common.put("NPSProbabilityPhone", NPS_PROBABILITY); // the 2020 app's name of it
        common.put("startupInfo", startupInfo);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("common", common);
        answer.put("androidApp", android);
        return answer;
    }

    /** The feature configuration (its defaults; the start is not blocked app-wide; links may open the vendor's pages). */
    void featureConfig(HttpExchange exchange, Backend backend) throws java.io.IOException {
        try (exchange) {
            Map<String, Object> common = new LinkedHashMap<>();
            common.put("StartupBlocked", false);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Common", common);
            // The current app's features the config turns on (the others keep the app's defaults): SteuerGPT.
            answer.put("Features", Map.of("SteuerGPT", true));
            // The domains that a link's page may open in the app's web view or the browser: the vendor's own.
            answer.put("DeeplinkOpenBrowserAllowedDomains", java.util.List.of("vendor.example", "taxportal.example"));
            byte[] out = backend.gson.toJson(answer).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        }
    }
}
