package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The paddings of the app's dialogs and their lists. */
object DialogTheme {
    val contentPadding: Dp = 16.dp
    val paddingMedium: Dp = 12.dp
    val paddingLarge: Dp = 24.dp
    val itemHorizontalPadding: Dp = 16.dp
    val itemVerticalPadding: Dp = 12.dp
    val swipeBackgroundPadding: Dp = 16.dp

    fun horizontalPadding(): Dp = 16.dp

    fun verticalPadding(): Dp = 8.dp
}

/** The spacing of the settings rows. */
object AppTheme {
    val titleSpacing: Dp = 16.dp
    val rowSpacing: Dp = 8.dp

    /** Shows [content] in the app's theme (as [setThemedContent] does for a view). */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) = MaterialTheme { content() }
}

/** The sizes of the purchase options (quick-login style buttons). */
object BuhlQuickLoginDims {
    val colSidePadding: Dp = 16.dp
    val rowTopPadding: Dp = 16.dp
    val loginButtonWidth: Dp = 16.dp
    val loginButtonHeight: Dp = 12.dp
}

object KubusDimensions {
    val xSmall: Dp = 4.dp
    val large: Dp = 24.dp
}

object AppDimens {
    val padding: Dp = 16.dp
}

object AppElevation {
    val shadow: Dp = 8.dp
}
