/*
 * Adapts a plain composable content lambda to the lazy item signature by calling the content
 * without using the LazyItemScope.
 */
package de.priraria.box.overview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ItemContentSlot(
    private val content: @Composable () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        content()
    }
}
