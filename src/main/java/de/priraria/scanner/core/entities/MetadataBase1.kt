package de.priraria.scanner.core.entities

import com.google.gson.annotations.Expose
import java.io.Serializable

/**
 * appId, docName and pages must be supplied; textDetected starts as null.
 */
data class MetadataBase1(
    @Expose var creationExpert: String = CREATION_EXPERT,
    @Expose var appId: String,
    @Expose var docName: String,
    @Expose var pages: List<MetadataBase1Page>,
    @Expose var textDetected: Boolean? = null
) : Serializable
