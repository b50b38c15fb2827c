/*
 * Lazy item content that draws the DocumentGroupHeader for the one document group given at
 * construction, without using the item scope.
 */
package de.priraria.box.overview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import de.priraria.box.overview.listitems.DocumentGroupHeader
import grouping.DocumentGroup

internal class StickyHeaderContent(
    private val group: DocumentGroup
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DocumentGroupHeader(group)
    }
}
