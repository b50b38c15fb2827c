/*
 * Groups a document's metadata: a scanner-core base1 object, optional base2 and base3 blocks, and
 * a list of expert entries.
 */
package de.priraria.steuerphone.feature.scan.model

import com.google.gson.annotations.Expose
import de.priraria.scanner.core.entities.MetadataBase1
import java.util.ArrayList

data class DocumentListMetadata(@Expose
                                var base1: MetadataBase1?,
                                var base2: DocumentListMetadataBase2?,
                                var base3: DocumentListMetadataBase3?,
                                var experts: List<DocumentEntryMetadataChunkMetadataExpert>? = ArrayList()
)
