/*
 * Returns true once the list's first visible item index exceeds five, that is, index six onward.
 */
package de.priraria.box.overview

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollPastFiveCheck(
    private val listState: LazyListState
) : () -> Boolean {
    override fun invoke(): Boolean {
        return listState.firstVisibleItemIndex > 5
    }
}
