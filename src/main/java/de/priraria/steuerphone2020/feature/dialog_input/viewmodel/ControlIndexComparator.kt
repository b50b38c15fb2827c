/*
 * Orders controls by the controlIndex of their indexModel, casting each argument to
 * BaseControlModel first.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel

class ControlIndexComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues(
            (a as BaseControlModel).indexModel.controlIndex,
            (b as BaseControlModel).indexModel.controlIndex
        )
    }
}
