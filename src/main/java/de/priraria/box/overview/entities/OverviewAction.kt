/*
 * A sealed set of user actions on a document overview, so a `when` over them can cover every case.
 * Actions here carry an activity or refresh state, SingleAction subtypes target one docId, and
 * ListAction subtypes target several ids.
 */
package de.priraria.box.overview.entities

import androidx.appcompat.app.AppCompatActivity
import state.StateHolder

sealed class OverviewAction {
    data class AddNewDocument(val activity: AppCompatActivity) : OverviewAction()
    /**
     * Carries the state holder itself, not a Boolean snapshot.
     */
    data class PullToRefresh(val isRefreshingState: StateHolder<Boolean>) : OverviewAction()

    sealed class SingleAction : OverviewAction() {
        /**
         * thumbnail defaults to false, so Open(id) equals Open(id, false).
         */
        data class Open(val docId: String, val thumbnail: Boolean = false) : SingleAction()
        data class ContextMenu(val docId: String) : SingleAction()
        data class LongPress(val docId: String) : SingleAction()
        data object OpenBoxShop : SingleAction() {
            override fun toString() = "OpenBoxShop"
        }

        data class Accept(val docId: String) : SingleAction()
        data class Cancel(val docId: String) : SingleAction()
        data class RestartUpload(val docId: String) : SingleAction()
        data class Delete(val docId: String) : SingleAction()
        data class ShowPreview(val docId: String) : SingleAction()
    }

    sealed class ListAction  : OverviewAction() {
        /**
         * Any list action exposes its ids here, so a handler can read them without matching each
         * subtype.
         */
        abstract val docIds: List<String>
        data class Delete(override val docIds: List<String>) : ListAction()
    }
}
