package de.priraria.feature.support.help

import androidx.fragment.app.Fragment
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.toHelpContent

/** A view model that shows a form page: [helpDialog] is the page shown (null before one is loaded). */
interface HelpSource {
    val helpDialog: DialogInputModel?
}

/**
 * Shows the help of the page [source] shows over [fragment] (no page: nothing); a link of the help to a form page
 * goes back as the fragment result when [requiresFragmentResultForNavigation].
 */
fun openHelp(fragment: Fragment, source: HelpSource, requiresFragmentResultForNavigation: Boolean) {
    val dialog = source.helpDialog ?: return
    HelpNavigator.open(fragment, dialog.toHelpContent(), requiresFragmentResultForNavigation)
}
