package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogPathModel
import de.priraria.steuerphone2020.global.extensions.parseForGuide

/**
 * Removes every " - ownerName" occurrence, e.g. title "Tax - X" with owner "X" becomes "Tax".
 */
val DialogResult_V_1_0.cleanedTitle: String?
    get() {
        return if (ownerInfo?.ownerName.isNullOrEmpty()) title
        else title?.replace(" - ${ownerInfo?.ownerName}", "")
    }

val DialogResult_V_1_0.vaStStatementShort: String
    get() {
        return guide?.vaStStatementShort ?: ""
    }

val DialogResult_V_1_0.vastTip: String?
    get() {
        with(guide ?: return null) {
            return when {
                // Without tips, this falls back to vaStStatement.
                vaStTips.isNullOrEmpty() -> vaStStatement
                else -> {
                    val tips = StringBuilder()
                    vaStTips.forEach {
                        tips.append(it.text)
                    }
                    // Paragraph tags are removed only to detect empty content. The returned text
                    // keeps them, so tips of just "<p></p>" yield null.
                    val contentCleared = tips.toString().replace("<p>", "")
                            .replace("</p>", "")
                            .replace("</ p>", "")
                    if (contentCleared.isEmpty()) {
                        null
                    } else {
                        tips.toString().parseForGuide()
                    }
                }
            }
        }
    }

val DialogResult_V_1_0.vastTipType: VastType?
    get() {
        with(guide ?: return null) {
            return when {
                vaStTips.isNullOrEmpty() -> null
                else -> {
                    // Only the first tip's type counts.
                    vaStTips[0].type
                }
            }
        }
    }

val DialogResult_V_1_0.guideTitle: String?
    get() {
        // The first tip's title is used only when guideTitle is null. The emptiness check
        // guarantees guide and vaStTips are present for the !! calls.
        return guide?.guideTitle
                ?: if (guide?.vaStTips.isNullOrEmpty()) null else guide!!.vaStTips!![0].title
    }

val DialogResult_V_1_0.guideButton: GuideButtonResult?
    get() {
        return guide?.guideButton
    }

val DialogResult_V_1_0.listBox: ControlResult?
    get() {
        // Returns the first ListBox in paragraph order, or null if there is none.
        layout?.paragraphs?.forEach { paragraph ->
            paragraph.allControlsForParagraph.forEach { control ->
                if (control.type == ControlTypeResult.ListBox) return control
            }
        }
        return null
    }

val DialogResult_V_1_0.editingState: EditingState?
    get() {
        return when (state) {
            DialogState.ES_DEFAULT -> EditingState.ES_DEFAULT
            DialogState.ES_FILLED -> EditingState.ES_FILLED
            DialogState.ES_HINT -> EditingState.ES_HINT
            DialogState.ES_GENERATED -> EditingState.ES_GENERATED
            DialogState.ES_VAST -> EditingState.ES_VAST
            DialogState.ES_ERROR -> EditingState.ES_ERROR
            null -> null
        }
    }

fun DialogResult_V_1_0.mapDialogPathModel(): DialogPathModel {
    return DialogPathModel(
            list_text = title,
            context_path = dialogPath,
            dialog_path = dialogPath,
            editingState = editingState
    )
}
