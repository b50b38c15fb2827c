package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputRepository
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.BreadcrumbNaviItemResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogType
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ParagraphResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getAllControlsForParagraph
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapDialogPathModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getCleanedTitle
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getEditingState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getVastTip
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getVaStStatementShort
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getGuideTitle
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getVastTipType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BreadcrumbNaviItemModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getListBox
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getCountOfNonStaticControls
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getYoutubeVideos
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getState
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.extensions.getAllControls
import de.priraria.steuerphone2020.global.extensions.resetUpdateStates
import de.priraria.steuerphone2020.global.extensions.dialogHasPlausis
import de.priraria.steuerphone2020.global.extensions.extractRootDialogName
import de.priraria.steuerphone2020.global.extensions.getDialogPathParts
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

// Applies newly loaded dialogs, keeps the session alive and maps dialog results
// and their paragraphs into the models the view shows.
class DialogInputViewModel(
    internal val inputRepository: IDialogInputRepository,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val anonymousViewModel: IAnonymousViewModel?
) : RefundViewModel(), IDialogInputViewModel {
    internal val dialogLiveData = MutableLiveData<DialogInputModel>()
    private val breadCrumbsLiveData = MutableLiveData<BreadcrumbModel>()

    private var rootDialogPath: String? = null
    private var dialogTitle: String? = null
    private var lastDialogPath: String? = null
    private var returningFromSubDialogPath = false

    private var dialogInputModel: DialogInputModel? = null

    private val dialogScrollPositionMap = HashMap<String, Int>()

    private var currentBreadCrumbs = ArrayList<BreadcrumbNaviItemModel>()

    private var vastTipExpanded :Boolean = false

    private var sessionKeepAliveTimer: Timer? = null

    private fun onNewDialogLoaded(dialogResult: DialogResult_V_1_0, refocusControl: Boolean, redrawDialog: Boolean? = null, restoreScrollState: Boolean = false, comingFromTableViewInput: Boolean = false) {
        // The path is saved only when a tax declaration id exists.
        taxDeclarationStateRepository.taxDeclarationState?.taxDeclarationId?.let {
            inputRepository.saveCurrentDialogPath(it, mapDialogPathModel(dialogResult))
        }

        anonymousViewModel?.let {
            if(it.isAnonymous()) {
                inputRepository.saveLastDialogPathForAnonymousMode(dialogResult.dialogPath)
            }
        }

        // mapDialog looks up the scroll position by currentDialogPath, so the path has to be set
        // first.
        currentDialogPath = dialogResult.dialogPath

        rootDialogPath = extractRootDialogName(currentDialogPath)

        val cleanedTitle = dialogResult.getCleanedTitle()
        // A dialog without a title keeps the previous title.
        if(cleanedTitle != null) {
            dialogTitle = cleanedTitle
        }

        // A shorter path under the same root means the user stepped back out of a sub dialog. For
        // example, going from A/B/C to A/B sets the flag. This must run before mapDialog, which
        // copies the flag into the model.
        returningFromSubDialogPath = lastDialogPath != null && getDialogPathParts(lastDialogPath!!).size > getDialogPathParts(dialogResult.dialogPath).size && extractRootDialogName(lastDialogPath) == extractRootDialogName(currentDialogPath)

        if(returningFromSubDialogPath) {
            // Drops the scroll position kept for the sub dialog that was just left.
            lastDialogPath?.let { dialogScrollPositionMap.remove(it) }
        }

        when (dialogResult.dialogType) {
            null, DialogType.NORMAL -> {

                // mapDialog also stores the result in dialogInputModel, which
                // shouldOpenListBoxSubDialogPath reads right after.
                val dialogModel = mapDialog(
                    dialogResult,
                    refocusControl,
                    redrawDialog,
                    restoreScrollState,
                    dialogResult.breadcrumb?.last(),
                    comingFromTableViewInput
                )
                val listBox = dialogModel.getListBox()

                if (listBox != null && shouldOpenListBoxSubDialogPath(dialogResult, lastDialogPath, listBox)) {
                    // The list box sub dialog is loaded instead of this dialog, so this model is
                    // never posted.
                    checkDialog(getListBoxSubDialogPath(dialogResult), comingFrom = ComingFrom.NONE)
                } else {
                    postToDialogLiveData(dialogModel)
                }
            }
            DialogType.EURO_TABLE_EDIT, DialogType.EURO_TABLE_EDIT_FK -> {
                postToEuroTableLiveData(dialogResult, restoreScrollState)
            }
            else -> Unit
        }

        // This is updated only after lastDialogPath has been read for the return check and the
        // list box check above.
        lastDialogPath = dialogResult.dialogPath
        // The breadcrumbs are replaced, not appended.
        currentBreadCrumbs.clear()
        val breadCrumbsPair = mapBreadCrumbs(dialogResult.breadcrumb)
        currentBreadCrumbs.addAll(breadCrumbsPair.first)
        // A null dialog type is shown as NORMAL.
        breadCrumbsLiveData.postValue(
            BreadcrumbModel(
                dialogResult.dialogType ?: DialogType.NORMAL,
                breadCrumbsPair.second
            )
        )
        // The refund is fetched only while no value has been posted yet.
        if (refundLiveData.value == null) {
            updateRefund()
        }
        anonymousViewModel?.onDialogChange()
    }

    private fun keepSessionAlive() {
        // Cancelling first keeps at most one timer running.
        sessionKeepAliveTimer?.cancel()

        // Refreshes the session every 15 minutes.
        sessionKeepAliveTimer = fixedRateTimer(initialDelay = 15 * 60 * 1000L, period = 15 * 60 * 1000L) {
            // This runs on the timer's own thread, first after 900000 ms and then every 900000 ms.
            inputRepository.keepSessionAlive()
        }
    }

    private fun shouldOpenListBoxSubDialogPath(
        dialogResult: DialogResult_V_1_0,
        lastDialogPath: String?,
        listBox: BaseControlModel,
    ): Boolean {
        // The elvis binds tighter than "<", so a null last path compares as Int.MAX_VALUE and the
        // check fails. The sub dialog opens only when the new path is longer than the last one,
        // has more than two parts, and its single non-static control is an empty list box.
        return dialogInputModel?.let { dialogInputModel ->
            lastDialogPath?.length ?: Int.MAX_VALUE < dialogResult.dialogPath.length &&
                    getDialogPathParts(dialogResult.dialogPath).size > 2 &&
                    (listBox.value as? List<*>).isNullOrEmpty() &&
                    dialogInputModel.getCountOfNonStaticControls() == 1
        } ?: false
    }

    private fun getListBoxSubDialogPath(dialogResult: DialogResult_V_1_0): String? {
        val allControlResults = dialogResult.layout?.paragraphs?.flatMap { paragraph ->
            paragraph.getAllControlsForParagraph()
        }

        // Takes the first list box across all paragraphs. The result is null when there is no
        // layout or no list box.
        return allControlResults?.firstOrNull { it.type == ControlTypeResult.ListBox }?.subDialogPathPrefix
    }

    internal fun mapDialog(
        dialogResult: DialogResult_V_1_0,
        refocusControl: Boolean,
        redrawDialog: Boolean? = null,
        restoreScrollState: Boolean,
        breadcrumbNaviItem: BreadcrumbNaviItemResult?,
        comingFromTableViewInput: Boolean
    ): DialogInputModel {
        val paragraphs = mapParagraphs(dialogResult.layout?.paragraphs, dialogResult.contextPath, breadcrumbNaviItem, dialogResult.getEditingState())
        val controls = paragraphs.getAllControls()

        return DialogInputModel(
            dialogResult.getCleanedTitle() ?: dialogTitle,
            dialogResult.subtitle,
            dialogResult.name ?: "",
            paragraphs,
            refocusControl,
            redrawDialog,
            restoreScrollState,
            dialogResult.contextPath ?: "",
            returningFromSubDialogPath,
            dialogResult.removableFromNavigation ?: false,
            dialogResult.dialogInfo,
            dialogResult.video?.getYoutubeVideos(),
            dialogResult.getVastTip(),
            dialogResult.getVaStStatementShort(),
            vastTipExpanded,
            dialogResult.getGuideTitle(),
            dialogResult.getVastTipType(),
            dialogResult.dialogPath,
            dialogScrollPositionMap[currentDialogPath] ?: 0,
            controls,
            paragraphs.dialogHasPlausis(),
            comingFromTableViewInput,
            false,
            hasPreviousDialog = dialogResult.hasPreviousServiceDialog ?: false,
            hasNextDialog = dialogResult.hasNextServiceDialog ?: false,
            structureChanged = false,
            buttonConfiguration = dialogResult.buttonConfiguration ?: emptyList(),
            onBoardingInfo = dialogResult.onboardingInfo,
            dueHinweise = dialogResult.dueHinweise?.text,
            vaStRecordInfo = dialogResult.vaStRecordInfo
        ).also {
            dialogInputModel = it
        }
    }

    internal fun updateDialog(dialogResult: DialogResult_V_1_0, oldDialogModel: DialogInputModel?): DialogInputModel {
        // Reuses the paragraph list that is currently shown. If it is missing or not a
        // MutableList, an empty list is used. Update states are reset before the new results are
        // applied.
        val paragraphs = dialogLiveData.value?.paragraphs as? MutableList<ParagraphModel> ?: ArrayList()
        paragraphs.resetUpdateStates()

        val updatedParagraphs = updateParagraphs(
            dialogResult.layout?.paragraphs,
            paragraphs,
            dialogResult.contextPath,
            dialogResult.breadcrumb?.last(),
            dialogResult.getEditingState(),
        )
        val controls = updatedParagraphs.getAllControls()

        return DialogInputModel(
            dialogTitle,
            dialogResult.subtitle,
            dialogResult.name ?: "",
            updatedParagraphs,
            true,
            shouldRedrawDialog(dialogResult.layout?.paragraphs),
            false,
            dialogResult.contextPath ?: "",
            false,
            isRemovableFromNavigation = dialogResult.removableFromNavigation ?: false,
            dialogInfo = dialogResult.dialogInfo,
            videos = dialogResult.video?.getYoutubeVideos(),
            vastTip = dialogResult.getVastTip(),
            vaStStatementShort = dialogResult.getVaStStatementShort(),
            vastTipExpanded = vastTipExpanded,
            guideTitle = oldDialogModel?.guideTitle ?: dialogResult.getGuideTitle(),
            vastTipType = oldDialogModel?.vastTipType ?: dialogResult.getVastTipType(),
            dialogPath = dialogResult.dialogPath,
            dialogStatus = dialogScrollPositionMap[currentDialogPath] ?: 0,
            controls =  controls,
            hasPlausis = updatedParagraphs.dialogHasPlausis(),
            null,
            true,
            hasPreviousDialog = oldDialogModel?.hasPreviousDialog ?: false,
            hasNextDialog = oldDialogModel?.hasNextDialog ?: false,
            structureChanged = controls.size > paragraphs.getAllControls().size,
            buttonConfiguration = dialogResult.buttonConfiguration ?: emptyList(),
            onBoardingInfo = dialogResult.onboardingInfo,
            dueHinweise = dialogResult.dueHinweise?.text,
            vaStRecordInfo = dialogResult.vaStRecordInfo
        ).also {
            dialogInputModel = it
        }
    }

    private fun mapParagraphs(paragraphsResult: List<ParagraphResult>?, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, editingState: EditingState?): List<ParagraphModel> =
            ArrayList<ParagraphModel>().apply {

                paragraphsResult?.forEach {
                    // Every paragraph must have an index, otherwise this throws.
                    add(mapParagraph(it.index!!, it, contextPath, breadcrumbNaviItem, editingState))
                }
            }

    private fun mapParagraph(paragraphId: Int, paragraphResult: ParagraphResult, contextPath: String?, breadcrumbNaviItem: BreadcrumbNaviItemResult?, editingState: EditingState?): ParagraphModel {
        val blocks = mapBlocks(paragraphId, paragraphResult.blockRows, paragraphResult, contextPath, breadcrumbNaviItem)
        return ParagraphModel(
            paragraphResult.index!!,
            blocks,
            paragraphResult.title?.trim()?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString() } ?: "",
            paragraphResult.status,
            blocks.getState(editingState))
    }
}
