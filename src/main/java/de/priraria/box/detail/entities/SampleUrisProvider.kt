package de.priraria.box.detail.entities

import android.net.Uri

import x3.a_2

import z1.o3_2

class SampleUrisProvider : a_2<o3_2<List<Uri>>> {

    /**
     * Yields an empty sequence, so no sample page lists are supplied.
     */
    override val values: Sequence<o3_2<List<Uri>>>
        get() = sequenceOf()
}
