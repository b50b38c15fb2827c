package dialog

import androidx.annotation.StringRes

/** A message dialog's title, text and button, as [ui.showMessage] shows it. */
class MessageDialogBuilder {
    @StringRes var titleRes: Int = 0
        private set
    var text: CharSequence = ""
        private set
    @StringRes var buttonRes: Int = android.R.string.ok
        private set

    fun title(@StringRes titleRes: Int) = apply { this.titleRes = titleRes }

    fun content(text: CharSequence) = apply { this.text = text }

    fun message(text: String) = content(text)

    /** The button that closes the dialog. */
    fun style(@StringRes buttonRes: Int) = apply { this.buttonRes = buttonRes }
}
