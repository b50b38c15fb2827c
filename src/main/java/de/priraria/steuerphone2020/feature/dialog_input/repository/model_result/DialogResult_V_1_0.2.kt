package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.global.network.model.PostEditResult

/**
 * Only dialogPath has no default and cannot be null; every other field may be null. Several fields
 * are var, and equals and hashCode cover them, so changing one after the object is placed in a
 * hash-based set or map breaks lookups.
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
