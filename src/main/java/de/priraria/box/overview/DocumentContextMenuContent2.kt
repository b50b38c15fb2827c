/*
 * Renders the document context menu under its title, giving OverviewComposable.ContentContextMenu
 * a ContextMenuActionHandler that sends Cancel to onCancel and other actions to onAction.
 */
package de.priraria.box.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import de.priraria.box.overview.entities.OverviewAction

internal class DocumentContextMenuContent2(
    private val title: String?,
    private val onCancel: () -> Unit,
    private val onAction: (OverviewAction) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        drawContextMenu()
    }

    @Composable
    private fun drawContextMenu() {
        // With a null title nothing is drawn; the handler is remembered keyed on both callbacks,
        // so it is rebuilt only when one of them changes.
        title?.let { menuTitle ->
            OverviewComposable.ContentContextMenu(
                menuTitle,
                remember(onCancel, onAction) { ContextMenuActionHandler(onCancel, onAction) },
            )
        }
    }
}
