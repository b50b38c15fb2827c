/*
 * Orders TaxYearItem values by taxYear, highest year first, by comparing b before a.
 */
package de.priraria.steuerphone.feature.home.viewModel

import overview.TaxYearItem

class DescendingBoundsComparator : Comparator<TaxYearItem> {
    override fun compare(a: TaxYearItem, b: TaxYearItem) = compareValues(b.taxYear, a.taxYear)
}
