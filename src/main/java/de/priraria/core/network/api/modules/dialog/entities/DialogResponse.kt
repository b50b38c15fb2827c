/*
 * Holds one dialog's response data as a single Java-serializable value whose constructor fields
 * are all nullable and default to null, so any value left unset stays null.
 */
package de.priraria.core.network.api.modules.dialog.entities

import androidx.annotation.Keep
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.sessionSteuerBox.entities.SteuerBoxItemResponse
import de.priraria.core.network.api.modules.shared.entities.GuideResult
import de.priraria.core.network.api.modules.shared.entities.OwnerInfo
import de.priraria.core.network.api.modules.shared.entities.Video
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming the class. Java serialization succeeds only
 * if every non-null field value is itself serializable, or it throws NotSerializableException at
 * runtime. As a data class, equals, hashCode and copy cover every constructor property, including
 * the var ones. Reassigning a var such as bookmark or toastData after the object is used as a hash
 * key changes its hash.
 */
@Keep
data class DialogResponse(
    // Overwrite properties
    var isPseudoDialog: Boolean? = null,
    var hasCustomBtnColControl: Boolean? = null,

    // General information
    val name: String? = null,
    val layout: LayoutResult? = null, //Gruppierung in Feldgruppen (Abschnitte)
    val state: DialogState? = null, //gibt den Status des Dialogs an
    val taxAmount: String? = null, //nullable
    val forceUpdateNavigation: Boolean? = null, //true -> der Navigationsbaum soll neu geladen oder
    // ein vorhandener Knoten als ausgewählt markiert werden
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
    var bookmark: BookmarkItem? = null,
    var limitInformation: LimitInformation? = null,

    // Dialog context w.r.t. the overall structure
    val dialogContext: DialogContext? = null,
    val helpURL: String? = null,
    val breadcrumb: List<BreadcrumbNaviItemResult>? = null,
    var hasNextServiceDialog: Boolean? = null,
    val removableFromNavigation: Boolean? = null,
    val hasPreviousServiceDialog: Boolean? = null,
    var dialogPath: String? = null,
    val buttonConfiguration: List<Button>? = null,

    var contextPath: String? = null,
    var postEdit: PostEditResult? = null,
    val ownerInfo: OwnerInfo? = null,
    val subtitle: String? = null,
    val onboardingInfo: OnBoardingInfo? = null,
    val forceCalculateTaxValue: Boolean? = null,
    var steuerBoxItems: SteuerBoxItemResponse? = null,
    var questionMode: QuestionModeResult? = null,

    // data class for toast message binding
    var toastData: DialogToastData? = null
) : Serializable
