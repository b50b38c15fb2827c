package controls

import android.view.View
import androidx.fragment.app.Fragment
import de.priraria.feature.support.help.HelpFragment
import de.priraria.feature.support.help.HelpNavigator
import helptext.HelpText
import analytics.AnalyticsTracker as KeyboardHelper

/**
 * A control's help (its info button): the keyboard of the focused control ([root]) is hidden, then the help shows
 * over the screen with the page's videos and links ([helpContent]); a link in it to another page goes to [openDialog].
 */
class HelpClickHandler internal constructor(
    private val fragment: () -> Fragment,
    private val root: () -> View?,
    private val helpContent: () -> HelpFragment.HelpContent,
    private val openDialog: (String) -> Unit,
) {
    fun onHelpClicked(text: HelpText?) {
        val screen = fragment()
        KeyboardHelper.hideKeyboard(screen.context, root())
        HelpNavigator.open(screen, helpContent().copy(text = text), false, openDialog)
    }
}
