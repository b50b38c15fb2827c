package overview

import androidx.navigation.NavDirections
import kotlinx.coroutines.Job
import menu.MenuAction

/** What the home screen's list of tax declarations shows. */
sealed class TaxDeclarationViewState {

    object Initial : TaxDeclarationViewState()

    sealed class InProgress : TaxDeclarationViewState() {
        object Loading : InProgress()
        object Opening : InProgress()
        object Closing : InProgress()
        object Copying : InProgress()
    }

    sealed class Error : TaxDeclarationViewState() {
        data class General(val onRetry: () -> Job) : Error()
    }

    /** The declarations by tax year (newest year first), the row to scroll to and the actions on a case. */
    data class Loaded(
        val taxDeclarations: Map<TaxYearItem, List<TaxDeclarationItem>>,
        val scrollToPosition: Int,
        val hasMoreItems: Boolean,
        val menuActions: List<MenuAction>,
        val onOpenCase: (TaxDeclarationItem) -> Unit,
        val onReload: () -> Job,
        val onDeleteCase: (TaxDeclarationItem) -> Unit,
        val onCloseCase: (TaxDeclarationItem) -> Unit,
    ) : TaxDeclarationViewState()

    /** A case was opened: the screen goes on to its tax year. */
    data class TaxYearLoaded(val directions: NavDirections) : TaxDeclarationViewState()
}
