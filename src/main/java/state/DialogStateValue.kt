package state

/** Whether a screen's popup is shown (Visible) or not (None). */
sealed class DialogStateValue {
    object None : DialogStateValue()

    object Visible : DialogStateValue()
}
