package dialog

import androidx.annotation.StringRes

/** The texts of a plain message dialog with one button, as string resources. */
class DialogBuilder {
    @StringRes
    var title: Int = 0
        private set

    @StringRes
    var message: Int = 0
        private set

    @StringRes
    var button: Int = android.R.string.ok
        private set

    fun title(@StringRes title: Int) = apply { this.title = title }

    fun message(@StringRes message: Int) = apply { this.message = message }

    fun button(@StringRes button: Int) = apply { this.button = button }
}
