/*
 * Collects popup settings through chainable setters and turns them into a PopupDialog in create.
 * Most setters only overwrite their own field. The button-text setters also recompute whether that
 * button is shown, so the last call for a given button decides its visibility. create copies the
 * current field values without checking them, so the builder can be changed after a call and later
 * create calls reflect those changes.
 */
package de.priraria.steuerphone2020.global.view

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

class PopupDialogBuilder {
    @StringRes
    private var titleResId: Int? = null
    private var titleText: String? = null
    @StringRes
    private var contentTextResourceId: Int? = null
    private var contentText: String? = null
    private var contentTextSpannable: CharSequence? = null
    @StringRes
    private var neutralButtonTextResId: Int? = null
    private var neutralButtonText: String? = null
    @StringRes
    private var negativeButtonTextResId: Int? = null
    private var negativeButtonText: String? = null
    /**
     * Both buttons start hidden, and only the button-text setters turn them on.
     */
    private var hasNeutralButton = false
    private var hasNegativeButton = false
    /**
     * These two flags and contentViewResourceId have no setter here, so every built dialog carries
     * their start values: true, true and null.
     */
    private var dismissOnNegativeButtonClicked = true
    private var hideKeyboardOnNegativeButtonClicked = true
    /**
     * Dialogs are built non-cancelable unless setCancelable(true) is called.
     */
    private var isCancelable = false

    @LayoutRes
    private var contentViewResourceId: Int? = null

    private var customData: Any? = null
    /**
     * Null means "not set" and stays distinct from false all the way into
     * PopupDialog.isPrimaryLink.
     */
    private var areLinksPrimary: Boolean? = null
    private var linkListenerTagsToReplace: List<String>? = null
    private var linkListenerTagReplacements: List<String>? = null

    /**
     * The title id and the title text live in separate fields, so setting one does not clear the
     * other, and both reach PopupDialog.
     */
    fun setTitle(@StringRes resId: Int): PopupDialogBuilder {
        titleResId = resId
        return this
    }

    fun setTitle(title: String): PopupDialogBuilder {
        titleText = title
        return this
    }

    fun setContentTextResourceId(@StringRes resId: Int): PopupDialogBuilder {
        contentTextResourceId = resId
        return this
    }

    /**
     * A String argument resolves to this overload and lands in contentText, separate from the
     * spannable field.
     */
    fun setContentText(text: String?): PopupDialogBuilder {
        contentText = text
        return this
    }

    /**
     * Non-String CharSequences such as spanned text land in contentTextSpannable, so styling is
     * kept apart from the plain contentText.
     */
    fun setContentText(text: CharSequence?): PopupDialogBuilder {
        contentTextSpannable = text
        return this
    }

    /**
     * hasNeutralButton follows the latest setter call. A null or 0 id (no resource) turns the button
     * off even if text was set before, and a later text call overrides an id set earlier.
     */
    fun setNeutralButtonText(@StringRes resId: Int?): PopupDialogBuilder {
        neutralButtonTextResId = resId
        hasNeutralButton = resId != null && resId != 0
        return this
    }

    fun setNeutralButtonText(text: String?): PopupDialogBuilder {
        neutralButtonText = text
        hasNeutralButton = !text.isNullOrEmpty()
        return this
    }

    /**
     * Follows the same rule as the neutral button: for example, setNegativeButtonText(0) stores 0
     * as the id but sets hasNegativeButton to false.
     */
    fun setNegativeButtonText(@StringRes resId: Int?): PopupDialogBuilder {
        negativeButtonTextResId = resId
        hasNegativeButton = resId != null && resId != 0
        return this
    }

    /**
     * An empty string hides the button: setNegativeButtonText("") stores "" and sets
     * hasNegativeButton to false.
     */
    fun setNegativeButtonText(text: String?): PopupDialogBuilder {
        negativeButtonText = text
        hasNegativeButton = !text.isNullOrEmpty()
        return this
    }

    fun setCancelable(cancelable: Boolean): PopupDialogBuilder {
        isCancelable = cancelable
        return this
    }

    fun setCustomData(data: Any?): PopupDialogBuilder {
        customData = data
        return this
    }

    fun setLinksArePrimary(areLinksPrimary: Boolean): PopupDialogBuilder {
        this.areLinksPrimary = areLinksPrimary
        return this
    }

    /**
     * Unlike the other setters this returns Unit, so it has to be called as its own statement
     * rather than inside a chain.
     */
    fun setLinkListenerTagsToReplace(linkListenerTagsToReplace: List<String>) {
        this.linkListenerTagsToReplace = linkListenerTagsToReplace
    }

    fun setLinkListenerTagReplacements(linkListenerTagReplacements: List<String>) {
        this.linkListenerTagReplacements = linkListenerTagReplacements
    }

    /**
     * Each call returns a new PopupDialog, with areLinksPrimary passed as isPrimaryLink and the
     * tag replacements passed as linkListenerReplacements.
     */
    fun create(): PopupDialog {
        return PopupDialog(
            title = titleResId,
            titleText = titleText,
            contentTextResourceId = contentTextResourceId,
            contentText = contentText,
            contentTextSpannable = contentTextSpannable,
            neutralButtonTextResId = neutralButtonTextResId,
            neutralButtonText = neutralButtonText,
            negativeButtonTextResId = negativeButtonTextResId,
            negativeButtonText = negativeButtonText,
            hasNeutralButton = hasNeutralButton,
            hasNegativeButton = hasNegativeButton,
            dismissOnNegativeButtonClicked = dismissOnNegativeButtonClicked,
            hideKeyboardOnNegativeButtonClicked = hideKeyboardOnNegativeButtonClicked,
            isCancelable = isCancelable,
            contentViewResourceId = contentViewResourceId,
            isPrimaryLink = areLinksPrimary,
            linkListenerTagsToReplace = linkListenerTagsToReplace,
            linkListenerReplacements = linkListenerTagReplacements
        )
    }
}
