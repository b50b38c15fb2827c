/*
 * Holds a list of self-service photos and an upload path, read from and written to JSON with
 * Moshi.
 */
package de.belviria.ident.internal_video.ui

import com.squareup.moshi.JsonClass
import de.belviria.ident.internal_core.rest.SelfServicePhotoDto

@JsonClass(generateAdapter = true)
internal data class Parameter(val sspList: List<SelfServicePhotoDto>, val uploadPath: String)
