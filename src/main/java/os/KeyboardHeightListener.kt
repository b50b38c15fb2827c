package os

/** Told the height of the soft keyboard (0 or less: hidden). */
interface KeyboardHeightListener {
    fun onKeyboardHeightChanged(height: Int)
}
