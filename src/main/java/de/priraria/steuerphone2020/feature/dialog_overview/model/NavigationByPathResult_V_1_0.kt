/*
 * Model of one navigation node returned for a dialog path. It holds display text, flags about
 * progress and neighbouring nodes, query data, media and owner info, and optional nested child
 * nodes of the same type. cleanInfoText derives a display version of infoText on each read and
 * never changes infoText itself.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Bookmark
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.OwnerInfoResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Video

class NavigationByPathResult_V_1_0 {
    var title: String? = null
    var infoText: String? = null

    // infoText with HTML tables flattened and surrounding line breaks trimmed
    val cleanInfoText: String?
        get() {
            // Returns null when infoText is null. An empty string passes through unchanged.
            var cleanString = infoText ?: return null
            // The patterns use the default regex mode, where `.` does not match a line break, so a
            // tag or right-aligned cell that spans lines is left as it is.
            if (cleanString.contains("<table")) {
                // Right-aligned cells must be bolded before the generic td tags are stripped. For
                // example, <td align="right">12</td> becomes <b>&nbsp;&nbsp;&nbsp;12</b>. Cells
                // then end with &nbsp; and rows with <br>.
                cleanString = cleanString.replace("<td align=\"right\">(.*?)</td>".toRegex(), "<b>&nbsp;&nbsp;&nbsp;\$1</b>")
                    .replace("<table.*?>".toRegex(), "")
                    .replace("<tr.*?>".toRegex(), "")
                    .replace("<td.*?>".toRegex(), "")
                    .replace("</td.*?>".toRegex(), "&nbsp;")
                    .replace("</tr.*?>".toRegex(), "<br>")
                    .replace("</table.*?>".toRegex(), "")
            }
            // Each trim removes at most one occurrence. The <br> check runs after the newline
            // trim, so "a<br>\n" becomes "a<br>" and then "a".
            if (cleanString.startsWith("\n"))
                cleanString = cleanString.substring(1)
            if (cleanString.endsWith("\n"))
                cleanString = cleanString.substring(0, cleanString.length - 1)
            if (cleanString.endsWith("<br>"))
                cleanString = cleanString.substring(0, cleanString.length - 4)
            return cleanString
        }

    var dialogPath: String? = null

    var pathType: NaviNodePathType? = null
    /**
     * Numeric and boolean fields default to 0 or false when the JSON leaves them out.
     */
    var interviewProgress = 0
    var hasChildren = false
    var hasNextInterviewNode = false
    var hasPreviousInterviewNode = false
    var name: String? = null
    var hasData = false
    var videoID = 0
    var level = 0
    var helpPath: String? = null
    var labelModel: String? = null
    var editingState: EditingState? = null

    var queryStatement: String? = null
    var query: String? = null
    var serviceDialogGroup: ServiceDialogGroup? = null
    var askChildQueries = false

    var children:List<NavigationByPathResult_V_1_0>? = null
    var childrenLoaded = false

    var serviceDialogSubgroup: ServiceDialogGroupSubgroup? = null

    var bookmark: Bookmark? = null
    var video: Video? = null
    var icon: String? = null
    var ownerInfo: OwnerInfoResult? = null
}
