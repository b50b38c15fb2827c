package popup

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import de.priraria.steuerphone.ui.PopupData

/**
 * Builds the [PopupData] of a popup: its title, message, main (positive) and negative button, and
 * content layout.
 */
class PopupDataBuilder {
    private var data = PopupData()

    fun title(@StringRes titleRes: Int) = apply { data = data.copy(titleRes = titleRes) }

    fun title(title: String) = apply { data = data.copy(title = title) }

    fun message(@StringRes textRes: Int, vararg formatArgs: String) =
        apply { data = data.copy(textRes = textRes, formatArgs = formatArgs.toList()) }

    /** A string is shown as html (links work); other text keeps its styles. */
    fun message(text: CharSequence) = apply {
        data = if (text is String) data.copy(htmlText = text) else data.copy(spannableText = text)
    }

    fun positiveButton(@StringRes textRes: Int) =
        apply { data = data.copy(showNeutralButton = true, neutralButtonTextRes = textRes) }

    fun positiveButton(text: String) = apply { data = data.copy(showNeutralButton = true, neutralButtonText = text) }

    fun negativeButton(@StringRes textRes: Int) =
        apply { data = data.copy(showNegativeButton = true, negativeButtonTextRes = textRes) }

    fun negativeButton(text: String) = apply { data = data.copy(showNegativeButton = true, negativeButtonText = text) }

    fun contentLayout(@LayoutRes layoutRes: Int) = apply { data = data.copy(contentLayoutRes = layoutRes) }

    fun cancelable(cancelable: Boolean) = apply { data = data.copy(cancelable = cancelable) }

    fun build(): PopupData = data

    /** A popup about [title] (e.g. the page it belongs to): that title, above the text [textRes]. */
    fun header(title: String, @StringRes textRes: Int) = title(title).message(textRes)

    /** The form screen's names (uikit.PopupBuilder): the right button is the main one, the left the negative one. */
    fun titleRes(@StringRes titleRes: Int) = title(titleRes)

    fun text(text: String?) = apply { text?.let { message(it) } }

    fun rightButton(text: String?) = apply { text?.let { positiveButton(it) } }

    fun rightButtonRes(@StringRes textRes: Int) = positiveButton(textRes)

    fun leftButton(text: String?) = apply { text?.let { negativeButton(it) } }

    fun leftButtonRes(@StringRes textRes: Int) = negativeButton(textRes)
}
