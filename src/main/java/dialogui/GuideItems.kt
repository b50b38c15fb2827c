package dialogui

import android.content.res.Resources
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogMetaData
import dialogcore.DialogDisplay
import dialogcore.DialogHost
import listitem.ListItem

/** What the user asks of a form page: a request to the backend, or the way on from the page. */
sealed interface DialogAction {
    /** A request about the current page: the page it names ([command] or [path]) and the button pressed. */
    data class Request(val command: String? = null, val buttonId: BtnId? = null, val path: String? = null) : DialogAction

    sealed interface Navigation : DialogAction {
        /** On to the page [request] leads to (its path; none: the current page). */
        data class Forward(val request: Request) : Navigation

        /** Out of the screen. */
        data object Back : Navigation
    }
}

/** A screen that walks through form pages: its title and the items of its menu. */
interface GuideHost : DialogHost {
    /** Shows the pages. */
    val viewModel: DialogDisplay

    /** Makes the menu's item for a page's owner. */
    val metaItemFactory: MetaItemFactory get() = MetaItemFactory()

    fun buildItems(
        dialogMetaData: DialogMetaData?,
        isQuestionModeEnabled: Boolean,
        onToggleQuestionMode: ((Boolean) -> Unit)?,
        showBookmarks: Boolean = false,
        onRequestDelete: () -> Unit,
    ): List<ListItem>
}

/** The items of a screen's menu, in the order added: help and delete take the app's texts. */
class ItemBuilder(private val resources: Resources) {
    private val items = mutableListOf<ListItem>()

    fun add(item: ListItem) = apply { items += item }

    fun addHelp(onClick: () -> Unit) = add(ListItem(resources.getString(R.string.help), onClick))

    fun addDelete(onClick: () -> Unit) = add(ListItem(resources.getString(R.string.delete_data), onClick))

    fun build(): List<ListItem> = items.toList()
}

/** The menu item of a page that belongs to a person (its owner's name): a tap opens the page's details as items. */
class MetaItemFactory {
    fun create(metaData: DialogMetaData, onOpen: (List<ListItem>) -> Unit): ListItem? {
        val owner = metaData.ownerInfo?.ownerName ?: return null
        val details = listOfNotNull(metaData.contextPath, metaData.dialogPath).map { ListItem(it) {} }
        return ListItem(owner) { onOpen(details) }
    }
}
