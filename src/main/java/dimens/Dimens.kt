package dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R

/** The app's spacings: compose sizes, and the dimension resources the views read. */
object Dimens {
    val small: Dp = 8.dp
    val medium: Dp = 16.dp
    val contentPadding: Dp = 16.dp

    val tabletPlayerSize: Int = R.dimen.tablet_player_size
    val popupTopMargin: Int = R.dimen.popup_top_margin
    val popupElevation: Int = R.dimen.popup_elevation
    val cardCornerRadius: Int = R.dimen.card_corner_radius
}

/** Sizes of lists and indicators. */
object Dimensions {
    val loadingIndicatorSize: Dp = 48.dp

    val autoCompleteTopInset: Int = R.dimen.auto_complete_top_inset
    val autoCompleteMiddleInset: Int = R.dimen.auto_complete_middle_inset
    val autoCompleteBottomInset: Int = R.dimen.auto_complete_bottom_inset
    val copyTableRowHorizontalPadding: Int = R.dimen.indent_horizontal
}

/** The gaps between and around the parts of a screen. */
object Spacing {
    val small: Dp = 8.dp
    val medium: Dp = 12.dp
    val standard: Dp = 16.dp
    val large: Dp = 24.dp

    fun itemPadding(): Dp = standard

    fun trailingPadding(): Dp = small

    fun verticalPadding(): Dp = small
}

object IconSizes {
    val small: Dp = 16.dp
    val medium: Dp = 24.dp
}
