/*
 * Dispatches a click on a ListItemMore by its text id to the matching action on the fragment or
 * its ViewModels; ids not listed are ignored.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import de.priraria.feature.support.help.HelpFragment
import de.priraria.feature.support.help.showHelp
import de.priraria.steuerphone.feature.dialogInput.model.ListItemMore
import helptext.HelpText as HelpTopic
import ks.StringResourceIds

internal class ListItemClickHandler(
    private val more: ListItemMore,
    private val fragment: DialogSubPageFragment,
    private val text: HelpTopic
) : () -> Unit {
    override fun invoke() {
        when (more.textId) {
            StringResourceIds.help -> {
                // Read once here, so the link callback uses this instance even when the help view
                // calls it later.
                val viewModel = fragment.viewModel
                fragment.showHelp(
                    helpContent = HelpFragment.HelpContent(text),
                    navigateTo = { href -> viewModel.onHrefLinkClicked(href) }
                )
            }
            StringResourceIds.back -> {
                fragment.viewModel.navigateBack()
            }
            StringResourceIds.accessState -> {
                fragment.handleAccessState()
            }
            StringResourceIds.addBookmarkPopup -> {
                fragment.showAddBookmarkPopup(isNew = true)
            }
            StringResourceIds.addBookmark -> {
                // Bookmarks whatever URL the view model reports as current at click time.
                fragment.bookmarkViewModel.addBookmark(
                    fragment.viewModel.currentUrl()
                )
            }
        }
    }
}
