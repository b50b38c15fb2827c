package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Button
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.OnBoardingInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.VaStRecordInfo
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.VastType

/**
 * As a data class, two instances are equal only when every field matches, with the lists compared
 * element by element. Change a field with copy(). redrawDialog and comingFromTableViewInput are
 * Boolean?, so null is a third state, distinct from false.
 */
data class DialogInputModel(
    val title: String,
    val subtitle: String?,
    val name: String,
    val paragraphs: List<ParagraphModel>,
    val refocusControl: Boolean,
    val redrawDialog:Boolean?,
    val restoreScrollState: Boolean,
    val contextPath: String,
    val comingFromSubDialog: Boolean,
    val removableFromNavigation: Boolean,
    val dialogInfo: DialogInfo?,
    val videos: YoutubeVideos?,
    val vastTip: String?,
    val vaStStatementShort: String,
    val vastTipExpanded: Boolean,
    val guideTitle: String?,
    val vastTipType: VastType?,
    val dialogPath: String?,
    val scrollPosition: Int,
    val allControls: List<BaseControlModel>,
    val dialogHasPlausi: Boolean,
    val comingFromTableViewInput: Boolean?,
    val comingFromUpdateValue: Boolean,
    val hasPreviousDialog: Boolean,
    val hasNextDialog: Boolean,
    val shouldScrollUp: Boolean,
    val buttonConfiguration: List<Button>,
    val onboardingInfo: OnBoardingInfo?,
    val dueHinweise: String?,
    val vaStRecordInfo: VaStRecordInfo?
)
