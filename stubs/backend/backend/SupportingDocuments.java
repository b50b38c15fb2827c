// A stand-in for the tax backend's supporting documents of a filed declaration: "list" answers the box documents
// (references to them) that the user handed in for the year, of the taxpayer or the partner ("ehegatte"); "submit"
// adds the sent references (each once) and answers the whole list. Only a logged-in user whose identification is
// completed (Account.identityStatus) may hand documents in: otherwise 401 or 403. Kept in memory per user, year and person.
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Call;

final class SupportingDocuments {

    private final Map<String, List<String>> handedIn = new HashMap<>();

    /** Serves "list" and "submit" beside the filing's supportingDocumentsRequired (registered after the filing). */
    SupportingDocuments(Backend backend) {
        Backend.Group filing = backend.groups.get("supportingDocuments");
        backend.groups.put("supportingDocuments", (name, call) -> name.equals("list") ? answer(documents(call))
                : name.equals("submit") ? submit(call) : filing.handle(name, call));
    }

    private List<String> documents(Call call) {
        Backend.Account user = call.session.user;
        if (user == null) throw new Backend.Failure(401, Map.of("Message", "Nicht angemeldet."));
        if (!user.identityStatus.equals("COMPLETED"))
            throw new Backend.Failure(403, Map.of("Message", "Für das Nachreichen von Belegen wird die Identifizierung gebraucht."));
        String key = user.id + "/" + call.year + "/" + "true".equals(call.param("ehegatte"));
        return handedIn.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private Object submit(Call call) {
        List<String> documents = documents(call);
        for (JsonElement reference : call.json.getAsJsonArray("DocumentItemDataReferenceList")) {
            String id = reference.getAsJsonObject().get("IdentifikatorKey").getAsString();
            if (!documents.contains(id)) documents.add(id);
        }
        return answer(documents);
    }

    private static Object answer(List<String> documents) {
        List<Object> references = new ArrayList<>();
        for (String id : documents) {
            Map<String, Object> reference = new LinkedHashMap<>();
            reference.put("ReferenceType", "SteuerBoxBeleg");
            reference.put("IdentifikatorKey", id);
            references.add(reference);
        }
        return Map.of("DocumentItemDataReferenceList", references);
    }
}
