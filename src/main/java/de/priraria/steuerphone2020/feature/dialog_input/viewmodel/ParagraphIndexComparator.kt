/*
 * Orders items by their ParagraphModel index; an argument that is not a ParagraphModel throws
 * ClassCastException.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel

class ParagraphIndexComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues((a as ParagraphModel).index, (b as ParagraphModel).index)
    }
}
