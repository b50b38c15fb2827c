/*
 * Holds nullable created and modified Long values plus a nullable page count.
 */
package de.priraria.steuerphone.feature.scan.model

data class DocumentListMetadataBase3(var created: Long? = null,
                                     var modified: Long? = null,
                                     var pageCount: Int? = null
)
