/*
 * Builds a lazy list key from prefix, an underscore and docId, such as a_7 for prefix a and docId
 * 7.
 */
package de.priraria.box.overview

import de.priraria.box.overview.entities.Document

internal class DocumentKeyMapper(private val prefix: String) : (Document) -> Any {
    override fun invoke(document: Document) = "${prefix}_${document.docId}"
}
