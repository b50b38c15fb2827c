// A stand-in for the tax backend's filing endpoints of the current app: the explanation of the refund
// (editor/getTaxValueHTML, made from the editor's own getTaxValue), the assessment type of the declaration
// (editor/getDispositionTypeInfo) and its filing info (filing/getFilingInfo), both read from the answers of what
// is being edited; the apps' configuration (config/getAppConfig) unless another handler serves it.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Call;

final class Filing implements Backend.Group {

    /** The control of the assessment type (single, joint or special assessment). */
    private static final String DISPOSITION = "AA0100";
    private static final int NPS_PROBABILITY = 30;
    private final Backend backend;
    private final Backend.Group editor;

    /** Serves its endpoints beside the editor's (registered after the editor). */
    Filing(Backend backend) {
        this.backend = backend;
        editor = backend.groups.get("editor");
        backend.groups.put("editor", (name, call) -> name.equals("getTaxValueHTML") ? taxValueHtml(call)
                : name.equals("getDispositionTypeInfo") ? dispositionType(call) : editor.handle(name, call));
        backend.groups.put("filing", this);
        backend.groups.putIfAbsent("config", (name, call) -> name.equals("getAppConfig") ? appConfig() : null);
    }

    @Override
    public Object handle(String name, Call call) {
        switch (name) {
            case "getFilingInfo": {
                // The assessment type counts as checked once its control (AA0100) holds an answer.
                Map<String, Object> fallInfo = new LinkedHashMap<>();
                fallInfo.put("IS_AA0100_EDITED", String.valueOf(call.session.answers().get(DISPOSITION) != null));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("abgaben", List.of());
                answer.put("bescheidDaten", List.of());
                answer.put("fallInfo", fallInfo);
                return answer;
            }
            default:
                return null;
        }
    }

    /** The server's configuration of the apps: the share of feedback requests that ask for the NPS survey (percent). */
    private static Object appConfig() {
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("npsProbabilityWeb", NPS_PROBABILITY);
        common.put("npsProbabilityApp", NPS_PROBABILITY);
        common.put("npsProbabilityPhone", NPS_PROBABILITY);
        return Map.of("common", common);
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
        // A JSON string: the app reads every answer as JSON.
        return backend.gson.toJson(String.format(Locale.GERMANY,
                "<table><tr><td>%s</td><td>%,.2f €</td></tr></table>", label, Math.abs(amount)));
    }
}
