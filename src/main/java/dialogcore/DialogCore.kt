package dialogcore

import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.isOnBoardingEditControl
import dialogblock.BlockStyle
import dialogui.BookmarkHandler

/** The bookmarks of form pages as a screen's view model uses them (the euro table's [BookmarkHandler]). */
typealias BookmarkRepositoryHelper = BookmarkHandler

/** A screen that shows form pages: its title in the toolbar. */
interface DialogHost {
    fun getScreenTitle(): String
}

/** Loads a form page by its path. */
interface DialogLoader {
    suspend fun loadDialog(path: String): DialogInputModel
}

/** What shows a loaded page, with the question text it was opened with. */
interface DialogDisplay {
    fun showDialog(dialog: DialogInputModel, text: String?)
}

/** Where the question mode goes next: back out of it, or to a page (loaded by its path). */
sealed interface DialogRoute {
    data object Back : DialogRoute

    sealed interface Target : DialogRoute {
        data class Loaded(val path: String, val text: Text) : Target
    }

    /** The question text shown over the page; null: the screen's own. */
    data class Text(val value: String?)
}

/** One block of a page as a question: its control, with an id to focus and find its position by. */
data class DialogBlock(val id: String, val control: ControlModel)

/** The questions among [controls]: its input controls, each as a block. */
fun questionBlocks(controls: List<ControlModel>) = controls.filter { it.isOnBoardingEditControl() }.map { DialogBlock(it.name, it) }

/** The answers of the page by control name, the block asked now, and where an entered answer goes. */
data class DialogValues(
    val answers: Map<String, String>,
    val focusedId: String?,
    val onAnswer: (ControlModel, String) -> Unit,
)

/** The page's blocks as the scaffold hands them to [DialogParagraphs]. */
class DialogBlocks(val style: BlockStyle, val blocks: List<DialogBlock>, val values: DialogValues)
