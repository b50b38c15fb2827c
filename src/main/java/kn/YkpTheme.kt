package kn

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The app's compose theme around [content] (the one `theme.setThemedContent` gives its screens). */
@Composable
fun YkpTheme(content: @Composable () -> Unit) = MaterialTheme { content() }
