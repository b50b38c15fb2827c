/*
 * Collects resource IDs into named objects so that other code refers to styles, dimensions, theme
 * attributes, colours, drawables and fonts through these properties rather than through R
 * directly. Many properties resolve to the same resource, so editing that resource in XML changes
 * every screen that uses any of its aliases.
 */
package js

import de.priraria.steuerphone.R

/** The styles of the app's dialogs and popups, and their window animations. */
object DialogResources {
    /**
     * The four properties through timePickerDialogTheme share DialogTheme, while scanDialogTheme
     * uses FullscreenDialogTheme, a separate style from FullScreenDialog.
     */
    val dialogTheme: Int = R.style.DialogTheme
    val dialogStyle: Int = R.style.DialogTheme
    val bookmarksDialogTheme: Int = R.style.DialogTheme
    val timePickerDialogTheme: Int = R.style.DialogTheme
    val infoDialogTheme: Int = R.style.PopupDialog
    val popupDialogTheme: Int = R.style.PopupDialog
    val popupTheme: Int = R.style.PopupDialog
    val fullScreenStyle: Int = R.style.FullScreenDialog
    val full_screen_dialog: Int = R.style.FullScreenDialog
    val help_dialog_style: Int = R.style.FullScreenDialog
    val scanDialogTheme: Int = R.style.FullscreenDialogTheme
    /**
     * These seven properties all point at DialogAnimation; only scanDialogAnimation below uses
     * PreviewDialogAnimation.
     */
    val dialogAnimation: Int = R.style.DialogAnimation
    val popupAnimation: Int = R.style.DialogAnimation
    val popupWindowAnimation: Int = R.style.DialogAnimation
    val popup_window_animation: Int = R.style.DialogAnimation
    val windowAnimation: Int = R.style.DialogAnimation
    val windowAnimations: Int = R.style.DialogAnimation
    val help_dialog_animation: Int = R.style.DialogAnimation
    val scanDialogAnimation: Int = R.style.PreviewDialogAnimation
    val codeInputActive: Int = R.style.CodeInputActive
    val codeInputInactive: Int = R.style.CodeInputInactive
}

/** The sizes of the code input boxes. */
object DimensionResources {
    val codeInputSize: Int = R.dimen.code_input_size
    val codeInputMargin: Int = R.dimen.code_input_margin
}

/** The theme attributes of the code input boxes' backgrounds. */
object NavigationState {
    /**
     * These are attribute IDs, not drawables: they must be resolved against the current theme, for
     * example with Theme.resolveAttribute, before the background can be used.
     */
    val codeInputEnabledBackground: Int = R.attr.codeInputEnabledBackground
    val codeInputInactiveBackground: Int = R.attr.codeInputInactiveBackground
    val codeInputDisabledBackground: Int = R.attr.codeInputDisabledBackground
}

/** The colours the screens look up by role. */
object AttributeKeys {
    /**
     * The only string constant here; every other member of this object is a colour resource ID,
     * except disabledTextColor, which is an attribute.
     */
    const val DISMISS_FLAG: String = "dismiss"
    val link: Int = R.color.link_text
    val success: Int = R.color.colorSignalSuccess
    val textDefault: Int = R.color.text_color_normal
    val COLOR_DEFAULT: Int = R.color.text_color_normal
    val COLOR_ACCENT: Int = R.color.text_accent
    val popupBackground: Int = R.color.popup_background
    val popup_background: Int = R.color.popup_background
    val popup_background_color: Int = R.color.popup_background
    val infoDialogBackground: Int = R.color.popup_background
    val popupStatusBar: Int = R.color.status_bar_background
    val status_bar_color: Int = R.color.status_bar_background
    val statusBarColor: Int = R.color.status_bar_background
    val recruitCustomersBarColor: Int = R.color.status_bar_background
    val screenBackground: Int = R.color.screen_background
    val dialogInputHeaderBackground: Int = R.color.background
    val toolbarBackground: Int = R.color.toolbar_background
    val toolbarContent: Int = R.color.toolbar_content
    val swipeDeleteBackground: Int = R.color.colorSignalError
    val swipeDeleteIconTint: Int = R.color.background

    /** A theme attribute: the text colour of a disabled code box. */
    val disabledTextColor: Int = R.attr.codeInputDisabledTextColor
    val scanDocumentAttribute: Int = R.color.status_bar_background
}

object DimenResources {
    /**
     * An ID of the vertical indent dimension; Resources.getDimensionPixelSize turns it into
     * pixels.
     */
    val subwin_y_item_padding: Int = R.dimen.indent_vertical
}

object Drawables {
    val backButtonIcon: Int = R.drawable.ic_back
}

object Fonts {
    val titleFont: Int = R.font.buhl_scanner
}

object ActionIds {
    /**
     * The same style as popupDialogTheme and the other PopupDialog entries above.
     */
    val popupStyle: Int = R.style.PopupDialog
}
