package detailstate

import androidx.compose.runtime.MutableState
import de.priraria.box.detail.entities.DetailAction
import de.priraria.box.detail.entities.Document

/**
 * What the document detail screen shows: nothing yet while the document is read, then the
 * document with the handlers of its field editors, its actions and its menu entries; Deleted once
 * it is gone.
 */
sealed class DocumentState {
    data object Loading : DocumentState()

    data class Loaded(
        val document: Document,
        /** A field's text changed: (field key, value). */
        val screenConfig: (String, String) -> Unit,
        /** A field is done: its changed value is saved (field key). */
        val screenData: (String) -> Unit,
        val onAction: (DetailAction) -> Unit,
        val showCategorySheet: MutableState<Boolean>,
        val onDeleteDocument: () -> Unit,
        val onFavoriteFilter: () -> Unit,
    ) : DocumentState()

    data object Deleted : DocumentState()
}
