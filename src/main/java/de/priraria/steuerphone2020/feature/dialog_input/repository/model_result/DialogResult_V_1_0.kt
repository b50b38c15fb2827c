/*
 * Defines the server's dialog result model plus extension properties that derive display values
 * from it, mostly from its guide. The guide-based properties return null when guide is null. The
 * tip properties read vaStTips in list order, and the first tip alone decides the type and the
 * fallback title. editingState translates DialogState into EditingState, which mapDialogPathModel
 * reuses.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogPathModel
import de.priraria.steuerphone2020.global.extensions.parseForGuide
import de.priraria.steuerphone2020.global.network.model.PostEditResult

val DialogResult_V_1_0.cleanedTitle: String?
    get() {
        // Replace removes every occurrence of " - " plus the owner name, not only a trailing one:
        // title "Tax - X" with ownerName "X" gives "Tax".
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
                // With no tips the plain statement is used instead.
                vaStTips.isNullOrEmpty() -> vaStStatement
                else -> {
                    val tips = StringBuilder()
                    vaStTips.forEach {
                        tips.append(it.text)
                    }
                    // Paragraph tags, including the "</ p>" spelling, are stripped only to test
                    // for emptiness; tips "<p></p>" clear to "" and yield null, otherwise the
                    // untouched concatenation is parsed.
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
                    // Only the first tip's type counts, even when several tips exist.
                    vaStTips[0].type
                }
            }
        }
    }

val DialogResult_V_1_0.guideTitle: String?
    get() {
        return guide?.guideTitle
                ?: if (guide?.vaStTips.isNullOrEmpty()) null else guide!!.vaStTips!![0].title
    }

val DialogResult_V_1_0.guideButton: GuideButtonResult?
    get() {
        return guide?.guideButton
    }

val DialogResult_V_1_0.listBox: ControlResult?
    get() {
        // forEach is inline, so the return exits the getter with the first ListBox found, scanning
        // paragraphs and their controls in order.
        layout?.paragraphs?.forEach { paragraph ->
            paragraph.getAllControlsForParagraph().forEach { control ->
                if (control.type == ControlTypeResult.ListBox) return control
            }
        }
        return null
    }

val DialogResult_V_1_0.editingState: EditingState?
    get() {
        // The when covers every DialogState constant with no else, so adding a constant makes this
        // fail to compile until it is mapped.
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
            title = title,
            dialogPath = dialogPath,
            parentDialogPath = dialogPath,
            editingState = editingState
    )
}

/**
 * dialogPath is the only non-null parameter without a default, so every construction must supply
 * it; it and a few other fields are var and can be changed after parsing.
 */
data class DialogResult_V_1_0(
    var isPseudoDialog: Boolean? = null,
    var hasCustomBtnColControl: Boolean? = null,
    val name: String? = null,
    val layout: LayoutResult? = null,
    val state: DialogState? = null,
    val taxAmount: String? = null,
    val forceUpdateNavigation: Boolean? = null,
    val title: String? = null,
    val video: Video? = null,
    val helpPath: String? = null,
    val dialogInfo: DialogInfo? = null,
    val planspielInfo: PlanspielInfo? = null,
    val dialogType: DialogType? = null,
    val dueHinweise: DueHinweise? = null,
    val vaStRecordInfo: VaStRecordInfo? = null,
    val listBoxItemEmpty: Boolean? = null,
    val guide: GuideResult? = null,
    var bookmark: Bookmark? = null,
    val dialogContext: DialogContext? = null,
    val helpURL: String? = null,
    val breadcrumb: List<BreadcrumbNaviItemResult>? = null,
    var hasNextServiceDialog: Boolean? = null,
    val removableFromNavigation: Boolean? = null,
    val hasPreviousServiceDialog: Boolean? = null,
    var dialogPath: String,
    val buttonConfiguration: List<Button>? = null,
    var contextPath: String? = null,
    var postEdit: PostEditResult? = null,
    val ownerInfo: OwnerInfoResult? = null,
    val subtitle: String? = null,
    val onboardingInfo: OnBoardingInfo? = null,
    val forceCalculateTaxValue: Boolean? = null
)
