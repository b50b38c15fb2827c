package de.priraria.steuerphone.ui

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import java.io.Serializable

/**
 * What a popup ([PopupDialogFragment]) shows: the title, the content (html, styled text or a
 * string resource with its arguments and links, and a layout of its own), the main (neutral) and
 * the negative button, and whether it can be closed without a button.
 */
data class PopupData(
    @StringRes val titleRes: Int? = null,
    val title: String? = null,
    val htmlText: String? = null,
    /** Styled text is not kept when the popup is recreated. */
    @Transient val spannableText: CharSequence? = null,
    @StringRes val textRes: Int? = null,
    val formatArgs: List<String> = emptyList(),
    val hyperlinkCaptions: List<String> = emptyList(),
    val hyperlinkTrigger: String? = null,
    val showNeutralButton: Boolean = false,
    @StringRes val neutralButtonTextRes: Int? = null,
    val neutralButtonText: String? = null,
    val showNegativeButton: Boolean = false,
    @StringRes val negativeButtonTextRes: Int? = null,
    val negativeButtonText: String? = null,
    val hideKeyboardOnNegativeClick: Boolean = false,
    val dismissOnNegativeClick: Boolean = true,
    @LayoutRes val contentLayoutRes: Int? = null,
    val cancelable: Boolean = true,
    /** The page a bookmark popup is about (its title), shown before [messageResId]. */
    val dialogPath: String? = null,
    @StringRes val messageResId: Int? = null,
) : Serializable
