package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModelType
import de.priraria.steuerphone2020.feature.dialog_overview.view.OverViewType
import de.priraria.steuerphone2020.feature.filing.repository.Owner
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.global.extensions.containsABAPending

abstract class BaseDialogOverviewViewModel(
    internal val repository: IDialogOverviewRepository,
    private val steuerabrufRepository: ISteuerabrufRepository,
    private val isFromOnBoarding: Boolean
) : RefundViewModel(), IDialogOverviewViewModel {

    private var dialogOverviewList = ArrayList<DialogOverviewModel>()

    enum class ButtonState {
        EDIT_START, EDIT_CONTINUE, EDIT_CONTINUE_ANONYMOUS, ASSESSMENT_RETRIEVE, ASSESSMENT_REVIEW, ASSESSMENT_REVIEW_WITH_CHOOSE, PENDING
    }

    /**
     * Builds the dialog overview list, the main button state and the header model of the overview.
     */
    suspend fun getDialogOverViewAndButtonState(
        astStateModel: AstStateModel? = null,
        forceRootInfoToLoadNew: Boolean
    ): Triple<ArrayList<DialogOverviewModel>, ButtonState, DialogOverviewHeaderModel> {
        val serverYear = getServerYear()
        // Passing true bypasses the cached root info.
        val rootInfo: RootInfo_V_1_0 = if (forceRootInfoToLoadNew) {
            repository.getRootInfo(serverYear)
        } else {
            repository.getRootInfoCachedAware(serverYear)
        }

        // A new list is assigned rather than the old one cleared, so a list returned by an earlier
        // call is not changed by this one.
        dialogOverviewList = ArrayList()

        // The AST entry is added only when data is available, and it is always the first item in
        // the list.
        if (astStateModel != null && astStateModel.astState == AstState.AST_DATA_AVAILABLE) {
            val astDialogOverViewModel = getAstDialogOverViewModel(astStateModel)
            dialogOverviewList.add(astDialogOverViewModel)
        }

        var isTaxDeclarationEmpty = true

        val filingInfoModelCachedList = getFilingInfoModelListCached()

        val taxAssessmentOverviewModelList = getDialogOverviewModelByTaxAssessment(filingInfoModelCachedList)
        val isTaxAssessment = taxAssessmentOverviewModelList != null && taxAssessmentOverviewModelList.isNotEmpty()
        taxAssessmentOverviewModelList?.let { dialogOverviewList.addAll(it) }

        val filingOverviewModel = getDialogOverViewModelForFiling(filingInfoModelCachedList, isTaxAssessment)
        filingOverviewModel?.let { dialogOverviewList.add(it) }

        val hasActivatedVast = !isAnonymous() && filingOverviewModel == null &&
                steuerabrufRepository.isVastRequestedOrActive(getServerYear())
        // At this point the list holds only the AST, assessment and filing entries. The VAST ad is
        // shown when VAST is not active and either none of those entries exist or there is no
        // cached filing info.
        if (!hasActivatedVast && (dialogOverviewList.isEmpty() || filingInfoModelCachedList.isEmpty())) {
            val vastAdModel = getVastAdModel()
            dialogOverviewList.add(vastAdModel)
        }

        rootInfo.rootNode?.let {
            it.children?.let { paragraphList ->
                paragraphList.forEachIndexed { paragraphIndex, paragraph ->
                    if (paragraph.editingState != EditingState.ES_DEFAULT) {
                        // Any paragraph that is not in ES_DEFAULT marks the declaration as
                        // started, which selects the EDIT_CONTINUE states.
                        isTaxDeclarationEmpty = false
                    }

                    val topicList: ArrayList<DialogModel> = arrayListOf()

                    dialogOverviewList.add(
                        DialogOverviewModel(
                            paragraph.title,
                            topicList,
                            paragraph.editingState!!,
                            type = DialogOverviewModelType.PARAGRAPH,
                            dialogPath = paragraph.dialogPath,
                            mainIcon = paragraph.icon,
                            isHighlighted = shouldHighlight(paragraph.dialogPath, paragraphIndex)
                        )
                    )
                    paragraph.children?.forEach {
                        // Topics without a title or dialog path are skipped. The paragraph
                        // dialogPath and each editingState must be non-null, or the !! operators
                        // throw.
                        if (null != it.title && null != it.dialogPath) {
                            topicList.add(
                                DialogModel(
                                    it.title!!,
                                    it.dialogPath!!,
                                    paragraph.dialogPath!!,
                                    it.editingState!!,
                                    type = OverViewType.REGULAR,
                                    text = repository.getEmail(),
                                    mainIcon = it.icon
                                )
                            )
                        }
                    }
                }
            }
        }

        dialogOverviewList.addAll(getAdditionalTopicsOverview())

        // The delivery/buy model is built from the entries collected so far and is always appended
        // last.
        dialogOverviewList.add(getDeliveryBuyButtonModel(dialogOverviewList, filingOverviewModel != null))

        val buttonState =
            getButtonState(
                filingOverviewModel,
                taxAssessmentOverviewModelList,
                isTaxDeclarationEmpty,
                isPending = filingInfoModelCachedList.containsABAPending()
            )

        val details = if (isFromOnBoarding) {
            null // avoid taxAmount calculation if coming from Onboarding
        } else {
            repository.getTaxValue(getServerYear()).taxAmount?.toDouble()
        }
        // Posts 0.0 when coming from onboarding or when taxAmount is null. The header still
        // receives the nullable value.
        refundLiveData.postValue(TaxValueModel(null, futureRefundAmount = details ?: 0.0, detailsAvailable = false))

        // When children is non-null it must contain at least one paragraph, because get(0) throws
        // on an empty list.
        var ownerName = rootInfo.rootNode?.children?.get(0)?.ownerInfo?.ownerName ?: ""
        // The " und " check on the name applies only when the root owner info or owner is null.
        // When the owner is present, only Owner.BEIDE counts as two filers.
        val isTwoFileds = rootInfo.rootNode?.ownerInfo?.owner?.equals(Owner.BEIDE) ?: ownerName.contains(" und ")

        val ownerNameCleaned = getOwnerNameToDisplay(ownerName)

        val headerState = getHeaderState()

        val viewModel = DialogOverviewHeaderModel(ownerNameCleaned, headerState, isTwoFileds, details)
        return Triple(dialogOverviewList, buttonState, viewModel)
    }

    /**
     * Returns a cleaned and nice looking Name field for the viewModel of the overview
     */
    private fun getOwnerNameToDisplay(initialOwnerName: String): String {
        // Order matters: longer phrases go first, so "Herr und Ehefrau" is removed before " und
        // Ehefrau", and "Steuerpflichtige Person" before "Steuerpflichtige", which would otherwise
        // leave " Person" behind. The result is not trimmed, so "Herr und Ehefrau A" becomes " A".
        return initialOwnerName
            .replace("Herr und Ehefrau", "")
            .replace("Frau und Lebenspartnerin", "")
            .replace("Herr und Lebenspartner", "")
            .replace(" und Ehefrau", "")
            .replace(" und Lebenspartnerin", "")
            .replace(" und Lebenspartner", "")
            .replace("Steuerpflichtige Person und ", "")
            .replace("Steuerpflichtiger und ", "")
            .replace("Steuerpflichtige und ", "")
            .replace("Herr und ", "")
            .replace("Frau und ", "")
            .replace("Steuerpflichtige Person", "")
            .replace("Steuerpflichtiger", "")
            .replace("Steuerpflichtige", "")
    }

    private fun getHeaderState(): DialogOverviewHeaderState {
        return if (isFromOnBoarding) DialogOverviewHeaderState.FROM_ON_BOARDING else DialogOverviewHeaderState.DEFAULT
    }

    private fun getAstDialogOverViewModel(
        astStateModel: AstStateModel
    ): DialogOverviewModel {
        return DialogOverviewModel(
            "",
            editingState = null,
            type = DialogOverviewModelType.AST_DATA,
            dialogPath = null,
            astStateModel = astStateModel,
            mainIcon = null,
            isHighlighted = false
        )
    }

    private fun getVastAdModel(): DialogOverviewModel {
        return DialogOverviewModel(
            "",
            editingState = null,
            type = DialogOverviewModelType.VAST_AD,
            dialogPath = null,
            mainIcon = null,
            isHighlighted = false
        )
    }

    private fun getButtonState(
        filingOverviewModel: DialogOverviewModel?,
        taxAssessmentOverviewModelList: List<DialogOverviewModel>?,
        isTaxDeclarationEmpty: Boolean,
        isPending: Boolean
    ): ButtonState {
        // A pending ABA filing overrides every other state.
        if (isPending) {
            return ButtonState.PENDING
        }
        // Precedence is assessments first, then filing, then edited paragraphs, then EDIT_START.
        return if (taxAssessmentOverviewModelList?.isNotEmpty()
                ?: false
        ) {
            //two enabled assessments = ASSESSMENT_REVIEW_WITH_CHOOSE
            if (taxAssessmentOverviewModelList!!.size > 1 &&
                taxAssessmentOverviewModelList[0].type != DialogOverviewModelType.TAX_ASSESSMENT_DISABLED &&
                taxAssessmentOverviewModelList[1].type != DialogOverviewModelType.TAX_ASSESSMENT_DISABLED
            ) {
                ButtonState.ASSESSMENT_REVIEW_WITH_CHOOSE
            } else {
                //only one valid assessment = ASSESSMENT_REVIEW
                ButtonState.ASSESSMENT_REVIEW
            }
        } else if (filingOverviewModel != null) {
            ButtonState.ASSESSMENT_RETRIEVE
        } else if (!isTaxDeclarationEmpty) {
            when (isAnonymous()) {
                true -> ButtonState.EDIT_CONTINUE_ANONYMOUS
                false -> ButtonState.EDIT_CONTINUE
            }
        } else {
            ButtonState.EDIT_START
        }
    }

}
