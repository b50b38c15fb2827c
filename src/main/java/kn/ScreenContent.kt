package kn

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import theme.setThemedContent

/** Shows a screen's [content] in the app's theme. */
fun ComposeView.setScreenContent(content: @Composable () -> Unit) = setThemedContent(content)
