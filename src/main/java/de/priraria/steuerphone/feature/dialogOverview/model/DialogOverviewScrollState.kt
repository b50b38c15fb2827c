/*
 * Holds a list scroll position, which defaults to the first item with zero offset.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

data class DialogOverviewScrollState(
    val firstVisibleItemIndex: Int = 0,
    val firstVisibleItemScrollOffset: Int = 0,
)
