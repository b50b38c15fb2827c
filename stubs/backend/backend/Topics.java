// A stand-in for the tax backend's topics that can be added to a declaration (editor/getServiceNaviNodes and
// editor/addThemes, served for both programs through Editor): the topics of a group (statements, income, expenses)
// under the group's node, each with its help text; a topic added to the open declaration (or the temporary one of
// an anonymous session) is kept among its answers (under "themes", so a copy takes it along) and no longer offered.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend.Call;
import backend.Backend.Session;

final class Topics {

    /** The groups in the app's order: group, title, then its topics as (dialog path, title, help text). */
    private static final String[][][] GROUPS = {
        {{"ANGABE", "Angaben"},
            {"AA[M]\\KIND0000", "Kinder", "Kindergeld, Kinderbetreuung und Freibeträge für Kinder"},
            {"AA[M]\\PART0000", "Ehepartner", "Zusammenveranlagung mit dem Ehe- oder Lebenspartner"}},
        {{"EINNAHME", "Einnahmen"},
            {"AA[M]\\KAP0000", "Kapitalerträge", "Zinsen und Dividenden, die nicht versteuert wurden"},
            {"AA[M]\\VUV0000", "Vermietung", "Mieteinnahmen aus einer Wohnung oder einem Haus"},
            {"AA[M]\\REN0000", "Renten", "Gesetzliche, betriebliche und private Renten"}},
        {{"AUSGABE", "Ausgaben"},
            {"AA[M]\\SPE0000", "Spenden", "Spenden und Mitgliedsbeiträge an gemeinnützige Vereine"},
            {"AA[M]\\HAN0000", "Handwerkerleistungen", "Handwerker und haushaltsnahe Dienstleistungen"},
            {"AA[M]\\KRA0000", "Krankheitskosten", "Arzt, Medikamente, Brille, Zahnersatz"}},
    };
    private static final String THEMES = "themes";

    /** Answers editor/getServiceNaviNodes and editor/addThemes; null for another editor call. */
    static Object handle(String name, Call call) {
        switch (name) {
            case "getServiceNaviNodes": {
                List<Object> nodes = new ArrayList<>();
                for (String[][] group : GROUPS) {
                    if (!group[0][0].equals(call.param("group"))) continue;
                    List<Object> topics = new ArrayList<>();
                    for (int i = 1; i < group.length; i++) {
                        if (added(call.session).contains(group[i][0])) continue;
                        topics.add(node(group[i][0], group[i][1], group[0][0], 2, List.of(), Map.of("tooltip", group[i][2])));
                    }
                    if (!topics.isEmpty()) nodes.add(node("AA[M]\\" + group[0][0], group[0][1], group[0][0], 1, topics, null));
                }
                return nodes;
            }
            case "addThemes": {
                // The app names each topic as a field of its own (dialogPath=…&dialogPath=…).
                String paths = call.param("dialogPath");
                if (paths == null) return Backend.result(false);
                for (String path : paths.split("\n")) {
                    if (topic(path) == null) throw new Backend.Failure(400, Map.of("code", 400, "message", "no topic " + path));
                }
                Set<String> added = added(call.session);
                added.addAll(List.of(paths.split("\n")));
                call.session.answers().put(THEMES, new ArrayList<>(added));
                return Backend.result(true);
            }
            default:
                return null;
        }
    }

    /** Whether this topic can still be added to the declaration this session edits (so its tree leaves it out). */
    static boolean offered(Session session, String path) {
        return topic(path) != null && !added(session).contains(path);
    }

    /** Adds a topic that can be added, as opening its page does (the 2020 app); another path changes nothing. */
    static void add(Session session, String path) {
        if (!offered(session, path)) return;
        Set<String> added = added(session);
        added.add(path);
        session.answers().put(THEMES, new ArrayList<>(added));
    }

    /** The topics added to the declaration this session edits, in the order they were added: (dialog path, title). */
    static List<String[]> addedTopics(Session session) {
        return added(session).stream().map(Topics::topic).toList();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> added(Session session) {
        Object added = session.answers().get(THEMES);
        return added == null ? new LinkedHashSet<>() : new LinkedHashSet<>((List<String>) added);
    }

    private static String[] topic(String path) {
        for (String[][] group : GROUPS) {
            for (int i = 1; i < group.length; i++) if (group[i][0].equals(path)) return group[i];
        }
        return null;
    }

    private static Map<String, Object> node(String path, String title, String group, int level, List<Object> children,
                                            Map<String, Object> tooltip) {
        Map<String, Object> node = new HashMap<>();
        node.put("title", title);
        node.put("name", title);
        node.put("dialogPath", path);
        node.put("serviceDialogGroup", group);
        node.put("level", level);
        node.put("editingState", "ES_DEFAULT");
        node.put("hasChildren", !children.isEmpty());
        node.put("childrenLoaded", true);
        node.put("children", children);
        if (tooltip != null) node.put("themeTooltip", tooltip);
        return node;
    }
}
