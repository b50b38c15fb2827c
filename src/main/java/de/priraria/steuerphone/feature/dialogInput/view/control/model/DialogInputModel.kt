package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.Button
import de.priraria.core.network.api.modules.dialog.entities.DialogInfo
import de.priraria.core.network.api.modules.dialog.entities.DialogResponse
import de.priraria.core.network.api.modules.dialog.entities.DialogToastData
import de.priraria.core.network.api.modules.dialog.entities.LimitInformation
import de.priraria.core.network.api.modules.dialog.entities.OnBoardingInfo
import de.priraria.core.network.api.modules.dialog.entities.QuestionModeResult
import de.priraria.core.network.api.modules.dialog.entities.VaStRecordInfo
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.core.network.api.modules.shared.entities.VastType
import de.priraria.steuerphone.feature.dialogInput.guide.model.SteuerGuideHeader
import video.YoutubeVideoList

/**
 * Being a data class, equals, hashCode and copy cover every constructor property, including
 * rawResponse. toastData and limitInformation are the only var properties, so changing either
 * after the model is put in a hash-based set or map as a key changes its hash and the entry can no
 * longer be found. copy() is shallow and shares lists and rawResponse with the original.
 */
data class DialogInputModel(
    val type: DialogInputModelType,
    val title: String,
    val subtitle: String?,
    val name: String,
    val paragraphs: List<ParagraphModel>,
    val contextPath: String,
    val removableFromNavigation: Boolean,
    val dialogInfo: DialogInfo?,
    val videos: YoutubeVideoList?,
    val vastTip: String?,
    val vaStStatementShort: String,
    val vastAdTitle: String?,
    val guideHeader: SteuerGuideHeader?,
    val vastTipType: VastType?,
    val dialogPath: String?,
    val allControls: List<ControlModel>,
    val dialogHasPlausi: Boolean,
    val hasPreviousDialog: Boolean,
    val hasNextDialog: Boolean,
    val buttonConfiguration: List<Button>,
    val onboardingInfo: OnBoardingInfo?,
    val dueHinweise: String?,
    val vaStRecordInfo: VaStRecordInfo?,
    val editingState: EditingState?,
    val bookmark: BookmarkItem?,
    val hasGrundsteuerHeader: Boolean,
    var toastData: DialogToastData?,
    var limitInformation: LimitInformation?,
    val questionMode: QuestionModeResult?,
    val metaData: DialogMetaData,
    val rawResponse: DialogResponse
)
