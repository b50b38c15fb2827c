package de.priraria.steuerphone.feature.dialogInput.guide

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.getTaxYear
import de.priraria.feature.support.help.HelpSource
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import dialogcore.DialogBlock
import dialogcore.questionBlocks
import dialogcore.DialogDisplay
import dialogcore.DialogValues
import dialogdata.DialogRepository
import dialogui.DialogAction
import kotlinx.coroutines.flow.MutableStateFlow
import qh.CoroutineDispatchers
import session.SessionHandler

/** What the guide screen shows: nothing until its first page is loaded, then the page. */
sealed interface GuideDialogFragmentState {
    /** The page with its answers and the question asked now ([headerData]), the block to scroll to, and back. */
    data class Shown(
        val dialog: DialogInputModel,
        val headerData: DialogValues,
        val scrollRequest: ScrollRequest?,
        val onBack: () -> Unit,
    ) : GuideDialogFragmentState
}

/** What the guide lays over its page: the way on for the screen to take, or a hint with the step it offers. */
sealed interface GuideOverlay {
    data class Navigation(val action: DialogAction) : GuideOverlay

    data class Hint(val content: GuideHint, val onAction: (DialogAction) -> Unit) : GuideOverlay
}

/** A hint's step on (the footer's button), and the step back takes while it shows (null: the screen's back). */
data class GuideHint(val action: DialogAction, val backAction: DialogAction? = null)

/** How far the page is: done when all its questions are answered. */
data class GuideDialogState(val isCompleted: Boolean)

/** The block the guide scrolls to. */
data class ScrollTarget(val block: DialogBlock)

/** The page's ask to scroll to [target]. */
data class ScrollRequest(val target: ScrollTarget)

/** Holds the block the guide scrolls to. */
class ScrollTargetStore {
    val target = MutableStateFlow<ScrollTarget?>(null)

    fun update(target: ScrollTarget) {
        this.target.value = target
    }
}

/**
 * The guide's view model: it walks through the form's pages from [state] (the first page's path), asking each
 * page's input controls one at a time; an answer is saved as the form saves it and the next question follows.
 * With all answered, a hint offers the way on: the backend checks the page and names the next one, which the
 * screen loads through its navigation use case ([guideOverlay]).
 */
class NavigationState @AssistedInject constructor(
    @Assisted("title") val title: String,
    @Assisted("state") state: String,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val dialogRepository: DialogRepository,
) : BaseViewModel(dispatchers, sessionHandler), DialogDisplay, HelpSource {

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("title") title: String, @Assisted("state") state: String): NavigationState
    }

    val guideState = MutableStateFlow<GuideDialogFragmentState?>(null)
    val guideOverlay = MutableStateFlow<GuideOverlay?>(
        GuideOverlay.Navigation(DialogAction.Navigation.Forward(DialogAction.Request(path = state))),
    )
    val dialogState = MutableStateFlow<GuideDialogState?>(null)
    val scrollTargetStore = ScrollTargetStore()
    val scrollTarget = scrollTargetStore.target
    val currentPath = MutableStateFlow<String?>(state)

    val taxYear: Int get() = getTaxYear()

    override val helpDialog: DialogInputModel? get() = (guideState.value as? GuideDialogFragmentState.Shown)?.dialog

    private var blocks: List<DialogBlock> = emptyList()

    override fun showDialog(dialog: DialogInputModel, text: String?) {
        currentPath.value = dialog.dialogPath
        blocks = questionBlocks(dialog.allControls)
        show(dialog, 0)
    }

    private fun show(dialog: DialogInputModel, question: Int) {
        val current = blocks.getOrNull(question)
        guideState.value = GuideDialogFragmentState.Shown(
            dialog,
            DialogValues(dialog.allControls.associate { it.name to it.value?.toString().orEmpty() }, current?.id, ::answer),
            current?.let { ScrollRequest(ScrollTarget(it)) },
            onBack = { guideOverlay.value = GuideOverlay.Navigation(DialogAction.Navigation.Back) },
        )
        dialogState.value = GuideDialogState(current == null)
        guideOverlay.value = if (current == null) {
            GuideOverlay.Hint(GuideHint(DialogAction.Navigation.Forward(DialogAction.Request(buttonId = BtnId.ID_BTNNEXT))), ::handleAction)
        } else {
            null
        }
    }

    /** Saves the answer, then asks the next question. */
    private fun answer(control: ControlModel, value: String) {
        launchSafeWithLoading(block = {
            val dialog = dialogRepository.updateValue(taxYear, control.dialogPath, control.name, value)
            blocks = questionBlocks(dialog.allControls)
            show(dialog, blocks.indexOfFirst { it.id == control.name } + 1)
        })
    }

    /**
     * A request or the way forward goes to the backend's check of the current page (with its button; forward: in
     * the direction next), whose answer names the page to go on to; back leaves the guide.
     */
    fun handleAction(action: DialogAction) {
        val request = when (action) {
            is DialogAction.Request -> action
            is DialogAction.Navigation.Forward -> action.request
            DialogAction.Navigation.Back -> {
                guideOverlay.value = GuideOverlay.Navigation(action)
                return
            }
        }
        launchSafeWithLoading(block = {
            val check = dialogRepository.checkDialog(
                taxYear,
                currentPath.value,
                request.command ?: request.path,
                request.buttonId,
                DialogNavigationDirection.NEXT.takeIf { action is DialogAction.Navigation },
            )
            val target = check.errorDialogPath ?: check.targetDialogPath
            guideOverlay.value = GuideOverlay.Navigation(DialogAction.Navigation.Forward(DialogAction.Request(path = target)))
        })
    }
}
