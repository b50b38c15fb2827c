package controls

/** Told when a link inside a control's text selects a control or leads to another dialog. */
interface InlineNavigationListener {
    fun onControlSelected(controlName: String?)
    fun onNavigationStarted()
    fun onNavigate(targetDialogPath: String, restoreScrollState: Boolean)
}
