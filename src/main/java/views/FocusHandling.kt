package views

import android.view.View
import android.view.inputmethod.InputMethodManager

/** A text field's focus: focused, the keyboard shows for it; losing the focus hides the keyboard. */
fun handleFocus(view: View, hasFocus: Boolean) {
    val keyboard = view.context.getSystemService(InputMethodManager::class.java) ?: return
    if (hasFocus) keyboard.showSoftInput(view, 0) else keyboard.hideSoftInputFromWindow(view.windowToken, 0)
}
