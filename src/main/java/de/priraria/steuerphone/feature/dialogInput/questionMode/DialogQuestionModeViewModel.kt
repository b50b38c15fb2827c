package de.priraria.steuerphone.feature.dialogInput.questionMode

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.taxYear
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import dialogcore.BookmarkRepositoryHelper
import dialogcore.DialogBlock
import dialogcore.questionBlocks
import dialogcore.DialogDisplay
import dialogcore.DialogRoute
import dialogcore.DialogValues
import dialogdata.DialogRepository
import kotlinx.coroutines.flow.MutableStateFlow
import qh.CoroutineDispatchers
import session.SessionHandler

/** The page shown in the question mode, with its answers and the question asked now. */
sealed interface DialogState {
    data class Content(
        val dialog: DialogInputModel,
        val values: DialogValues,
        val focusRequest: FocusRequest?,
        val onBack: () -> Unit,
    ) : DialogState
}

/** Where the question mode stands: asking a question, done with the page, or on its way ([Success]: a route). */
sealed interface QuestionModeState {
    data class Asking(val question: Int, val count: Int) : QuestionModeState
    data class Finished(val onNext: () -> Unit) : QuestionModeState
    data class Success(val value: DialogRoute) : QuestionModeState
}

/** How many of the page's questions were asked. */
data class QuestionProgress(val asked: Int, val count: Int) {
    val isFinished: Boolean get() = asked >= count
}

/** The block the screen asks to focus. */
data class FocusRequest(val block: DialogBlock)

/** The block in focus, as the screen scrolls to it. */
data class FocusedBlock(val model: DialogBlock)

/** Focuses a block of the page. */
class BlockFocus {
    val focused = MutableStateFlow<FocusedBlock?>(null)

    fun focus(block: DialogBlock) {
        focused.value = FocusedBlock(block)
    }
}

/**
 * The question mode's view model: the form page ([type]: its path) is loaded from the backend and its input
 * controls asked one at a time; an answer is saved as the form saves it (updateValue) and the next question
 * follows, as does a swipe up. With all asked, the page is done and the next one (the backend's check names
 * it) follows. The menu clears the page's answers.
 */
class DialogQuestionModeViewModel @AssistedInject constructor(
    @Assisted("title") val title: String,
    @Assisted private val bookmarks: BookmarkRepositoryHelper,
    @Assisted("type") type: String,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val dialogRepository: DialogRepository,
) : BaseViewModel(dispatchers, sessionHandler), DialogDisplay {

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("title") title: String, bookmarks: BookmarkRepositoryHelper, @Assisted("type") type: String): DialogQuestionModeViewModel
    }

    val dialogState = MutableStateFlow<DialogState?>(null)
    val state = MutableStateFlow<QuestionModeState>(
        QuestionModeState.Success(DialogRoute.Target.Loaded(type, DialogRoute.Text(null))),
    )
    val progress = MutableStateFlow<QuestionProgress?>(null)
    val questionText = MutableStateFlow<String?>(title)
    val blockFocus = BlockFocus()
    val focusedBlock = blockFocus.focused

    private var blocks: List<DialogBlock> = emptyList()
    private var asked = 0

    override fun showDialog(dialog: DialogInputModel, text: String?) {
        questionText.value = text
        blocks = questionBlocks(dialog.allControls)
        show(dialog, 0)
    }

    private fun show(dialog: DialogInputModel, question: Int) {
        asked = question
        val current = blocks.getOrNull(question)
        dialogState.value = DialogState.Content(
            dialog,
            DialogValues(
                dialog.allControls.associate { it.name to it.value?.toString().orEmpty() },
                current?.id,
                ::answer,
            ),
            current?.let(::FocusRequest),
            onBack = { state.value = QuestionModeState.Success(DialogRoute.Back) },
        )
        progress.value = QuestionProgress(question, blocks.size)
        state.value = if (current == null) QuestionModeState.Finished(::nextPage) else QuestionModeState.Asking(question + 1, blocks.size)
    }

    private fun currentDialog() = (dialogState.value as? DialogState.Content)?.dialog

    /** Saves the answer, then asks the next question. */
    private fun answer(control: de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel, value: String) {
        launchSafeWithLoading(block = {
            val dialog = dialogRepository.updateValue(taxYear, control.dialogPath, control.name, value)
            blocks = questionBlocks(dialog.allControls)
            show(dialog, blocks.indexOfFirst { it.id == control.name } + 1)
        })
    }

    fun onSwipedUp() {
        currentDialog()?.let { show(it, asked + 1) }
    }

    /** The menu took the focus; the question asked gets it back. */
    fun onMenuClosed() {
        blocks.getOrNull(asked)?.let(blockFocus::focus)
    }

    /** Clears the page's answers (the form's clear button) and asks its questions again. */
    fun requestDeleteDialog() {
        val path = currentDialog()?.dialogPath ?: return
        launchSafeWithLoading(block = {
            dialogRepository.checkDialog(taxYear, path, path, BtnId.ID_BTNCLR, null)
            showDialog(dialogRepository.getDialog(taxYear, path, true), questionText.value)
        })
    }

    private fun nextPage() {
        val path = currentDialog()?.dialogPath ?: return
        launchSafeWithLoading(block = {
            val check = dialogRepository.checkDialog(taxYear, path, null, BtnId.ID_BTNNEXT, DialogNavigationDirection.NEXT)
            val target = check.errorDialogPath ?: check.targetDialogPath ?: return@launchSafeWithLoading
            state.value = QuestionModeState.Success(DialogRoute.Target.Loaded(target, DialogRoute.Text(null)))
        })
    }
}
