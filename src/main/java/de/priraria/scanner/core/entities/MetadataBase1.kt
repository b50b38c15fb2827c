package de.priraria.scanner.core.entities

import com.google.gson.annotations.Expose
import java.io.Serializable

/**
 * appId, docName and pages must be supplied; textDetected starts as null. The app's own uploads give
 * appSource, filename and tags (no pages).
 */
data class MetadataBase1(
    @Expose var creationExpert: String = CREATION_EXPERT,
    @Expose var appId: String,
    @Expose var docName: String,
    @Expose var pages: List<MetadataBase1Page>,
    @Expose var textDetected: Boolean? = null,
    @Expose var tags: List<String>? = null,
) : Serializable {
    constructor(appSource: String, filename: String, tags: List<String>) :
        this(appId = appSource, docName = filename, pages = emptyList(), tags = tags)
}
