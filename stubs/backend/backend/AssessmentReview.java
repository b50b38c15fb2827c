// A stand-in for the tax backend's assessment review (assessmentReview/start): it compares the tax office's
// assessment (the values it assessed, by control, as the session holds them) with the return's answers line by
// line: both amounts, their difference and whether it is in the taxpayer's favour, why, and the editor's page of the
// line's answer. "relevant" holds the lines
// that differ, "alles" every compared line under the review's title.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Call;

final class AssessmentReview implements Backend.Group {

    /** The compared lines: control, label, and whether a higher assessed value is in the taxpayer's favour. */
    private static final Object[][] LINES = {
        {"OB_BRUTTO", "Bruttoarbeitslohn", false},
        {"OB_LOHNSTEUER", "Einbehaltene Lohnsteuer", true},
    };

    /** The editor's page (Editor) that holds the compared lines. */
    private static final String PAGE = "AA[M]\\NSA0000\\NSA0001";
    private static final String PAGE_TITLE = "Einkünfte aus nichtselbständiger Arbeit";

    @Override
    public Object handle(String name, Call call) {
        if (!name.equals("start")) return null;
        List<Object> all = new ArrayList<>();
        List<Object> relevant = new ArrayList<>();
        all.add(Map.of("typ", "MainTitle", "label", "Bescheidprüfung " + call.year));
        for (Object[] line : LINES) {
            BigDecimal program = amount(call.session.answers().get(line[0]));
            BigDecimal office = amount(call.session.assessment.get(line[0]));
            if (program == null && office == null) continue;
            if (program == null) program = BigDecimal.ZERO;
            if (office == null) office = BigDecimal.ZERO;
            BigDecimal difference = office.subtract(program);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("typ", "Line");
            item.put("label", line[1]);
            item.put("programm", format(program));
            item.put("finanzamt", format(office));
            item.put("differenz", format(difference));
            item.put("differenzTyp", difference.signum() == 0 ? "Keine"
                    : (difference.signum() > 0) == (Boolean) line[2] ? "ZuGunsten" : "ZuUngunsten");
            item.put("varname", line[0]);
            item.put("gelesen", false);
            // why they differ, and the editor's page where the line's answer is given (an objection corrects it there)
            item.put("inhalt", Map.of("titel", line[1], "varname", line[0],
                    "gruende", "<p>Das Finanzamt setzt " + format(office) + " an, die Erklärung " + format(program) + ".</p>",
                    "dialogEinspruenge", List.of(Map.of("pfad", PAGE, "titel", PAGE_TITLE, "varname", line[0]))));
            all.add(item);
            if (difference.signum() != 0) relevant.add(item);
        }
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("grunddaten", Map.of("besitzer", "true".equals(call.param("ehegatte")) ? "EHEGATTE" : "STEUERPFLICHTIGER"));
        review.put("uebersichten", Map.of("alles", all, "relevant", relevant));
        return Map.of("assessmentReviewJson", review);
    }

    /** An amount as typed ("42.000,50" or "42000"), or null. */
    private static BigDecimal amount(Object value) {
        if (value == null) return null;
        try {
            return new BigDecimal(value.toString().replace(".", "").replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(BigDecimal amount) {
        return String.format(Locale.GERMANY, "%,.2f €", amount);
    }
}
