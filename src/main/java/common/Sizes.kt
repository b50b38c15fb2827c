package common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the screens' common elements. */
object Sizes {
    val loaderWidth: Dp = 48.dp
}
