/*
 * Orders TaxCase.Date values latest date first by swapping the compared arguments.
 */
package de.priraria.steuerphone.feature.home.viewModel

import ds.TaxCase

class DescendingDateComparator : Comparator<TaxCase.Date> {
    override fun compare(a: TaxCase.Date, b: TaxCase.Date) = compareValues(b.date(), a.date())
}
