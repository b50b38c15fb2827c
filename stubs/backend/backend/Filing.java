// A stand-in for the tax backend's filing endpoints of the current app: the explanation of the refund
// (editor/getTaxValueHTML, made from the editor's own getTaxValue).
package backend;

import java.util.Locale;
import java.util.Map;

import backend.Backend.Call;

final class Filing implements Backend.Group {

    private final Backend backend;
    private final Backend.Group editor;

    /** Serves its endpoints beside the editor's (registered after the editor). */
    Filing(Backend backend) {
        this.backend = backend;
        editor = backend.groups.get("editor");
        backend.groups.put("editor", (name, call) -> name.equals("getTaxValueHTML") ? taxValueHtml(call) : editor.handle(name, call));
        backend.groups.put("filing", this);
    }

    @Override
    public Object handle(String name, Call call) {
        return null;
    }

    private String taxValueHtml(Call call) {
        double amount = ((Number) ((Map<?, ?>) editor.handle("getTaxValue", call)).get("taxAmount")).doubleValue();
        String label = amount < 0 ? "Nachzahlung" : "Erstattung";
        // A JSON string: the app reads every answer as JSON.
        return backend.gson.toJson(String.format(Locale.GERMANY,
                "<table><tr><td>%s</td><td>%,.2f €</td></tr></table>", label, Math.abs(amount)));
    }
}
