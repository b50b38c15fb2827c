/*
 * Status bar check that is true only when the two shared string resources differ.
 */
package de.priraria.steuerphone.global.view

import android.content.res.Resources
import de.priraria.feature.base.R

internal object StatusBarDifferenceCheck : (Resources) -> Boolean {
    /**
     * Strings are compared by content, so two equal texts give false.
     */
    override fun invoke(resources: Resources): Boolean =
        resources.getString(R.string.globalshareClassification) != resources.getString(R.string.globalshareFor)
}
