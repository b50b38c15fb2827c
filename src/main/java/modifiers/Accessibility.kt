package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** What the accessibility service reads for this element. */
fun Modifier.accessibilityDescription(description: String): Modifier = semantics { contentDescription = description }
