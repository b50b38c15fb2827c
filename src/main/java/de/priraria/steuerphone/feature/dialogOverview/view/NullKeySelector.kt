/*
 * Returns null for every item, so all items share one content type.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

internal object NullKeySelector : (Any?) -> Nothing? {
    override fun invoke(dialogOverviewCardModels: Any?): Nothing? = null
}
