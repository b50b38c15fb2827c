package de.priraria.steuerphone.feature.dialogSubpage

import de.priraria.steuerphone.feature.dialogOverview.model.HeaderListModel
import help.HelpModel
import kotlinx.coroutines.flow.FlowCollector

class HeaderCollector(private val fragment: DialogSubPageFragment): FlowCollector<Pair<HelpModel, HeaderListModel?>> {

    override suspend fun emit(value: Pair<HelpModel, HeaderListModel?>) {

        val help = value.first

        // The options menu is updated on every emission, even when the header is null.
        DialogSubPageFragment.accessShowOptionsMenu(fragment, help)

        value.second?.let { headerModel ->

            (DialogSubPageFragment.accessBinding(fragment)?.recyclerView?.adapter as? SubPageItem)?.updateHeader(headerModel)

            // Runs even if the adapter is not a SubPageItem; both steps are skipped once the
            // binding is gone.
            DialogSubPageFragment.accessBinding(fragment)?.recyclerView?.scrollToPosition(0)

        }

    }

}
