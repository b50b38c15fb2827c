package overview

/** The dialog the home screen shows over its list (None: no dialog). */
sealed class DialogState {

    object None : DialogState()

    /** The case's password: to open it, or to delete it ([isDelete]); [reason]: the last one was wrong. */
    data class Password(
        val item: TaxDeclarationItem,
        val isDelete: Boolean = false,
        val reason: Boolean = false,
        val onOk: (String) -> Unit,
        val onCancel: () -> Unit,
    ) : DialogState()

    data class ConfirmDelete(val item: TaxDeclarationItem, val onOk: () -> Unit, val onCancel: () -> Unit) : DialogState()

    data class Delete(val item: TaxDeclarationItem, val onOk: () -> Unit, val onCancel: () -> Unit) : DialogState()

    /** The case can not be deleted. */
    data class Locked(val onOk: () -> Unit) : DialogState()

    /** The backend refused the deletion with its own texts and buttons. */
    data class Blocked(
        val title: String,
        val message: String,
        val main: String,
        val alternative: String,
        val onOk: () -> Unit,
        val onCancel: () -> Unit,
    ) : DialogState()

    /** The case is locked by another device. */
    data class Action(val item: TaxDeclarationItem, val onOk: () -> Unit) : DialogState()

    /** The case is still open elsewhere: close it there and open it here. */
    data class Closing(
        val item: TaxDeclarationItem,
        val onOk: (TaxDeclarationItem) -> Unit,
        val onCancel: () -> Unit,
    ) : DialogState()

    data class UpdateRequired(val item: TaxDeclarationItem, val alternativeMessage: String, val onOk: () -> Unit) : DialogState()

    data class UpdateOptional(val item: TaxDeclarationItem, val alternativeMessage: String, val onOk: () -> Unit) : DialogState()

    data class SaveError(val item: TaxDeclarationItem, val onOk: () -> Unit) : DialogState()

    /** Take the case over into [taxYear]. */
    data class EditCase(
        val taxYear: Int,
        val item: TaxDeclarationItem,
        val onOk: () -> Unit,
        val onDismiss: () -> Unit,
    ) : DialogState()

    /** The tax year is not available (no licence or not open yet). */
    data class TaxYearLocked(val onOk: () -> Unit) : DialogState()
}
