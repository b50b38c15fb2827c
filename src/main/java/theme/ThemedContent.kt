package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * Shows [content] in the app's theme; the composition lives as long as the view's lifecycle
 * owner (the fragment's view).
 */
fun ComposeView.setThemedContent(content: @Composable () -> Unit) {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent { MaterialTheme { content() } }
}

fun ComposeView.setAppContent(content: @Composable () -> Unit) = setThemedContent(content)
