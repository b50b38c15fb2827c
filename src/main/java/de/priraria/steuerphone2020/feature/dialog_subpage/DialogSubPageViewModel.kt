/*
 * Drives a sub-page that lists dialog entries. At construction, `init` picks one of three sources
 * for the list and the toolbar title: a fixed list of three additional-topic groups, the entries
 * already carried by the passed overview model, or a fresh root-tree load filtered to the group
 * that contains `dialogPath`. A click either fetches service navigation nodes for a group and
 * posts navigation to the additional-topics screen, or posts navigation to the dialog input
 * screen. Every result reaches the fragment as a posted LiveData value, and the tax amount goes
 * into the inherited `refundLiveData`. For the corona path, a guide header is also loaded, and
 * `reload` puts it at the top of the list.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.OverViewType
import de.priraria.steuerphone2020.feature.dialog_overview.view.SubPageHeaderModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository

/**
 * The parameters after `navigationByPathMapper` are used only by `init` or handed to
 * `RefundViewModel`. In `init`, `isFromAdditionalTopics` takes precedence over
 * `dialogOverviewModel`.
 */
class DialogSubPageViewModel constructor(
    private val repository: IDialogSubPageRepository,
    private val dialogOverviewModel: DialogOverviewModel?,
    private val dialogPath: String?,
    private val navigationByPathMapper: NavigationByPathMapper,
    isFromAdditionalTopics: Boolean,
    refundRepository: IRefundRepository,
    filingPreviewRepository: IFilingPreviewRepository,
    dialogOverViewCacheRepository: DialogOverViewCacheRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
) : RefundViewModel(
    dispatcher,
    sessionHandler,
    filingPreviewRepository,
    taxDeclarationStateRepository,
    refundRepository,
    dialogOverViewCacheRepository
), IDialogSubPageViewModel {
    /**
     * Set by `loadCoronaCheckHeaderData`. `reload` prepends it only if it has already been
     * assigned when a matching group is found, because the two requests are launched as separate
     * coroutines.
     */
    private var header: DialogModel? = null
    override val dialogListLiveData = MutableLiveData<List<DialogModel>>()

    override val headerLiveData = MutableLiveData<DialogModel>()

    override val toolbarTitleLiveData = MutableLiveData<String>()

    /**
     * Entries built by `getAdditionalTopicsOverview` carry a group but no paths, so they take the
     * network branch. Tree entries carry paths and open the input dialog.
     */
    override fun onItemClicked(dialogModel: DialogModel) {
        if (dialogModel.overViewType == OverViewType.ADDITIONAL_TOPIC)
            launchSafeWithLoading({
                val targetDialogGroup =
                    dialogModel.serviceDialogGroup ?: ServiceDialogGroup.UNDEFINED
                val items = repository.getServiceNaviNodes(
                    serverYear = getServerYear(),
                    group = targetDialogGroup
                )
                val navigation: NavDirections = DialogSubPageFragmentDirections
                    .actionDialogSubPageFragmentToAdditionalTopicsFragment(
                        navigationByPathModels = navigationByPathMapper.mapNavigationByPathModelList(items)
                            .toTypedArray(),
                        serviceDialogGroup = targetDialogGroup
                    )
                // `postValue` is used because this runs inside a coroutine that may not be on the
                // main thread.
                navigationSafeArgsLiveData.postValue(navigation)
            })
        else {
            val targetDialogPath = dialogModel.dialogPath
            val parentDialogPath = dialogModel.parentDialogPath
            // Entries that lack either path are ignored without feedback.
            if (targetDialogPath != null && parentDialogPath != null)
                openDialog(
                    targetDialogPath =  targetDialogPath,
                    parentDialogPath = parentDialogPath,
                    dialogTitle = dialogModel.name
                )
        }
    }

    override fun navigateBack() {
        // The overview's root node is highlighted. Without an overview model, the sub-page's own
        // path serves as the root to highlight.
        val root = dialogOverviewModel?.rootNodeName ?: dialogPath
        val navigation = DialogSubPageFragmentDirections.actionDialogSubPageFragmentToDialogOverviewFragment(
            lastOpenedDialogPath = dialogPath,
            rootPathToHighlight = root
        )
        navigationSafeArgsLiveData.postValue(navigation)
    }

    /**
     * Fetches the whole root tree, finds the first-level groups whose children include
     * `dialogPath`, and posts that group's children, with titles and paths, as the list.
     */
    private fun reload() {
        launchSafeWithLoading({
            val rootInfo = repository.getRootInfo(serverYear = getServerYear())
            val email = repository.email

            // Shows the entries of every group that contains the current dialog path
            var endOfTree = false
            rootInfo.rootNode?.children?.forEach { routeChild ->
                val newItemList = mutableListOf<DialogModel>()
                var found = false
                routeChild.children?.forEach { child ->
                    val title = child.title
                    val dialogPath = child.dialogPath
                    if (title != null && dialogPath != null) {
                        // The `this@` qualifier is required because the local `dialogPath` shadows
                        // the property.
                        if (this@DialogSubPageViewModel.dialogPath == dialogPath) found = true
                        newItemList.add(
                            DialogModel(
                                name = title,
                                dialogPath = dialogPath,
                                parentDialogPath = routeChild.dialogPath!!,
                                overViewType = OverViewType.REGULAR,
                                userEmail = email,
                                editingState = child.editingState!!,
                                iconType = child.icon
                            )
                        )
                    }
                }
                // If more than one group matches, each one posts in turn, and the last posted list
                // and title are the ones that remain.
                if (found) {
                    header?.let {
                        newItemList.add(0, it)
                    }
                    dialogListLiveData.postValue(newItemList)
                    toolbarTitleLiveData.postValue(routeChild.title ?: steuerPflichtigerString)
                    endOfTree = true
                }
            }
            // If no group contains the path, the screen returns to the overview instead of loading
            // the tax value.
            if (endOfTree) loadTaxValue()
            else navigateBack()
        })
    }

    private fun loadTaxValue() {
        launchSafe({
            val taxValueResult = repository.getTaxValue(getServerYear())
            // `oldValue` and `newValue` receive the same number, and a null `taxAmount` yields 0.0
            // for both.
            refundLiveData.postValue(
                TaxValueModel(
                    oldValue = taxValueResult.taxAmount?.toDouble() ?: 0.0,
                    newValue = taxValueResult.taxAmount?.toDouble() ?: 0.0,
                    show = true,
                )
            )
        })
    }

    override fun openDialog(
        targetDialogPath: String?,
        parentDialogPath: String?,
        dialogTitle: String?
    ) {
        // Without both paths there is no dialog to open.
        if (targetDialogPath == null || parentDialogPath == null) return
        // A null title becomes an empty string. `SUB_PAGE` is passed as `comingFrom` to the input
        // screen.
        val navigation = DialogSubPageFragmentDirections.actionDialogSubPageFragmentToDialogInputFragment(
            dialogPath = targetDialogPath,
            parentDialogPath = parentDialogPath,
            dialogTitle = dialogTitle.orEmpty(),
            comingFrom = ComingFrom.SUB_PAGE
        )
        navigationSafeArgsLiveData.postValue(navigation)
    }

    private val steuerPflichtigerString = "Steuerpflichtiger"

    /**
     * Builds three fixed entries, one each for `EINNAHME`, `AUSGABE` and `ANGABE`. They have no
     * paths, so `onItemClicked` routes them to the group branch.
     */
    private fun getAdditionalTopicsOverview(): List<DialogModel> {
        fun getModel(title: String, targetDialogGroup: ServiceDialogGroup): DialogModel {
            return DialogModel(
                name = title,
                dialogPath = null,
                parentDialogPath = null,
                overViewType = OverViewType.ADDITIONAL_TOPIC,
                serviceDialogGroup = targetDialogGroup,
                userEmail = repository.email,
                editingState = null
            )
        }
        return mutableListOf(
            getModel("Weitere Einkünfte", ServiceDialogGroup.EINNAHME),
            getModel("Allgemeine Ausgaben", ServiceDialogGroup.AUSGABE),
            getModel("Sonstige Angaben", ServiceDialogGroup.ANGABE)
        )
    }
    companion object {
        /**
         * Compared for equality with `rootNodeName`, but only as a substring of `dialogPath`, so
         * any path containing "CO" also qualifies.
         */
        const val CORONA_DIALOG_PATH = "CO"
    }
    /**
     * The order of the branches matters: the additional-topics list is shown even when an overview
     * model was passed, and it never gets the corona header.
     */
    init {
        when {
            isFromAdditionalTopics -> {
                dialogListLiveData.postValue(getAdditionalTopicsOverview())
                toolbarTitleLiveData.postValue("Themen hinzufügen")
                loadTaxValue()
            }
            // Reuses the overview's ready-made list and skips the root-tree request, which
            // `reload` makes only when no list was passed.
            dialogOverviewModel?.dialogModelList != null -> {
                dialogListLiveData.postValue(dialogOverviewModel.dialogModelList.orEmpty())
                toolbarTitleLiveData.postValue(dialogOverviewModel.name ?: steuerPflichtigerString)
                loadTaxValue()
                loadCoronaCheckHeaderData()
            }
            else -> {
                reload()
                loadCoronaCheckHeaderData()
            }
        }
    }

    /**
     * Always requests the guide for the fixed path "CO", whatever the current `dialogPath` is. If
     * the result has no guide, nothing is posted and `header` stays null.
     */
    private fun loadCoronaCheckHeaderData() {
        if (dialogOverviewModel?.rootNodeName == CORONA_DIALOG_PATH ||
            dialogPath?.contains(CORONA_DIALOG_PATH) == true
        ) {
            launchSafe({
                // For the header text, `guideText` takes precedence, then `statusText`, then an
                // empty string.
                repository.getOverviewInfo(
                    serverYear = getServerYear(),
                    dialogPath = CORONA_DIALOG_PATH
                ).guide?.let { guideModel ->
                    header = DialogModel(
                        name = "",
                        dialogPath = null,
                        parentDialogPath = null,
                        overViewType = OverViewType.REGULAR,
                        userEmail = null,
                        editingState = null,
                        header = SubPageHeaderModel(
                            title = guideModel.guideTitle.orEmpty(),
                            text = guideModel.guideText ?: guideModel.statusText.orEmpty()
                        )
                    )
                    headerLiveData.postValue(header!!)
                }
            })
        }
    }
}
