package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Names the element for tests and the accessibility tree by [id]. */
fun Modifier.testIdentifier(id: String): Modifier = testTag(id)

/** The same name for tests and the accessibility tree, as the overview calls it. */
fun Modifier.semanticsTag(tag: String): Modifier = testIdentifier(tag)
