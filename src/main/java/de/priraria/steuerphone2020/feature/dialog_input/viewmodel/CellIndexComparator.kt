/*
 * Orders items by their CellModel index; an argument that is not a CellModel throws
 * ClassCastException.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel

class CellIndexComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues((a as CellModel).index, (b as CellModel).index)
    }
}
