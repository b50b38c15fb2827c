package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.feature.support.help.HelpFragment
import screen.NavigationBarType

/**
 * What the form page's view model asks the screen for: another page (a link in a text), the confirmation to delete
 * the page's data, the form view (PDF), a bookmark's note, or the page's
 * context help.
 */
sealed class DialogInputEvent {
    class NavigateToDialog(val targetDialog: String) : DialogInputEvent()
    class ConfirmDelete(val showCheckBox: Boolean, val navigationBarType: NavigationBarType) : DialogInputEvent()
    object OpenFormView : DialogInputEvent()
    class BookmarkNote(val note: String) : DialogInputEvent()
    internal class OpenHelp(val helpContent: HelpFragment.HelpContent) : DialogInputEvent()
}
