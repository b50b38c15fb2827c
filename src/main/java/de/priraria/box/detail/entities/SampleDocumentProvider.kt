package de.priraria.box.detail.entities

import x3.a_2

class SampleDocumentProvider : a_2<Document> {

    /**
     * Yields an empty sequence, so no sample documents are supplied.
     */
    override val values: Sequence<Document>
        get() = sequenceOf()
}
