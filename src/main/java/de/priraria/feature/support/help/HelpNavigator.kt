package de.priraria.feature.support.help

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import javax.inject.Inject
import navigation.NavigationEvent

/**
 * Opens the help dialog over a screen, and turns a link of the help to a form dialog into the
 * navigation to that form dialog.
 */
class HelpNavigator @Inject constructor() {

    /** The way to the form dialog at [dialogPath], as a link in the help names it. */
    fun createDialogEvent(dialogPath: String): NavigationEvent = NavigationEvent.NavigateDialog(ToDialog(dialogPath))

    private data class ToDialog(val dialogPath: String) : NavDirections {
        override val actionId: Int = R.id.actionToDialogInput
        override val arguments: Bundle
            get() = bundleOf("dialogPath" to dialogPath, "comingFrom" to ComingFrom.NONE)
    }

    internal companion object {
        private const val TAG = "HelpFragment"

        /**
         * Shows [helpContent] over [fragment]; a link the user follows goes to [hrefClickListener] if
         * given, else to the form dialog it names ([requiresFragmentResultForNavigation]: as the
         * fragment result "helpfragment_checkDialog" instead of navigating).
         */
        fun open(
            fragment: Fragment,
            helpContent: HelpFragment.HelpContent,
            requiresFragmentResultForNavigation: Boolean,
            hrefClickListener: ((String) -> Unit)? = null,
        ) {
            val help = HelpFragment.create(helpContent, requiresFragmentResultForNavigation)
            hrefClickListener?.let(help::setHrefClickListener)
            help.show(fragment.childFragmentManager, TAG)
        }
    }
}

/** Shows [helpContent] over this screen; a link the user follows goes to [navigateTo]. */
internal fun Fragment.showHelp(helpContent: HelpFragment.HelpContent, navigateTo: ((String) -> Unit)? = null) =
    HelpNavigator.open(this, helpContent, false, navigateTo)

internal fun showHelp(fragment: Fragment, helpContent: HelpFragment.HelpContent, navigateTo: (String) -> Unit) =
    fragment.showHelp(helpContent, navigateTo)
