/*
 * Applies each emitted pair to the fragment: the document item drives the options menu, and a
 * non-null header model updates the list header.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import de.priraria.steuerphone.feature.dialogOverview.model.HeaderListModel
import document.DocumentItem
import kotlinx.coroutines.flow.FlowCollector

class HeaderCollector(private val fragment: DialogSubPageFragment): FlowCollector<Pair<DocumentItem?, HeaderListModel?>> {

    override suspend fun emit(value: Pair<DocumentItem?, HeaderListModel?>) {

        val help = value.first

        fragment.showOptionsMenu(help)

        value.second?.let { headerModel ->

            (fragment._binding?.recyclerView?.adapter as? SubPageItem)?.updateHeader(headerModel)

            // Scrolls to the top so the refreshed header is visible; this is skipped along with
            // the update when the header model is null or the binding is gone.
            fragment._binding?.recyclerView?.scrollToPosition(0)

        }

    }

}
