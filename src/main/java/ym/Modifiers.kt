package ym

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** Names the element for accessibility services (and tests) by [label]. */
fun Modifier.withLabel(label: String): Modifier = semantics { contentDescription = label }
