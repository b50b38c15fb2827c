package de.priraria.box.detail.entities

import x3.a_2

class SampleCatgeoryProvider : a_2<List<Category>> {

    /**
     * This getter builds a new one-element sequence holding the flat category list on each read.
     */
    override val values: Sequence<List<Category>>
        get() = sequenceOf(
            sampleCatAll
        )
}
