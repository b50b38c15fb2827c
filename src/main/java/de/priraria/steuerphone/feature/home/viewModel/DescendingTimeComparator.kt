/*
 * Orders TaxCase values by time(), latest first, by comparing b against a.
 */
package de.priraria.steuerphone.feature.home.viewModel

import ds.TaxCase

class DescendingTimeComparator : Comparator<TaxCase> {
    override fun compare(a: TaxCase, b: TaxCase) = compareValues(b.time(), a.time())
}
